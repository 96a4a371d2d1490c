/*
 * Builds the noble-member entry banner from an AudienceEnterNotice. The avatar, shortened nickname
 * and short noble-level name fill the inflated row, and the row shows either the mount animation
 * or, when there is no mount URL, the big flash right away. The row slides in from the screen
 * edge, and when that slide starts the noble's approach animation plays in the background view. A
 * 3- or 4-second timer posted at creation stops that video, clears the root container and notifies
 * the dismiss listener.
 */
package com.live.voice_room.bussness.live.features.gift.enter_effect.view.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.data.imresult.AudienceEnterNotice
import com.live.voice_room.bussness.live.features.gift.enter_effect.view.EnterFlashView
import com.live.voice_room.bussness.live.view.widget.AnimPlayView

import app.live.control.NobleLevelText
import app.device.FormatUtil
import app.image.transform.ImageLoader2
import app.live.broadcast.base.BroadcastNotifyBase

class NobleEnter<T> : BroadcastNotifyBase<T>() {

    override fun createView(
        context: Context,
        rootView: ViewGroup,
        target: T
    ): View {

        val view = View.inflate(context, R.layout.item_live_enter_noble, null)
        val contentVo = target as AudienceEnterNotice

        val headImg = view.findViewById<ImageView>(R.id.headImg)
        val bgAnimLayout = view.findViewById<AnimPlayView>(R.id.bgAnimLayout)
        val tvName = view.findViewById<TextView>(R.id.nameTv)
        val nobleTv = view.findViewById<TextView>(R.id.nobleTv)
        val enterFlashView = view.findViewById<EnterFlashView>(R.id.enterFlashView)

        ImageLoader2.load(context, headImg, contentVo.headimgUrl)
        tvName.text = ellipsizeName(
            context,
            contentVo.nickname,
            6
        )

        nobleTv.text = NobleLevelText.instance.getNobleLevelShortName(contentVo.nobleType)

        // Unlike DefaultEnter, the flash is chosen and shown here, before the slide begins, rather
        // than in onAnimationStart.
        if(contentVo.mountUrl.isNullOrEmpty()) {
            enterFlashView.showBigFlash()
        } else {
            enterFlashView.showFlashView(contentVo.mountUrl, contentVo.carAnimScaleRate) {}
        }

        // 从屏幕侧边滑入
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, if (FormatUtil.isRtlLocale()) -1f else 1f,
            Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f
        )
        // This is the same slide as in DefaultEnter: one parent width in from the right, or from
        // the left in RTL locales, over 500 ms.
        translateAnimation.apply {
            duration = 500
        }
        val approachAnimation = contentVo.nobleConfig.approachAnimation ?: null
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // The background plays only for a non-empty value that contains both a slash and a
                // dot; otherwise bgAnimLayout is left idle. Int.MAX_VALUE is passed as the second
                // playAnim argument.
                if (!approachAnimation.isNullOrEmpty() && approachAnimation.contains("/") && approachAnimation.contains(".")) {
                    bgAnimLayout.playAnim(approachAnimation, Int.MAX_VALUE, false)
                }
            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        view.startAnimation(translateAnimation)

        // This timer counts from createView, not from the start of the slide, so the total
        // on-screen time includes any delay before the animation starts.
        val delay = if(contentVo.isBigAnimFlash()) 4000L else 3000L
        view.postDelayed({
            // The background video is stopped before the views are removed, so its playback ends
            // with the banner.
            bgAnimLayout.stopMp4()
            rootView.removeAllViews()
            dismissListener?.onDismiss()
        }, delay)
        attachToBottom(rootView,view)
        return view
    }

    fun ellipsizeName(context: Context, name: String?, maxLength: Int): String {
        // Same rule as DefaultEnter.ellipsizeName: null, empty or non-positive limits give "". For
        // example, "Elizabeth" with a limit of 6 keeps "Eliza", formatted through str_ellipsis.
        if (name.isNullOrEmpty() || maxLength <= 0) return ""
        var ellipsizeName = name
        if (maxLength < name.length) {
            val ellipsis = context.getString(R.string.str_ellipsis)
            ellipsizeName = String.format(ellipsis, ellipsizeName.substring(0, maxLength - 1))
        }
        return ellipsizeName
    }
}
