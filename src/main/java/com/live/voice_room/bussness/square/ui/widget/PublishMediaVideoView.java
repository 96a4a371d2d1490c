/*
 * Shows one picked video in a publish form and lets the user remove it. showVideoData stores the
 * ImageItem, makes the view visible and sets up the embedded player with the item's path, cover
 * and a duration label. delData is fired by the delete icon or called directly. It clears the
 * item, releases the player, hides the view and then tells the DeleteListener, so getVideoData
 * returns null after a delete until the next showVideoData call.
 */
package com.live.voice_room.bussness.square.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.square.util.player.MyVideoPlayer;
import com.lzy.imagepicker.bean.ImageItem;

import app.device.DateUtil;

public final class PublishMediaVideoView extends ConstraintLayout {

    private DeleteListener listener;
    /**
     * Item currently shown; null before the first showVideoData and after any delData.
     */
    private ImageItem currVideoData;

    public PublishMediaVideoView(Context context) {
        this(context, null);
    }

    public PublishMediaVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishMediaVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.square_widget_publish_media_video, this);
        initView();
    }

    private void initView() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delData();
            }
        };

        // The delete icon goes through delData, so a tap behaves exactly like a caller invoking
        // delData directly.
        findViewById(R.id.iv_del).setOnClickListener(clickListener);

    }

    /**
     * Order matters: the player is released before the view is hidden, and the listener runs last,
     * so it already sees getVideoData() returning null and the view GONE.
     */
    public final void delData() {
        if (currVideoData != null) {
            currVideoData = null;
        }
        if (findViewById(R.id.custom_video_player) != null) {
            ((MyVideoPlayer) findViewById(R.id.custom_video_player)).release();
        }
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onDelete();
        }
    }

    public final DeleteListener getListener() {
        return listener;
    }

    public final ImageItem getVideoData() {
        return currVideoData;
    }

    public final void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    /**
     * it must be non-null because addTime and path are read directly. addTime is treated as
     * milliseconds: for example 12500 becomes 12 by integer division before formatting, for both
     * the overlay label and the player's own time text.
     */
    public final void showVideoData(ImageItem it) {
        currVideoData = it;
        // Making the view visible first lets a view hidden by an earlier delete reappear when a
        // new item is shown.
        setVisibility(VISIBLE);
        ((HTextView) findViewById(R.id.tv_video_time)).setText(DateUtil.formatSeconds((int) (it.addTime / 1000)));
        ((MyVideoPlayer) findViewById(R.id.custom_video_player)).setVideoTime(DateUtil.formatSeconds((int) (it.addTime / 1000)));
        ((MyVideoPlayer) findViewById(R.id.custom_video_player)).loadCoverImage(it.path);
        ((MyVideoPlayer) findViewById(R.id.custom_video_player)).setUpLazy(it.path, true, null, null, null);
        ((MyVideoPlayer) findViewById(R.id.custom_video_player)).getTitleTextView().setText("");
        ((MyVideoPlayer) findViewById(R.id.custom_video_player)).getBackButton().setVisibility(GONE);
        ((MyVideoPlayer) findViewById(R.id.custom_video_player)).getFullscreenButton().
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MyVideoPlayer) findViewById(R.id.custom_video_player)).startWindowFullscreen(getContext(), false, true);
                    }
                });

        ((MyVideoPlayer) findViewById(R.id.custom_video_player)).setAutoFullWithSize(true);
        ((MyVideoPlayer) findViewById(R.id.custom_video_player)).setReleaseWhenLossAudio(false);
        ((MyVideoPlayer) findViewById(R.id.custom_video_player)).setShowFullAnimation(true);
        ((MyVideoPlayer) findViewById(R.id.custom_video_player)).setIsTouchWiget(false);

    }


    public interface DeleteListener {
        void onDelete();
    }

}
