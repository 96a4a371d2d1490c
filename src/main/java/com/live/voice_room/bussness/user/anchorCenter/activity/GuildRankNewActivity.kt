/*
 * Shows one guild's ranking list for a chosen day, paged from the guild/guildRank/list endpoint by
 * an HPageRefreshRecyclerLayout. start puts guildId and type into the intent. initViews reads them
 * back, seeds the shared params map with guildId, type and today's day, and triggers the first
 * refresh. A date-picker overlay lets the user pick another day, and Confirm copies pickedDay into
 * day and params and refreshes again. Rows are bound by RankItemManager, and first-page results
 * are pruned against the adapter's current data by filterNewRanks.
 */
package com.live.voice_room.bussness.user.anchorCenter.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.device.ToastUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.user.session.FormatUtils
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.widget.refresh.page.HPageRefreshRecyclerLayout
import com.privador.library.widget.viewstate.ViewState
import com.live.voice_room.bussness.user.anchorCenter.data.bean.GuildRank
import com.live.voice_room.util.DataPickView
import java.util.Date

class GuildRankNewActivity : HActivity<HMvpPresenter<*>>() {
    private var guildId = 0
    /**
     * Defaults to 1 when the intent has no "type" extra; 1 selects the first banner and the income
     * title, and any other value selects the second banner and the user title.
     */
    private var type = 0
    private var day = FormatUtils.getToday()
    /**
     * Holds the picker's latest selection until Confirm; it starts equal to day, so confirming
     * without touching the picker applies the same day again.
     */
    private var pickedDay = day
    /**
     * Query parameters handed to initHttpInfo; the same map instance is later given a new "day"
     * before each manual refresh.
     */
    private val params = HashMap<String, String>()

    override fun isStatusBarDarkMode(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_guild_rank_new
    }

    /**
     * Back first closes the date-picker overlay if it is showing, and leaves the screen only when
     * the overlay is already hidden.
     */
    override fun onBackPressed() {
        if (findViewById<FrameLayout>(ViewIds.datePickerLayer).visibility == View.VISIBLE) {
            findViewById<FrameLayout>(ViewIds.datePickerLayer).visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun initViews() {
        guildId = intent.getIntExtra("guildId", 0)
        type = intent.getIntExtra("type", 1)
        findViewById<TextView>(ViewIds.tvDay).text = day
        findViewById<FrameLayout>(ViewIds.datePickerLayer).setOnClickListener {
            findViewById<FrameLayout>(ViewIds.datePickerLayer).visibility = View.GONE
        }

        findViewById<TextView>(ViewIds.tvDay).setOnClickListener {
            findViewById<FrameLayout>(ViewIds.datePickerLayer).visibility = View.VISIBLE
            findViewById<DataPickView>(ViewIds.dataPickView).setCheckTime(day)
        }

        if (type == 1) {
            findViewById<ImageView>(ViewIds.ivRankBanner).setImageResource(R.mipmap.guild_rank_1)
            findViewById<TextView>(ViewIds.tvIncomeTitle).text = getString(R.string.income_diamonds)
        } else {
            findViewById<ImageView>(ViewIds.ivRankBanner).setImageResource(R.mipmap.guild_rank_2)
            findViewById<TextView>(ViewIds.tvUserTitle).text = getString(R.string.user)
        }
        findViewById<TextView>(ViewIds.tvCancel).setOnClickListener {
            findViewById<FrameLayout>(ViewIds.datePickerLayer).visibility = View.GONE
        }
        findViewById<TextView>(ViewIds.tvConfirm).setOnClickListener {
            try {
                // Today is passed first and the picked day second; when the check returns true the
                // toast is shown, the overlay stays open and nothing is applied. If the check
                // throws, the trace is printed and the pick is applied anyway.
                if (FormatUtils.isBefore(FormatUtils.getToday(), pickedDay)) {
                    ToastUtils.show(getString(R.string.time_invalid))
                    return@setOnClickListener
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            findViewById<FrameLayout>(ViewIds.datePickerLayer).visibility = View.GONE
            // Applies the pick in this order: field, label, request parameter, then
            // autoRefreshLayout so the list is requested again with the updated params.
            day = pickedDay
            findViewById<TextView>(ViewIds.tvDay).text = day
            params["day"] = day.toString()
            findViewById<HPageRefreshRecyclerLayout<GuildRank.Rank>>(ViewIds.refreshLayout).autoRefreshLayout()
        }

        findViewById<DataPickView>(ViewIds.dataPickView).setGuildUI()
        findViewById<DataPickView>(ViewIds.dataPickView).setOnDateChangeListener(object :
            DataPickView.OnDateChangeListener {
            override fun onDateChange(date: Date) {
                // A change in the picker only updates pickedDay, in the ISO form from FormatUtils;
                // the list stays as it is until Confirm.
                pickedDay = FormatUtils.formatDateIso(date.time)
            }
        })

        params["guildId"] = guildId.toString()
        params["type"] = type.toString()
        if (!day.isNullOrEmpty()) {
            params["day"] = day.toString()
        }

        findViewById<HPageRefreshRecyclerLayout<GuildRank.Rank>>(ViewIds.refreshLayout).apply {
            initHttpInfo("guild/guildRank/list", GuildRank.Rank::class.java, params)
            setOnPageListener(object : HPageRefreshRecyclerLayout.PageListener<GuildRank.Rank> {

                override fun onDataLoaded(list: List<GuildRank.Rank>?, isLoadMore: Boolean) {
                    // Only a first-page result that has items is filtered; load-more pages and
                    // empty results pass through untouched.
                    if (!isLoadMore && !list.isNullOrEmpty()) {
                        filterNewRanks(list as MutableList<GuildRank.Rank>)
                    }
                }

                override fun onEmptyChanged(isEmpty: Boolean) {
                    // The column header is shown only while there are rows; an empty list puts the
                    // ViewState into its empty state, and otherwise the ViewState is hidden.
                    this@GuildRankNewActivity.findViewById<ConstraintLayout>(ViewIds.clListHeader).isVisible = !isEmpty
                    if (isEmpty) {
                        this@GuildRankNewActivity.findViewById<ViewState>(ViewIds.viewState).setState(ViewState.STATE_EMPTY)
                    } else {
                        this@GuildRankNewActivity.findViewById<ViewState>(ViewIds.viewState).visibility = View.GONE
                    }
                }
            })

            setTDataManager(RankItemManager(this, this@GuildRankNewActivity))

        }
        findViewById<HPageRefreshRecyclerLayout<GuildRank.Rank>>(ViewIds.refreshLayout).autoRefreshLayout()
    }

    // Removes ranks that are already shown in the adapter
    private fun filterNewRanks(list: MutableList<GuildRank.Rank>): MutableList<GuildRank.Rank> {
        // Walks the incoming list with an explicit iterator so that matches can be removed during
        // the loop, comparing each item by id with every row in the adapter. Example: adapter rows
        // with ids 5 and 7 and an incoming list of 5 and 9 leave only 9.
        val iterator = list.iterator()
        (findViewById<HPageRefreshRecyclerLayout<GuildRank.Rank>>(ViewIds.refreshLayout).getAdapter().data as List<GuildRank.Rank>)
            .apply {
                while (iterator.hasNext()) {
                    val streamer = iterator.next()
                    this.forEach {
                        if (streamer.id == it.id) {
                            iterator.remove()
                        }
                    }
                }
            }

        return list
    }

    companion object {

        fun start(context: Context, guildId: Int, type: Int) {
            val intent = Intent(context, GuildRankNewActivity::class.java)
            intent.putExtra("guildId", guildId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
