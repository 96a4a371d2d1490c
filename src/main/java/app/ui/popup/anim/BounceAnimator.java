/*
 * Builds a short pop-in that scales a view down from 1.3 to its normal size. The last animator
 * built is kept so cancel can stop it.
 */
package app.ui.popup.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class BounceAnimator {

    public Animator animator;

    public void cancel() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            // Listeners are removed first, so cancel and end trigger no listener callbacks; end
            // jumps the animation to its final values.
            animator.end();
        }
    }

    public AnimatorSet createBounceAnimator(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1.0f);

        AnimatorSet bounceAnimator = new AnimatorSet();
        bounceAnimator.playTogether(scaleX, scaleY);
        // Runs both scales together over 200 ms; the caller must start the returned set.
        bounceAnimator.setDuration(200L);
        animator = bounceAnimator;
        return bounceAnimator;
    }

}
