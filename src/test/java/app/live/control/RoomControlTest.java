package app.live.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.bussness.live.view.fragment.LiveBlackEmptyFragment;
import com.live.voice_room.main.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RoomControlTest extends LiveTest {
    private LiveNewActivity live;

    /** The test's user opens a room of their own and is in it as its host. */
    private void hostOwnRoom() throws Exception {
        host = loggedIn();
        room = server.newRoom(host, "我的房间");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        live = enter();
    }

    /** A guest who is in the room and has said something there. */
    private JSONObject guestWhoSpeaks() throws Exception {
        JSONObject guest = server.newUser("访客");
        state().online.add(guest.getLong("id"));
        says(guest, "大家好", live);
        return guest;
    }

    /** Taps the guest's avatar on the public screen and then the card's item with this text. */
    private void onCardOfGuest(String item) {
        View said = findText(live.findViewById(R.id.tabMain), text -> text.contains("大家好"));
        View row = said;
        while (row.findViewById(R.id.userImg) == null) row = (View) row.getParent();
        tap(row.findViewById(R.id.userImg));
        tap(clickable(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item)));
    }

    private View menuItem(String text) {
        tap(live.findViewById(R.id.moreBtn));
        return clickable(findText(live.findViewById(R.id.moreMenuView), text));
    }

    @Test
    public void theHostNamesAnAdminMutesAndSendsAGuestAway() throws Exception {
        hostOwnRoom();
        JSONObject guest = guestWhoSpeaks();
        long id = guest.getLongValue("id");
        onCardOfGuest(live.getString(R.string.set_control));
        waitFor(() -> state().admins.contains(id));
        onCardOfGuest(live.getString(R.string.str_shut_up));
        waitFor(() -> state().muted.contains(id));
        onCardOfGuest(live.getString(R.string.please_leave));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text -> text.equals(live.getString(R.string.determine))
                || text.equals(live.getString(R.string.ok))));
        waitFor(() -> state().blacklist.contains(id));
        assertFalse(state().online.contains(id));
    }

    @Test
    public void theHostChangesTitlePasswordNoticeAndWelcomeWords() throws Exception {
        hostOwnRoom();
        tap(menuItem(live.getString(R.string.title)));
        View title = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) title.findViewById(R.id.edit_content)).setText("新的标题");
        tap(title.findViewById(R.id.iv_publish));
        waitFor(() -> "新的标题".equals(room.getString("roomName")));

        tap(menuItem(live.getString(R.string.room_set_password)));
        View password = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) password.findViewById(R.id.etPassword)).setText("2468");
        tap(password.findViewById(R.id.btnConfirm));
        waitFor(() -> "2468".equals(state().password));

        tap(live.findViewById(R.id.announcementTv));
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) notice.findViewById(R.id.edit_content)).setText("今晚八点唱歌");
        tap(notice.findViewById(R.id.iv_publish));
        waitFor(() -> "今晚八点唱歌".equals(state().announcement));

        tap(menuItem(live.getString(R.string.str_welcome)));
        DialogFragment[] welcome = new DialogFragment[1];
        waitFor(() -> (welcome[0] = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("WelcomeEditDialog")) != null);
        View words = welcome[0].requireView();
        tap(words.findViewById(R.id.welcomeSwitch));
        waitFor(() -> state().welcomeStatus == 1);
        ((EditText) words.findViewById(R.id.et_welcome)).setText("欢迎来玩");
        tap(words.findViewById(R.id.tv_save));
        waitFor(() -> "欢迎来玩".equals(state().welcomeWords));
    }

    @Test
    public void theListsShowAdminsMutedAndBlacklistedUsersAndRemoveThem() throws Exception {
        hostOwnRoom();
        JSONObject admin = server.newUser("场控");
        JSONObject muted = server.newUser("禁言者");
        JSONObject blocked = server.newUser("拉黑者");
        state().admins.add(admin.getLong("id"));
        state().muted.add(muted.getLong("id"));
        state().blacklist.add(blocked.getLong("id"));

        tap(menuItem(live.getString(R.string.admin)));
        View admins = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> texts(admins).contains(admin.getString("nickname")));
        tap(clickable(findText(admins, text -> text.contains(live.getString(R.string.remove)) || text.contains("取消"))));
        waitFor(() -> state().admins.isEmpty());
        ShadowDialog.getLatestDialog().dismiss();

        tap(menuItem(live.getString(R.string.str_shut_up_or_black)));
        DialogFragment[] lists = new DialogFragment[1];
        waitFor(() -> (lists[0] = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("BlackShutupDialog")) != null
                && texts(lists[0].requireView()).contains(muted.getString("nickname")));
        View sheet = lists[0].requireView();
        assertTrue(texts(sheet).contains(live.getString(R.string.str_shut_up) + "(1)"));
        tap(clickable(findText(sheet, live.getString(R.string.str_remove_shut_up))));
        waitFor(() -> state().muted.isEmpty());
        tap(findText(sheet, text -> text.startsWith(live.getString(R.string.black_list))));
        waitFor(() -> findText(sheet, blocked.getString("nickname")) != null);
        tap(clickable(findText(sheet, live.getString(R.string.str_open_shut_up))));
        waitFor(() -> state().blacklist.isEmpty());
    }

    @Test
    public void aBlacklistedUserIsKeptOut() throws Exception {
        JSONObject me = loggedIn();
        openRoom("拉黑我的房间");
        state().blacklist.add(me.getLong("id"));
        tapRoom();
        LiveNewActivity closed = Robolectric.buildActivity(LiveNewActivity.class, nextStarted(LiveNewActivity.class)).setup().visible().get();
        waitFor(() -> closed.getSupportFragmentManager().findFragmentById(R.id.liveContainer) instanceof LiveBlackEmptyFragment);
        assertFalse(state().online.contains(me.getLong("id")));
        assertEquals(1, closed.getSupportFragmentManager().getFragments().size());
        assertTrue(closed.getSupportFragmentManager().findFragmentById(R.id.liveContainer).isVisible());
    }
}
