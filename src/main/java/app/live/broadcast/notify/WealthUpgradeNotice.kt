/*
 * Builds and shows the wealth-level-up banner inside rootView. createView fills in the nickname
 * text, the level name and the wealth level icon, then adds the view centred horizontally below
 * the status bar. The banner slides in over one second. When that slide starts, the floating
 * animation begins and a removal is scheduled 8.5 s later; the removal stops playback, clears
 * rootView and notifies dismissListener. Separately, the text row starts an eight-second linear
 * slide one second after creation. Directions are mirrored for RTL locales.
 */
package app.live.broadcast.notify

import android.app.Activity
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
import android.widget.LinearLayout
import android.widget.TextView
import app.device.DensityUtil
import app.device.FormatUtil
import app.image.transform.ImageLoader2
import app.live.broadcast.base.BroadcastNotifyBase
import app.model.common.WealthLevels
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.data.imresult.LevelUpNotice
import com.live.voice_room.bussness.live.view.widget.AnimPlayView

/*
 * 财富等级提升弹框
 */
class WealthUpgradeNotice : BroadcastNotifyBase<Any>()
{
    private fun slideLayout(layout: LinearLayout, tvAnimation: TranslateAnimation)
    {
        layout.startAnimation(tvAnimation)
    }

    override fun createView(context: Context, rootView: ViewGroup, t: Any): View?
    {
        // t must be a LevelUpNotice; any other payload fails this cast.
        var o: LevelUpNotice = t as LevelUpNotice

        val view = View.inflate(context, R.layout.item_wealth_upgrade, null)
        val animPlayView = view.findViewById<AnimPlayView>(R.id.animView)
        val llScroll = view.findViewById<LinearLayout>(R.id.ll_scroll)
        val tvInfo = view.findViewById<TextView>(R.id.tv_info)
        val tvInfo2 = view.findViewById<TextView>(R.id.tv_info2)
        val ivWealth = view.findViewById<ImageView>(R.id.iv_wealth)
        // The string resource is parsed as HTML, with the nickname passed in as its format
        // argument.
        tvInfo.text = Html.fromHtml(context.getString(R.string.wealth_upgrade, o.nickname))
        val wealthLevels = WealthLevels.getLevel(o.wealthLevel)
        // An Activity context loads the icon only if that Activity is not destroyed; any other
        // context loads it directly.
        if (context is Activity)
        {
            if (!ImageLoader2.isActivityDestroyed(context))
            {
                ImageLoader2.loadImage(context, ivWealth, wealthLevels.iconRes)
            }
        } else
        {
            ImageLoader2.loadImage(context, ivWealth, wealthLevels.iconRes)
        }

        tvInfo2.text = o.levelName
        // Slides the text row by one parent width to the left, or to the right in RTL. With a 300
        // px parent it ends at x = -300.
        var xl: TranslateAnimation = TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, if (FormatUtil.isRtlLocale()) +1.0F else -1.0F,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f)
        xl.setInterpolator(LinearInterpolator())
        xl.setDuration(8 * 1000)
        // Starts after 1000 ms, when the one-second entry slide has finished.
        llScroll.postDelayed({
            slideLayout(llScroll, xl)
        }, 1000)

        // The entry starts one parent width off to the right, or to the left in RTL, and ends at
        // the laid-out position.
        var tl: TranslateAnimation = TranslateAnimation(Animation.RELATIVE_TO_PARENT, if (FormatUtil.isRtlLocale()) -1.0F else +1.0F, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f)
        // 8000 ms. Removal is posted at this value plus 500 ms.
        val dismissDuration = (8 * 1000).toLong()
        tl.setDuration(1 * 1000)
        tl.setAnimationListener(object : Animation.AnimationListener
        {
            override fun onAnimationStart(animation: Animation)
            {
                animPlayView.playAnim(
                        o.floatingUrl
                        , Int.MAX_VALUE
                        , false
                )
                // Counted from the entry start, removal happens at 8.5 s. The text scroll runs
                // from 1 s to 9 s, so it is cut off about 0.5 s before it ends.
                view.postDelayed({ stopAndRemove(animPlayView, rootView, this@WealthUpgradeNotice) }, dismissDuration + 500)
            }

            private fun stopAndRemove(
                    animPlayView: AnimPlayView,
                    rootView: ViewGroup, owner: WealthUpgradeNotice
            )
            {
                animPlayView.stopMp4()
                // This clears every child of rootView, not only this banner.
                rootView.removeAllViews()
                owner.dismissListener?.onDismiss()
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
        // Status bar height plus 36 dp. For example, a 72 px status bar at density 3 gives 180 px.
        layoutParams.topMargin = DensityUtil.getStatusBarHeight(context) + DensityUtil.dpToPx(36f)


        rootView.addView(view, layoutParams)
        return view
    }
}
