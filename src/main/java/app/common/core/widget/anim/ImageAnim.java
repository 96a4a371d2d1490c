package app.common.core.widget.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Frame animation on an ImageView: the drawables of a typed array shown one after another, in a
 * loop, frameMillis apart.
 */
public final class ImageAnim {

    private final int arrayResId;
    private final int frameMillis;

    private ImageAnim(int arrayResId, int frameMillis) {
        this.arrayResId = arrayResId;
        this.frameMillis = frameMillis;
    }

    public static ImageAnim create(int arrayResId, int frameMillis) {
        return new ImageAnim(arrayResId, frameMillis);
    }

    public Anim attach(Context context, ImageView view) {
        TypedArray array = context.getResources().obtainTypedArray(arrayResId);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return new Anim(view, frames, frameMillis);
    }

    /** One running (or stopped) frame animation. */
    public static final class Anim {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final ImageView view;
        private final int[] frames;
        private final int frameMillis;
        private int index;
        private boolean running;
        private final Runnable next = new Runnable() {
            @Override
            public void run() {
                if (!running || frames.length == 0) {
                    return;
                }
                view.setImageResource(frames[index]);
                index = (index + 1) % frames.length;
                handler.postDelayed(this, frameMillis);
            }
        };

        Anim(ImageView view, int[] frames, int frameMillis) {
            this.view = view;
            this.frames = frames;
            this.frameMillis = Math.max(1, frameMillis);
        }

        public void start() {
            if (running) {
                return;
            }
            running = true;
            handler.post(next);
        }

        public void stop() {
            running = false;
            handler.removeCallbacks(next);
        }
    }
}
