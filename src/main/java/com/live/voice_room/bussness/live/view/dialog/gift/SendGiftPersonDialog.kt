/*
 * Positioned popup for choosing who receives a gift. onCreate sets up the all-mic button from two
 * flags, builds the list with a "read more" header, and then loads people. Video rooms use
 * livePresonList. Other rooms use the voice mic list, optionally headed by the anchor. The first
 * loaded entry is reported through onFirstPersonReady or onVoiceMicSelected. Tapping a row or the
 * all-mic button reports onPersonSelected and dismisses the popup, except when the row is the
 * current user.
 */
package com.live.voice_room.bussness.live.view.dialog.gift

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtil
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.ui.widget.setDebouncedClickListener
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.LiveAnchorInfo
import com.live.voice_room.bussness.live.data.bean.LivePersonList
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.view.activity.LiveOnlineNewActivity
import com.lxj.xpopup.core.PositionPopupView
import java.util.LinkedList

/**
 * The content comes from getImplLayoutId, and all setup runs in onCreate.
 */
class SendGiftPersonDialog(context: Context) : PositionPopupView(context) {

    /**
     * onFirstPersonReady serves video rooms, and onVoiceMicSelected serves voice rooms. Each
     * receives the first entry of its list. onPersonSelected fires on a row tap or on the all-mic
     * button.
     */
    interface OnActionClickListener {
        fun onFirstPersonReady(person: LivePersonList.LivePerson)
        fun onVoiceMicSelected(bean: VoiceLianmaiBean)
        fun onPersonSelected(person: LivePersonList.LivePerson)
    }

    /**
     * When true, the voice-room list starts with the room's anchor.
     */
    private var hasSendUserInfo = false
    var onActionClickListener: OnActionClickListener? = null
    /**
     * The enable flag sets the all-mic button's alpha and whether it gets a click listener. The
     * show flag sets its visibility. Both are read once, in onCreate.
     */
    private var isEnableAllMicView = false
    private var isShowAllMicView = false

    // Fixes the list height at 240dp once more than six entries are shown
    private fun setRecyclerViewHeight(sizezz: Int) {
        // Smaller lists keep the height from the layout. The params object is reassigned so the
        // new height is applied.
        if (sizezz > 6) {
            val layoutParams = findViewById<RecyclerView>(ViewIds.rvPerson).layoutParams
            layoutParams.height = DensityUtil.dp(240f)
            findViewById<RecyclerView>(ViewIds.rvPerson).layoutParams = layoutParams
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_gift_send_person
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<AppCompatTextView>(ViewIds.tvAllMic).visibility =
            if (isShowAllMicView) VISIBLE else GONE
        findViewById<AppCompatTextView>(ViewIds.tvAllMic).alpha =
            if (isEnableAllMicView) 1.0f else 0.3f
        // A disabled all-mic button can still be visible at 0.3 alpha, but it does nothing when
        // tapped.
        if (isEnableAllMicView) {
            findViewById<AppCompatTextView>(ViewIds.tvAllMic).setDebouncedClickListener {
                // A userId of -1 stands for everyone on the mic
                onActionClickListener?.onPersonSelected(
                    LivePersonList.LivePerson().also {
                        it.userId = -1
                    }
                )
                dismiss()
            }
        }

        val adapter = PersonListAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
            val p = adapter.data[position] as LivePersonList.LivePerson
            // Tapping your own entry shows a toast and keeps the dialog open.
            if (p.userId == UserSession.userId) {
                ToastUtils.show(R.string.can_not_give_myself)
                return@setOnItemClickListener
            }
            onActionClickListener?.onPersonSelected(p)
            dismiss()
        }
        findViewById<RecyclerView>(ViewIds.rvPerson).adapter = adapter
        // The header is built in code. Tapping it opens LiveOnlineNewActivity with 1 and closes
        // the dialog.
        val readMoreView = TextView(context)
        readMoreView.text = context.getString(R.string.read_more)
        readMoreView.gravity = Gravity.CENTER
        readMoreView.setTextColor(Color.parseColor("#80ffffff"))
        readMoreView.textSize = 11f
        readMoreView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.dp(30f)
        )
        readMoreView.setPaddingRelative(0, 0, 0, DensityUtil.dp(3f))
        readMoreView.setOnClickListener {
            LiveOnlineNewActivity.start(context, 1)
            dismiss()
        }
        // As a header, it stays above the rows even when no people load.
        adapter.addHeaderView(readMoreView)
        if (LiveRoomManager.getInstance().isVideoLive) {
            LiveApi.instance.livePresonList(
                LiveRoomManager.getInstance().roomId, 1, 1, 8
            ).`as`(RxLifecycleUtils.autoDispose())
                .subscribe(object : ResultObserver<LivePersonList>() {
                    override fun onSuccess(livePeople: LivePersonList) {
                        // A null or empty result leaves only the header. Otherwise the first
                        // person is reported before the rows are set.
                        if (livePeople.result != null && livePeople.result!!.size > 0) {
                            onActionClickListener?.onFirstPersonReady(livePeople.result!![0])
                            setRecyclerViewHeight(livePeople.result!!.size)
                            adapter.setNewData(livePeople.result!!)
                        }
                    }

                    override fun onError(e: HttpErrorException) {

                    }
                })
        } else {
            LiveApi.instance.voiceLianMaiList(LiveRoomManager.getInstance().roomId.toString())
                ?.`as`(RxLifecycleUtils.autoDispose())
                ?.subscribe(object : ResultObserver<MutableList<VoiceLianmaiBean>>() {
                    override fun onSuccess(list: MutableList<VoiceLianmaiBean>?) {
                        // A fresh list is built for each response.
                        val finalList = LinkedList<LivePersonList.LivePerson>()
                        if (hasSendUserInfo) {
                            // If the anchor is wanted but there is no room info or anchor info,
                            // the callback returns and the rows are not updated at all.
                            val roomInfo = LiveRoomManager.getInstance().roomInfo ?: return
                            val anchorInfo: LiveAnchorInfo = roomInfo.liveUserInfo ?: return
                            LivePersonList.LivePerson().apply {
                                headimgUrl = anchorInfo.headimgUrl
                                nickname = anchorInfo.nickname
                                // The anchor's userId is converted to Long to fit LivePerson.
                                userId = anchorInfo.userId.toLong()
                            }.also {
                                finalList.add(it)
                            }
                        }
                        // Each mic bean is copied into a LivePerson in order, after the anchor.
                        // For example, the anchor plus 6 mic users makes 7 entries, which triggers
                        // the 240dp height.
                        if (!list.isNullOrEmpty()) {
                            onActionClickListener?.onVoiceMicSelected(list[0])
                            for (i in list.indices) {
                                LivePersonList.LivePerson().apply {
                                    headimgUrl = list[i].headimgUrl
                                    nickname = list[i].nickname
                                    userId = list[i].userId
                                }.also {
                                    finalList.add(it)
                                }
                            }
                        }
                        // Unlike the video branch, this branch sets the rows even when the result
                        // is empty.
                        setRecyclerViewHeight(finalList.size)
                        adapter.setNewData(finalList)
                    }

                    override fun onError(e: HttpErrorException) {

                    }
                })
        }
    }

    companion object {

    }
}
