/*
 * Shows a bottom sheet while a voice or video link request waits, and picks its title by comparing
 * the dialog's type with LinkerType.type. The caller sets the type and an OnActionListener before
 * showing it. onCreate registers the dialog with the default EventBus. The cancel button calls the
 * listener and then dismisses, and a posted ShowThisDialog whose flag is true also dismisses.
 * Every dismiss unregisters the dialog from EventBus.
 */
package com.live.voice_room.bussness.live.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HTextView;
import com.lxj.xpopup.core.BottomPopupView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class LiveVideoLinkerWaitDialog extends BottomPopupView {

    /**
     * Holds a shared static type that onCreate compares against; type starts at 0 and defaultType
     * at 1, and nothing here changes either.
     */
    public static final class LinkerType {
        public static final LinkerType INSTANCE = new LinkerType();
        public static int type;
        public static int defaultType = 1;

        public final int getType() {
            return type;
        }

    }


    /*------------Start-----监听类型-----*/
    public static final class ShowThisDialog {
        /**
         * Only a true value makes dismissEvent close the dialog; equality compares this flag
         * alone.
         */
        public boolean isClose;

        public ShowThisDialog(boolean isClose) {
            this.isClose = isClose;
        }

        public final boolean isClose() {
            return this.isClose;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ShowThisDialog)) {
                return false;
            }
            return this.isClose == ((ShowThisDialog) obj).isClose;
        }

        @Override
        public int hashCode() {
            boolean close = this.isClose;
            if (close) {
                return 1;
            }
            return close ? 1 : 0;
        }

        @Override
        public String toString() {
            return "ShowThisDialog(isClose=" + this.isClose + ")";
        }
    }

    /**
     * Called when the user taps cancel, before the dialog dismisses itself.
     */
    public interface OnActionListener {
        void onAction();
    }
    /*------------End---*/


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

    }

    /**
     * Compared with LinkerType.type in onCreate, so it must be set before the popup is created,
     * since the title is chosen only there; with both left at 0 the voice title is shown.
     */
    private int currType;
    public OnActionListener onActionListener;
    public static final Companion Companion = new Companion(null);

    public LiveVideoLinkerWaitDialog(Context context) {
        super(context);
    }


    /**
     * Runs on the main thread because dismiss touches views; events whose flag is false are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void dismissEvent(ShowThisDialog showThisDialog) {
        if (showThisDialog.isClose()) {
            dismiss();
        }
    }


    public final int getCurrType() {
        return this.currType;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_live_video_linker_wait;
    }

    public final OnActionListener getOnActionListener() {
        return this.onActionListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Pairs with the unregister in dismiss, so close events reach the dialog only while it is
        // shown.
        EventBus.getDefault().register(this);
        // Equal types select the voice wait title, and any other value selects the video one.
        if (this.currType == LinkerType.INSTANCE.getType()) {
            ((TextView) findViewById(R.id.tv_title)).setText(getContext().getString(R.string.wait_voice_linker));
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(getContext().getString(R.string.wait_video_linker));
        }
        ((HTextView) findViewById(R.id.cancel_request)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LiveVideoLinkerWaitDialog.onCancelClick(LiveVideoLinkerWaitDialog.this, view);
            }
        });
    }

    /**
     * A listener must have been set, since it is called without a null check; the dialog closes
     * only after the listener returns.
     */
    private static final void onCancelClick(LiveVideoLinkerWaitDialog liveVideoLinkerWaitDialog, View view) {
        liveVideoLinkerWaitDialog.getOnActionListener().onAction();
        liveVideoLinkerWaitDialog.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    public final void setCurrType(int currType) {
        this.currType = currType;
    }

    public final void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}
