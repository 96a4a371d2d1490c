package com.live.voice_room.bussness.chat.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.bussness.chat.Peer;
import com.live.voice_room.main.view.activity.MainActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import g.r.a.d.a.h.emoticon.EmoticonSpan;
import g.r.a.d.a.h.voice.VoiceController;

public class ChatNewActivityTest extends AppTest {

    /** The chat with the peer, opened as the app opens one. */
    private static ChatNewActivity open(Peer peer) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChatNewActivity.Companion.start(main, peer.id(), peer.name());
        return Robolectric.buildActivity(ChatNewActivity.class, nextStarted(ChatNewActivity.class)).setup().visible().get();
    }

    @Test
    public void sendsTextEmoticonsVoiceAndAPictureAndShowsTheOtherUsersMessages() throws Exception {
        Peer peer = new Peer(server, "小红");
        com.alibaba.fastjson.JSONObject me = loggedIn();
        server.friend.befriend(me.getLong("id"), peer.user.getLong("id"));
        peer.says(me, "你好");
        ChatNewActivity chat = open(peer);
        View window = chat.getWindow().getDecorView();
        RecyclerView list = chat.findViewById(R.id.chatMessageView);
        waitFor(() -> findText(window, "你好") != null);

        ((EditText) chat.findViewById(R.id.etInput)).setText("晚上好");
        waitFor(() -> chat.findViewById(R.id.tvSend).isShown());
        tap(chat.findViewById(R.id.tvSend));
        waitFor(() -> findText(window, "晚上好") != null);

        tap(chat.findViewById(R.id.ivFace));
        RecyclerView emoticons = chat.findViewById(R.id.emoticonsRecycler);
        waitFor(() -> emoticons.getChildCount() > 0);
        tap(emoticons.getChildAt(0).findViewById(R.id.img));
        tap(chat.findViewById(R.id.tvSend));
        waitFor(() -> findText(window, "[ee_1]") != null);
        assertEquals(1, ((Spanned) ((TextView) findText(window, "[ee_1]")).getText()).getSpans(0, 6, EmoticonSpan.class).length);

        // The platform's recorder writes nothing here, and its player reads each voice file as 2.5 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2500, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(chat.findViewById(R.id.ivVoice));
        View record = chat.findViewById(R.id.btnRecord);
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(chat.findViewById(R.id.chatRecordTipView).isShown());
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 3000, MotionEvent.ACTION_UP, 1, 1, 0));
        String voice = chat.getString(R.string.chat_msg_voice, 3);
        waitFor(() -> findText(window, voice) != null);
        tap(findText(window, voice));
        assertTrue(VoiceController.getInstance().isPlaying());

        File picture = new File(ImagePicker.getInstance().getImageFolder(chat), "photo.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(chat.findViewById(R.id.ivPicture));
        Intent pick = nextStarted(ImageGridActivity.class);
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).create().get();
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> list.getChildAt(list.getChildCount() - 1).findViewById(R.id.msgImageIv).isShown());

        peer.says(me, "收到啦");
        waitFor(() -> findText(window, "收到啦") != null);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void aTextOfOnlySpacesIsNotSent() throws Exception {
        Peer peer = new Peer(server, "小红");
        com.alibaba.fastjson.JSONObject me = loggedIn();
        server.friend.befriend(me.getLong("id"), peer.user.getLong("id"));
        ChatNewActivity chat = open(peer);
        EditText input = chat.findViewById(R.id.etInput);
        input.setText("嗨");
        waitFor(() -> chat.findViewById(R.id.tvSend).isShown());
        // Cleared to spaces, the send button fades out; a tap before it is gone sends nothing.
        input.setText("   ");
        chat.findViewById(R.id.tvSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chat.getString(R.string.send_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.chatMessageView)).getAdapter().getItemCount());
    }
}
