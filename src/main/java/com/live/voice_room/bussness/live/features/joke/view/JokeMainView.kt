/*
 * A ConstraintLayout that lists, for the current live room, one group per user, each holding prank
 * items that other viewers can pay to send. showMainView stores an optional user to scroll to and
 * calls initRole. initRole sets which edit and send buttons show, using anchor or linker status
 * and, for those roles, a guild check, then calls getData. getData refills the shared jokeList,
 * folds groups with more than one item and hands the list to the outer adapter, whose rows each
 * build a child adapter. Items are sent through sendJoke; the menu is sent through sendJokeMenu,
 * from the button or a long press.
 */
package com.live.voice_room.bussness.live.features.joke.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import app.image.transform.ImageLoader2
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.device.ToastUtils
import app.ui.widget.addClickScale
import app.ui.widget.setDebouncedClickListener
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.shape.widget.HLinearLayout
import com.privador.library.widget.viewstate.ViewState
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.user.session.UserSession
import com.live.voice_room.bussness.live.features.joke.JokeAnchorListActivity
import com.live.voice_room.bussness.live.features.joke.data.JokeApi
import com.live.voice_room.bussness.live.features.joke.data.SendJokeResult
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeItemBean
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeRoomBean
import com.live.voice_room.bussness.live.manager.LiveAnchorPkManager
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager
import com.live.voice_room.bussness.user.userInfo.data.UserApi
import app.live.joke.menu.SendMenuPopup

@SuppressLint("ViewConstructor")
class JokeMainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context,attrs,defStyleAttr) {
    /**
     * Invoked only after sendJoke gets a non-null result, once the new balance and wealth level
     * have been stored.
     */
    var sendJokeGiftListener : (()->Unit)? = null
    /**
     * Created in initAdapter during init, so the safe calls only matter before that.
     */
    private var jokeAdapter: BaseQuickAdapter<JokeRoomBean, BaseViewHolder>? = null
    /**
     * Shared by getData, handleList, the send button's empty check and the outer adapter's fold
     * rule; cleared and refilled on each load.
     */
    private val jokeList = mutableListOf<JokeRoomBean>()
    // 记录按下位置，用于长按弹出菜单
    var clickX = 0f
    var clickY = 0f
    /**
     * Reset to 0 after the first successful load, so later reloads do not jump again.
     */
    private var currCheckUserId = 0L // 数据加载后定位到该用户
    private var currRole = roleNone
    companion object {
        const val roleNone = 0
        const val roleAnchor = 1
        const val roleLinkerGuildAnchor = 2// 联盟工会长或者联盟头部
    }

    /**
     * 0 means no user to jump to; loading always starts from initRole so button visibility is set
     * before getData runs.
     */
    fun showMainView(checkUserId : Long = 0) {
        currCheckUserId = checkUserId
        this.initRole()
    }

    /**
     * Only wires the buttons and the adapter; nothing is loaded until showMainView is called.
     */
    init {
        inflate(context, R.layout.live_joke_view_main,this)
        findViewById<TextView>(ViewIds.editMenuBtn).addClickScale(0.84f, 200L)
        findViewById<TextView>(ViewIds.editMenuBtn).setDebouncedClickListener {
            JokeAnchorListActivity.start(context)
        }
        findViewById<TextView>(ViewIds.sendMenuBtn).addClickScale(0.84f, 200L)
        findViewById<TextView>(ViewIds.sendMenuBtn).setDebouncedClickListener {
            // With no groups loaded, shows the empty hint and sends no request.
            if (jokeList.isEmpty()){
                ToastUtils.show(R.string.str_empty_hint)
                return@setDebouncedClickListener
            }
            // Called without a userId, so the request carries a null user.
            sendJokeMenu{
                if (it) ToastUtils.show(R.string.send_joke_menu_success)
            }
        }
        initAdapter()
    }

    private fun getData() {
        JokeApi.instance
            .jokeRoomList(LiveRoomManager.instance.roomId)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<List<JokeRoomBean>>() {
                override fun onSuccess(result: List<JokeRoomBean>?) {
                    // The list is cleared before the result is checked, so a null or empty result
                    // leaves the adapter empty and shows the empty state.
                    jokeList.clear()
                    if (!result.isNullOrEmpty()) {
                        jokeList.addAll(result)
                        handleList()
                    }
                    jokeAdapter?.setList(jokeList)
                    showEmpty(result.isNullOrEmpty())
                    // Example: with currCheckUserId 42 and the third group's userId 42, the list
                    // scrolls to position 2.
                    if (currCheckUserId>0){
                        for (bean in jokeList) {
                            if (bean.userId==currCheckUserId){
                                findViewById<RecyclerView>(ViewIds.jokeRv).scrollToPosition(jokeList.indexOf(bean))
                                break
                            }
                        }
                        currCheckUserId = 0
                    }
                }
                override fun onError(e: HttpErrorException?) = Unit
            })

    }

    /**
     * Example: a group with 3 items becomes folded; one with 1 item or a null list stays open.
     */
    private fun handleList(){
        jokeList.forEach {
            it.isFold = it.prankList?.size?:0>1
        }
    }

    private fun initAdapter() {
        (findViewById<RecyclerView>(ViewIds.jokeRv).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        jokeAdapter = object :
            BaseQuickAdapter<JokeRoomBean, BaseViewHolder>(R.layout.live_joke_view_main_parent_item) {
            override fun convert(holder: BaseViewHolder, item: JokeRoomBean) {
                // The position is looked up in the adapter's data at click time, so it stays right
                // after the list is replaced.
                holder.getView<ImageView>(R.id.foldImg).setOnClickListener {
                    item.isFold = !item.isFold
                    jokeAdapter?.notifyItemChanged(data.indexOf(item))
                }
                // The fold arrow shows only when there is more than one group and this group has
                // more than one item; a lone group with 4 items always shows all 4.
                if (jokeList.size>1&&(item.prankList?.size?:0>1)){
                    holder.getView<ImageView>(R.id.foldImg).visibility = View.VISIBLE
                    holder.getView<ImageView>(R.id.foldImg).setImageResource(if (item.isFold)R.mipmap.ic_joke_list_down else R.mipmap.ic_joke_list_up)
                    initSubAdapter(holder.getView(R.id.rv),item,item.isFold)
                }else{
                    holder.getView<ImageView>(R.id.foldImg).visibility = View.GONE
                    initSubAdapter(holder.getView(R.id.rv),item,false)
                }
            }
        }
        // Rows created with default params fill the width and wrap their height.
        val lm = object : LinearLayoutManager(context) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        findViewById<RecyclerView>(ViewIds.jokeRv).layoutManager = lm
        findViewById<RecyclerView>(ViewIds.jokeRv).adapter = jokeAdapter
    }

    /**
     * The role layout is made visible first and hidden again only for plain viewers.
     */
    private fun initRole() {
        findViewById<HLinearLayout>(ViewIds.roleLayout).visibility = View.VISIBLE
        // Viewers who are neither anchor nor linker get no guild check and load at once; the send
        // button's visibility is left as it is.
        if (!LiveRoomManager.instance.isAnchor && !LiveVoiceLinkerManager.instance.isLinker) {
            findViewById<HLinearLayout>(ViewIds.roleLayout).visibility = View.GONE
            findViewById<TextView>(ViewIds.editMenuBtn).visibility = View.GONE
            currRole = roleNone
            getData()
        }else{
            UserApi.instance
                .verifyGuild()
                .`as`(RxLifecycleUtils.autoDispose())
                .subscribe(object : ResultObserver<String>() {
                    override fun onSuccess(result: String?) {
                        // The response is a JSON string; the edit button shows only when
                        // isGuildPerson is 1 and userVerifiedStatus is 2.
                        val isGuildPerson = JSON.parseObject(result).getInteger("isGuildPerson")
                        if (isGuildPerson==1&& UserSession.userVerifiedStatus==2) {
                            findViewById<TextView>(ViewIds.editMenuBtn).visibility = View.VISIBLE
                            currRole = roleLinkerGuildAnchor
                        }else{
                            findViewById<TextView>(ViewIds.editMenuBtn).visibility = View.GONE
                            currRole = roleNone
                        }
                        // The send button follows anchor status alone, whatever the guild result.
                        if (isBigAnchorRole()){
                            findViewById<TextView>(ViewIds.sendMenuBtn).visibility = View.VISIBLE
                        }else{
                            findViewById<TextView>(ViewIds.sendMenuBtn).visibility = View.GONE
                        }
                        getData()
                    }
                    // A failed guild check is treated like a non-guild user, and the list is still
                    // loaded.
                    override fun onError(e: HttpErrorException?) {
                        findViewById<TextView>(ViewIds.editMenuBtn).visibility = View.GONE
                        currRole = roleNone
                        findViewById<TextView>(ViewIds.sendMenuBtn).visibility = if (isBigAnchorRole()) View.VISIBLE else View.GONE
                        getData()
                    }
                })
        }
    }

    /**
     * A new child adapter is built on every outer bind, so items always reflect the current bean
     * and fold state.
     */
    private fun initSubAdapter(subRv : RecyclerView, bean : JokeRoomBean, isFold : Boolean){
        val adapter2 =
            object : BaseQuickAdapter<JokeItemBean, BaseViewHolder>(R.layout.live_joke_view_main_child_item) {
                override fun convert(holder: BaseViewHolder, item: JokeItemBean) {
                    holder.setText(R.id.jokeNameTv, item.themeContent)
                    holder.setText(R.id.giftNameTv, item.giftName)
                    holder.setText(R.id.giftNumTv, "x" + item.giftQuantity)
                    ImageLoader2.loadImage(context, holder.getView<ImageView>(R.id.giftImg), item.iconUrl)
                    // The divider is hidden on the last item.
                    holder.setGone(R.id.lineView, data.indexOf(item) == data.size - 1)
                    holder.getView<ImageView>(R.id.userImg).let {
                        // Only the first item shows the group owner's avatar; later rows use
                        // INVISIBLE to keep the space.
                        if (data.indexOf(item)<=0){
                            it.visibility = View.VISIBLE
                            ImageLoader2.loadAvatar(context, it, bean.headimgUrl)
                        }else it.visibility = View.INVISIBLE
                    }
                    holder.getView<View>(R.id.userSendTv).let {
                        // The send button is hidden on the user's own group, and juvenile mode
                        // blocks sending with a toast.
                        if (bean.userId!=UserSession.userId){
                            it.visibility = View.VISIBLE
                            it.setDebouncedClickListener {
                                if (UserSession.isJuvenileModeOpen){
                                    ToastUtils.show(context.getString(R.string.str_juvenile_use_restrict))
                                    return@setDebouncedClickListener
                                }
                                sendJoke(bean, item)
                            }
                        }else it.visibility = View.INVISIBLE
                    }
                    holder.getView<View>(R.id.rootView).apply {
                        // Returning false leaves the event unconsumed, so the long-click listener
                        // still fires.
                        setOnTouchListener { v, event ->
                            if (event.action == MotionEvent.ACTION_DOWN) {
                                clickX = event.rawX
                                clickY = event.rawY
                            }
                            false
                        }
                        // Only the anchor gets the popup; choosing it sends the menu for this
                        // group's user.
                        setOnLongClickListener {
                            if (isBigAnchorRole()){
                                SendMenuPopup.companion.show(clickX,clickY,subRv,context) {
                                    sendJokeMenu(bean.userId){
                                        if (it) ToastUtils.show(R.string.send_joke_menu_success)
                                    }
                                }
                            }
                            false
                        }}
                }
            }

        subRv.adapter = adapter2
        subRv.layoutManager = LinearLayoutManager(context)
        var list = bean.prankList
        // Folding keeps just the first item; isFold only turns true for lists with more than one
        // item, so subList(0,1) has an element.
        if (isFold)list = bean.prankList?.subList(0,1)
        adapter2.setList(list)
    }

    /**
     * True only for the room's anchor; used for the send button and the long-press popup.
     */
    internal fun isBigAnchorRole(): Boolean {
        return LiveRoomManager.instance.isAnchor
    }

    /**
     * Sends one item to the group owner with the room id and the current PK state as strings,
     * without a loading dialog.
     */
    internal fun sendJoke(bean: JokeRoomBean,item : JokeItemBean) {
        val resultObserverOptions = ResultObserver.ResultObserverOptions()
            .setShowDialog(false)
        JokeApi.instance
            .sendJoke(bean.userId, UserSession.userId.toString(),item.id.toString(),LiveRoomManager.instance.roomId.toString(),LiveAnchorPkManager.instance.currPkState.toString())
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<SendJokeResult>(resultObserverOptions) {
                override fun onSuccess(result: SendJokeResult?) {
                    if (result != null) {
                        // The returned diamond balance and wealth level are stored locally before
                        // listeners are told.
                        UserSession.setDiamondBalance(result.diamondAalance)
                        UserSession.buildUserInfoFromPrefs().wealthLevel = result.wealthLevel
                        sendJokeGiftListener?.invoke()
                    }
                }
                override fun onError(e: HttpErrorException?) = Unit
            })
    }

    /**
     * userId is null from the send button and the group owner's id from the long-press popup.
     */
    internal fun sendJokeMenu(userId : Long? = null, callback: ((Boolean) -> Unit)? = null) {
        val resultObserverOptions = ResultObserver.ResultObserverOptions()
        JokeApi.instance
            .jokeSendMenu(LiveRoomManager.instance.roomId,userId)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(SendMenuCallback(callback,resultObserverOptions))
    }

    /**
     * Maps the request outcome to true on success and false on error for the caller's callback.
     */
    class SendMenuCallback(private val callback: ((Boolean) -> Unit)?, options: ResultObserver.ResultObserverOptions) : ResultObserver<Any>(options) {
        override fun onSuccess(result: Any?) {
            callback?.invoke(true)
        }
        override fun onError(e: HttpErrorException?) {
            callback?.invoke(false)
        }
    }

    /**
     * Passing true sets the empty state; passing false hides that view.
     */
    private fun showEmpty(isShow : Boolean) {
        if (isShow) {
            findViewById<ViewState>(ViewIds.emptyState).setState(ViewState.STATE_EMPTY)
        } else {
            findViewById<ViewState>(ViewIds.emptyState).visibility = View.GONE
        }
    }
}
