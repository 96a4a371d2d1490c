package com.live.voice_room.bussness.share.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveTest;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShareMobDialogTest extends LiveTest {

    @Test
    public void aViewerCopiesTheLinkThatTheServerMakesForTheRoom() throws Exception {
        JSONObject me = loggedIn();
        openRoom("分享房间");
        LiveNewActivity live = enter();
        tap(live.findViewById(R.id.userShareBtn));
        DialogFragment dialog = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("ShareMobDialog");
        View sheet = dialog.getView();
        assertEquals("微信\nQQ\n复制链接\n分享给好友\n", texts(sheet));

        tap(findText(sheet, "微信"));
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        View copy = findText(sheet, "复制链接");
        // The link comes from the server: a tap before it has come is told so, and the user taps again.
        waitFor(() -> {
            tap(copy);
            return "已复制".equals(ShadowToast.getTextOfLatestToast());
        });
        ClipboardManager clipboard = (ClipboardManager) live.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("快来和我一起语音聊天吧：" + server.baseUrl() + "pages/share.html?roomId=" + room.getString("id") + "&userId=" + me.getString("id"),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isAdded());
    }
}
