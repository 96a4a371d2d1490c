/*
 * Shows a paged list of the anchors in one guild, loaded from the "guild/anchor/list" endpoint
 * with the guild id passed in the start intent. The data manager binds each anchor row: avatar,
 * name, age with a sex icon, and a live indicator that appears only for a live anchor. Tapping the
 * indicator enters that anchor's room, and tapping the row opens the anchor's profile. Row binding
 * is registered first, then the request is configured, and autoRefreshLayout starts loading.
 */
package com.live.voice_room.bussness.user.anchorCenter.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.image.transform.ImageLoader2
import app.ui.widget.setDebouncedClickListener
import app.user.session.FormatUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.widget.refresh.HRefreshRecyclerLayout
import com.privador.library.widget.refresh.page.HPageRefreshRecyclerLayout
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.LiveStartConfigBuilder
import com.live.voice_room.bussness.live.LiveStartHelperNew
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity
import com.live.voice_room.main.data.bean.AnchorList

class GuildAnchorListActivity : HActivity<HMvpPresenter<*>>() {

    companion object {
        /**
         * guildId is stored as an Int extra and read back in initViews.
         */
        fun start(context: Context, guildId: Int) {
            context.startActivity(
                Intent(context, GuildAnchorListActivity::class.java)
                    .putExtra("guildId", guildId)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_labour_union_anchor_list
    }

    override fun initViews() {
        findViewById<HPageRefreshRecyclerLayout<AnchorList.Anchor>>(R.id.refresh_v)
            .setTDataManager(object : HRefreshRecyclerLayout.DataManager<AnchorList.Anchor>() {
                override fun getLayoutId(): Int {
                    return R.layout.user_item_live_center
                }

                override fun convert(helper: BaseViewHolder, item: AnchorList.Anchor) {
                    ImageLoader2.loadImage(
                        this@GuildAnchorListActivity,
                        helper.getView<ImageView>(R.id.iv_head),
                        FormatUtils.getFirstPart(item.headimgUrl)
                    )
                    helper.setText(R.id.tv_name, item.nickname)
                    helper.setText(R.id.tv_sex_age, item.age.toString())
                    // A sex of 1 enables the age label and shows the male icon; any other value
                    // disables it and shows the female icon, so both branches set both properties
                    // and a recycled row keeps no stale state.
                    if (item.sex == 1) {
                        helper.getView<View>(R.id.tv_sex_age).isEnabled = true
                        helper.getView<HTextView>(R.id.tv_sex_age).setCompoundDrawablesRelativeWithIntrinsicBounds(
                            ContextCompat.getDrawable(this@GuildAnchorListActivity, R.mipmap.icon_man), null, null, null
                        )
                    } else {
                        helper.getView<View>(R.id.tv_sex_age).isEnabled = false
                        helper.getView<HTextView>(R.id.tv_sex_age).setCompoundDrawablesRelativeWithIntrinsicBounds(
                            ContextCompat.getDrawable(this@GuildAnchorListActivity, R.mipmap.icon_female), null, null, null
                        )
                    }
                    helper.getView<View>(R.id.fl_in_living).setDebouncedClickListener {
                        // Only the room id is set on the builder before entering the room.
                        val roomBuilder = LiveStartConfigBuilder()
                        roomBuilder.roomId = item.roomId
                        LiveStartHelperNew.enterLiveRoom(this@GuildAnchorListActivity, roomBuilder)
                    }
                    val status: Int = item.status
                    val mFlInLiveing = helper.getView<View>(R.id.fl_in_living)
                    // Status 1 shows the live indicator with the live_online image; any other
                    // status hides it, and a hidden indicator cannot receive the click set above.
                    if (status == 1) {
                        mFlInLiveing.visibility = View.VISIBLE
                        ImageLoader2.loadResource(
                            this@GuildAnchorListActivity,
                            helper.getView<ImageView>(R.id.liveImg),
                            R.mipmap.live_online
                        )
                    } else {
                        mFlInLiveing.visibility = View.GONE
                    }
                    // The whole row opens the anchor's profile by userId.
                    helper.getView<View>(R.id.fl_main).setDebouncedClickListener {
                        UserMainActivity.startWithUserId(this@GuildAnchorListActivity, item.userId)
                    }
                }
            })
        val params = HashMap<String, String>()
        // A missing extra sends guildId 0.
        params["guildId"] = (intent.getIntExtra("guildId", 0)).toString()
        findViewById<HPageRefreshRecyclerLayout<AnchorList.Anchor>>(R.id.refresh_v)
            .initHttpInfo("guild/anchor/list", AnchorList.Anchor::class.java, params)
        findViewById<HPageRefreshRecyclerLayout<AnchorList.Anchor>>(R.id.refresh_v).autoRefreshLayout()
    }
}
