package app.guide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.bussness.live.view.dialog.ClearScreenGuideDialog;
import com.live.voice_room.main.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RoomGuidesTest extends LiveTest {

    private static View guide(Activity activity, int text) {
        return findText(activity.getWindow().getDecorView(), activity.getString(text));
    }

    private LiveNewActivity prepare() throws Exception {
        LiveStartHelperNew.INSTANCE.enterAsAnchor(main, new LiveStartConfigBuilder());
        LiveNewActivity live = Robolectric.buildActivity(LiveNewActivity.class, nextStarted(LiveNewActivity.class)).setup().visible().get();
        waitFor(() -> live.findViewById(R.id.view_live_prepare) != null && live.findViewById(R.id.view_live_prepare).isShown());
        return live;
    }

    @Test
    public void theAnchorGuidesShowOnTheFirstOpeningOnly() throws Exception {
        JSONObject own = server.newRoom(loggedIn(), "我的房间");
        own.put("status", 0);
        own.put("coverImg", server.baseUrl() + "uploads/cover.png");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveNewActivity live = prepare();
        waitFor(() -> guide(live, R.string.guide_voice_room_step1) != null);
        tap(guide(live, R.string.guide_skip));
        assertNull(guide(live, R.string.guide_voice_room_step1));

        TextView consent = live.findViewById(R.id.protocolTv);
        ((Spanned) consent.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(consent);
        tap(live.findViewById(R.id.liveStartTv));
        waitFor(() -> guide(live, R.string.guide_voice_more_btn) != null);
        tap(guide(live, R.string.guide_skip));
        assertNull(guide(live, R.string.guide_voice_more_btn));
        live.finish();
        own.put("status", 0);

        LiveNewActivity again = prepare();
        Robolectric.flushForegroundThreadScheduler();
        assertNull(guide(again, R.string.guide_voice_room_step1));
    }

    @Test
    public void aViewerSeesTheSwitchGuideOnTheFirstEntryOnly() throws Exception {
        loggedIn();
        openRoom("深夜电台");
        FragmentActivity first = enter();
        waitFor(() -> first.getSupportFragmentManager().findFragmentByTag("ClearScreenGuideDialog") != null);
        ClearScreenGuideDialog dialog = (ClearScreenGuideDialog) first.getSupportFragmentManager().findFragmentByTag("ClearScreenGuideDialog");
        assertNotNull(findText(dialog.requireView(), first.getString(R.string.str_switch_live_info)));
        tap(dialog.requireView().findViewById(R.id.guideView));
        first.finish();

        FragmentActivity second = enter();
        Robolectric.flushForegroundThreadScheduler();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("ClearScreenGuideDialog"));
    }
}
