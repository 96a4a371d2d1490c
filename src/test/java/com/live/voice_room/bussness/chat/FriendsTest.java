package com.live.voice_room.bussness.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.chat.view.activity.ChatNewActivity;
import com.live.voice_room.bussness.chat.view.activity.FriendApplyListActivity;
import com.live.voice_room.bussness.chat.view.dialog.FriendApplyListDialog;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.main.view.activity.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class FriendsTest extends LiveTest {

    /** The main screen's messages tab. */
    private MainActivity messages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        touch(main.findViewById(R.id.messageRadioButton));
        return main;
    }

    private static void apply(JSONObject user, JSONObject to, String wording) {
        server.friend.route("buddy/add", Map.of("buddyUserId", to.getString("id"), "addWording", wording), user.getLong("id"));
    }

    @Test
    public void applicationsAreAcceptedOrRefusedAndAFriendIsChattedWithAndDeleted() throws Exception {
        JSONObject me = loggedIn();
        JSONObject asker = server.newUser("申请人");
        JSONObject stranger = server.newUser("路人");
        apply(asker, me, "一起玩吧");
        apply(stranger, me, "加个好友");
        MainActivity main = messages();
        View pages = main.findViewById(R.id.viewPager);
        waitFor(() -> findText(pages, main.getString(R.string.you_helper)) != null);
        tap(row(pages, main.getString(R.string.you_helper)));

        FriendApplyListActivity applies = Robolectric.buildActivity(FriendApplyListActivity.class,
                nextStarted(FriendApplyListActivity.class)).setup().visible().get();
        View list = applies.findViewById(R.id.applyRecyclerView);
        waitFor(() -> texts(list).contains("一起玩吧") && texts(list).contains("加个好友"));
        tap(row(list, "一起玩吧").findViewById(R.id.applyAcceptTv));
        tap(row(list, "加个好友").findViewById(R.id.applyRefuseTv));
        waitFor(() -> texts(list).contains(applies.getString(R.string.friend_apply_accepted))
                && texts(list).contains(applies.getString(R.string.friend_apply_refused)));
        assertTrue(server.friend.areFriends(me.getLong("id"), asker.getLong("id")));
        assertFalse(server.friend.areFriends(me.getLong("id"), stranger.getLong("id")));

        tap(findText(main.findViewById(R.id.magicIndicator), main.getString(R.string.friend)));
        waitFor(() -> findText(pages, asker.getString("nickname")) != null);
        assertNull(findText(pages, stranger.getString("nickname")));
        tap(row(pages, asker.getString("nickname")));
        ChatNewActivity chat = Robolectric.buildActivity(ChatNewActivity.class, nextStarted(ChatNewActivity.class)).setup().visible().get();
        tap(((ViewGroup) chat.findViewById(R.id.rightLinearLayout)).getChildAt(0));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(findText(menu, chat.getString(R.string.delete_friend)));
        waitFor(() -> !server.friend.areFriends(me.getLong("id"), asker.getLong("id")));
        waitFor(() -> chat.getString(R.string.delete_friend_success).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> findText(pages, asker.getString("nickname")) == null);
    }

    @Test
    public void inTheRoomAFriendIsAskedForFromTheCardAndAnApplicationAcceptedInItsSheet() throws Exception {
        JSONObject me = loggedIn();
        openRoom("交友房间");
        JSONObject singer = server.newUser("歌手");
        JSONObject fan = server.newUser("粉丝");
        apply(fan, me, "关注你很久了");
        state().online.add(singer.getLong("id"));
        LiveNewActivity live = enter();
        tap(live.findViewById(R.id.peopleTotalTv));
        DialogFragment[] members = new DialogFragment[1];
        waitFor(() -> (members[0] = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("LiveVoiceViewPagerDialog")) != null
                && findText(members[0].requireView(), singer.getString("nickname")) != null);
        tap(row(members[0].requireView(), singer.getString("nickname")).findViewById(R.id.rootView));
        waitFor(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text -> text.startsWith("ID:")) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.friendTv));

        View verify = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText note = verify.findViewById(R.id.contentEt);
        assertEquals(live.getString(R.string.str_add_friend_default), note.getText().toString());
        note.setText("我们一起唱歌");
        tap(verify.findViewById(R.id.sendTv));
        waitFor(() -> live.getString(R.string.request_friend).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject application = server.friend.applications.get(server.friend.applications.size() - 1);
        assertEquals(me.getLong("id"), application.getLong("userId"));
        assertEquals(singer.getLong("id"), application.getLong("buddyUserId"));
        assertEquals("我们一起唱歌", application.getString("addWording"));

        // The room's chat sheet opens the application sheet for its helper row (ChatConversationFragmentDialog).
        FriendApplyListDialog.Companion.show(live);
        DialogFragment[] sheets = new DialogFragment[2];
        waitFor(() -> (sheets[1] = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("FriendApplyListDialog")) != null
                && findText(sheets[1].requireView(), "关注你很久了") != null);
        tap(row(sheets[1].requireView(), "关注你很久了").findViewById(R.id.applyAcceptTv));
        waitFor(() -> texts(sheets[1].requireView()).contains(live.getString(R.string.friend_apply_accepted)));
        assertTrue(server.friend.areFriends(me.getLong("id"), fan.getLong("id")));
    }

    @Test
    public void aStrangersChatIsRefusedAsTheServerAnswers() throws Exception {
        JSONObject me = loggedIn();
        JSONObject stranger = server.newUser("陌生人");
        waitFor(() -> me.getString("id").equals(V2TIMManager.getInstance().getLoginUser()));
        V2TIMManager.getInstance().receiveC2CMessage(stranger.getString("id"), me.getString("id"),
                V2TIMManager.getMessageManager().createTextMessage("你好"));
        MainActivity main = messages();
        View pages = main.findViewById(R.id.viewPager);
        waitFor(() -> findText(pages, "你好") != null);
        tap(row(pages, "你好"));
        waitFor(() -> main.getString(R.string.wealth_level_send_enable).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
