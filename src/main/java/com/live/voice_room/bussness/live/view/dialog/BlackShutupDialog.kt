/*
 * A bottom-anchored dialog that pages between a shut-up list and a black list in a ViewPager2,
 * under a tab strip whose titles include a count for each list. Each list fragment reports its
 * count through setOnResultListener. The dialog stores the count in a field and calls
 * notifyDataSetChanged on the navigator adapter, which rebuilds the titles by reading those fields
 * back through its dialog reference. setupTabs uses requireView, so it can only run once the view
 * exists, which is why it is called from onViewCreated.
 */
package com.live.voice_room.bussness.live.view.dialog

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import com.live.voice_room.bussness.live.view.fragment.LiveBlackListFragment
import com.live.voice_room.bussness.live.view.fragment.LiveShutUpListFragment
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.imagepicker.IndicatorBinder
import app.ui.pager.FragmentListAdapter
import app.device.DensityUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class BlackShutupDialog : BaseDialogFragment() {
    /**
     * Counts shown in the tab titles. Both stay 0, so titles read "(0)", until each list fragment
     * reports its count.
     */
    private var shutUpCount = 0
    private var blackListCount = 0

    companion object {
        fun show(context: Context?) {
            // A null context makes show a no-op.
            context?: return
            BlackShutupDialog().showIfAvailable(context, BlackShutupDialog::class.java.simpleName)
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_black_shutup_list
    override fun applyWindowLayout() {
        // Full width, with the height fixed at 414 dp converted to pixels.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(414f))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Anchors the window to the bottom of the screen, and the next lines give it a
        // bottom-rising window animation.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        val params = dialog?.window?.attributes
        params?.windowAnimations = R.style.Animation_Bottom_Rising
        setupTabs()
    }

    override fun shouldDimBackground(): Boolean = true

    private fun setupTabs() {
        // Order matters: index 0 is shut-up and index 1 is the black list. This must match the
        // fragments list below and the index == 1 check in getTitleView.
        val titles = listOf(getString(R.string.str_shut_up), getString(R.string.black_list))
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = BlackShutupTabAdapter(titles, this)
        commonNavigator.isAdjustMode = false
        val listShutup = LiveShutUpListFragment().apply {
            setOnResultListener {
                shutUpCount = it
                // Makes the navigator ask getTitleView for fresh titles, so the new count appears.
                commonNavigator.adapter?.notifyDataSetChanged()
            }
        }
        val listBlack = LiveBlackListFragment().apply {
            setOnResultListener {
                blackListCount = it
                commonNavigator.adapter?.notifyDataSetChanged()
            }
        }
        val fragments = arrayListOf<Fragment>(listShutup, listBlack)
        requireView().findViewById<ViewPager2>(ViewIds.viewpager2).adapter = FragmentListAdapter(fragments, this)
        requireView().findViewById<MagicIndicator>(ViewIds.indicator)
            .navigator = commonNavigator
        IndicatorBinder.bind(requireView().findViewById(ViewIds.indicator), requireView().findViewById(ViewIds.viewpager2))
        // With only two pages, this limit keeps both fragments created even before the second tab
        // is visited, so both counts can load.
        requireView().findViewById<ViewPager2>(ViewIds.viewpager2).offscreenPageLimit = fragments.size
    }

    /**
     * Holds the dialog itself so each title can read the current counts when it is rebuilt.
     */
    class BlackShutupTabAdapter(private val titles: List<String>, private val dialog: BlackShutupDialog): CommonNavigatorAdapter() {
        override fun getCount(): Int = titles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = ColorTransitionPagerTitleView(context)
            // For example, with shutUpCount 3 the first tab reads "<shut-up title>(3)". Any index
            // other than 1 shows shutUpCount.
            titleView.text = "${titles[index]}(${if (index == 1) dialog.blackListCount else dialog.shutUpCount})"
            titleView.normalColor = ContextCompat.getColor(context, R.color.color_text_white_trans_40)
            titleView.selectedColor = ContextCompat.getColor(context, R.color.color_text_white)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            titleView.setOnClickListener {
                // Tapping a title moves the pager to that page.
                dialog.requireView().findViewById<ViewPager2>(ViewIds.viewpager2).currentItem = index
            }
            return titleView
        }

        /**
         * No indicator is drawn, so the selected tab is shown only by its title colour changing
         * from normal to selected.
         */
        override fun getIndicator(context: Context): IPagerIndicator? = null
    }
}
