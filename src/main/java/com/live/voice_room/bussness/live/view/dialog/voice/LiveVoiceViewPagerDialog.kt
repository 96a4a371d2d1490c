/*
 * Bottom dialog with three tabs (audience, nobles, guard) held in a ViewPager2, with a
 * MagicIndicator above it. Each tab fragment reports its count through a callback. The dialog
 * stores that count in a field and calls notifyDataSetChanged, so TitleAdapter rebuilds the titles
 * as "label(count)". The nobles and guard tabs can also close the dialog through their listeners.
 * The companion show sets the starting tab before the dialog is shown.
 */
package com.live.voice_room.bussness.live.view.dialog.voice

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.device.DensityUtil
import app.imagepicker.IndicatorBinder
import app.ui.pager.FragmentListAdapter
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.live.voice_room.bussness.live.view.ViewFinder
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class LiveVoiceViewPagerDialog : BaseDialogFragment() {
    /**
     * The three counts appear in the tab titles and stay 0 until their fragment reports.
     */
    private var memberCount: Int = 0
    private var nobleCount: Int = 0
    private var guardCount: Int = 0
    /**
     * Written by show before display and selected without animation at the end of initView.
     */
    private var currentTab: Int = 0

    // Views of dialog_voice_viewpager, looked up by id.
    val viewpager2 get() = ViewFinder.find<ViewPager2>(view, ViewIds.viewpager2)
    private val indicator get() = ViewFinder.find<MagicIndicator>(view, ViewIds.indicator)

    override fun getLayoutId(): Int {
        return R.layout.dialog_voice_viewpager
    }

    override fun shouldDimBackground(): Boolean = true

    /**
     * Full width and a fixed 438dp height.
     */
    override fun applyWindowLayout() {
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            DensityUtil.dp2px(438f)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.apply {
            windowAnimations = R.style.Animation_Bottom_Rising
        }
        initView()
    }

    private fun initView() {
        // The order of these titles must match the fragments list and the index mapping in
        // TitleAdapter, since index 0, 1 and 2 pick the member, noble and guard counts.
        val list = listOf(
            getString(R.string.audience_list),
            getString(R.string.nobles_default),
            getString(R.string.guard)
        )

        val commonNavigator = CommonNavigator(context).apply {
            adapter = TitleAdapter(list, this@LiveVoiceViewPagerDialog)
            isAdjustMode = false
        }

        val fragments = arrayListOf<Fragment>(
            LiveVoiceTabMemberFragment().apply {
                // Each callback captures commonNavigator; notifyDataSetChanged makes it ask
                // getTitleView again, which reads the updated count field.
                onResult = {
                    memberCount = it
                    commonNavigator.adapter?.notifyDataSetChanged()
                }
            },
            LiveVoiceTabNoblerFragment().apply {
                listener = object : LiveVoiceTabNoblerFragment.NobleListener {
                    override fun onTotalCount(count: Int) {
                        nobleCount = count
                        commonNavigator.adapter?.notifyDataSetChanged()
                    }

                    override fun onDismiss() {
                        this@LiveVoiceViewPagerDialog.dismiss()
                    }
                }
            },
            LiveVoiceTabGuardFragment().apply {
                listener = object : LiveVoiceTabGuardFragment.OnGuardCountListener {
                    override fun onCountChanged(count: Int) {
                        guardCount = count
                        commonNavigator.adapter?.notifyDataSetChanged()
                    }

                    override fun onDismiss() {
                        this@LiveVoiceViewPagerDialog.dismiss()
                    }
                }
            },
        )

        viewpager2.adapter =
            FragmentListAdapter(fragments, this@LiveVoiceViewPagerDialog)

        indicator.navigator = commonNavigator
        // A limit of 3 covers all three pages, so every tab fragment is kept alive and can report
        // its count before the user visits it.
        viewpager2.offscreenPageLimit = 3
        IndicatorBinder.bind(indicator, viewpager2)
        viewpager2.setCurrentItem(currentTab, false)
    }

    /**
     * A nested, not inner, class, so it reaches the dialog's private counts and viewpager2 through
     * the passed reference.
     */
    private class TitleAdapter(
        private val list: List<String>,
        private val dialog: LiveVoiceViewPagerDialog // 显式引用
    ) : CommonNavigatorAdapter() {

        override fun getCount() = list.size

        override fun getIndicator(context: Context): IPagerIndicator? = null

        /**
         * For index 1 with nobleCount 4 the title reads as the nobles label followed by "(4)"; any
         * index above 1 uses guardCount.
         */
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = ColorTransitionPagerTitleView(context)

            // 访问外部类的变量
            titleView.text = "${list[index]}(${
                when (index) {
                    0 -> dialog.memberCount
                    1 -> dialog.nobleCount
                    else -> dialog.guardCount
                }
            })"

            titleView.setNormalColor(ContextCompat.getColor(context, R.color.color_text_white_trans_40))
            titleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_text_white))
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // Clicking a title moves the pager to that tab with the default smooth scroll.
            titleView.setOnClickListener {
                dialog.viewpager2.setCurrentItem(index)
            }
            return titleView
        }
    }

    companion object {
        fun show(context: Context?, currentTab: Int) {
            // A null context returns at once and no dialog is created.
            val fragment = context ?: return
            val dialog = LiveVoiceViewPagerDialog()
            dialog.currentTab = currentTab
            dialog.showIfAvailable(fragment, LiveVoiceViewPagerDialog::class.java.simpleName)
        }
    }
}
