/*
 * Implements the GSYVideoPlayer VideoAllCallBack listener with every callback doing nothing, so a
 * player can be given a listener that reacts to none of its events. Each method runs the same
 * Kotlin null check on the varargs array and ignores both the tag and the contents. The tag is
 * never checked, so a null tag is accepted. A plain varargs call such as onPrepared(tag) passes an
 * empty array and returns quietly; only an explicitly null array makes the check throw. No state
 * is kept, so one instance can be shared and the order of calls does not matter.
 */
package app.log.silent;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import kotlin.jvm.internal.Intrinsics;

// Discards every log call; only the arguments array is checked.
public class SilentLogger implements VideoAllCallBack {
    /**
     * Both the start and the end of preparation (this method and the next) are ignored, and no
     * loading state is tracked.
     */
    @Override
    public void onStartPrepared(String tag, Object... objects) {
        // Throws only when the array reference itself is null; an empty array, or null elements
        // inside it, pass.
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onPrepared(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onClickStartIcon(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onClickStartError(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onClickStop(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onClickStopFullscreen(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onClickResume(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onClickResumeFullscreen(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onClickSeekbar(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onClickSeekbarFullscreen(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onAutoComplete(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onComplete(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onEnterFullscreen(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onQuitFullscreen(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onQuitSmallWidget(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onEnterSmallWidget(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    /**
     * This method and the two after it handle the touch-screen seek notifications, and all three
     * are ignored.
     */
    @Override
    public void onTouchScreenSeekVolume(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onTouchScreenSeekPosition(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onTouchScreenSeekLight(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    /**
     * Playback errors are dropped like every other event, so nothing is reported when a video
     * fails.
     */
    @Override
    public void onPlayError(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onClickStartThumb(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onClickBlank(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }

    @Override
    public void onClickBlankFullscreen(String tag, Object... objects) {
        Intrinsics.checkNotNullParameter(objects, "objects");
    }
}
