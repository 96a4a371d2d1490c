/*
 * Builds the standard audience-entry banner from an AudienceEnterNotice. The nickname is shortened
 * and prefixed with wealth-level images, plus a guard badge for room guardians with a medal, and
 * the inflated row slides in from the screen edge. When the slide starts, the mount flash is shown
 * and a 3- or 4-second timer clears the root container and fires the dismiss listener.
 * buildNameSpannable and ellipsizeName produce the name text that createView sets.
 */
package com.live.voice_room.bussness.live.features.gift.enter_effect.view.item

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView

import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.data.imresult.AudienceEnterNotice
import com.live.voice_room.bussness.live.features.gift.enter_effect.view.EnterFlashView

import app.device.DensityUtil
import app.device.FormatUtil
import app.live.broadcast.base.BroadcastNotifyBase
import app.ui.badge.ImageSpan2
import app.ui.badge.SpanFactory

class DefaultEnter<T> : BroadcastNotifyBase<T>() {
    /**
     * Assigned at the top of createView; reading it before the first createView call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    override fun createView(
        context: Context,
        rootView: ViewGroup,
        target: T
    ): View {
        this.context = context
        val view = View.inflate(context, R.layout.item_live_enter_guard, null)
        // Any target that is not an AudienceEnterNotice fails here with ClassCastException.
        val contentVo = target as AudienceEnterNotice

        val enterFlashView = view.findViewById<EnterFlashView>(R.id.enterFlashView)
        val nameTv = view.findViewById<TextView>(R.id.nameTv)

        var name = ""
        // The badge is added only when the flag equals 1 and a medal is present; otherwise the
        // else branch passes a null icon with scale 0, so no guard span is built.
        if (contentVo.isRoomGuardian == 1 && contentVo.userMedal != null) { // 房间守护显示守护徽章
            name = ellipsizeName(
                view.context,
                contentVo.nickname,
                6
            )
            val builder = buildNameSpannable(
                view.context,
                name,
                contentVo.wealthLevel,
                contentVo.userMedal.guarIcon,
                contentVo.userMedal.guarAnimScaleRate
            )
            nameTv.text = builder
        } else {
            name = ellipsizeName(
                view.context,
                contentVo.nickname,
                6
            )
            val builder = buildNameSpannable(view.context, name, contentVo.wealthLevel, null, 0f)
            nameTv.text = builder
        }

        // 从屏幕侧边滑入
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, if (FormatUtil.isRtlLocale()) -1f else 1f,
            Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f
        )
        // The row starts one full parent width off-screen, on the left in RTL locales and on the
        // right otherwise, and reaches its laid-out position in 500 ms with no vertical movement.
        translateAnimation.apply {
            duration = 500
        }
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                enterFlashView.showFlashView(contentVo.mountUrl, contentVo.carAnimScaleRate) {}

                // The timer counts from the start of the slide, so the 500 ms slide falls inside
                // the 4000 ms (big flash) or 3000 ms display time.
                val delay = if(contentVo.isBigAnimFlash()) 4000L else 3000L
                view.postDelayed({
                    // This clears every child of rootView, not only this banner.
                    rootView.removeAllViews()
                    dismissListener?.onDismiss()
                }, delay)
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        // The flash and the removal timer are both set up in onAnimationStart, so they begin only
        // once this animation starts.
        view.startAnimation(translateAnimation)
        attachToBottom(rootView,view)
        return view
    }

    fun buildNameSpannable(
        context: Context, nickname: String, wealthLevel: Int,
        guardIcon: String?, guardAnimeScaleRate: Float,
    ): SpannableString {
        val builder = StringBuffer(nickname)
        // If there is a guard icon, it is inserted at index 0 so it appears before the wealth
        // images; this relies on the returned list accepting add.
        val spans = SpanFactory.instance.createWealthAndCharmSpans(context, wealthLevel, 0, 0)
        if (!guardIcon.isNullOrEmpty()) {
            // The badge is 20 dp high and 20 dp times the scale rate wide; for example, a rate of
            // 1.5 gives a width of 30 dp converted to px.
            val span = ImageSpan2(
                context, guardIcon,
                (DensityUtil.dpToPx(20f) * guardAnimeScaleRate).toInt(),
                DensityUtil.dpToPx(20f)
            )
            spans.add(0, span)
        }
        // 每个图标占用一个前置空格
        for (span in spans) {
            builder.insert(0, " ")
        }
        val sp = SpannableString(builder)
        // Span i covers character i. For example, with a guard badge and one wealth span, "Alice"
        // becomes two spaces plus "Alice": the badge replaces index 0 and the wealth image
        // replaces index 1.
        for (i in spans.indices) {
            sp.setSpan(spans[i], i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return sp
    }

    fun ellipsizeName(context: Context, name: String?, maxLength: Int): String {
        if (name.isNullOrEmpty() || maxLength <= 0) return ""
        var ellipsizeName = name
        // Names of exactly maxLength characters are left as they are. Longer names keep maxLength
        // minus 1 characters, formatted into the str_ellipsis resource; for example, "Christopher"
        // with 6 keeps "Chris".
        if (maxLength < name.length) {
            val ellipsis = context.getString(R.string.str_ellipsis)
            ellipsizeName = String.format(ellipsis, ellipsizeName.substring(0, maxLength - 1))
        }
        return ellipsizeName
    }
}
