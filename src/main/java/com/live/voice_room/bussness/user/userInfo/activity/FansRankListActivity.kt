/*
 * Shows a user's fan ranking as four swipeable pages in a ViewPager2, with clickable text titles
 * in a MagicIndicator. Each page gets the user id from the launch intent and its own type
 * argument, and pages and titles are paired by list index. After the first layout pass, the
 * pager's top margin is moved to the anchor view's window position, and the screen opens on the
 * last page.
 */
package com.live.voice_room.bussness.user.userInfo.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.imagepicker.IndicatorBinder
import app.ui.pager.FragmentListAdapter
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.live.voice_room.bussness.user.userInfo.fragment.FansRankFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class FansRankListActivity : HActivity<HMvpPresenter<*>>() {

    var userId: Long = 0

    override fun getLayoutId() = R.layout.user_activity_fans_rank_list

    override fun initViews() {
        setSwipeBackEnable(false)
        // A missing extra falls back to 0, which is still passed to every fragment.
        userId = intent.getLongExtra("userId", 0)
        // Order matters, because the titles list below is matched by index. The type arguments 1,
        // 2, 3 and 0 line up with day, week, month and total.
        val fragments = arrayOf<Fragment>(
            FansRankFragment.createFragment(1, userId),
            FansRankFragment.createFragment(2, userId),
            FansRankFragment.createFragment(3, userId),
            FansRankFragment.createFragment(0, userId)
        ).asList()
        val titles = arrayOf(
            getString(R.string.day_rank),
            getString(R.string.week_rank),
            getString(R.string.month_rank),
            getString(R.string.total_rank)
        ).asList()
        findViewById<ViewPager2>(ViewIds.fragmentPager).adapter = FragmentListAdapter(fragments, this)

        findViewById<MagicIndicator>(ViewIds.indicator).navigator = createNavigator(titles)
        // A limit of 4 keeps every page's fragment alive instead of recreating it when off screen.
        findViewById<ViewPager2>(ViewIds.fragmentPager).offscreenPageLimit = titles.size
        IndicatorBinder.instance.bind(
            findViewById<MagicIndicator>(ViewIds.indicator),
            findViewById<ViewPager2>(ViewIds.fragmentPager), null
        )

        // Gives the indicator an initial scroll state at position 0 before the pager jumps to the
        // last page further down.
        findViewById<MagicIndicator>(ViewIds.indicator).onPageScrolled(0, 0f, 0)

        // The listener removes itself on its first call, so the margin is measured and applied
        // once, not on every later layout pass.
        findViewById<View>(ViewIds.pagerAnchor).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<View>(ViewIds.pagerAnchor).viewTreeObserver.removeGlobalOnLayoutListener(this)
                val position = IntArray(2)
                findViewById<View>(ViewIds.pagerAnchor).getLocationInWindow(position)
                // The anchor's y position in the window becomes the pager's top margin; for
                // example, an anchor drawn at 240 px gives a 240 px top margin.
                val top = position[1]
                // Move the pager down to the anchor's position in the window.
                val layoutParams = findViewById<ViewPager2>(ViewIds.fragmentPager).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(0, top, 0, 0)
                findViewById<ViewPager2>(ViewIds.fragmentPager).layoutParams = layoutParams
            }
        })

        // Index 3 is the total_rank page; passing false jumps there without a scroll animation.
        findViewById<ViewPager2>(ViewIds.fragmentPager).setCurrentItem(3, false)
    }

    private fun createNavigator(titles: List<String>): CommonNavigator {
        val navigator = CommonNavigator(this)
        navigator.adapter = TitleAdapter(titles, this)
        return navigator
    }

    /**
     * Holds the activity only to reach the pager when a title is tapped.
     */
    private class TitleAdapter(
        private val titles: List<String>,
        private val activity: FansRankListActivity
    ) : CommonNavigatorAdapter() {

        override fun getCount() = titles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return ColorTransitionPagerTitleView(context).run {
                text = titles[index]
                // Unselected titles use white at 0x66 alpha (about 40%), and the selected title
                // uses opaque white.
                normalColor = Color.parseColor("#66FFFFFF")
                selectedColor = Color.parseColor("#FFFFFF")
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setOnClickListener {
                    // Tapping a title moves the pager to the same index as that title's position
                    // in the list.
                    activity.findViewById<ViewPager2>(ViewIds.fragmentPager).setCurrentItem(index)
                }
                this
            }
        }

        /**
         * Returning null means no indicator shape is drawn under the titles; only the title colors
         * mark the selection.
         */
        override fun getIndicator(context: Context):IPagerIndicator? {
            return null
        }
    }

    companion object Launcher {
        /**
         * The user id is sent as the "userId" extra that initViews reads.
         */
        fun start(context: Context, userId: Long) {
            val intent = Intent(context, FansRankListActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }
}
