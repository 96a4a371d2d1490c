/*
 * Empty animation listener whose three callbacks do nothing; removeGiftView attaches it to each
 * row's exit animation.
 */
package com.live.voice_room.bussness.live.view.widget

import android.view.animation.Animation

class GiftAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
