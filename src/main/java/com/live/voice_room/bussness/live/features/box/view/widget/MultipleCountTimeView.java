/*
 * Shows a multiplier label and a seconds countdown. setData writes both texts and, for a positive
 * time, starts a ring animation plus an Rx interval. The interval decrements overDuration once a
 * second and updates the text. When overDuration reaches zero, endTime notifies the listener and
 * hides the view. Detaching disposes the subscription but keeps overDuration, so reattaching
 * resumes from the remaining seconds; only one subscription is held at a time.
 */
package com.live.voice_room.bussness.live.features.box.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.lifecycle.RxLifecycleUtils;

import com.ganyu.jp.haihai.shg.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class MultipleCountTimeView extends ConstraintLayout {
    /**
     * Remaining seconds; 0 or less means no countdown is active, which isTimeEnd reports.
     */
    private int overDuration;
    private Disposable disposable;
    private OnTimeEndListener listener;

    public MultipleCountTimeView(Context context) {
        this(context, null);
    }

    public MultipleCountTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleCountTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(Objects.requireNonNull(context), attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.live_box_widget_multiple, this);
    }

    public final void setData(int multiple, int time) {
        // A time of 0 or less stops any running countdown and hides the view; the countdown is
        // started only for a positive time.
        if (time <= 0) {
            hideTimeView();
        } else {
            setVisibility(View.VISIBLE);
        }
        ((TextView)findViewById(R.id.multipleTv)).setText(multiple + getContext().getString(R.string.multiple));
        ((TextView)findViewById(R.id.countTimeTv)).setText(time + "S");
        if (time > 0) {
            overDuration = time;
            // Example: setData(2, 10) shows 10S, then 9S after the first tick, and calls endTime
            // on the tenth tick.
            startAnim();
        }
    }

    private void startAnim() {
        if (overDuration <= 0) {
            return;
        }
        ((CountTimeCircleView)findViewById(R.id.countTimeCircleView)).startAnim(overDuration);
        // Disposing the previous interval keeps a second setData from leaving two timers
        // decrementing the same counter.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // count down one second per tick
        disposable = Observable.interval(1L, TimeUnit.SECONDS)
                  .compose(RxLifecycleUtils.observableSchedulers())
                  .subscribe(aLong -> {
                      overDuration--;
                      ((TextView)findViewById(R.id.countTimeTv)).setText(overDuration + "S");
                      if (overDuration <= 0) {
                          endTime();
                      }
                  });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts both the ring animation and the ticks from the seconds left when the view was
        // detached.
        if (disposable == null && overDuration > 0) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDetachedFromWindow();
    }

    private void endTime() {
        // The counter is zeroed before the callback, so isTimeEnd already returns true inside the
        // listener.
        overDuration = 0;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (listener != null) {
            listener.onTimeEnd();
        }
        setVisibility(View.GONE);
    }

    public final void hideTimeView() {
        // Unlike endTime, hiding this way does not call the listener.
        overDuration = 0;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        setVisibility(View.GONE);
    }

    public final boolean isTimeEnd() {
        return overDuration <= 0;
    }

    public final OnTimeEndListener getListener() {
        return listener;
    }

    public final void setListener(OnTimeEndListener listener) {
        this.listener = listener;
    }

    public interface OnTimeEndListener {
        void onTimeEnd();
    }
}
