/*
 * Shows a bottom rank dialog that holds a ViewPager2 of rank pages under a MagicIndicator tab bar.
 * In a video live room there is one tab, roller rank, backed by a page of rank type 0. Otherwise
 * there are two tabs, popularity rank with type 1 and then roller rank with type 0, so the title
 * list and the fragment list must be kept in the same order. RankTitleAdapter turns the titles
 * into tabs that move the pager when clicked, and TitleStyleSwitcher bolds the selected title on
 * each page change.
 */
package com.live.voice_room.bussness.live.features.rank

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import app.imagepicker.IndicatorBinder
import app.ui.pager.FragmentListAdapter
import app.device.DensityUtil
import app.device.FormatUtil
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class LiveRankDialog : BaseDialogFragment() {

    /**
     * Assigned in onViewCreated; reading it before that throws.
     */
    lateinit var fragments: List<Fragment>


    companion object {
        val TAG = LiveRankDialog::class.java.simpleName

        // Uses the activity's support fragment manager, or a fragment's child manager. Any other
        // context returns without showing anything.
        fun show(context: Context) {
            val dialog = LiveRankDialog()
            val fm: FragmentManager
            if (context is androidx.fragment.app.FragmentActivity) {
                fm = context.supportFragmentManager
            } else if ((context as Any) is Fragment) {
                fm = (context as Any as Fragment).childFragmentManager
            } else {
                return
            }
            dialog.show(fm, TAG)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context ?: return
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.attributes?.windowAnimations = R.style.Animation_Bottom_Rising
        // Title order must match createFragments, since tab positions map directly to pager pages.
        val mRankNames: MutableList<String> = mutableListOf()
        if (LiveRoomManager.getInstance().isVideoLive) {
            mRankNames.addAll(listOf(context.getString(R.string.roller_rank)))
        } else {
            mRankNames.addAll(
                listOf(
                    context.getString(R.string.popularity_rank), context.getString(
                        R.string.roller_rank
                    )
                )
            )
        }
        val commonNavigator = CommonNavigator(context)
        val commonNavigatorAdapter = RankTitleAdapter(mRankNames, this)
        commonNavigator.adapter = commonNavigatorAdapter
        // With adjust mode off, each tab keeps its own width instead of the tabs being spread
        // across the bar.
        commonNavigator.isAdjustMode = false
        fragments = createFragments()
        val vp = requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(ViewIds.viewPagerRank)
        val magicIndicator = requireView().findViewById<MagicIndicator>(ViewIds.magicIndicator)
        vp.adapter = FragmentListAdapter(fragments, this)
        magicIndicator.navigator = commonNavigator
        // TitleStyleSwitcher receives the pager's page changes, so the bold title follows both
        // swipes and tab taps.
        IndicatorBinder.instance.bind(
            magicIndicator, vp, TitleStyleSwitcher(commonNavigator)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_live_rank_list
    }

    override fun shouldDimBackground(): Boolean {
        return true
    }

    /**
     * Full width at a fixed 521dp height.
     */
    override fun applyWindowLayout() {
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(
                521f
            )
        )
    }

    /**
     * The rank type is passed to the page under the key "rankTypeVp". Going by createFragments and
     * the title order, 0 is the roller rank page and 1 is the popularity page.
     */
    fun createFragment(rankType: Int = 0): Fragment {
        val fragment = LiveRankVpFragment()
        val bundle = Bundle()
        bundle.putInt("rankTypeVp", rankType)
        fragment.arguments = bundle
        return fragment
    }

    fun createFragments(): List<Fragment> {
        return if (LiveRoomManager.getInstance().isVideoLive) {
            listOf(createFragment())
        } else {
            listOf(createFragment(1), createFragment())
        }
    }

    class RankTitleAdapter(
        private val rankNames: List<String>,
        private val fragment: LiveRankDialog
    ) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return rankNames.size
        }

        /**
         * Text is 14sp in right-to-left locales and 16sp otherwise. The title blends between the
         * normal and selected colors as the pager scrolls.
         */
        override fun getTitleView(context: Context, position: Int): IPagerTitleView {
            val commonPagerTitleView = ColorTransitionPagerTitleView(context)
            commonPagerTitleView.setTextSize(
                TypedValue.COMPLEX_UNIT_SP, if (FormatUtil.isRtlLocale()) 14f else 16f
            )
            commonPagerTitleView.setNormalColor(Color.parseColor("#5CFFFFFF"))
            commonPagerTitleView.setSelectedColor(Color.parseColor("#FFF3DA"))
            commonPagerTitleView.text = rankNames[position]
            // The pager is looked up through the dialog at tap time, and requireView throws if the
            // dialog's view no longer exists.
            commonPagerTitleView.setOnClickListener { view ->
                fragment.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(ViewIds.viewPagerRank).setCurrentItem(
                    position
                )
            }
            return commonPagerTitleView
        }

        /**
         * Returning null draws no indicator line under the tabs.
         */
        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }
    }

    class TitleStyleSwitcher(private val navigator: CommonNavigator) :
        ViewPager2.OnPageChangeCallback() {
        /**
         * Bolds the selected title and sets the other title to normal, handling at most two tabs.
         * In video live, tab 0 is always bolded. Example: position 1 in the two-tab dialog makes
         * tab 0 normal and tab 1 bold.
         */
        override fun onPageSelected(position: Int) {
            val tab: TextView
            val typeface: Typeface
            if (LiveRoomManager.getInstance().isVideoLive) {
                tab = navigator.getPagerTitleView(0) as ColorTransitionPagerTitleView
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                if (position == 0) {
                    val firstTab = navigator.getPagerTitleView(
                        0
                    ) as ColorTransitionPagerTitleView
                    firstTab.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tab = navigator.getPagerTitleView(1) as ColorTransitionPagerTitleView
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    val firstTab = navigator.getPagerTitleView(
                        0
                    ) as ColorTransitionPagerTitleView
                    firstTab.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tab = navigator.getPagerTitleView(1) as ColorTransitionPagerTitleView
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }
            tab.typeface = typeface
        }
    }

}
