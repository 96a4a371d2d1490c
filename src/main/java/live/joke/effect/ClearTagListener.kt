/*
 * Animator listener that sets the given view's tag to null once an animation ends; start, cancel
 * and repeat do nothing.
 */
package live.joke.effect

import android.animation.Animator
import android.view.View

class ClearTagListener(private val view: View?) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        view?.tag = null
    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
