/*
 * Shows a pull-to-refresh, paged list of people in the current live room and lets the user pick
 * one, posting the chosen row's data object to the default EventBus and closing. The onlineType
 * extra, set by start and read in initViews, decides which of three loaders configures the shared
 * refreshLayout: on-mic queue for guild rooms, link-mic requests otherwise, or room members. Each
 * loader sets the endpoint, item class, request headers, a page listener and a row binder on the
 * same view. loadOnlineList then calls autoRefreshLayout, so the first request uses whatever the
 * chosen loader configured.
 */
package com.live.voice_room.bussness.live.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.image.transform.ImageLoader2
import app.device.ToastUtils
import app.ui.widget.setDebouncedClickListener
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.user.session.FormatUtils
import app.user.session.UserSession
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.widget.refresh.HRefreshRecyclerLayout
import com.privador.library.widget.refresh.page.HPageRefreshRecyclerLayout
import com.live.voice_room.bussness.live.data.bean.AnchorWheatListResult
import com.live.voice_room.bussness.live.data.bean.LiveMicroSortList
import com.live.voice_room.bussness.live.data.bean.LivePersonList
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.common.widget.UserLevelView
import org.greenrobot.eventbus.EventBus

/**
 * 连麦/
 */
class LiveOnlineNewActivity : HActivity<HMvpPresenter<*>>() {

    /**
     * Returns silently when context is null, so no screen opens. The value is stored under the
     * "onlineType" extra, which initViews reads back with a default of 1.
     */
    companion object Launcher {
        /**
         * @param onlineType 1、在麦用户；2、房间用户
         */
        fun start(context: Context?, onlineType: Int) {
            if (null == context) {
                return
            }

            val intent = Intent(context, LiveOnlineNewActivity::class.java)
            intent.putExtra("onlineType", onlineType)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_live_online
    }

    /**
     * 1 selects an on-mic list and 2 the room-member list; loadOnlineList sends every value other
     * than 1 to the member list, while updateTitle reacts only to 2.
     */
    @JvmField
    var onlineType = 1

    override fun initViews() {
        // A missing extra falls back to 1. It must be read before updateTitle and loadOnlineList,
        // because both branch on it.
        onlineType = intent.getIntExtra("onlineType", 1)
        updateTitle()
        loadOnlineList()
    }

    /**
     * 加载在线列表
     */
    fun loadOnlineList() {
        // Example: onlineType 1 in a guild room loads room/paimai/list, 1 in a non-guild room
        // loads a lianmai endpoint, and 2 loads room/person/list.
        if (onlineType == 1) {
            if (LiveRoomManager.getInstance().isGuildRoom) {
                loadAnchorWheatList()
            } else {
                loadLianmaiList()
            }
        } else {
            loadPersonList()
        }

        val refreshLayout: HPageRefreshRecyclerLayout<*> =
            findViewById(ViewIds.refreshLayout)
        // Runs after the branch above, so the loader has already set the endpoint, headers and
        // binders before the first fetch starts.
        refreshLayout.autoRefreshLayout()
    }

    /**
     * 加载在线列表
     */
    fun loadPersonList() {
        val refreshLayout: HPageRefreshRecyclerLayout<LivePersonList.LivePerson> =
            findViewById(ViewIds.refreshLayout)

        // These entries are passed to initHttpInfo as the request parameters; roomId is turned
        // into a string, and type and userVerifiedType are fixed values.
        val headers = HashMap<String, String>()
        headers["roomId"] = LiveRoomManager.getInstance().roomId.toString()
        headers["type"] = "0"
        headers["userVerifiedType"] = "1"
        refreshLayout.initHttpInfo(
            "room/person/list",
            LivePersonList.LivePerson::class.java,
            headers
        )

        refreshLayout.setOnPageListener(object :
            HPageRefreshRecyclerLayout.PageListener<LivePersonList.LivePerson> {
            override fun onDataLoaded(dataList: List<LivePersonList.LivePerson>?, isAllPage: Boolean) {
                if (null == dataList) {
                    return
                }

                // 屏蔽自己
                val iterator = (dataList as MutableList).iterator()
                // Only the first row whose userId equals the logged-in user is removed, then the
                // loop stops. The list object handed in by the layout is edited in place through
                // the MutableList cast.
                while (iterator.hasNext()) {
                    if (iterator.next().userId == UserSession.userId) {
                        iterator.remove()
                        break
                    }
                }
            }

            // The empty layout and the list share one screen, so this only toggles the empty
            // placeholder's visibility.
            override fun onEmptyChanged(isEmpty: Boolean) {
                findViewById<LinearLayout>(ViewIds.emptyLayout).visibility =
                    if (isEmpty) View.VISIBLE else View.GONE
            }
        })

        refreshLayout.setTDataManager(
            object :
                HRefreshRecyclerLayout.DataManager<LivePersonList.LivePerson>() {
                override fun getLayoutId(): Int {
                    return R.layout.item_live_onlive
                }

                override fun convert(holder: BaseViewHolder, item: LivePersonList.LivePerson) {
                    holder.setText(R.id.roomNameTv, item.nickname)
                    ImageLoader2.loadImage(
                        this@LiveOnlineNewActivity,
                        holder.getView(R.id.userHeaderImg),
                        FormatUtils.getFirstPart(
                            item.headimgUrl
                        )
                    )
                    holder.getView<UserLevelView>(R.id.userLevelView).addWealthLevel(
                        item.wealthLevel
                    )

                    // The click is debounced. Tapping your own row shows a toast and keeps the
                    // screen open; any other row sends the item and finishes.
                    holder.itemView.setDebouncedClickListener {
                        val receiverUserId = item.userId
                        if (receiverUserId == UserSession.userId) {
                            ToastUtils.show(R.string.can_not_give_myself2)
                            return@setDebouncedClickListener
                        }

                        // The posted object is the row's LivePerson itself, so subscribers match
                        // on that type; the other two loaders post their own bean types instead.
                        EventBus.getDefault().post(item)
                        finish()
                    }
                }
            }
        )
    }

    /**
     * 加载在麦列表
     */
    fun loadAnchorWheatList() {
        // This request sends only roomId, unlike the member list's extra parameters.
        val refreshLayout: HPageRefreshRecyclerLayout<AnchorWheatListResult.AnchorWheatBean> =
            findViewById(ViewIds.refreshLayout)

        val headers = HashMap<String, String>()
        headers["roomId"] = LiveRoomManager.getInstance().roomId.toString()
        refreshLayout.initHttpInfo(
            "room/paimai/list",
            AnchorWheatListResult.AnchorWheatBean::class.java,
            headers
        )

        refreshLayout.setOnPageListener(object :
            HPageRefreshRecyclerLayout.PageListener<AnchorWheatListResult.AnchorWheatBean> {
            override fun onDataLoaded(dataList: List<AnchorWheatListResult.AnchorWheatBean>?, isAllPage: Boolean) {
                if (null == dataList) {
                    return
                }

                // 屏蔽自己
                val iterator = (dataList as MutableList).iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().userId == UserSession.userId) {
                        iterator.remove()
                        break
                    }
                }
            }

            // Same empty-state handling as the member list.
            override fun onEmptyChanged(isEmpty: Boolean) {
                findViewById<LinearLayout>(ViewIds.emptyLayout).visibility =
                    if (isEmpty) View.VISIBLE else View.GONE
            }
        })

        refreshLayout.setTDataManager(
            object :
                HRefreshRecyclerLayout.DataManager<AnchorWheatListResult.AnchorWheatBean>() {
                override fun getLayoutId(): Int {
                    return R.layout.item_live_onlive
                }

                override fun convert(
                    holder: BaseViewHolder,
                    item: AnchorWheatListResult.AnchorWheatBean
                ) {
                    holder.setText(R.id.roomNameTv, item.nickname)
                    ImageLoader2.loadImage(
                        this@LiveOnlineNewActivity,
                        holder.getView(R.id.userHeaderImg),
                        FormatUtils.getFirstPart(
                            item.headimgUrl
                        )
                    )

                    // Only status 3 writes text here, replacing it with the countdown label. This
                    // list shows no wealth level, unlike the other two.
                    val waitTypeTv = holder.getView<TextView>(R.id.waitTypeTv)
                    // 倒计时
                    if (item.status == 3) {
                        waitTypeTv.text = this@LiveOnlineNewActivity.getString(R.string.count_time)
                    }

                    // There is no own-user check on click, because onDataLoaded above already
                    // drops the current user from each page.
                    holder.itemView.setDebouncedClickListener {
                        EventBus.getDefault().post(item)
                        finish()
                    }
                }
            }
        )
    }

    /**
     * 加载连麦列表
     */
    fun loadLianmaiList() {
        val refreshLayout: HPageRefreshRecyclerLayout<LiveMicroSortList.LiveMicroSort> =
            findViewById(ViewIds.refreshLayout)

        val headers = HashMap<String, String>()
        headers["roomId"] = LiveRoomManager.getInstance().roomId.toString()

        // Video rooms use lianmai/list; every other room uses lianmai/voice/list. Both parse into
        // LiveMicroSort.
        val url: String = if (LiveRoomManager.getInstance().isVideoLive) {
            "lianmai/list"
        } else {
            "lianmai/voice/list"
        }

        refreshLayout.initHttpInfo(
            url,
            LiveMicroSortList.LiveMicroSort::class.java,
            headers
        )

        // Here the binder is set before the page listener, the reverse of the other loaders. Both
        // still run before autoRefreshLayout in loadOnlineList.
        refreshLayout.setTDataManager(
            object :
                HRefreshRecyclerLayout.DataManager<LiveMicroSortList.LiveMicroSort>() {
                override fun getLayoutId(): Int {
                    return R.layout.item_live_onlive
                }

                override fun convert(
                    holder: BaseViewHolder,
                    item: LiveMicroSortList.LiveMicroSort
                ) {
                    holder.setText(R.id.roomNameTv, item.nickname)
                    ImageLoader2.loadImage(
                        this@LiveOnlineNewActivity,
                        holder.getView(R.id.userHeaderImg),
                        FormatUtils.getFirstPart(
                            item.headimgUrl
                        )
                    )
                    holder.getView<UserLevelView>(R.id.userLevelView).addWealthLevel(
                        item.wealthLevel
                    )

                    val waitTypeTv: TextView = holder.getView(R.id.waitTypeTv)
                    // 倒计时
                    if (item.status == 3) {
                        waitTypeTv.text = this@LiveOnlineNewActivity.getString(R.string.count_time)
                    } else {
                        // lianmaiType 1 shows the video icon and label; any other value, including
                        // 0, falls to the voice branch.
                        if (item.lianmaiType == 1L) {
                            val drawable = ContextCompat.getDrawable(
                                this@LiveOnlineNewActivity,
                                R.mipmap.live_ic_video_small
                            )
                            // setCompoundDrawablesRelative uses the drawable's current bounds, so
                            // they are set here to its minimum size first. A null drawable skips
                            // this through the safe call and is passed on as no icon.
                            drawable?.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            waitTypeTv.setCompoundDrawablesRelative(drawable, null, null, null)
                            waitTypeTv.text =
                                this@LiveOnlineNewActivity.getString(R.string.video_page)
                        } else {
                            val drawable = ContextCompat.getDrawable(
                                this@LiveOnlineNewActivity,
                                R.mipmap.live_ic_voice_small
                            )
                            // Same bounds step for the voice icon.
                            drawable?.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            waitTypeTv.setCompoundDrawablesRelative(drawable, null, null, null)
                            waitTypeTv.text =
                                this@LiveOnlineNewActivity.getString(R.string.voice_chat)
                        }
                    }

                    // Posts the LiveMicroSort row unchanged and closes, with no check against the
                    // current user.
                    holder.itemView.setDebouncedClickListener {
                        EventBus.getDefault().post(item)
                        finish()
                    }
                }
            }
        )

        refreshLayout.setOnPageListener(object :
            HPageRefreshRecyclerLayout.PageListener<LiveMicroSortList.LiveMicroSort> {
            // Left empty, so unlike the other two lists the current user is not filtered out of
            // link-mic results.
            override fun onDataLoaded(dataList: List<LiveMicroSortList.LiveMicroSort>?, isAllPage: Boolean) {}

            override fun onEmptyChanged(isEmpty: Boolean) {
                findViewById<LinearLayout>(ViewIds.emptyLayout).visibility =
                    if (isEmpty) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Only type 2 changes the title and the empty-state tip; type 1 keeps whatever the layout and
     * base activity show.
     */
    fun updateTitle() {
        if (onlineType == 2) {
            titleBar.setTitle(getString(R.string.select_object2))
            findViewById<TextView>(ViewIds.emptyTipTv).text = getString(R.string.empty_list)
        }
    }
}
