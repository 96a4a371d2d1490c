/*
 * Lets the viewer pick a receiver from the room anchor and the voice linkers, pick a gift and a
 * count, and send it through JokeApi. showSaveView stores a preselected user id, rebuilds the user
 * row from LiveRoomManager and LiveVoiceLinkerManager, and loads the gift list. While this view is
 * the manager's linker listener, every linker change rebuilds the user row again. The selection
 * lives both in currSelectUserId and in each UserBean.isSelected flag, and a rebuild recreates the
 * beans from that id, so the id must be set before the rebuild. Each count is stored on its
 * JokeGiftBean, and the send reply goes to SendGiftCallback.
 */
package com.live.voice_room.bussness.live.features.joke.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.data.bean.GiftNumberVo
import com.live.voice_room.bussness.live.features.joke.data.JokeApi
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeGiftBean
import com.live.voice_room.bussness.live.manager.LiveAnchorPkManager
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager
import app.device.DensityUtil
import app.device.ToastUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import app.ui.widget.addClickScale
import app.ui.widget.setCustomFont
import app.ui.widget.setDebouncedClickListener
import app.user.session.FormatUtils
import app.user.session.UserSession

class JokeSaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Backing list for userAdapter, cleared and refilled by every handleUserList call.
     */
    private var userList = mutableListOf<UserBean>()
    private var userAdapter: BaseQuickAdapter<UserBean, BaseViewHolder>? = null
    private var giftList = mutableListOf<JokeGiftBean>()
    private var saveGiftAdapter: BaseQuickAdapter<JokeGiftBean, BaseViewHolder>? = null
    /**
     * Id of the user to mark as selected, set by showSaveView and by tapping a cell; it outlives
     * rebuilds, while the isSelected flags are recreated as false each time.
     */
    private var currSelectUserId = 0L
    /**
     * Invoked by SendGiftCallback once a send succeeds.
     */
    var sendSaveGiftListener: (() -> Unit)? = null
    var backListener: (() -> Unit)? = null

    init {
        inflate(context, R.layout.live_joke_view_save, this)

        val backImg = findViewById<ImageView>(ViewIds.backBtn)
        backImg.addClickScale(0.84f, 200L)

        // The back button hides this view before calling backListener, so the listener already
        // sees it GONE.
        findViewById<ImageView>(ViewIds.backBtn).setOnClickListener {
            visibility = GONE
            backListener?.invoke()
        }

        initAdapter()

        // onDetachedFromWindow swaps in EMPTY_LINKER_LISTENER, so onAttachedToWindow sets this
        // same listener again for each attach after the first.
        LiveVoiceLinkerManager.instance.setOnGiftLinkerChangerListener(object :
            LiveVoiceLinkerManager.LinkerChangeListener {
            override fun onLinkerChanged() {
                handleUserList()
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LiveVoiceLinkerManager.instance.setOnGiftLinkerChangerListener(object :
            LiveVoiceLinkerManager.LinkerChangeListener {
            override fun onLinkerChanged() {
                handleUserList()
            }
        })
    }

    override fun onDetachedFromWindow() {
        // A no-op listener is installed, so linker changes no longer rebuild the list of a
        // detached view.
        LiveVoiceLinkerManager.instance.setOnGiftLinkerChangerListener(EMPTY_LINKER_LISTENER)
        super.onDetachedFromWindow()
    }

    private companion object {
        /**
         * Shared do-nothing listener used while the view is detached.
         */
        private val EMPTY_LINKER_LISTENER = object : LiveVoiceLinkerManager.LinkerChangeListener {
            override fun onLinkerChanged() {
            }
        }
    }

    //<editor-fold desc="获取礼物图片列表">
    private fun getGiftImgList() {
        JokeApi.instance.jokeGiftList(2)
            ?.`as`(RxLifecycleUtils.autoDispose())
            ?.subscribe(object : ResultObserver<List<JokeGiftBean>>() {
                override fun onSuccess(res: List<JokeGiftBean>?) {
                    // Only a non-empty reply replaces the gifts; a null or empty reply keeps the
                    // previous list.
                    if (!res.isNullOrEmpty()) {
                        giftList.clear()
                        giftList.addAll(res)
                        saveGiftAdapter?.setList(giftList)
                    }
                }

                // Errors are ignored, leaving whatever gift list was already shown.
                override fun onError(e: HttpErrorException?) {
                }
            })
    }
    //</editor-fold>

    //<editor-fold desc="获取选中用户id">
    private fun getGiftReceiverUser(): Long {
        // Returns the id of the first selected bean, or 0 when none is selected; sendSaveGift
        // treats 0 as no receiver.
        var userId = 0L
        for (bean in userList) {
            if (bean.isSelected) {
                userId = bean.userId
                break
            }
        }
        return userId
    }
    //</editor-fold>

    //<editor-fold desc="处理用户列表">
    private fun handleUserList() {
        val linerList = LiveVoiceLinkerManager.instance.getLinerList()
        userList.clear()

        val anchor =
            LiveRoomManager.instance.roomInfo?.liveUserInfo
        // Without anchor info the method shows the emptied list and the empty state, then returns.
        if (anchor == null) {
            userAdapter?.setList(userList)
            showUserEmpty(true)
            return
        }

        // Order is the anchor first, then linkers in manager order, and the signed-in user is left
        // out of both; with anchor 5, linkers 7 and 9, and signed-in user 9, the row holds 5 then
        // 7.
        if (anchor.userId != UserSession.userId) userList.add(
            UserBean(
                anchor.userId,
                anchor.headimgUrl,
                false
            )
        )

        for (linerBean in linerList) if (linerBean.userId != UserSession.userId) userList.add(
            UserBean(
                linerBean.userId,
                linerBean.headimgUrl,
                false
            )
        )

        // Selection is restored from currSelectUserId; an id that matches no entry leaves nothing
        // selected.
        userList.forEach {
            it.isSelected = it.userId == currSelectUserId && it.userId != UserSession.userId
        }

        // The first item decoration is removed and the horizontal layout manager is recreated on
        // every rebuild.
        if (findViewById<RecyclerView>(ViewIds.userRecyclerView).itemDecorationCount > 0) {
            findViewById<RecyclerView>(ViewIds.userRecyclerView).removeItemDecorationAt(0)
        }

        findViewById<RecyclerView>(ViewIds.userRecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        userAdapter?.setList(userList)

        // If the signed-in user is the anchor and nobody else is linked, the list is empty and the
        // empty text replaces the row.
        showUserEmpty(userList.isEmpty())
    }
    //</editor-fold>

    //<editor-fold desc="初始化列表">
    private fun initAdapter() {
        userAdapter = object :
            BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.live_joke_view_save_item_user) {

            override fun convert(helper: BaseViewHolder, item: UserBean) {
                val userImg = helper.getView<ImageView>(R.id.userImg)
                ImageLoader2.loadImage(
                    context,
                    userImg,
                    item.userIcon
                )

                // checkBgView is shown only for the selected bean.
                helper.setVisible(R.id.checkBgView, item.isSelected)

                val cellView = helper.getView<View>(R.id.rootView)
                // The listener is set again on each bind so it captures the bean of the current
                // row.
                cellView.setOnClickListener(object : OnClickListener {
                    //<editor-fold desc="cellView#Click">
                    override fun onClick(v: View?) {
                        // Tapping an entry with the signed-in user's id only shows a toast and
                        // changes no selection.
                        if (item.userId == UserSession.userId) {
                            ToastUtils.showResToast(R.string.can_not_give_myself)
                            return
                        }

                        // A tap on the selected entry does nothing, so a choice can be changed but
                        // not cleared; otherwise all flags are cleared, the id is kept for later
                        // rebuilds and the whole row is redrawn.
                        if (!item.isSelected) {
                            userAdapter?.data!!.forEach {
                                it.isSelected = false
                            }
                            currSelectUserId = item.userId

                            item.isSelected = true
                            userAdapter?.notifyDataSetChanged()
                        }
                    }
                    //</editor-fold>
                })
            }
        }
        findViewById<RecyclerView>(ViewIds.userRecyclerView).adapter =
            userAdapter

        saveGiftAdapter = object :
            BaseQuickAdapter<JokeGiftBean, BaseViewHolder>(R.layout.live_joke_view_save_item_gift) {

            override fun convert(helper: BaseViewHolder, item: JokeGiftBean) {

                ImageLoader2.loadGiftImage(
                    context,
                    helper.getView<ImageView>(R.id.giftImg),
                    item.iconUrl
                )
                helper.setText(R.id.giftNameTv, item.giftName)
                helper.setText(R.id.giftDiamondTv, FormatUtils.formatIntGrouped(item.diamondNum))
                val numTv = helper.getView<TextView>(R.id.numTv)

                helper.getView<TextView>(R.id.giftDiamondTv).setCustomFont(context.assets)
                numTv.setCustomFont(context.assets)

                // Sending is debounced, and in juvenile mode it stops with a message before any
                // balance or receiver check.
                helper.getView<View>(R.id.sendTv).setDebouncedClickListener {

                    // 青少年模式禁止
                    if (UserSession.isJuvenileModeOpen == true) {
                        val msg = context.getString(R.string.str_juvenile_use_restrict)
                        app.device.ToastUtils.showMessage(msg)
                        return@setDebouncedClickListener
                    }
                    sendSaveGift(item)
                }
                // The count shown is the bean's giftNumber, which the count popup and
                // SendGiftCallback change.
                numTv.text = item.giftNumber.toString()
                val downImg = helper.getView<View>(R.id.downImg)

                // Opening the popup turns the arrow from 180 to 360 degrees, and the popup's
                // dismiss listener turns it from 0 to 180.
                numTv.setOnClickListener {
                    setImgRotate(downImg, 180f, 360f)
                    showZeroNumberDialog(downImg, numTv, item)
                }

            }
        }
        findViewById<RecyclerView>(ViewIds.giftRecyclerView).adapter =
            saveGiftAdapter

    }
    //</editor-fold>

    //<editor-fold desc="发送存钱礼物">
    private fun sendSaveGift(jokeGift: JokeGiftBean) {
        //<editor-fold desc="钻石不足">
        if (UserSession.diamondBalance < jokeGift.diamondNum * jokeGift.giftNumber) {
            // Total cost is price times count: a 520-diamond gift at count 10 needs a balance of
            // 5200, or this toast shows and no request is made.
            ToastUtils.showToast(R.string.diamond_not_enough)
            return
        }
        //</editor-fold>

        //<editor-fold desc="未选英雄主播">
        val giftReceiverUser = getGiftReceiverUser()
        // 0 from getGiftReceiverUser means nothing is selected, so the request is skipped.
        if (giftReceiverUser <= 0) {
            ToastUtils.showToast(R.string.joke_select_hero_anchor)
            return
        }
        //</editor-fold>

        //<editor-fold desc="请求 - 发送存钱礼物">
        JokeApi.instance.sendJokeSave(
            giftReceiverUser,
            jokeGift.giftId,
            jokeGift.giftNumber,
            LiveRoomManager.instance.roomId,
            LiveAnchorPkManager.instance.currPkState
        )?.`as`(RxLifecycleUtils.autoDispose())
            ?.subscribe(SendGiftCallback(jokeGift, this))
        //</editor-fold>

    }
    //</editor-fold>

    //<editor-fold desc="箭头动画">
    private fun setImgRotate(imageView: View, start: Float, end: Float) {
        // Animates the rotation property from start to end over 200 ms.
        val animator = ObjectAnimator.ofFloat(imageView, "rotation", start, end)
        animator.duration = 200
        animator.start()
    }
    //</editor-fold>

    //<editor-fold desc="显示存钱选择面板">
    fun showSaveView(userId: Long = 0L) {
        // The id is stored before handleUserList so the rebuild can mark it; with the default 0
        // nothing is selected unless an entry has id 0, and gifts are fetched again on every show.
        visibility = VISIBLE
        currSelectUserId = userId

        handleUserList()
        getGiftImgList()
    }
    //</editor-fold>

    //<editor-fold desc="显示没有可选用户列表">
    private fun showUserEmpty(isEmpty: Boolean) {
        // Exactly one of the empty text and the user row is visible.
        if (isEmpty) {
            findViewById<TextView>(ViewIds.userEmptyTv).visibility = VISIBLE
            findViewById<RecyclerView>(ViewIds.userRecyclerView).visibility = GONE
        } else {
            findViewById<TextView>(ViewIds.userEmptyTv).visibility = GONE
            findViewById<RecyclerView>(ViewIds.userRecyclerView).visibility = VISIBLE
        }
    }
    //</editor-fold>

    //<editor-fold desc="礼物数量选择面板">
    private fun showZeroNumberDialog(downImg: View, numTv: View, jokeGift: JokeGiftBean) {
        // The counts are added in ascending order and then reversed, so the popup lists the
        // largest first and 1 last.
        val numList = mutableListOf<GiftNumberVo>()
        numList.add(GiftNumberVo(1))
        numList.add(GiftNumberVo(10))
        numList.add(GiftNumberVo(66))
        numList.add(GiftNumberVo(188))
        numList.add(GiftNumberVo(520))
        numList.add(GiftNumberVo(1314))
        numList.add(GiftNumberVo(3344))
        numList.add(GiftNumberVo(8888))
        numList.reverse()
        val view =
            LayoutInflater.from(context).inflate(R.layout.live_joke_save_number_dialog, null, false)
        // The height fits every option without scrolling: 30 dp per row times 8 rows plus 4 dp
        // gives 244 dp, at a fixed width of 58 dp.
        val popupWindow = PopupWindow(
            view,
            DensityUtil.dp(58f),
            DensityUtil.dp(30f) * numList.size + DensityUtil.dp(4f)
        )
        // Being focusable and outside-touchable lets a tap elsewhere dismiss the popup, which also
        // runs the dismiss listener that turns the arrow back.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        val giftRv = view.findViewById<RecyclerView>(R.id.recyclerView)
        giftRv.layoutManager = LinearLayoutManager(context)
        val giftNumberAdapter = NumberAdapter(numList)
        // Picking a count writes it into the bean, closes the popup and redraws the whole gift
        // list so numTv shows the new count.
        giftNumberAdapter.setOnItemClickListener { adapter, view, position ->
            val numberVo = adapter.data[position] as GiftNumberVo
            jokeGift.giftNumber = numberVo.num
            popupWindow.dismiss()
            saveGiftAdapter?.notifyDataSetChanged()
        }
        giftRv.adapter = giftNumberAdapter
        giftNumberAdapter.setList(numList)
        popupWindow.setOnDismissListener {
            setImgRotate(downImg, 0f, 180f)
        }
        // Anchored under numTv and moved up by 4 dp.
        popupWindow.showAsDropDown(numTv, 0, -DensityUtil.dp(4f), Gravity.TOP or Gravity.CENTER_HORIZONTAL)

    }
    //</editor-fold>

    //<editor-fold desc="用户数据对象">
    class UserBean(
        var userId: Long,
        var userIcon: String,
        var isSelected: Boolean
    ) {
        /**
         * Equality compares all three fields, so the same user with a different isSelected value
         * is not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UserBean) return false
            return userId == other.userId && userIcon == other.userIcon && isSelected == other.isSelected
        }

        override fun hashCode(): Int {
            // The hash is (id hash times 31 plus icon hash) times 31, plus 1 when the bean is
            // selected.
            val result = (userId.hashCode() * 31 + userIcon.hashCode()) * 31
            return result + if (isSelected) 1 else 0
        }

        override fun toString(): String =
            "JokeSaveUserBean(userId=$userId, userIcon=$userIcon, userSelect=$isSelected)"
    }
    //</editor-fold>

}
