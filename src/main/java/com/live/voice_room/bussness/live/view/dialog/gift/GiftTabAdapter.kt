/*
 * Supplies the gift dialog's tab strip: one title per string in titles, plus an underline
 * indicator in the main colour. Tapping a title moves the dialog's ViewPager2 to that index, which
 * keeps the tab order tied to the page order.
 */
package com.live.voice_room.bussness.live.view.dialog.gift

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.ganyu.jp.haihai.shg.R
import app.device.DensityUtil
import app.ui.widget.ViewExtensions.setBoldTypeface
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class GiftTabAdapter(
    private val titles: List<String>,
    private val dialog: GiftNewDialog
) :
    CommonNavigatorAdapter() {
    override fun getCount(): Int = titles.size

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            setColors(ContextCompat.getColor(context, R.color.color_main_1))
            // Corner radius, line height and width are given in dp and converted to pixels, so
            // they scale with screen density.
            roundRadius = DensityUtil.intDp2px(2).toFloat()
            lineHeight = DensityUtil.intDp2px(3).toFloat()
            lineWidth = DensityUtil.intDp2px(28).toFloat()
            mode = 2
        }
    }

    override fun getTitleView(context: Context, i: Int): IPagerTitleView {
        return ColorTransitionPagerTitleView(context).apply {
            setPadding(DensityUtil.dp2px(20f), 0, DensityUtil.dp2px(20f), 0)
            setText(titles[i])
            setBoldTypeface(this)
            normalColor = ContextCompat.getColor(context, R.color.color_white_tra40)
            selectedColor = ContextCompat.getColor(context, R.color.color_main_1)
            textSize = 14f
            // The captured index i ties each title to the page at the same position.
            setOnClickListener {
                selectTab(dialog, i, it)
            }
        }
    }

    companion object {
        /**
         * Looks up the ViewPager2 with id viewpager2 on every tap, so the dialog's content must
         * contain it whenever a title can be clicked.
         */
        fun selectTab(dialog: GiftNewDialog, i: Int, it: View?) {
            dialog.findViewById<ViewPager2>(R.id.viewpager2).currentItem = i
        }
    }


}
