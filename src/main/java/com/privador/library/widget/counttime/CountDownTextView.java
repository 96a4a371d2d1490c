/*
 * Shows a countdown as "Ns" text, driven by a CustomCountDownTimer that onStart creates. Each
 * timer tick passes the remaining time, in whole seconds, to onTimer and the raw milliseconds to
 * the listener's onTick. The isStop flag is set by onStop and destroyTime and cleared by onStart.
 * It gates both the text updates and the timeout report. The listener is dropped after it reports
 * a timeout, so setOnTimeOut must be called again before another timeout can be reported.
 */
package com.privador.library.widget.counttime;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.widget.util.timer.CustomCountDownTimer;

/**
 * 可以设置倒计时tvTime的TextView
 *          能根据后台数据倒计时，并在倒计时结束回调给调用页面的方法
 *          当倒计时为0，停止倒计时的方法和销毁时停止倒计时的方法
 * 示例
 * mTvMoneyTime.onStart(5);// 5 秒
 * mTvMoneyTime.setOnTimeOut(new CountDownTextView.OnTimeOutListener() {
 *             @Override
 *             public void onTimeOut() {
 *             }
 *
 *             @Override
 *             public void onTick(long millisUntilFinished) {
 *
 *             }
 * });
 */
public class CountDownTextView  extends AppCompatTextView {
    private CustomCountDownTimer mCustomCountDownTimer;
    /**
     * 时间计算触发
     */
    private boolean isStop;

    public static final int TIME_VALIDATION = 1000; //时间产生变化（毫秒）
    public interface OnTimeOutListener {
        /**
         * 计时器回调方法
         * @param millisUntilFinished 倒计时剩余毫秒
         */
        void onTick(long millisUntilFinished);
        /**
         * 超时回调
         */
        void onTimeOut();
    }

    private CountDownTextView.OnTimeOutListener listener;

    public CountDownTextView(Context context) {
        super(context);
        init();
    }
    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
	private void init() {
	}


    /**
     * 销毁倒计时
     */
    public void destroyTime(){
        // Unlike onStop, this also releases the timer reference.
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
            mCustomCountDownTimer = null;
        }
        isStop=true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * 开始倒计时
     */
    public void onStart(long minNumber) {
        // A zero duration reports the timeout at once and creates no timer, but only while not
        // stopped. A fresh view starts with isStop false, so onStart(0) fires; after onStop it
        // does not.
        if (minNumber==0){
            if (listener!=null && isStop==false)
            {
                listener.onTimeOut();
                listener=null;
            }
            return;
        }
        // Cancels any running timer so two timers never write to the text. isStop must be reset
        // afterwards because onStop sets it.
        onStop();
        isStop=false;
        // Seconds become milliseconds, for example 5 gives a 5000 ms countdown with a 1000 ms
        // interval.
        mCustomCountDownTimer = new CustomCountDownTimer(minNumber * 1000, TIME_VALIDATION) {

            //每隔1秒更新一次
            @Override
            public void onTimer(long millisUntilFinished) {
                // Integer division truncates, so 4500 ms remaining becomes 4 and shows "4s".
                CountDownTextView.this.onTimer(millisUntilFinished / 1000);
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {

            }
        };
        mCustomCountDownTimer.start();
    }

    /**
     * 停止倒计时
     */
    public void onStop() {
        if (mCustomCountDownTimer != null) {
            mCustomCountDownTimer.cancel();
        }
        isStop=true;
    }

    /**
     * 定时回调
     * @param times 单位为秒
     */
    public void onTimer(long times) {
        if (!isStop) {
            this.setText(times + "s");
        }
        // Once the seconds reach zero (under 1000 ms remaining), the text already reads "0s", the
        // timeout fires at most once and the timer is cancelled.
        if (times<=0)
        {
            if (listener!=null && isStop==false)
            {
                listener.onTimeOut();
                listener=null;
            }
            onStop();
        }
    }

    public void setOnTimeOut(CountDownTextView.OnTimeOutListener listener) {
        this.listener = listener;
    }
}
