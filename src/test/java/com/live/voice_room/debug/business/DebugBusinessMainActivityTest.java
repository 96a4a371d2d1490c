package com.live.voice_room.debug.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.debug.DebugActivity;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DebugBusinessMainActivityTest extends LiveTest {
    private DebugBusinessMainActivity page;

    /** Opens the page's test with this name, taps each of its tests in turn and closes it. */
    private void playAll(String name, String tag) throws Exception {
        tap(findText(page.getWindow().getDecorView(), name));
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor(() -> (dialog[0] = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag)) != null && dialog[0].getView() != null);
        RecyclerView tests = dialog[0].requireView().findViewById(tag.equals("EnterAnimDialog") ? R.id.baseRecyclerView : R.id.recyclerView);
        waitFor(() -> tests.getChildCount() > 0);
        for (int i = 0; i < tests.getChildCount(); i++) {
            View cell = tests.getChildAt(i);
            tap(cell.findViewById(cell.findViewById(R.id.itemTv) != null ? R.id.itemTv : R.id.rootView));
        }
        dialog[0].dismiss();
    }

    @Test
    public void eachBusinessTestSendsItsNoticeToTheListedRoom() throws Exception {
        loggedIn();
        // The entry effect and the chat bubble on offer, which the tests list.
        server.center.items.clear();
        server.center.newItem(2, "进场特效", "", server.baseUrl() + "files/gift/car.mp4");
        server.center.newItem(4, "测试气泡", "", server.baseUrl() + "files/decoration/bubble.png");
        openRoom("测试房间");
        enter();
        // What the room's group hands on to its members: the notice's type code, or a chat's bubble.
        List<String> arrived = new ArrayList<>();
        V2TIMManager.getInstance().addSimpleMsgListener(new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                arrived.add(groupID + ":" + JSON.parseObject(text).getString("type"));
            }

            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] data) {
                arrived.add(groupID + ":" + JSON.parseObject(new String(data, StandardCharsets.UTF_8)).getJSONObject("bubbleInfo").getString("imgUrl"));
            }
        });
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().visible().get();
        tap(debug.findViewById(R.id.businessDebugBar));
        page = Robolectric.buildActivity(DebugBusinessMainActivity.class, nextStarted(DebugBusinessMainActivity.class)).setup().visible().get();
        String roomId = room.getString("id");
        waitFor(() -> roomId.equals(((EditText) page.findViewById(R.id.roomIdEdit)).getText().toString()));

        playAll("公屏\n所有消息样式", "ScreenMessageDialog");
        playAll("公屏\n聊天气泡", "BubbleTestDialog");
        playAll("动画\n进场动画", "EnterAnimDialog");
        playAll("动画\n飘屏动画", "ScreenAnimDialog");
        waitFor(() -> arrived.size() == 22);
        String r = roomId + ":";
        assertEquals(List.of(r + 557, r + 556, r + 555, r + 580, r + 563, r + 551, r + 558, r + 661, r + 511, r + 590, r + 607,
                r + server.baseUrl() + "files/decoration/bubble.png", ":511",
                r + 502, r + 556, r + 555, r + 560, r + 563, r + 563, r + 590, r + 593, r + 999), arrived);

        tap(findText(page.getWindow().getDecorView(), "等级\n财富/魅力/平台"));
        String levels = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(levels.contains("财富等级：") && levels.contains("魅力等级：") && levels.contains("平台等级："));
    }
}
