/*
 * Runs a timer that ticks once per second and counts the ticks. On every multiple of the login
 * interval it checks whether the IM client is logged in and asks it to log in again if not. On
 * every multiple of the juvenile interval it asks the juvenile-mode manager to accumulate play
 * time. start replaces any running timer and stop disposes it. Neither resets tickCount, so
 * counting resumes where it left off. One shared instance is reached through the companion's
 * getInstance.
 */
package app.asset.download;

import app.chat.userid.ImManager;
import app.device.Logger;
import app.lifecycle.RxLifecycleUtils;

import com.live.voice_room.bussness.juvenile.JuvenileModeManage;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.concurrent.TimeUnit;

public final class ImHeartbeat {

    public static final Companion companion = new Companion(null);
    /**
     * Subscription of the current timer. start disposes it before creating a new one so that two
     * timers never count at once. stop disposes it but leaves the field set.
     */
    public Disposable timerDisposable;

    /**
     * Counts seconds across every run of the timer. Both checks compare it by modulo, so with a
     * 600-second interval the login check fires at ticks 600, 1200, 1800 and so on.
     */
    public int tickCount = 0;

    /**
     * 600 seconds, which is ten minutes. Because it is used as a modulo divisor, a value of zero
     * would make onTick throw ArithmeticException.
     */
    public int loginCheckIntervalSec = 10 * 60;

    public int juvenileCheckIntervalSec = 60;

    public final void start() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // interval emits its first item after one second, so the first call to onTick makes
        // tickCount 1.
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxLifecycleUtils.observableSchedulers())
                .subscribe(this::onTick);
    }

    public final void stop() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    private void onTick(Object count) {
        tickCount++;
        // With the defaults, at tick 600 both checks fire in the same tick, and the login check
        // runs first.
        if (tickCount % getLoginCheckInterval() == 0) {
            boolean isLoggedIn = ImManager.INSTANCE.isLoggedIn();
            Logger.log(tickCount + "秒 触发检测Im是否登陆 当前登录状态" + isLoggedIn);
            handleLoginState(isLoggedIn);
        }

        if (tickCount % getJuvenileCheckInterval() == 0) {
            // accumulate = true, the default of accumulatePlayTime
            JuvenileModeManage.Companion.getInstance().accumulatePlayTime(true);
        }
    }

    /**
     * Only a false state triggers autoLogin. A logged-in state does nothing.
     */
    public final void handleLoginState(boolean isLoggedIn) {
        if (!isLoggedIn) {
            ImManager.INSTANCE.autoLogin();
        }
    }

    public final int getLoginCheckInterval() {
        return loginCheckIntervalSec;
    }

    public final int getJuvenileCheckInterval() {
        return juvenileCheckIntervalSec;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ImHeartbeat getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }

    public static final class SingletonHolder {

        public static final SingletonHolder INSTANCE = new SingletonHolder();
        public static ImHeartbeat instance = new ImHeartbeat();

        public final ImHeartbeat getInstance() {
            return instance;
        }
    }
}
