/*
 * Shows four dress-up categories (avatar frame, car, medal, chat bubble) as pages of a ViewPager2
 * under a MagicIndicator tab strip. The HTabActivity base supplies the title bar, the layout hook
 * and bindIndicator, and takes the pages from getPages. initViews builds the tab titles in the
 * same order as the fragments from getPages, because tab i moves the pager to page i; reordering
 * one list without the other mismatches labels and pages. The title bar's right icon opens a help
 * page chosen by the current page.
 */
package com.live.voice_room.bussness.user.personalized.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.device.DensityUtil
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.config.UrlConfig
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HTabActivity
import com.privador.library.ui.common.H5Activity
import com.privador.library.widget.TitleBar
import com.privador.library.widget.magic_indicator.ImagePagerIndicator
import com.live.voice_room.bussness.user.personalized.fragment.PersonalizedAvatarFragment
import com.live.voice_room.bussness.user.personalized.fragment.PersonalizedBaseFragment
import com.live.voice_room.bussness.user.personalized.fragment.PersonalizedBubbleFragment
import com.live.voice_room.bussness.user.personalized.fragment.PersonalizedCarFragment
import com.live.voice_room.bussness.user.personalized.fragment.PersonalizedMedalFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 个性装扮
 */
class PersonalizedDressActivity : HTabActivity() {
    companion object {
        /**
         * Starts the screen with a bare intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    PersonalizedDressActivity::class.java
                )
            )
        }
    }

    /**
     * Builds one coloured title per entry in titles and a single image indicator. It keeps the
     * activity so that a title click can find the ViewPager2 by id.
     */
    class TabAdapter(
        private val titles: List<String>,
        private val activity: PersonalizedDressActivity
    ) : CommonNavigatorAdapter() {
        override fun getCount() = titles.size
        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = ImagePagerIndicator(context, R.mipmap.tab_line_white)
            indicator.setColors(Color.parseColor("#41464B"))
            // The indicator line is 24dp by 15dp, converted to pixels for the current density.
            indicator.lineWidth = DensityUtil.dpToPx(24f).toFloat()
            indicator.lineHeight = DensityUtil.dpToPx(15f).toFloat()
            indicator.mode = 2
            return indicator
        }

        /**
         * The title colour moves between 40% white and full white as tab i becomes selected or
         * unselected, and the text size is 16sp.
         */
        override fun getTitleView(context: Context, i: Int): IPagerTitleView {
            val titleView = ColorTransitionPagerTitleView(context)
            titleView.text = titles[i]
            titleView.normalColor =
                ContextCompat.getColor(context, R.color.color_text_white_trans_40)
            titleView.selectedColor =
                ContextCompat.getColor(context, R.color.color_text_white)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            titleView.setOnClickListener {
                selectTab(activity, i, it)
            }
            return titleView
        }

        private fun selectTab(
            activity: PersonalizedDressActivity,
            index: Int,
            view: View
        ) {
            // Plain setCurrentItem uses ViewPager2's default smooth scroll, so a far tab slides
            // across the pages in between.
            activity.findViewById<ViewPager2>(ViewIds.viewPager).setCurrentItem(index)
        }
    }

    override fun initViews() {
        setTransparentStatusBar(false)
        titleBar.addRightSrc(R.mipmap.ic_personalized_why)
        titleBar.setOnClickRightListener(object :
            TitleBar.OnClickRightListener {
            override fun onClickRight(v: View, right: Int) {
                // The help URL is dressUpUrl followed by the 1-based page number; on the medal tab
                // (index 2) it ends in "3".
                H5Activity.start(
                    this@PersonalizedDressActivity, UrlConfig.dressUpUrl +
                            (findViewById<ViewPager2>(
                        ViewIds.viewPager
                    ).currentItem + 1)
                )
            }
        })
        val titles = listOf(
            getString(R.string.avatar_frame),
            getString(R.string.car_frame),
            getString(R.string.medal),
            getString(R.string.bubble)
        )
        val commonNavigator = CommonNavigator(this)
        val tabAdapter = TabAdapter(titles, this)
        commonNavigator.adapter = tabAdapter
        // With four pages, a limit of 4 keeps every page within range of any other, so ViewPager2
        // keeps all four fragments alive rather than recreating them when the user switches tabs.
        findViewById<ViewPager2>(
            ViewIds.viewPager
        ).offscreenPageLimit = 4
        bindIndicator(
            findViewById(ViewIds.magicIndicator),
            commonNavigator,
            findViewById(ViewIds.viewPager)
        )
        // Place the indicator on the first tab
        findViewById<MagicIndicator>(ViewIds.magicIndicator).onPageScrolled(
            0,
            0f,
            0
        )
    }

    override fun isStatusBarDarkMode(): Boolean {
        return false
    }

    override fun getLayoutId() = R.layout.user_activity_personalized_dress

    /**
     * Order here is the tab order and must match the titles list in initViews.
     */
    override fun getPages(): List<Fragment>? {
        return listOf<PersonalizedBaseFragment<*>>(
//        头像框
            PersonalizedAvatarFragment(),
//        座驾
            PersonalizedCarFragment(),
//        勋章
            PersonalizedMedalFragment(),
//        聊天气泡
            PersonalizedBubbleFragment()
        )
    }
}
