/*
 * Shows a 600 dp celebration dialog for a new wealth level. The level number is looked up in
 * WealthLevels to fill the icon, a rounded badge with the level text, and a line built from
 * lastValue. Three texts slide up in a staggered AnimatorSet while view animations run on the icon
 * and background, and an alpha MP4 effect is requested from a remote archive. The dialog is
 * registered on EventBus only while its view exists, and a LevelUpEvent or a tap dismisses it.
 * onDestroyView stops every animation before the view goes away.
 */
package com.live.voice_room.bussness.live.view.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import com.privador.library.util.language.SupportLanguageUtil
import com.live.voice_room.common.widget.Mp4AlphaPlayView
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.model.common.WealthLevels
import app.user.session.FormatUtils
import app.device.DensityUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LevelUpDialog2: BaseDialogFragment() {
    /**
     * Key passed to WealthLevels.getLevel in onViewCreated.
     */
    private var level: Int = 0
    /**
     * Passed through FormatUtils.formatIntGrouped as the argument of the level_up_last string.
     */
    private var lastValue = 0
    /**
     * Kept as a field so onDestroyView can cancel the text slide-ins.
     */
    private var animatorSet: AnimatorSet? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_level_up_2
    }

    /**
     * Carries no data. Posting one while this dialog is subscribed calls dismiss().
     */
    class LevelUpEvent
    /**
     * Passed as the MP4 player's action handler. Its three hooks have empty bodies, so play start,
     * play finish and download results cause no change here.
     */
    class LevelUpAnimCallback : Mp4AlphaPlayView.PlayerAction {
        override fun onPlayStart() {

        }

        override fun onPlayFinished(isSuccess: Boolean) {

        }

        override fun onDownloadResult(result: Boolean) {

        }
    }
    override fun applyWindowLayout() {
        // Full width, with the height fixed at 600 dp converted to pixels.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(600f))
    }

    companion object {
        /**
         * Both values are set on the instance before showIfAvailable, so onViewCreated can read
         * them.
         */
        fun show(context: Context, level: Int, lastValue: Int) {
            val rankDialog = LevelUpDialog2().apply {
                this.level = level
                this.lastValue = lastValue
            }
            rankDialog.showIfAvailable(context, LevelUpDialog2::class.java.simpleName)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView().
        EventBus.getDefault().register(this)
        // A tap anywhere on the dialog content calls dismiss().
        view.setOnClickListener {
            dismiss()
        }
        // Supplies iconRes, backgroundRes, rank and position for the views below.
        val info = WealthLevels.getLevel(level)
        //财富等级
        requireView().findViewById<AppCompatImageView>(ViewIds.levelIcon).setImageResource(info.iconRes)
        requireView().findViewById<AppCompatTextView>(ViewIds.levelText).setBackgroundResource(info.backgroundRes)
        // Reuses the background just set from backgroundRes. Only a GradientDrawable gets its
        // corners changed; any other drawable keeps its own shape.
        val background = requireView().findViewById<AppCompatTextView>(ViewIds.levelText).background
        (background as? GradientDrawable)?.let {
            val radius = DensityUtil.dpToPxFloat(20f)
            // Eight values, an x and a y radius for each of the four corners, all 20 dp, which
            // rounds every corner equally.
            it.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            requireView().findViewById<AppCompatTextView>(ViewIds.levelText).background = it
        }
        // When isEnglish is true the text is "LV.<rank>"; otherwise it is the bare position
        // number.
        requireView().findViewById<AppCompatTextView>(ViewIds.levelText).text = if (SupportLanguageUtil.isEnglish(context)) "LV.${info.rank}" else "${info.position}"
        requireView().findViewById<AppCompatTextView>(ViewIds.lastText).text = getString(R.string.level_up_last, FormatUtils.formatIntGrouped(lastValue))
        // The view animations and slide-ins start before the MP4 is requested, so they do not wait
        // on the download.
        startAnimations()
        val mp4PlayView = requireView().findViewById<Mp4AlphaPlayView>(ViewIds.mp4PlayView)
        val res = "https://cdn.example/himg/deco/notify/caifudengjitisheng_sahua.mp4.zip"
        mp4PlayView.playAlphaMp4Anim(res, actionHandler = LevelUpAnimCallback())
    }

    /**
     * 背景动画
     */
    private fun startAnimations() {
        // Loads the background and scale animations. These are view animations rather than
        // Animators, which is why onDestroyView clears them with clearAnimation instead of
        // cancelling them.
        val bgAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_wealth_level_up_bg)
        val flagAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_wealth_level_up_scale)
        requireView().findViewById<AppCompatImageView>(ViewIds.levelIcon).startAnimation(flagAnimation)
        requireView().findViewById<AppCompatImageView>(ViewIds.levelBg).startAnimation(bgAnimation)
        //等级 文本
        animatorSet = AnimatorSet()
        // Slides the level text from 70 dp below its laid-out position up to that position in 200
        // ms.
        val levelTextAnimator = ObjectAnimator.ofFloat(requireView().findViewById<AppCompatTextView>(ViewIds.levelText), "translationY",
            DensityUtil.dpToPx(70f).toFloat(), 0f)
        levelTextAnimator.apply {
            duration = 200
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }
                override fun onAnimationEnd(animation: Animator) {

                }
                override fun onAnimationStart(animation: Animator) {
                    // view? is used because the callback can fire after the fragment's view is
                    // gone. It also makes the text visible at the moment its slide begins.
                    view?.findViewById<AppCompatTextView>(ViewIds.levelText)?.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {

                }
            })
        }
        val levelUpTextAnimator = ObjectAnimator.ofFloat(requireView().findViewById<AppCompatTextView>(ViewIds.levelUpText), "translationY",
            DensityUtil.dpToPx(70f).toFloat(), 0f)
        levelUpTextAnimator.apply {
            duration = 200
            // Waits 80 ms after the level text starts, staggering the second line.
            startDelay = 80
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }
                override fun onAnimationEnd(animation: Animator) {

                }
                override fun onAnimationStart(animation: Animator) {
                    view?.findViewById<AppCompatTextView>(ViewIds.levelUpText)?.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {

                }
            })
        }

        val lastTextAnimator = ObjectAnimator.ofFloat(requireView().findViewById<AppCompatTextView>(ViewIds.lastText), "translationY",
            DensityUtil.dpToPx(70f).toFloat(), 0f)
        lastTextAnimator.apply {
            duration = 200
            // Waits 160 ms, so the third line finishes its slide 360 ms after the set starts.
            startDelay = 160
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }
                override fun onAnimationEnd(animation: Animator) {

                }
                override fun onAnimationStart(animation: Animator) {
                    view?.findViewById<AppCompatTextView>(ViewIds.lastText)?.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {

                }
            })
        }

        // playTogether starts all three at once, and each animator's own startDelay then staggers
        // them.
        animatorSet?.playTogether(levelTextAnimator, levelUpTextAnimator, lastTextAnimator)
        animatorSet?.start()
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView while the view still exists, since the following lines
        // look views up with requireView.
        animatorSet?.cancel()
        requireView().findViewById<AppCompatImageView>(ViewIds.levelIcon).clearAnimation()
        requireView().findViewById<AppCompatImageView>(ViewIds.levelBg).clearAnimation()
        requireView().findViewById<AppCompatTextView>(ViewIds.levelText).clearAnimation()
        requireView().findViewById<AppCompatTextView>(ViewIds.levelUpText).clearAnimation()
        requireView().findViewById<AppCompatTextView>(ViewIds.lastText).clearAnimation()
        super.onDestroyView()
        // Ends the registration made in onViewCreated, so later LevelUpEvents no longer reach this
        // instance.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode makes dismiss run on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mLevelUpEvent: LevelUpEvent) {
        dismiss()
    }
}
