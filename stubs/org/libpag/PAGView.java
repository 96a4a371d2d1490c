// Stand-in for libpag: a view that "plays" a PAG file without rendering it and reports start and end to its listeners.
package org.libpag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {
    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    private final List<PAGViewListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PAGFile composition;
    private int repeatCount = 1;
    private boolean playing;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(PAGViewListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(PAGViewListener listener) {
        listeners.remove(listener);
    }

    public PAGFile getComposition() {
        return composition;
    }

    public void setComposition(PAGFile composition) {
        this.composition = composition;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Reports start, one update per repeat and end on the main thread; without a composition, cancel. */
    public void play() {
        handler.post(() -> {
            List<PAGViewListener> ls = new ArrayList<>(listeners);
            if (composition == null) {
                for (PAGViewListener l : ls) l.onAnimationCancel(this);
                return;
            }
            playing = true;
            for (PAGViewListener l : ls) l.onAnimationStart(this);
            int times = Math.max(1, repeatCount);
            for (int i = 0; i < times; i++) {
                for (PAGViewListener l : ls) l.onAnimationUpdate(this);
                if (i < times - 1) for (PAGViewListener l : ls) l.onAnimationRepeat(this);
            }
            playing = false;
            for (PAGViewListener l : ls) l.onAnimationEnd(this);
        });
    }

    public void stop() {
        if (playing) {
            playing = false;
            for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationCancel(this);
        }
    }
}
