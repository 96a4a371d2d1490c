/*
 * Builds and shows the banner announcing that a user opened or renewed a noble level. createView
 * loads the user's avatar and formats one line of text from the short level name, the nickname and
 * an open or renew label. Nicknames longer than four characters also get a slow horizontal scroll.
 * The view slides in over one second; when that slide starts, the config's notice animation plays
 * and a removal is scheduled eight seconds later. The removal stops playback, clears rootView and
 * notifies dismissListener. Directions are mirrored for RTL locales.
 */
package app.live.broadcast.notify

import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.device.DensityUtil
import app.device.FormatUtil
import app.image.transform.ImageLoader2
import app.live.broadcast.base.BroadcastNotifyBase
import app.live.control.NobleLevelText
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.data.imresult.OpenNobleNotice
import com.live.voice_room.bussness.live.view.widget.AnimPlayView

/*
 * 贵族开通/续费弹框
 */
class NobleOpenNotice : BroadcastNotifyBase<Any>()
{
    private fun slideText(view: TextView, tvAnimation: TranslateAnimation)
    {
        view.startAnimation(tvAnimation)
    }

    override fun createView(context: Context, rootView: ViewGroup, t: Any): View?
    {
        // t must be an OpenNobleNotice; any other payload fails this cast.
        var o: OpenNobleNotice = t as OpenNobleNotice

        val nobleConfig = o.nobleConfig
        // Throws NullPointerException if nobleConfig or its promotionNoticeIcon is null, so such a
        // notice fails before any view is created.
        val promotionNoticeIcon = nobleConfig?.promotionNoticeIcon!!

        val userInfo = o.userInfo

        val view = View.inflate(context, R.layout.item_noble_upgrade_new, null)
        val animPlayView = view.findViewById<AnimPlayView>(R.id.animView)
        val ivHead = view.findViewById<ImageView>(R.id.iv_head)
        val tvName = view.findViewById<TextView>(R.id.tv_name)

        // userInfo may be null here; the avatar URL is passed through as null in that case.
        ImageLoader2.loadAvatar(context, ivHead, userInfo?.headimgUrl)

        // nobleOpenType 1 selects the "open" label; every other value, including 0, selects the
        // "renew" label.
        val openName = if (o.nobleOpenType == 1L)
        {
            context.getString(R.string.open_success)
        } else
        {
            context.getString(R.string.renew_success)
        }
        val shortLevelName = NobleLevelText.instance.getNobleLevelShortName(o.nobleType)
        // The first format argument joins the short level name and the nickname with a hyphen. A
        // null userInfo would appear as the text "null" here, but the check below throws first.
        tvName.text = Html.fromHtml(context.getString(R.string.noble_open_info_format, "${shortLevelName}-${userInfo?.nickname}", openName))

        // Only nicknames longer than 4 characters scroll: "Alexander" (9) scrolls, "Ann" (3) stays
        // still. The !! throws if userInfo or nickname is null.
        if (userInfo?.nickname!!.length > 4)
        {
            // Ends one parent width to the left, or to the right in RTL. This runs linearly over
            // 8000 ms, starting after a 1000 ms delay that matches the entry slide.
            var xl: TranslateAnimation = TranslateAnimation(Animation.RELATIVE_TO_PARENT
                    , 0f
                    , Animation.RELATIVE_TO_PARENT
                    , if (FormatUtil.isRtlLocale()) +1.0F else -1.0F,
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f
            )
            xl.setInterpolator(LinearInterpolator())
            xl.setDuration(8 * 1000)
            tvName.postDelayed({
                slideText(tvName, xl)
            }, 1000)
        }

        // The banner enters from one parent width off to the right, or to the left in RTL, over
        // 1000 ms.
        var tl: TranslateAnimation = TranslateAnimation(Animation.RELATIVE_TO_PARENT, if (FormatUtil.isRtlLocale()) -1.0F else +1.0F
                , Animation.RELATIVE_TO_PARENT, 0f
                , Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f
        )
        tl.setDuration(1 * 1000)
        tl.setAnimationListener(object : Animation.AnimationListener
        {
            override fun onAnimationStart(animation: Animation)
            {
                animPlayView.playAnim(promotionNoticeIcon
                        , Int.MAX_VALUE
                        , false
                )
                // Removal happens 8000 ms after the entry starts, which is 1 s before a long
                // name's scroll (1 s to 9 s) would finish.
                view.postDelayed({ stopAndRemove(animPlayView, rootView, this@NobleOpenNotice) }, (8 * 1000).toLong())
            }

            private fun stopAndRemove(
                    animPlayView: AnimPlayView,
                    rootView: ViewGroup, owner: NobleOpenNotice
            )
            {
                // Exceptions thrown during teardown are printed rather than propagated out of the
                // posted runnable. A failure partway through skips the remaining steps, including
                // onDismiss.
                try
                {
                    animPlayView.stopMp4()
                    // This clears every child of rootView, not only this banner.
                    rootView.removeAllViews()
                    owner.dismissListener?.onDismiss()
                } catch (e: Exception)
                {
                    e.printStackTrace()
                }
            }

            override fun onAnimationEnd(animation: Animation)
            {

            }

            override fun onAnimationRepeat(animation: Animation)
            {

            }
        })
        view.startAnimation(tl)

        val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT
                , FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        // Placed 34 dp below the status bar, which is 2 dp higher than the other level banners.
        layoutParams.topMargin = DensityUtil.getStatusBarHeight(context) + DensityUtil.dpToPx(34f)
        rootView.addView(view, layoutParams)
        return view
    }


}
