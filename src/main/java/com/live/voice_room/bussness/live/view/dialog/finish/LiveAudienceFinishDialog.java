/*
 * A full-screen end-of-live popup for viewers that back presses and outside touches do not close.
 * On creation it wires the exit button to release the RTC engine and finish LiveNewActivity. It
 * then posts LiveVideoLinkerWaitDialog.ShowThisDialog(true) on the default EventBus.
 * Companion.show drops calls that ClickGuard reports as fast clicks.
 */
package com.live.voice_room.bussness.live.view.dialog.finish;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.live.LiveEngine;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.bussness.live.view.dialog.LiveVideoLinkerWaitDialog;
import com.lxj.xpopup.impl.FullScreenPopupView;

import app.activity.ActivityStack;
import app.device.ClickGuard;

import com.lxj.xpopup.XPopup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class LiveAudienceFinishDialog extends FullScreenPopupView {
    @Override
    public int getImplLayoutId() {
        return R.layout.widget_live_video_finish;
    }

    public LiveAudienceFinishDialog(@NonNull Context context) {
        super(context);
    }


    private void showFinish() {
        // Posted as a normal event, not a sticky one, so only subscribers already registered at
        // this moment receive it.
        EventBus.getDefault().post(new LiveVideoLinkerWaitDialog.ShowThisDialog(true));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((HTextView) findViewById(R.id.tv_exit)).setOnClickListener((view) -> {
            // Exit only releases the engine and closes the live activity; this dialog does not
            // register with or clean up the EventBus.
            LiveEngine.Companion.getRtcEngine().release();
            ActivityStack.getInstance().finishActivitiesOf(LiveNewActivity.class);
        });
        showFinish();
    }

    public static final class AudienceFinishCompanion {

        public final void show(@NonNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // When isFastClick reports true, no dialog is created and the call is ignored.
            if (ClickGuard.isFastClick()) return;
            LiveAudienceFinishDialog dialog = new LiveAudienceFinishDialog(context);
            (new XPopup.Builder(context))
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(dialog)
                    .show();
        }

        public AudienceFinishCompanion() {
        }

        public /* synthetic */ AudienceFinishCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final AudienceFinishCompanion Companion = new AudienceFinishCompanion(null);

}
