/*
 * Shows a ranking list of KoiRank entries for one of three periods, which the user picks with tab
 * buttons, loaded from ActivityKoiApi.record using the current queryType and scene. Each tab
 * handler restyles the three buttons, sets queryType and calls getData. getData clears the list,
 * bumps requestSeq and applies only the newest response, either filling the HRefreshRecyclerLayout
 * or switching to the empty image. The row binder derives each rank from the row's index in the
 * adapter data and gives the first three rows a medal image and their own colours. showView and
 * hideView swap this view with a sibling mainRootView found through the parent.
 */
package com.live.voice_room.bussness.live.features.box.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.refresh.HRefreshRecyclerLayout
import com.privador.library.widget.shape.widget.HLinearLayout
import com.live.voice_room.bussness.live.features.box.data.ActivityKoiApi
import com.live.voice_room.bussness.live.features.box.data.bean.KoiRank
import app.device.ToastUtils
import app.device.DensityUtil.dp
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import app.user.session.FormatUtils.formatIntGrouped

/**
 * Box榜单排行
 *
 */
@SuppressLint("CheckResult", "ViewConstructor")
class BoxRankView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Period sent to record(): setToday sets 1, setYesterday 2 and setWeek 3. It starts at 1, the
     * value setToday uses, while the buttons keep the look the layout gives them until a tab is
     * tapped.
     */
    private var queryType = 1

    /**
     * Second argument of every record() request. showView overwrites it before fetching, but the
     * fetch started from init uses the default 1.
     */
    var scene: Int = 1

    /**
     * Incremented by each getData() call; only the response of the latest request is applied.
     */
    private var requestSeq = 0

    init {
        init()
    }

    /**
     * Inflates the layout into this view, wires the close and tab buttons, sets up the list with
     * refresh and load-more turned off, and starts the first fetch. Constructing the view
     * therefore already sends a network request.
     */
    private fun init() {
        inflate(context, R.layout.live_box_view_rank, this)
        findViewById<ImageView>(ViewIds.closeIv).setOnClickListener { hideView() }
        findViewById<ImageButton>(ViewIds.todayBtn).setOnClickListener { setToday() }
        findViewById<ImageButton>(ViewIds.yesterdayBtn).setOnClickListener { setYesterday() }
        findViewById<ImageButton>(ViewIds.weekBtn).setOnClickListener { setWeek() }
        findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).apply {
            enableRefresh(false)
            setEnableLoadMore(false)
            setTDataManager(object : HRefreshRecyclerLayout.DataManager<KoiRank>() {
                override fun getLayoutId(): Int {
                    return R.layout.live_box_view_rank_item
                }

                override fun convert(helper: BaseViewHolder, item: KoiRank) {
                    // The rank comes from the item's index in the adapter's current data, plus one
                    // for display. For the first row the index is 0, so tv_index reads 1.
                    val position = findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).adapter.data.indexOf(item)
                    helper.getView<TextView>(R.id.tv_index).text = (position + 1).toString()
                    helper.getView<TextView>(R.id.tv_name).text = item.nickname
                    val diamondTv = helper.getView<TextView>(R.id.diamondTv)
                    val drawableLeft = ContextCompat.getDrawable(context, R.mipmap.diamond)!!
                    drawableLeft.setBounds(0, 0, dp(12f), dp(12f))
                    diamondTv.setCompoundDrawablesRelative(drawableLeft, null, null, null)
                    diamondTv.text = formatIntGrouped(item.winDiamondTotal)
                    when {
                        // Rows at index 0 to 2 get a medal image instead of the number and the
                        // highlighted background. Every other row resets those same views, because
                        // recycled holders would otherwise keep the styling of a previous top row.
                        position < 3 -> {
                            helper.getView<View>(R.id.rootView).setBackgroundResource(R.mipmap.ic_live_box_rank_item_bg_three)
                            helper.getView<TextView>(R.id.tv_index).visibility = View.GONE
                            helper.getView<ImageView>(R.id.iv_rank).visibility = View.VISIBLE
                            helper.getView<TextView>(R.id.tv_index).setTextColor(Color.parseColor("#FFEF85"))
                            when (position) {
                                0 -> {
                                    helper.getView<ImageView>(R.id.iv_rank).setImageResource(R.mipmap.koi_rank_1)
                                    helper.getView<TextView>(R.id.tv_name).setTextColor(Color.parseColor("#EEBA53"))
                                }

                                1 -> {
                                    helper.getView<ImageView>(R.id.iv_rank).setImageResource(R.mipmap.koi_rank_2)
                                    helper.getView<TextView>(R.id.tv_name).setTextColor(Color.parseColor("#74E4FF"))
                                }

                                else -> {
                                    helper.getView<ImageView>(R.id.iv_rank).setImageResource(R.mipmap.koi_rank_3)
                                    helper.getView<TextView>(R.id.tv_name).setTextColor(Color.parseColor("#BC7D5E"))
                                }
                            }
                        }

                        else -> {
                            helper.getView<View>(R.id.rootView).setBackgroundResource(R.mipmap.ic_live_box_rank_item_bg)
                            helper.getView<TextView>(R.id.tv_index).visibility = View.VISIBLE
                            helper.getView<ImageView>(R.id.iv_rank).visibility = View.GONE
                            helper.getView<TextView>(R.id.tv_name).setTextColor(Color.parseColor("#ffffff"))
                        }
                    }
                    // The diamond count copies the colour tv_name ended up with, so it follows the
                    // per-rank colour chosen above. This only works because it runs after the when
                    // block.
                    helper.getView<TextView>(R.id.diamondTv).setTextColor(helper.getView<TextView>(R.id.tv_name).currentTextColor)
                }
            })
            autoRefreshLayout()
        }
        getData()
    }

    /**
     * Hides the ranking and shows the parent's mainRootView. The cast requires this view to have a
     * View parent that holds a view with that id.
     */
    private fun hideView() {
        visibility = View.GONE
        (parent as View).findViewById<ConstraintLayout>(R.id.mainRootView).visibility = VISIBLE
    }

    /**
     * Gives the today button the shared day background and its selected image, resets the other
     * two, then refetches with queryType 1. setYesterday and setWeek follow the same pattern with
     * 2 and 3.
     */
    private fun setToday() {
        findViewById<ImageButton>(ViewIds.todayBtn).setBackgroundResource(R.mipmap.ic_box_rank_day_bg)
        findViewById<ImageButton>(ViewIds.yesterdayBtn).setBackgroundResource(0)
        findViewById<ImageButton>(ViewIds.weekBtn).setBackgroundResource(0)
        findViewById<ImageButton>(ViewIds.todayBtn).setImageResource(R.mipmap.ic_box_today_s)
        findViewById<ImageButton>(ViewIds.yesterdayBtn).setImageResource(R.mipmap.ic_box_yesday)
        findViewById<ImageButton>(ViewIds.weekBtn).setImageResource(R.mipmap.ic_box_week)
        queryType = 1
        getData()
    }

    private fun setYesterday() {
        findViewById<ImageButton>(ViewIds.todayBtn).setBackgroundResource(0)
        findViewById<ImageButton>(ViewIds.yesterdayBtn).setBackgroundResource(R.mipmap.ic_box_rank_day_bg)
        findViewById<ImageButton>(ViewIds.weekBtn).setBackgroundResource(0)
        findViewById<ImageButton>(ViewIds.todayBtn).setImageResource(R.mipmap.ic_box_today)
        findViewById<ImageButton>(ViewIds.yesterdayBtn).setImageResource(R.mipmap.ic_box_yesday_s)
        findViewById<ImageButton>(ViewIds.weekBtn).setImageResource(R.mipmap.ic_box_week)
        queryType = 2
        getData()
    }

    private fun setWeek() {
        findViewById<ImageButton>(ViewIds.todayBtn).setBackgroundResource(0)
        findViewById<ImageButton>(ViewIds.yesterdayBtn).setBackgroundResource(0)
        findViewById<ImageButton>(ViewIds.weekBtn).setBackgroundResource(R.mipmap.ic_box_rank_day_bg)
        findViewById<ImageButton>(ViewIds.todayBtn).setImageResource(R.mipmap.ic_box_today)
        findViewById<ImageButton>(ViewIds.yesterdayBtn).setImageResource(R.mipmap.ic_box_yesday)
        findViewById<ImageButton>(ViewIds.weekBtn).setImageResource(R.mipmap.ic_box_week_s)
        queryType = 3
        getData()
    }

    /**
     * Stores the scene, shows this view, refetches so the list matches the new scene, and hides
     * the sibling mainRootView.
     */
    fun showView(scene: Int) {
        this.scene = scene
        visibility = View.VISIBLE
        getData()
        (parent as View).findViewById<ConstraintLayout>(R.id.mainRootView).visibility = GONE
    }

    private fun getData() {
        // Clears the current rows before requesting, so entries from the previous period or scene
        // never stay visible while the new data loads.
        findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).adapter.setNewData(null)
        // Example: tapping today and then week quickly gives seq 1 and seq 2. If the response for
        // 1 arrives last, 1 != requestSeq (2), so it is dropped.
        val seq = ++requestSeq
        ActivityKoiApi.getInstance().record(queryType, scene).`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<List<KoiRank>>() {
                override fun onSuccess(t: List<KoiRank>) {
                    if (seq != requestSeq) return
                    t.let {
                        // An empty result is treated the same as missing data and shows the empty
                        // image instead of the list.
                        if (findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout) != null && t.isNotEmpty()) {
                            isShowEmpty(false)
                            findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).finishRefreshLayout()
                            findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).replaceData(t)
                        } else {
                            isShowEmpty(true)
                        }
                    }
                }

                override fun onError(e: HttpErrorException) {
                    if (seq != requestSeq) return
                    if (findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout) == null) return
                    findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).finishRefreshLayout()
                    // Codes 2 and 3 are handled without telling the user; only other codes reach
                    // the user, as a toast with the exception message.
                    when (e.code) {
                        2 -> isShowEmpty(true)
                        3 -> findViewById<HRefreshRecyclerLayout>(ViewIds.refreshLayout).enableLoadMore(false)
                        else -> ToastUtils.show(e.message)
                    }
                }
            })
    }

    /**
     * Switches between the empty image and the list container, so exactly one of the two is
     * visible after each call.
     */
    private fun isShowEmpty(empty: Boolean) {
        findViewById<ImageView>(ViewIds.emptyIv).visibility = if (empty) View.VISIBLE else View.GONE
        findViewById<HLinearLayout>(ViewIds.rankListLayout).visibility = if (empty) View.GONE else View.VISIBLE
    }

}
