/*
 * Shows asset-download state as a small clickable icon driven by AssetDownloader progress
 * callbacks. The icon is a background image with an arrow inside an 8×10 dp frame, and a repeating
 * translate animation slides the arrow downward. State code 1 cancels the animation and hides the
 * view. Code 2 shows a failure image with the arrow hidden. Code 3 shows the view, restarts the
 * arrow and restores the normal background. A tap opens DownloadAssetDialog.
 */
package com.live.voice_room.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.device.DensityUtil;
import app.asset.download.AssetDownloader;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.main.view.dialog.DownloadAssetDialog;

public final class DownloadIconView extends FrameLayout {
    private ImageView bgImg;
    private ImageView arrowImg;
    private TranslateAnimation transAnim;
    /**
     * Registration and removal use this same instance, so removeListener detaches exactly what was
     * added.
     */
    private AssetDownloader.ProgressListener downloadListener;

    public DownloadIconView(Context context) {
        this(context, null);
    }

    public DownloadIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The listener is added during construction, added again on each attach, and removed in
        // onDetachedFromWindow.
        setDownloadListener();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bgImg = new ImageView(getContext());
        // One params object is shared by the background and the arrow, so both are wrap-content
        // and centered.
        layoutParams.gravity = Gravity.CENTER;
        bgImg.setLayoutParams(layoutParams);
        bgImg.setImageResource(R.mipmap.ic_download_back_bg);
        addView(bgImg);

        // The arrow moves inside this 8×10 dp frame. Because a ViewGroup clips its children by
        // default, the part that slides past the frame is cut off.
        FrameLayout clipLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams clipParams = new FrameLayout.LayoutParams(
                DensityUtil.dp2px(8f), DensityUtil.dp2px(10f));
        clipParams.gravity = Gravity.CENTER;
        addView(clipLayout, clipParams);

        arrowImg = new ImageView(getContext());
        arrowImg.setImageResource(R.mipmap.ic_download_back);
        arrowImg.setLayoutParams(layoutParams);
        clipLayout.addView(arrowImg);

        setOnClickListener(v -> {
            DownloadAssetDialog.Companion.show(getContext());
        });

        // Y moves from 0 to 1.0 times the arrow's own height, so each cycle slides the arrow down
        // its full height.
        transAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        if (transAnim != null)
            transAnim.setDuration(800);
        if (transAnim != null)
            transAnim.setRepeatCount(10000000);
        if (transAnim != null)
            transAnim.setRepeatMode(Animation.RESTART);

    }

    private void setDownloadListener() {
        downloadListener = new AssetDownloader.ProgressListener() {
            @Override
            public void onProgress(final int downloadState, float percent, long totalSpeed, int totalDownloaded, int totalQueue) {
                // post moves the state handling onto the view's UI thread before it changes
                // visibility or images. Codes other than 1, 2 and 3 fall through with no effect.
                post(() -> {
                    switch (downloadState) {
                        case 1:
                            downloadSuccess();
                            break;
                        case 2:
                            downloadFailure();
                            break;
                        case 3:
                            downloadProgress();
                            break;
                        default:
                            break;
                    }
                });

            }
        };
        AssetDownloader.Companion.getInstance().addListener(downloadListener);
    }

    private void downloadSuccess() {
        if (transAnim != null)
            transAnim.cancel();
        // The view is GONE, not removed, so a later progress event can show it again.
        setVisibility(GONE);
    }

    private void downloadProgress() {
        // Coming back from GONE restarts the arrow animation, because success cancelled it.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            if (transAnim != null)
                arrowImg.startAnimation(transAnim);
        }
        if (transAnim != null)
            if (arrowImg.getVisibility() == GONE || arrowImg.getAnimation() == null) {
                arrowImg.setVisibility(VISIBLE);
                arrowImg.startAnimation(transAnim);
            }

        // Replaces the failure image that downloadFailure may have set.
        bgImg.setImageResource(R.mipmap.ic_download_back_bg);
    }

    private void downloadFailure() {
        setVisibility(VISIBLE);
        if (transAnim != null)
            transAnim.cancel();
        // The arrow is hidden rather than stopped in place, so only the failure image remains.
        arrowImg.setVisibility(GONE);
        bgImg.setImageResource(R.mipmap.ic_download_failure);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AssetDownloader.Companion.getInstance().addListener(downloadListener);
    }

    @Override
    public void onDetachedFromWindow() {
        AssetDownloader.Companion.getInstance().removeListener(downloadListener);
        super.onDetachedFromWindow();
    }
}
