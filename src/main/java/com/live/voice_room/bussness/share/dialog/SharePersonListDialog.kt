/*
 * Shows a bottom sheet of the user's friends, searchable and paged, where tapping a friend sends
 * them a custom chat message inviting them into the current live room. Typing in the search box
 * cancels any running request and reloads page 1 with the new key, and the refresh layout's load
 * listener calls getData for a refresh or the next page. Friends tapped while this dialog is open
 * are kept in shareUserList, so each reload marks them as shared again through filterMe, and a
 * failed send removes that mark. The dialog is opened through show, which sets the share type
 * before the popup is displayed.
 */
package com.live.voice_room.bussness.share.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.chat.userid.MessageSender
import app.chat.userid.MessageConverter
import app.device.ToastUtils
import app.image.transform.ImageLoader2
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.lifecycle.RxLifecycleUtils
import app.network.chat.ApiCallback
import app.network.friend.FriendApi
import app.network.http.ResultObserver
import app.user.session.UserSession
import app.net.json.JsonUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.refresh.HRefreshRecyclerLayout
import com.privador.library.widget.shape.widget.HEditText
import com.privador.library.widget.viewstate.ViewState
import com.live.voice_room.bussness.chat.data.bean.FriendBean
import com.live.voice_room.bussness.chat.data.bean.FriendListResult
import com.live.voice_room.bussness.chat.data.bean.custom.CustomMessage
import com.live.voice_room.bussness.chat.data.bean.custom.ShareCustomMessage
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.common.widget.redname.RedNameTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import io.reactivex.disposables.Disposable

class SharePersonListDialog(context: Context) : BottomPopupView(context) {

    private var disposable: Disposable? = null
    /**
     * Share type for this dialog; show overwrites it before display, and only the value
     * shareLiveType lets a tap send anything.
     */
    private var liveShareType = shareLiveType
    /**
     * Page size sent with every friend-list request.
     */
    private val size = 10
    /**
     * Next page to request on load-more; a successful refresh sets it to 2 and each successful
     * load-more adds one.
     */
    private var page = 1
    /**
     * Current search text; an empty key means the list is loaded without a filter.
     */
    private var searchKey = ""
    /**
     * User ids tapped for sharing while this dialog lives; unlike the isShare flags on fetched
     * beans, this list outlasts reloads.
     */
    private val shareUserList = mutableListOf<Long>()
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_chat_friend_list
    }


    override fun onCreate() {
        super.onCreate()
        findViewById<HEditText>(ViewIds.searchEdit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every text change restarts loading from page 1: empty text hides the clear button
            // and empties the list first, while non-empty text stores the new key; both cancel the
            // request still in flight.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (s.isNullOrEmpty()) {
                    findViewById<ImageView>(ViewIds.clearIv).visibility = View.GONE
                    closeLastDisposable()
                    searchKey = ""
                    findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).adapter.setList(null)
                } else {
                    searchKey = s.toString()
                    findViewById<ImageView>(ViewIds.clearIv).visibility = View.VISIBLE
                    closeLastDisposable()
                }
                getData(true)
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Setting empty text goes through onTextChanged above, which resets the key and reloads.
        findViewById<ImageView>(ViewIds.clearIv).setOnClickListener {
            findViewById<HEditText>(ViewIds.searchEdit).setText("")
        }

        (findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).recyclerView
            .itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Each row shows avatar and name; rows already shared show the share flag and are dimmed
        // to 30% opacity.
        findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).setTDataManager(
            object : HRefreshRecyclerLayout.DataManager<FriendBean>() {
                override fun getLayoutId(): Int {
                    return R.layout.item_chat_friend_page_share
                }

                override fun convert(baseViewHolder: BaseViewHolder, item: FriendBean) {
                    ImageLoader2.loadImage(
                        context,
                        baseViewHolder.getView(R.id.userHeaderImg),
                        item.headimgUrl
                    )
                    // The second argument is true whenever userId and numId differ.
                    baseViewHolder.getView<RedNameTextView>(R.id.nameTv)
                        .setRedName(item.nickname, item.userId != item.numId)
                    baseViewHolder.setVisible(R.id.shareFlagTv, item.isShare)
                    baseViewHolder.getView<View>(R.id.rootView).alpha = if (item.isShare) 0.3f else 1f
                }
            })
        // The tap records the id, marks the friend shared and redraws the row before the send
        // starts, so a second tap is ignored even while the send is still pending.
        findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as FriendBean
            // The isShare check stops a second send to the same friend. Only shareLiveType sends
            // anything; any other type, or no live room info, ignores taps.
            if (!item.isShare && liveShareType == shareLiveType && LiveRoomManager.getInstance().roomInfo != null) {
                shareUserList.add(item.userId)
                item.isShare = true
                adapter.notifyItemChanged(position)
                toShareLiveRoomIm(item)
            }
        }

        // The listener's Boolean is used directly as getData's refresh flag.
        findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).setOnLoadDataListener {
            getData(it)
        }

        // Placed after the adapter, click and load listeners are set, so any load it starts finds
        // them in place.
        findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).autoRefreshLayout()
    }

    /**
     * Cancels the pending friend-list request, if any, and stops the refresh indicator, since a
     * disposed request never reaches onSuccess or onError to stop it.
     */
    private fun closeLastDisposable() {
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
            findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).finishRefreshLayout();
        }
    }

    /**
     * Requests page 1 when refresh is true, otherwise the stored page, filtered by the current
     * searchKey; the result either replaces or extends the list.
     */
    fun getData(refresh: Boolean) {
        val page1 = if (refresh) 1 else page

        // autoDispose ties the request to a lifecycle, and onSubscribe below keeps its Disposable
        // so a new search can cancel it.
        FriendApi.getService().getFriendList(searchKey, page1, size).`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<FriendListResult>() {
                override fun onSuccess(friendListRestult: FriendListResult) {
                    // Skips all UI work when the list view can no longer be found.
                    if (findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout) == null) {
                        return
                    }
                    findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).finishRefreshLayout();
                    // Compares the page this request asked for with the total page count.
                    findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).enableLoadMore(page1 < friendListRestult.totalPage);
                    // Example with totalPage 3: a refresh asks for page 1, 1 < 3 keeps load-more
                    // on and page becomes 2; load-more asks for 2 and page becomes 3; the next
                    // asks for 3, and 3 < 3 turns load-more off.
                    if (refresh) {
                        page = 2;
                        // Marks friends already shared in this dialog, overriding whatever isShare
                        // the freshly fetched beans carry.
                        filterMe(friendListRestult.result)
                        // An empty first page shows the empty state, with search-specific text
                        // when a key is set.
                        showEmptyView(friendListRestult.result.isNullOrEmpty(), searchKey.isNotEmpty())
                        findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).replaceData(friendListRestult.result);
                    } else {
                        // Load-more advances the page and appends the marked results without
                        // touching the empty view.
                        page++
                        filterMe(friendListRestult.result)
                        findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).addData(friendListRestult.result);
                    }
                }

                override fun onError(e: HttpErrorException?) {
                    if (findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout) == null) {
                        return
                    }
                    findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).finishRefreshLayout();
                    // Code 2 clears the list and shows the empty state, code 3 only turns
                    // load-more off, and any other code, or a null error, shows the error message
                    // as a toast.
                    when (e?.code) {
                        2 -> {//为空
                            findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).adapter.setList(null)
                            showEmptyView(true, searchKey.isNotEmpty())
                        }
                        3 -> {
                            findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).enableLoadMore(false);
                        }
                        else -> {
                            ToastUtils.showToast(e?.message)
                        }
                    }
                }

                // Keeps the subscription so closeLastDisposable can cancel it; each later request
                // overwrites this reference.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposable = d
                }
            })
    }


    // 根据是否在搜索展示对应的 emptyView
    private fun showEmptyView(
        show: Boolean,
        isSearch: Boolean
    ) {
        // The empty text is set on every call, even when the state view is then hidden.
        findViewById<ViewState>(ViewIds.viewState)
            .setEmptyInfo(context.getString(if (isSearch) R.string.search_friend_empty else R.string.friend_empty))
        if (show) {
            findViewById<ViewState>(ViewIds.viewState).setState(ViewState.STATE_EMPTY)
        } else {
            findViewById<ViewState>(ViewIds.viewState)!!.visibility = View.GONE
        }
    }

    /**
     * Sets isShare on each bean from shareUserList, overwriting any earlier value; a null list is
     * left alone.
     */
    private fun filterMe(list: MutableList<FriendBean>?) {
        list?.forEach { bean ->
            bean.isShare = shareUserList.contains(bean.userId)
        }
    }


    /**
     * Builds a room-share message from the current room and anchor and sends it to the given
     * friend; on failure it clears the shared mark that the tap set.
     */
    private fun toShareLiveRoomIm(toUserInfo: FriendBean) {
        // Outside a live room there is nothing to share, so the tap sends nothing.
        val roomInfo = LiveRoomManager.getInstance().roomInfo ?: return
        // Returns without sending when there is no current anchor info.
        val anchorInfo = LiveRoomManager.getInstance().currAnchorInfo ?: return
        val shareCustomMessage = ShareCustomMessage()
        shareCustomMessage.resUserId = UserSession.userId
        shareCustomMessage.roomId = roomInfo!!.roomId
        shareCustomMessage.roomType = roomInfo!!.roomType
        shareCustomMessage.roomTitle = roomInfo!!.roomName
        shareCustomMessage.roomCover = roomInfo!!.coverImg
        shareCustomMessage.anchorUserId = anchorInfo!!.id
        shareCustomMessage.anchorName = anchorInfo!!.nickname
        shareCustomMessage.anchorImg = anchorInfo!!.headimgUrl
        shareCustomMessage.shareMsg = ""
        // The instruction string carries the room id after the enterRoom key, alongside the
        // separate roomId field.
        shareCustomMessage.shareInstruct = "hihi:enterRoom=${roomInfo!!.roomId}"
        shareCustomMessage.shareTime = System.currentTimeMillis()
        // The share payload is wrapped with type code 1001 and serialized to JSON before it
        // becomes the chat message.
        val customMessage = CustomMessage<ShareCustomMessage>()
        customMessage.c_type = 1001
        customMessage.c_data = shareCustomMessage
        val timMsg = MessageConverter.buildCustomMessage(JsonUtils.toJSONString(customMessage)).timMessage
        // The recipient is addressed by the friend's userId converted to a string.
        MessageSender.sendMessage(timMsg, toUserInfo.userId.toString(), object : ApiCallback {
            override fun onSuccess(data: Any?) {
                ToastUtils.showSuccessToast(context?.getString(R.string.share_success))
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                // After the dialog is dismissed, a failure updates nothing and shows no toast.
                if (isDismiss) return
                // indexOf returns -1 when the bean is no longer in the adapter, for example after
                // a refresh replaced the list; then only the id and the flag are reset.
                val index =
                    findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).adapter.data.indexOf(
                        toUserInfo
                    )
                // Removing the id lets the friend be tapped again and stops later reloads from
                // marking them as shared.
                shareUserList.remove(toUserInfo.userId)
                toUserInfo.isShare = false
                if (index >= 0) {
                    // Rows off screen are not redrawn here; they bind from the cleared isShare
                    // flag when scrolled back into view.
                    val linearLayoutManager =
                        findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).recyclerView?.layoutManager as? LinearLayoutManager
                    // Only a row that is currently on screen is reset and redrawn.
                    if (linearLayoutManager != null && index >= linearLayoutManager.findFirstVisibleItemPosition() && index <= linearLayoutManager.findLastVisibleItemPosition()) {
                        toUserInfo.isShare = false
                        findViewById<HRefreshRecyclerLayout>(ViewIds.recyclerLayout).adapter.notifyItemChanged(
                            index
                        )
                    }
                }


                // Each listed code maps to a fixed string resource; any other code shows errorMsg
                // as given.
                when (errorCode) {
                    // 开启了防打扰
                    20012 -> {
                        ToastUtils.showToast(context.getString(R.string.mute_message))
                    }
                    // 被拉黑了
                    120003,
                    120004,
                    -> {
                        ToastUtils.showToast(
                            context.getString(
                                if (errorCode == 120003) {
                                    // 你拉黑了对方
                                    R.string.str_you_have_blocked_the_other
                                } else {
                                    // 对方拉黑了你
                                    R.string.str_other_have_blocked_the_you
                                }
                            )
                        )
                    }
                    20009 -> {
                        ToastUtils.showToast(context.getString(R.string.no_friend_send_failure))
                    }
                    120001, 10016 -> {
                        ToastUtils.showToast(context.getString(R.string.send_chat_failure))
                    }
                    9519 -> {
                        ToastUtils.showToast(context.getString(R.string.please_check_network))
                    }
                    else -> {
                        ToastUtils.showToast(errorMsg)
                    }
                }
            }
        })
    }


    companion object {
        const val shareLiveType = 0
        /**
         * Creates the popup and sets its share type before showing it, so taps use that type; it
         * shows with no shadow, no drag and autoDismiss off.
         */
        fun show(context: Context, type: Int = shareLiveType) {
            val popupView = SharePersonListDialog(context)
            popupView.liveShareType = type
            XPopup.Builder(context).hasShadowBg(false).enableDrag(false).autoDismiss(false)
                .asCustom(popupView).show()
        }
    }
}
