/*
 * Plays the video at the path passed in the "path" intent extra, with a MediaController and a back
 * button that closes the screen. initViews finishes the activity right away when the extra is
 * missing or empty, so videoView is only assigned when a path was given.
 */
package com.lzy.imagepicker.ui;

import com.ganyu.jp.haihai.shg.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.privador.library.ui.base.HActivity;

import app.activity.LayoutIds;

public class VideoPreviewActivity extends HActivity {
    public VideoView videoView;
    public String videoPath;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_video_preview;
    }

    @Override
    public void initViews() {
        setStatusBarDark(false);
        videoPath = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(videoPath)) {
            finish();
        } else {
            View backBtn = findViewById(R.id.back);
            backBtn.setOnClickListener(this::onBackClick);
            videoView = (VideoView) findViewById(R.id.video_view);
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoPath(videoPath);
            // Playback begins as soon as the view is set up, and no user action is needed.
            videoView.start();
        }
    }

    private void onBackClick(View view) {
        finish();
    }
}
