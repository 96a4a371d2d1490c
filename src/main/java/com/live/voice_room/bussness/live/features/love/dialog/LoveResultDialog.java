/*
 * Shows the outcome of one love lottery draw as a bottom popup. The static launch, through
 * Companion, builds the dialog, stores the result and the again-listener, and shows it with
 * XPopup. onCreate wires the close and again buttons, then calls showResult, which picks the
 * success or failure view from the win count. On failure, a one-second Rx interval counts waitTime
 * down from 10 and dismisses the dialog at zero. disposableCountTime stops that subscription on
 * dismiss, on the again tap, and before any new countdown or success view; updateData redraws the
 * same dialog with a new result.
 */
package com.live.voice_room.bussness.live.features.love.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.language.SupportLanguageUtil;
import com.live.voice_room.bussness.live.features.love.data.bean.LoveLottery;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import app.device.ClickGuard;
import app.device.DensityUtil;
import app.device.FormatUtil;
import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;
import app.user.session.FormatUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.concurrent.TimeUnit;

public final class LoveResultDialog extends BottomPopupView {
    /**
     * Set only by Companion.launch and may be null; in that case the again button only stops the
     * countdown.
     */
    private AgainListener listener;
    /**
     * Must be set before onCreate runs, because onCreate and showResult read it without a null
     * check; launch assigns it before calling show.
     */
    private LoveLottery lotteryResult;

    /**
     * Disposes the running countdown, if any, and clears the field so the next startTimeCount
     * starts clean; when nothing is running it does nothing.
     */
    private void disposableCountTime() {
        if (this.disposable != null) {
            Disposable disposable = this.disposable;
            if (disposable != null) {
                disposable.dispose();
            }
            this.disposable = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        disposableCountTime();
    }

    public LoveResultDialog(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.live_love_widget_result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((ImageView) findViewById(R.id.closeImg)).setOnClickListener((v) -> {
            dismiss();
        });
        ((AppCompatTextView) findViewById(R.id.againTv)).setOnClickListener((v) -> {
            // Taps that ClickGuard reports as too fast are ignored, so one tap cannot fire the
            // listener twice.
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (listener != null) {
                listener.onAgain();
            }
            // The countdown is cancelled, so the dialog no longer closes itself after the again
            // tap.
            disposableCountTime();
        });
        ((AppCompatTextView) findViewById(R.id.againTv)).setText(SupportLanguageUtil.isSpecialLanguage(getContext()) ? getContext().getString(R.string.again_love_format) : getContext().getString(R.string.again_love_format, lotteryResult.getLotteryNum()));
        showResult();
    }

    private void showResult() {
        // A positive win count selects the success view; zero or a negative count selects the
        // failure view with its auto-close countdown.
        if (lotteryResult.getWinNum() > 0) {
            showSuccessUI();
        } else {
            showFailureUI();
        }
    }

    private void showSuccessUI() {
        ((TextView) findViewById(R.id.countdownTv)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.countdownTv)).setTextColor(Color.parseColor("#B3070707"));
        // The success view has no countdown, so any countdown left from an earlier failure result,
        // for example before updateData, is stopped and replaced by a static message.
        disposableCountTime();
        ((TextView) findViewById(R.id.countdownTv)).setText(getContext().getString(R.string.package_in_gift));
        ((TextView) findViewById(R.id.resultTv)).setTextSize(10.0F);
        ((TextView) findViewById(R.id.resultTv)).setTextColor(ContextCompat.getColor(getContext(), R.color.common_love_main_color));
        ((TextView) findViewById(R.id.resultTv)).setText(HtmlCompat.fromHtml(getContext().getString(R.string.love_win_format2, new Object[]{lotteryResult.getGiftName(), lotteryResult.getWinNum(), FormatUtils.formatIntGrouped(lotteryResult.getWinDiamondWorth())}), 0));
        ImageLoader2.loadImage(getContext(), (ImageView) findViewById(R.id.resultGiftImg), lotteryResult.getGiftIconUrl());
        // On success the gift icon is fully opaque; the failure view loads the same icon but sets
        // its alpha to 0.
        DensityUtil.setAlpha((ImageView) findViewById(R.id.resultGiftImg), 1.0F);
        ((ImageView) findViewById(R.id.resultStateImg)).setImageResource(R.mipmap.love_success);
        ((ImageView) findViewById(R.id.resultTitleImg)).setImageResource(R.mipmap.ic_live_love_success_tv);
    }

    private void showFailureUI() {
        ((TextView) this.findViewById(R.id.countdownTv)).setTextColor(Color.parseColor("#B3353535"));
        ((TextView) this.findViewById(R.id.countdownTv)).setVisibility(View.VISIBLE);
        // Starts the 10-second auto-close countdown, which also writes the first countdown text.
        this.startTimeCount();
        ((TextView) this.findViewById(R.id.resultTv)).setTextSize(9.0F);
        ((TextView) this.findViewById(R.id.resultTv)).setTextColor(Color.parseColor("#353535"));
        Object[] formatArgs = new Object[1];
        // Only the diamond cost is substituted into the no-win HTML text.
        formatArgs[0] = this.lotteryResult.getCostDiamondNum();
        ((TextView) this.findViewById(R.id.resultTv)).setText(Html.fromHtml(this.getContext().getString(R.string.love_no_win_format, formatArgs)));
        Context context = this.getContext();
        ImageLoader2.loadImage(context, (ImageView) this.findViewById(R.id.resultGiftImg), this.lotteryResult.getGiftIconUrl());
        // The icon is still loaded but made fully transparent, so the view keeps its place in the
        // layout.
        DensityUtil.setAlpha((ImageView) this.findViewById(R.id.resultGiftImg), 0.0F);
        ((ImageView) this.findViewById(R.id.resultStateImg)).setImageResource(R.mipmap.love_failure);
        ((ImageView) this.findViewById(R.id.resultTitleImg)).setImageResource(R.mipmap.ic_live_love_fail_tv);
    }

    @SuppressLint({"AutoDispose"})
    private void startTimeCount() {
        // An earlier countdown is disposed first, so two intervals never decrement the same
        // waitTime.
        disposableCountTime();
        waitTime = 10;
        // The start value is shown at once, because interval emits its first tick only after one
        // second.
        showTimeCountTv(waitTime);
        disposable = Observable.interval(1L, TimeUnit.SECONDS)
                .compose(RxLifecycleUtils.observableSchedulers())
                .subscribe(l -> {
                    setWaitTime(getWaitTime() - 1);
                    showTimeCountTv(getWaitTime());
                    if (getWaitTime() <= 0) {
                        // The subscription disposes itself before onTimeEnd, so the
                        // disposableCountTime inside dismiss finds the field already null.
                        Disposable disposable = this.disposable;
                        if (disposable != null)
                            disposable.dispose();
                        this.disposable = null;
                        onTimeEnd();
                    }
                });
    }

    /**
     * In a left-to-right locale, a time of 7 gives the countdown label, a space and "7s".
     */
    private void showTimeCountTv(int time) {
        // RTL layouts show only the remaining seconds without the countdown label
        if (FormatUtil.instance.isRtlLocale()) {
            ((TextView) findViewById(R.id.countdownTv)).setText(time + "S");
        } else {
            ((TextView) findViewById(R.id.countdownTv)).setText(getContext().getString(R.string.countdown) + " " + time + "s");
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    public final int getWaitTime() {
        return waitTime;
    }

    /**
     * Called once the countdown reaches zero; it only closes the dialog.
     */
    public final void onTimeEnd() {
        dismiss();
    }

    public final void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Rewrites the existing views in place through showResult, so it relies on the popup's layout
     * having been created already.
     */
    public final void updateData(LoveLottery lotteryResult) {
        this.lotteryResult = lotteryResult;
        showResult();
    }

    public static final LoveResultDialog.Companion Companion = new LoveResultDialog.Companion(null);

    /** Kotlin callers show the dialog as LoveResultDialog.launch(...). */
    public static LoveResultDialog launch(Context context, LoveLottery lotteryResult, LoveResultDialog.AgainListener listener) {
        return Companion.launch(context, lotteryResult, listener);
    }
    private int waitTime = 10;
    private Disposable disposable;

    public static final class Companion {
        /**
         * The fields are filled before show, because onCreate reads lotteryResult when the popup
         * is first created. A touch outside dismisses the popup, no shadow is drawn behind it, and
         * it is destroyed on dismiss, so each launch builds a new dialog.
         */
        public LoveResultDialog launch(Context context, LoveLottery lotteryResult, LoveResultDialog.AgainListener listener) {
            LoveResultDialog loveResultDialog = new LoveResultDialog(context);
            loveResultDialog.lotteryResult = lotteryResult;
            loveResultDialog.listener = listener;
            new XPopup.Builder(context).dismissOnTouchOutside(true).hasShadowBg(false)
                    .isDestroyOnDismiss(true).asCustom(loveResultDialog).show();
            return loveResultDialog;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Called when the again button is tapped and the fast-click check passes.
     */
    public interface AgainListener {
        void onAgain();
    }
}
