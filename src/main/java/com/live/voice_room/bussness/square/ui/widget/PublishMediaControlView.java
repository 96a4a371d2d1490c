/*
 * Composite view for picking media for a post: it inflates an image picker, a voice clip view and
 * a video view, passes data into them and reads it back. Callbacks from the three children go to
 * one PublishMediaListener. The image view's add action goes to onPrimaryAction, while the image
 * list becoming empty and the voice or video being deleted all go to onSecondaryAction. showItem
 * hides the images and clears both the voice and the video data.
 */
package com.live.voice_room.bussness.square.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ganyu.jp.haihai.shg.R;
import com.lzy.imagepicker.bean.ImageItem;


import java.util.List;

/**
 * 发布动态的时候选择图片、视频、语音的View
 */
public final class PublishMediaControlView extends ConstraintLayout {

    public interface PublishMediaListener {

        /** 主要的动作 */
        void onPrimaryAction();

        /** 次要的动作 */
        void onSecondaryAction();
    }

    /**
     * Public and also set through setListener; it stays null until one of them assigns it.
     */
    public PublishMediaListener listener;

    public PublishMediaControlView(final Context context) {
        this(context, null);
    }

    public PublishMediaControlView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishMediaControlView(final Context context, final AttributeSet attrs,
                                   final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the children into this layout. Every method below looks them up again by
        // R.id.
        View.inflate(context, R.layout.square_widget_publish_media_control, this);
        // Runs after inflation because it looks up and wires the inflated children.
        initView();
    }

    /**
     * The child listeners read the listener field at the moment they fire, so replacing the
     * listener later takes effect for all of them.
     */
    private void initView() {
        ((PublishMediaImgView) findViewById(R.id.imgView)).addImages(null);
        ((PublishMediaImgView) findViewById(R.id.imgView)).setListener(new PublishMediaImgView.ImgListener() {
            @Override
            public void onAddClick() {
                // The listener is used without a null check, so setListener must have been called
                // before a child fires any callback.
                listener.onPrimaryAction();
            }

            @Override
            public void onEmpty() {
                // Running out of images, deleting the voice clip and deleting the video share this
                // one callback, so the receiver cannot tell which child caused it.
                listener.onSecondaryAction();
            }
        });
        ((PublishMediaVoiceView) findViewById(R.id.voiceView)).setListener(new PublishMediaVoiceView.DeleteListener() {
            @Override
            public void onDeleted() {
                listener.onSecondaryAction();
            }
        });
        ((PublishMediaVideoView) findViewById(R.id.videoView)).setListener(new PublishMediaVideoView.DeleteListener() {
            @Override
            public void onDelete() {
                listener.onSecondaryAction();
            }
        });
    }

    /**
     * 更新图片数据
     *
     * @param selImages 图片的集合
     */
    public final void addImages(final List<? extends ImageItem> selImages) {
        ((PublishMediaImgView) findViewById(R.id.imgView)).addImages(selImages);
    }

    /**
     * 更新语音数据
     *
     * @param audioItem 语音的数据
     */
    public final void showVoiceData(final PublishMediaVoiceView.AudioItem audioItem) {
        ((PublishMediaVoiceView) findViewById(R.id.voiceView)).showVoiceData(audioItem);
    }

    /**
     * 更新视频数据
     *
     * @param videoItem 视频的数据
     */
    public final void addVideo(final ImageItem videoItem) {
        ((PublishMediaVideoView) findViewById(R.id.videoView)).showVideoData(videoItem);
    }

    /** 关闭语音播放 */
    public final void stopAudio() {
        ((PublishMediaVoiceView) findViewById(R.id.voiceView)).stopAudio();
    }

    /**
     * 隐藏图片，清除语音和视频的数据
     */
    public final void showItem(final int index) {
        ((PublishMediaImgView) findViewById(R.id.imgView)).hideView();
        ((PublishMediaVoiceView) findViewById(R.id.voiceView)).delData();
        ((PublishMediaVideoView) findViewById(R.id.videoView)).delData();
    }

    /**
     * @return 获取录音的相关数据
     */
    public final PublishMediaVoiceView.AudioItem getVoiceData() {
        // Each getter reads from its child view at call time; nothing is cached in this class.
        return ((PublishMediaVoiceView) findViewById(R.id.voiceView)).getVoiceData();
    }

    /**
     * @return 获取视频的数据
     */
    public final ImageItem getVideoData() {
        return ((PublishMediaVideoView) findViewById(R.id.videoView)).getVideoData();
    }

    /**
     * @return 获取图片的集合
     */
    public final List<ImageItem> getImageList() {
        return ((PublishMediaImgView) findViewById(R.id.imgView)).getImages();
    }

    public final PublishMediaListener getListener() {
        return listener;
    }

    public final void setListener(final PublishMediaListener listener) {
        this.listener = listener;
    }
}
