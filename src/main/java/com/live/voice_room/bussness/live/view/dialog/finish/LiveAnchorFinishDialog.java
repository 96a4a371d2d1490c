/*
 * Shows the anchor's end-of-broadcast statistics in a full-screen popup that back presses and
 * outside touches do not close. Companion.show stores the room id before showing. onCreate
 * registers with the default EventBus and then calls showAnchorFinish, which wires the retry and
 * exit buttons and starts the first statistics request. Each request moves through three panels
 * (loading, then result or error) with exactly one visible at a time. While registered, sticky
 * LiveBanIM events open a ban tip dialog. Dismissing or exiting clears every sticky event on the
 * bus and unregisters.
 */
package com.live.voice_room.bussness.live.view.dialog.finish;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.live.LiveEngine;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.LiveBanIM;
import com.live.voice_room.bussness.live.data.bean.LiveStatisticsBean;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.bussness.live.view.dialog.AnchorBanTipDialog;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.activity.ActivityStack;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.gift.display.TimeFormatter;
import app.user.session.FormatUtils;

import com.lxj.xpopup.XPopup;

import io.reactivex.Observable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class LiveAnchorFinishDialog extends FullScreenPopupView {
    @Override
    public int getImplLayoutId() {
        return R.layout.widget_live_video_anchor_finish;
    }


    /**
     * Set by Companion.show before the popup is shown, so it is in place when onCreate triggers
     * the request. It is sent as a decimal string, e.g. 1024 becomes "1024".
     */
    private long roomId;

    public LiveAnchorFinishDialog(@NonNull Context context) {
        super(context);
    }

    private void showAnchorFinish() {
        setVisibility(VISIBLE);
        ((HTextView) findViewById(R.id.tv_retry)).setOnClickListener((view) -> {
            // Retry puts the loading panel back and repeats the same statistics request for
            // roomId.
            showLoading();
            getData();
        });

        ((HTextView) findViewById(R.id.tv_exit)).setOnClickListener((view) -> {
            // Exit releases the RTC engine and finishes LiveNewActivity through ActivityStack. It
            // then removes all sticky events on the default bus, not only ban tips, and
            // unregisters this dialog.
            LiveEngine.Companion.getRtcEngine().release();
            ActivityStack.getInstance().finishActivitiesOf(LiveNewActivity.class);
            EventBus.getDefault().removeAllStickyEvents();  //移除所有粘性事件
            EventBus.getDefault().unregister(this);
        });

        // First request, issued as soon as the buttons are wired.
        getData();
    }


    private void getData() {
        showLoading();
        getDataReq();
    }

    private void getDataReq() {
        // If the API returns no observable, or the autoDispose conversion yields null, no request
        // is made and the loading panel stays visible.
        Observable observable = LiveApi.Companion.getInstance().roomStatisticsBean(String.valueOf(roomId));
        if (observable != null) {
            ObservableSubscribeProxy autoDisposable = (ObservableSubscribeProxy) observable.as(RxLifecycleUtils.autoDispose());
            if (autoDisposable != null) {
                autoDisposable.subscribe(new ResultObserver<LiveStatisticsBean>() {
                    @Override
                    public void onSuccess(LiveStatisticsBean data) {
                        // A null success payload throws NullPointerException here instead of
                        // reaching showResult.
                        Intrinsics.checkNotNull(data);
                        showResult(data);
                    }

                    @Override
                    public void onError(HttpErrorException exception) {
                        showError();
                    }
                });
            }
        }
    }

    /**
     * Loading state: shows the loading panel and hides the error and result panels.
     */
    private void showLoading() {
        ((LinearLayout) findViewById(R.id.ll_loading)).setVisibility(VISIBLE);
        ((LinearLayout) findViewById(R.id.ll_error)).setVisibility(GONE);
        ((LinearLayout) findViewById(R.id.ll_result)).setVisibility(GONE);
    }

    /**
     * Shows the result panel and fills the four figures. The duration is multiplied by 1000 before
     * formatting, e.g. 3661 becomes 3661000. Income passes through FormatUtils.formatAmount, and
     * popularity and attention count are shown as plain decimals.
     */
    private void showResult(LiveStatisticsBean liveStatisticsBean) {

        ((LinearLayout) findViewById(R.id.ll_loading)).setVisibility(GONE);
        ((LinearLayout) findViewById(R.id.ll_error)).setVisibility(GONE);
        ((LinearLayout) findViewById(R.id.ll_result)).setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.tv_live_duration)).setText(TimeFormatter.formatDurationWithDefaults(TimeFormatter.instance, liveStatisticsBean.getLiveDuration() * 1000L, false, 2, null));
        ((TextView) findViewById(R.id.tv_popularity)).setText(String.valueOf(liveStatisticsBean.getPopularity()));
        ((TextView) findViewById(R.id.tv_income)).setText(FormatUtils.formatAmount(String.valueOf(liveStatisticsBean.getIncomeExcDiamondNum())));
        ((TextView) findViewById(R.id.tv_attention_count)).setText(String.valueOf(liveStatisticsBean.getAttentionCount()));
    }

    /**
     * Error state: only the error panel, which holds the retry button, is visible.
     */
    private void showError() {
        ((LinearLayout) findViewById(R.id.ll_loading)).setVisibility(GONE);
        ((LinearLayout) findViewById(R.id.ll_error)).setVisibility(VISIBLE);
        ((LinearLayout) findViewById(R.id.ll_result)).setVisibility(GONE);
    }


    /**
     * Because this handler is sticky, a LiveBanIM posted before registration is delivered when
     * onCreate registers. MAIN mode makes the tip dialog open on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void anchorBanTip(LiveBanIM banTip) {
        AnchorBanTipDialog.Companion.show(getContext(), banTip);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers before any request starts, so a pending sticky ban event is delivered when the
        // dialog opens.
        EventBus.getDefault().register(this);
        showAnchorFinish();
    }

    @Override
    public void dismiss() {
        // Clears sticky events and unregisters before the popup closes, so a later dialog does not
        // receive stale events.
        EventBus.getDefault().removeAllStickyEvents();  //移除所有粘性事件
        EventBus.getDefault().unregister(LiveAnchorFinishDialog.this);
        super.dismiss();
    }

    public static final class AnchorFinishCompanion {

        /**
         * The popup ignores back presses and outside touches, so the exit button is the only
         * on-screen way out.
         */
        public final void show(@NonNull Context context, long roomId) {
            Intrinsics.checkNotNullParameter(context, "context");
            LiveAnchorFinishDialog dialog = new LiveAnchorFinishDialog(context);
            dialog.roomId = roomId;

            (new XPopup.Builder(context))
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(dialog)
                    .show();
        }


        public AnchorFinishCompanion() {
        }

        public /* synthetic */ AnchorFinishCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final AnchorFinishCompanion Companion = new AnchorFinishCompanion(null);
}
