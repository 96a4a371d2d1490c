/*
 * Binds one guild ranking row for GuildRankNewActivity's list. Ranks 1 to 3 get a medal image and
 * other ranks get the plain number. The diamond total is shown with thousands separators, followed
 * by either the user's avatar and name or a hidden-person placeholder. The activity supplies the
 * strings and the context for image loading and navigation.
 */
package com.live.voice_room.bussness.user.anchorCenter.activity

import android.view.View
import android.widget.ImageView
import app.image.transform.ImageLoader2
import app.device.ClickGuard
import app.user.session.FormatUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.widget.refresh.HRefreshRecyclerLayout
import com.privador.library.widget.refresh.page.HPageRefreshRecyclerLayout
import com.live.voice_room.bussness.user.anchorCenter.data.bean.GuildRank
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity

class RankItemManager(
    val layout: HPageRefreshRecyclerLayout<GuildRank.Rank>,
    val activity: GuildRankNewActivity
) :
    HRefreshRecyclerLayout.DataManager<GuildRank.Rank>() {
    override fun getLayoutId(): Int {
        return R.layout.user_item_guild_rank
    }

    override fun convert(holder: BaseViewHolder, item: GuildRank.Rank) {
        // Each branch sets the visibility of both iv_rank and tv_rank because row views are
        // recycled. A row that showed a medal may next show rank 12, which here hides the image
        // and shows "12".
        when (item.rankNum) {
            1 -> {
                holder.getView<ImageView>(R.id.iv_rank)
                    .setImageResource(R.mipmap.icon_rank_1)
                holder.getView<View>(R.id.iv_rank).visibility = View.VISIBLE
                holder.getView<View>(R.id.tv_rank).visibility = View.GONE
            }

            2 -> {
                holder.getView<ImageView>(R.id.iv_rank)
                    .setImageResource(R.mipmap.icon_rank_2)
                holder.getView<View>(R.id.iv_rank).visibility = View.VISIBLE
                holder.getView<View>(R.id.tv_rank).visibility = View.GONE
            }

            3 -> {
                holder.getView<ImageView>(R.id.iv_rank)
                    .setImageResource(R.mipmap.icon_rank_3)
                holder.getView<View>(R.id.iv_rank).visibility = View.VISIBLE
                holder.getView<View>(R.id.tv_rank).visibility = View.GONE
            }

            else -> {
                holder.getView<View>(R.id.iv_rank).visibility = View.GONE
                holder.getView<View>(R.id.tv_rank).visibility = View.VISIBLE
                holder.setText(R.id.tv_rank, item.rankNum.toString())
            }
        }
        holder.setText(R.id.tv_cost, FormatUtils.addThousandsSeparators(item.diamondNum))

        // mysteryFlag 2 marks a hidden user: a placeholder avatar and label replace the real ones.
        // The head click listener is cleared so that a recycled row cannot still open the previous
        // user's profile.
        if (item.mysteryFlag == 2) {
            ImageLoader2.loadResource(
                layout.context,
                holder.getView<ImageView>(R.id.iv_head),
                R.mipmap.ic_mystery_man_avatar
            )
            holder.setText(R.id.tv_name, activity.getString(R.string.str_hide_person))
            holder.getView<ImageView>(R.id.iv_head).setOnClickListener(null)
        } else {
            // Any other mysteryFlag value shows the real avatar URL and nickname and makes the
            // avatar open that user's profile.
            ImageLoader2.loadUrl(activity, holder.getView<ImageView>(R.id.iv_head), item.headimgUrl)
            holder.setText(R.id.tv_name, item.nickname)
            holder.getView<ImageView>(R.id.iv_head).setOnClickListener {
                // When ClickGuard reports a fast click, the tap is ignored and no profile screen
                // is opened.
                if (ClickGuard.isFastClick()) {
                    return@setOnClickListener
                }
                UserMainActivity.start(
                    activity,
                    item.userId
                )
            }
        }

    }
}
