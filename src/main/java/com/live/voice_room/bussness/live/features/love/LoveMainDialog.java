/*
 * Shows the love activity as a bottom popup whose main view opens a gift-detail panel or a
 * win-record panel through its listener. onCreate registers the dialog with the default EventBus,
 * and dismiss unregisters it only when the dialog really closes, so the three subscribers work
 * only while it is open. These subscribers handle a prop event, a linker-wait event and a coin
 * update. Every close path goes through dismiss. That includes the close button and the two
 * event-driven closes. dismiss refuses with a toast while the main view reports a lottery in
 * progress.
 */
package com.live.voice_room.bussness.live.features.love;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.device.ToastUtils;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.data.bean.PropBusVo;
import com.live.voice_room.bussness.live.features.love.data.bean.LoveGift;
import com.live.voice_room.bussness.live.features.love.widget.LoveMainView;
import com.live.voice_room.bussness.live.features.love.widget.LovePlayDetailView;
import com.live.voice_room.bussness.live.features.love.widget.LoveWinRecordView;
import com.live.voice_room.bussness.live.view.dialog.LiveVideoLinkerWaitDialog;
import com.live.voice_room.event.ActivityCoinBus;
import com.lxj.xpopup.core.BottomPopupView;

import com.lxj.xpopup.XPopup;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class LoveMainDialog extends BottomPopupView {
    public LoveMainDialog(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        // The layout must hold ivClose, loveMainView, lovePlayDetailView and loveWinRecordView,
        // because onCreate casts each findViewById result and calls it directly.
        return R.layout.live_love_dialog_main;
    }
    public static final Companion Companion = new Companion();

    /** Kotlin callers show the dialog as LoveMainDialog.show(context). */
    public static void show(Context context) {
        Companion.show(context);
    }

    public static final class Companion {
        public Companion() {
        }

        public final void show(Context context) {
            // A null context, a non-Activity context such as an application context, or a
            // destroyed Activity makes the call return without showing anything and without an
            // error.
            if (context == null || !(context instanceof Activity) || ((Activity) context).isDestroyed()) {
                return;
            }
            LoveMainDialog loveMainDialog = new LoveMainDialog(context);
            // isDestroyOnDismiss(true) makes each show start from a freshly built dialog, so
            // onCreate's register call runs once per dialog and pairs with the single unregister
            // in dismiss.
            new XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .hasShadowBg(false)
                    .enableDrag(false)
                    .asCustom(loveMainDialog)
                    .show();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration must come before any event can matter; it stays in force until a dismiss
        // that is not blocked by a running draw.
        EventBus.getDefault().register(this);
        ((ImageView) findViewById(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                LoveMainDialog.this.dismiss();
            }
        });
        ((LoveMainView) findViewById(R.id.loveMainView)).setListener(new LoveMainView.Listener() {
            @Override
            public void onGiftListOpen(List<LoveGift> data) {
                ((LovePlayDetailView) LoveMainDialog.this.findViewById(R.id.lovePlayDetailView)).show(data);
            }
            @Override
            public void onRulesOpen() {
                ((LoveWinRecordView) LoveMainDialog.this.findViewById(R.id.loveWinRecordView)).show();
            }
        });

    }

    @Override
    public void dismiss() {
        LoveMainView loveMainView = findViewById(R.id.loveMainView);
        // A missing main view yields null here, and null counts as no draw running, so the dialog
        // can still close.
        Boolean valueOf = loveMainView == null ? null : Boolean.valueOf(loveMainView.isLotteryState());
        // Closing is refused while a lottery draw is still running
        if (valueOf != null && valueOf.booleanValue()) {
            ToastUtils.show(getContext().getString(R.string.please_wait_win));
        } else {
            // A blocked dismiss never reaches this branch, so the subscription survives and
            // balance updates keep reaching the main view.
            super.dismiss();
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(PropBusVo dialogBusVo) {
        // Only a type 1 event with isShowDialog false closes the dialog; type 1 with true, or any
        // other type, is ignored. The close is still refused during a draw.
        if (dialogBusVo.getType() == 1 && !dialogBusVo.isShowDialog()) {
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(LiveVideoLinkerWaitDialog.ShowThisDialog showThisDialog) {
        // The close request goes through dismiss, so a draw in progress blocks it the same way as
        // the close button.
        if (showThisDialog.isClose()) {
            dismiss();
        }
    }

    //跟新余额
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventUpdateMoney(ActivityCoinBus activityCoinBus) {
        // Only type 0 updates the diamond display; for example, type 0 with coin 350 sets 350 on
        // the main view, while other types leave it unchanged.
        if (activityCoinBus.getType() == 0) {
            ((LoveMainView) findViewById(R.id.loveMainView)).setDiamond(activityCoinBus.getCoin());
        }
    }

}
