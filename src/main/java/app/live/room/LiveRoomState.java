/*
 * Holds process-wide live-room state in one shared instance, reached via Companion.getInstance and
 * SingletonHolder. The state covers a numeric state, the room type, a wait counter, two RxJava
 * disposables for timers, a callback and a Handler. reset returns everything to idle: it clears
 * FLAG_SECURE on LiveNewActivity's window if that activity is on the stack, zeroes state, and
 * disposes the countdown. It also clears the room type, stops the timeout timer, drops the
 * callback and flushes the handler. isPaidRoom is true only when the stored room type's payment
 * mode is 2.
 */
package app.live.room;

import android.app.Activity;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.live.voice_room.bussness.live.data.OpenRoomTypeVo;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;

import app.activity.ActivityStack;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LiveRoomState {
    public static final LiveRoomState.Companion Companion = new LiveRoomState.Companion((DefaultConstructorMarker)null);
    /**
     * No code in this class assigns the handler, so reset flushes it only if some other code has
     * set it.
     */
    public Handler handler;

    public int state;
    public OpenRoomTypeVo roomType;
    public Disposable timeoutDisposable;
    public int waitCount;
    public Disposable countDownDisposable;
    public LiveRoomCallback callback;

    public final void reset() {
        // 清除 FLAG_SECURE
        Activity activity = ActivityStack.Companion.getInstance().findActivity(LiveNewActivity.class);
        if (activity!= null) {
            Window window = activity.getWindow();
            if (window != null) {
                // Clearing FLAG_SECURE lets the window be captured in screenshots and shown in
                // previews again.
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        this.state = 0;
        if (this.countDownDisposable != null) {
            // The countdown is disposed but the field keeps the reference, so it still points at a
            // disposed Disposable afterwards.
            Disposable disposable = this.countDownDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
        }
        this.roomType = null;
        // stopTimer also zeroes waitCount and disposes timeoutDisposable, which again stays
        // referenced.
        this.stopTimer();
        this.callback = null;
        Handler handler = this.handler;
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages((Object)null);
        }

    }

    public final void stopTimer() {
        this.waitCount = 0;
        Disposable disposable = this.timeoutDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public final OpenRoomTypeVo getRoomType() {
        return this.roomType;
    }

    public final boolean isPaidRoom() {
        OpenRoomTypeVo it = this.roomType;
        Integer realVal;
        if (it == null) {
            realVal = null;
        } else {
            realVal = it.getPaymentMode();
        }
        // A null room type or a null payment mode both give false; only a mode of exactly 2 counts
        // as paid.
        return  realVal != null && realVal.intValue() == 2;
    }

    public final void setRoomType(OpenRoomTypeVo roomType) {
        this.roomType = roomType;
    }

    public LiveRoomState() {
    }

    public LiveRoomState(DefaultConstructorMarker $constructor_marker) {
        this();
    }
    /**
     * An empty marker type; it declares no methods.
     */
    public interface LiveRoomCallback {
    }
    public static final  class SingletonHolder {
        public static final LiveRoomState.SingletonHolder INSTANCE = new LiveRoomState.SingletonHolder();
        /**
         * The instance is created when SingletonHolder is first initialised; the field is public
         * and non-final, so reassigning it changes what getInstance returns.
         */
        public static LiveRoomState instance = new LiveRoomState((DefaultConstructorMarker)null);

        public final LiveRoomState getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final LiveRoomState getInstance() {
            return LiveRoomState.SingletonHolder.INSTANCE.getInstance();
        }

      public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
