/*
 * Counts down from totalSeconds to zero, with one tick every periodMillis, and reports the seconds
 * left to a Callback. start disposes any running subscription and then subscribes to an RxJava
 * interval. elapsedSeconds records the last tick, so a later start resumes instead of starting
 * over; it is cleared when a run completes. An error restarts the count from that stored position.
 */
package app.user.session;

import app.lifecycle.RxLifecycleUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public final class CountdownTimer {
    public Callback callback;
    public Disposable disposable;
    public final long baseSeconds = 60L;
    public final long baseMillis = 1000L;
    public long elapsedSeconds;
    public long totalSeconds;
    public long periodMillis;

    public CountdownTimer(Callback callback) {
        this.totalSeconds = baseSeconds;
        this.periodMillis = baseMillis;
        this.callback = callback;
        this.reset();
    }

    public final void reset() {

    }

    public final void dispose() {
        if (disposable != null) {
            if(!disposable.isDisposed()) {
                if(disposable != null) disposable.dispose();
                disposable = null;
            }
        }
    }

    public final void start() {
        dispose();
        // A restart mid-countdown goes on from the seconds already counted.
        final long offset = elapsedSeconds;
        // With 60 seconds and nothing elapsed, take keeps 61 ticks with values 0 to 60, so onTick
        // reports 60 down to 0. Resuming at 20 keeps 41 ticks, offset to 20 through 60, so the
        // remaining value 40 is reported again first.
        disposable = Flowable.interval(0L, periodMillis, TimeUnit.MILLISECONDS)
                .take(totalSeconds + 1 - elapsedSeconds)
                .compose(RxLifecycleUtils.flowableSchedulers())
                .doOnComplete(() -> resetElapsed(this))
                .subscribe(aLong -> handleTick(this, aLong + offset), throwable -> handleError(this, throwable));
    }

    public static final void resetElapsed(CountdownTimer timer) {
        timer.elapsedSeconds = 0L;
    }

    public static final void handleTick(CountdownTimer timer, Long it) {
        timer.elapsedSeconds = (long) it;
        Callback callback = timer.callback;
        if (callback != null) callback.onTick(timer.totalSeconds - it);
    }

    public static final void handleError(CountdownTimer timer, Throwable throwable) {
        throwable.printStackTrace();
        timer.start();
    }

    public interface Callback {
           void onTick(long remainingSeconds);
    }
}
