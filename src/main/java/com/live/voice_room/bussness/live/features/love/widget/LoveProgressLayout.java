/*
 * Wraps a LoveProgressNew bar together with a background image and a full image, and switches
 * between them by progress. setProgress shows the full image once progress reaches 1; below that
 * it shows the background and forwards the value to the bar. The constructor inflates the layout
 * and caches the three views that setProgress uses, so it has run before any progress update.
 */
package com.live.voice_room.bussness.live.features.love.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ganyu.jp.haihai.shg.R;

import app.device.ToastUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoveProgressLayout extends ConstraintLayout {
    /**
     * All three are looked up once in the constructor and used on every setProgress call.
     */
    private ImageView fullImg;
    private View bgImg;
    private LoveProgressNew progressView;

    public void setProgress(float currProgress) {
        // At 1 or above, the bar itself is not updated and the background becomes INVISIBLE, so it
        // keeps its space; below 1 the full image is GONE. For example, 0.5 shows bgImg and posts
        // 0.5 to the bar, while 1.0 shows only fullImg.
        if (currProgress >= 1.0F) {
            this.fullImg.setVisibility(View.VISIBLE);
            this.bgImg.setVisibility(View.INVISIBLE);
        } else {
            this.bgImg.setVisibility(View.VISIBLE);
            this.fullImg.setVisibility(View.GONE);
            // post defers the update to the bar's message queue, so it runs after the work already
            // queued there; the bar draws nothing until it has a measured size.
            this.progressView.post(new Runnable() {
                public final void run() {
                    progressView.setProgress(currProgress);
                }
            });
        }
    }

    /**
     * Steps the progress from 0.1 to 1.0, one step every two seconds (step i at i × 2000 ms), and
     * logs each value.
     */
    private void setTestProgress() {
        for (int step = 1; step <= 10; step++) {
            int i = step;
            this.postDelayed(new Runnable() {
                public final void run() {
                    float currProgress = (float) i / 10.0F;
                    ToastUtils.log("当前进度" + currProgress);
                    setProgress(currProgress);
                }
            }, i * 2000L);
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    public LoveProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.live_love_widget_progress_new, this);
        // The casts require fullImg to be an ImageView and progress to be a LoveProgressNew in the
        // inflated layout.
        View view = this.findViewById(R.id.fullImg);
        this.fullImg = (ImageView) view;
        view = this.findViewById(R.id.bgImg);
        this.bgImg = view;
        view = this.findViewById(R.id.progress);
        this.progressView = (LoveProgressNew) view;
    }

    // Applies Kotlin-style default arguments selected by the bit mask
    public LoveProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public LoveProgressLayout(Context context, AttributeSet attrs) {
        // Mask 4 defaults only defStyleAttr; the single-argument constructor uses mask 6 to
        // default both.
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public LoveProgressLayout(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }
}
