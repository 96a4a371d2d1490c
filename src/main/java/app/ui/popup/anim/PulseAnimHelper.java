/*
 * Runs an endless breathing scale on an ImageView and stops it. The running animator is stored in
 * the view's tag under R.id.animTag. That tag is the only link between startPulse and stopPulse,
 * and it lets a new start replace any earlier pulse on the same view.
 */
package app.ui.popup.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.ganyu.jp.haihai.shg.R;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public final class PulseAnimHelper {
    /**
     * Stateless singleton; all state lives in each view's tag.
     */
    public static final PulseAnimHelper INSTANCE = new PulseAnimHelper();

    public final void startPulse(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        // Cancels a pulse already on this view, so repeated starts never stack animators.
        stopPulse(imageView);
        PropertyValuesHolder scanX = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.2f);
        PropertyValuesHolder scanY = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.2f);
        ObjectAnimator scan = ObjectAnimator.ofPropertyValuesHolder(imageView, scanX, scanY);
        scan.setDuration(1000L);
        // Scales from 0.8 to 1.2 over 1000 ms, then back again, repeating forever.
        scan.setRepeatCount(ValueAnimator.INFINITE);
        scan.setRepeatMode(ObjectAnimator.REVERSE);
        // Reset the global animator duration scale so the pulse also runs when animations are scaled
        try {
            // Any failure of this reflective call is swallowed, so the pulse still starts.
            Method setDurationScale = ValueAnimator.class.getMethod("setDurationScale", Float.TYPE);
            setDurationScale.invoke(null, 1.0f);
        } catch (Throwable ignored) {
        }

        scan.start();
        imageView.setTag(R.id.animTag, scan);
    }

    public final void stopPulse(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        Object animTag = imageView.getTag(R.id.animTag);
        // Tags holding anything other than an ObjectAnimator are left untouched.
        if (animTag != null && animTag instanceof ObjectAnimator) {
            ((ObjectAnimator) animTag).cancel();
            // Cancel leaves the view at whatever scale it had reached, so the scale is reset to 1.
            imageView.setScaleX(1.0f);
            imageView.setScaleY(1.0f);
        }
    }

}
