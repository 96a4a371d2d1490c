package com.live.voice_room.bussness.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.square.ui.activity.SquarePublishActivity;
import com.live.voice_room.bussness.square.ui.widget.VideoRecordActivity;
import com.live.voice_room.bussness.square.util.player.MyVideoPlayer;
import com.live.voice_room.main.view.fragment.SquareNewFragment;
import com.lzy.imagepicker.ui.VideoGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoRecordActivityTest extends SquareTest {

    @Test
    public void aRecordedVideoIsPublishedAndPlaysInTheFeed() throws Exception {
        loggedIn();
        SquareNewFragment square = openSquare();
        tap(square.getView().findViewById(R.id.iv_post));
        SquarePublishActivity publish = Robolectric.buildActivity(SquarePublishActivity.class, nextStarted(SquarePublishActivity.class)).setup().visible().get();

        // The picker folder has no video, so the picker's camera item is chosen and the recorder opens.
        tap(publish.findViewById(R.id.videoIv));
        Intent pick = nextStarted(VideoGridActivity.class);
        Activity picker = Robolectric.buildActivity(VideoGridActivity.class, pick).create().get();
        shadowOf(publish).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent record = nextStarted(VideoRecordActivity.class);
        VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class, record).setup().visible().get();
        tap(findText(recorder.findViewById(R.id.camera_view), "●"));
        assertTrue(recorder.isFinishing());
        shadowOf(publish).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        assertTrue(publish.findViewById(R.id.videoView).isShown());

        ((EditText) publish.findViewById(R.id.contentEt)).setText("日落");
        tap(publish.findViewById(R.id.publishIv));
        waitFor(publish::isFinishing);
        JSONObject posted = server.square.squares.get(server.square.squares.size() - 1);
        assertEquals(3, posted.getIntValue("type"));

        View newest = page(square, 2);
        waitFor(() -> item(newest, "日落") != null);
        MyVideoPlayer player = item(newest, "日落").findViewById(R.id.videoPlayer);
        assertTrue(player.isShown());
        tap(player.findViewById(R.id.start));
        assertEquals(MyVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }
}
