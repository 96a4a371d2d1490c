/*
 * Shows a paged list of guilds loaded from the "guild/list" endpoint with no extra parameters.
 * Each row shows the guild logo, name, chairman nickname and a remark that starts collapsed to one
 * ellipsized line and expands or collapses when tapped. The apply button opens that guild's detail
 * screen by guild id.
 */
package com.live.voice_room.bussness.user.anchorCenter.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.transform.ImageLoader2
import app.ui.widget.setDebouncedClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.widget.refresh.HRefreshRecyclerLayout
import com.privador.library.widget.refresh.page.HPageRefreshRecyclerLayout
import com.live.voice_room.bussness.live.data.bean.ListGuild

class GuildListNewActivity : HActivity<HMvpPresenter<*>>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GuildListNewActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_labour_union_list_new
    }

    override fun initViews() {
        findViewById<HPageRefreshRecyclerLayout<ListGuild.Result>>(R.id.refresh_view)
            .setTDataManager(object : HRefreshRecyclerLayout.DataManager<ListGuild.Result>() {
                override fun getLayoutId(): Int {
                    return R.layout.user_item_labour_list
                }

                override fun convert(helper: BaseViewHolder, item: ListGuild.Result) {
                    ImageLoader2.loadImage(
                        this@GuildListNewActivity,
                        helper.getView<ImageView>(R.id.hiv_head),
                        item.guildLogo
                    )
                    helper.setText(
                        R.id.tv_sign,
                        getString(R.string.old_member) + ": " + item.chairmanPersonInfo.nickname
                    )
                    helper.setText(R.id.tv_name, item.guildName)
                    val tv = helper.getView<TextView>(R.id.tv_info)
                    tv.text = item.guildRemark
                    // Every bind resets the remark to one line with an end ellipsis, so a recycled
                    // row never stays expanded from a previous item.
                    tv.maxLines = 1
                    tv.ellipsize = TextUtils.TruncateAt.END
                    helper.getView<View>(R.id.tv_apply).setDebouncedClickListener {
                        GuildDetailNewActivity.startGuildDetail(this@GuildListNewActivity, item.guildId)
                    }
                    // Toggle between the collapsed single line and the full text
                    tv.setDebouncedClickListener {
                        // 1000 lines serves as the expanded state; any maxLines value other than 1
                        // collapses back to one line.
                        if (tv.maxLines == 1) {
                            tv.maxLines = 1000
                        } else {
                            tv.maxLines = 1
                        }
                    }
                }
            })
        findViewById<HPageRefreshRecyclerLayout<ListGuild.Result>>(R.id.refresh_view)
            .initHttpInfo("guild/list", ListGuild.Result::class.java, HashMap<String, String>())
        findViewById<HPageRefreshRecyclerLayout<ListGuild.Result>>(R.id.refresh_view)
            .autoRefreshLayout()
    }
}
