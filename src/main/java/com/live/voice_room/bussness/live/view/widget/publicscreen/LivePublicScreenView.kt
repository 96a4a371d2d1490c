package com.live.voice_room.bussness.live.view.widget.publicscreen

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.ganyu.jp.haihai.shg.R
import com.privador.library.widget.rv.CatchLinearLayoutManager
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.chat.data.bean.ChatAtMessage
import com.live.voice_room.bussness.chat.data.bean.ChatMessage
import com.live.voice_room.bussness.chat.data.bean.ChatPublicAtMessage
import com.live.voice_room.bussness.chat.data.bean.EmojiBean
import com.live.voice_room.bussness.chat.data.bean.ThousandMsgVo
import com.live.voice_room.bussness.chat.data.bean.WelcomeMsgVo
import com.live.voice_room.bussness.live.data.bean.LivePersonList
import com.live.voice_room.bussness.live.data.bean.StarRankMultipleNotice
import com.live.voice_room.bussness.live.data.imresult.AttentionAnchorButton
import com.live.voice_room.bussness.live.data.imresult.AttentionAnchorNotice
import com.live.voice_room.bussness.live.data.imresult.AudienceEnterNotice
import com.live.voice_room.bussness.live.data.imresult.GiftNotice
import com.live.voice_room.bussness.live.data.imresult.GuardNotice
import com.live.voice_room.bussness.live.data.imresult.LevelUpNotice
import com.live.voice_room.bussness.live.data.imresult.LoveWinNotice
import com.live.voice_room.bussness.live.data.imresult.LuckyGoddessComeVo
import com.live.voice_room.bussness.live.data.imresult.PacketNotice
import com.live.voice_room.bussness.live.data.imresult.PkNotice
import com.live.voice_room.bussness.live.features.box.data.im.KoiMultipleNotice
import com.live.voice_room.bussness.live.features.box.data.im.KoiWinNotice
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeRoomBean
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveSettingManager
import com.live.voice_room.bussness.live.manager.LiveVoiceBackGroundManager
import com.live.voice_room.bussness.live.view.dialog.SendMessageDialog
import com.live.voice_room.bussness.live.view.dialog.UserHeaderClickDialog
import com.live.voice_room.bussness.live.view.dialog.UserInfoNewDialog
import com.live.voice_room.bussness.live.view.widget.ThousandMsgView
import com.live.voice_room.event.AttentionBus
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.device.DelayTimeUtil
import app.device.DensityUtil
import app.device.FormatUtil
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import com.ganyu.jp.haihai.shg.R.styleable as StyleableAttrIds
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.ui.popup.CopyPopup
import app.user.session.UserSession
import live.publicscreen.item.AttentionButtonProvider
import live.publicscreen.item.AttentionNoticeProvider
import live.publicscreen.item.AudienceEnterItem
import live.publicscreen.item.ChatAtMessageProvider
import live.publicscreen.item.ChatMessageProvider
import live.publicscreen.item.EmojiMessageItem
import live.publicscreen.item.GiftNoticeItemBinder
import live.publicscreen.item.GuardNoticeProvider
import live.publicscreen.item.JokeMenuMsgProvider
import live.publicscreen.item.KoiMultipleMessageItem
import live.publicscreen.item.KoiWinMessageItem
import live.publicscreen.item.LevelUpNoticeProvider
import live.publicscreen.item.LoveWinMessageItem
import live.publicscreen.item.LuckyGoddessComeProvider
import live.publicscreen.item.PacketNoticeProvider
import live.publicscreen.item.PkRefuseItem
import live.publicscreen.item.PlainTextItem
import live.publicscreen.item.StarRankMultipleNoticeProvider
import live.publicscreen.item.ThousandMsgItem
import live.publicscreen.item.WelcomeMessageItem
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LivePublicScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var isUnMessageMode = false
    private var updateRvLastPosition = 0
    private var newMessageNum = 0
    private var atMeOpenMsgNum = 0
    private var chatAtMsgEndMe: ChatAtMessage? = null
    private lateinit var rvManager: LinearLayoutManager
    lateinit var adapter: MessageAdapter
    var changerListener: ChatChangeListener? = null
    var onItemListener: ItemClickListener? = null
    private val maxCacheCountItem = 350
    private var autoScrollDisposable: Disposable? = null
    private var sendMessageDialog: SendMessageDialog? = null
    var isPublicChat = true
    private var screenCopyDialog: CopyPopup? = null

    init {
        val a = context.obtainStyledAttributes(attrs, StyleableAttrIds.LivePublicScreenView)
        isPublicChat = a.getBoolean(0, true)
        View.inflate(context, R.layout.widget_live_public_screen_view, this)
        init()
        a.recycle()
    }

    private fun copyDialog(
        onTouchthisDownX: Float,
        view: View,
        copyStr: String,
        userId: Long,
        nickname: String
    ) {
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        screenCopyDialog = CopyPopup(context, copyStr) {
            onLongClick(userId, nickname)
        }
        val mode = onTouchthisDownX - location[0]
        if (mode < (DensityUtil.dpToPx(104f) / 2)) {
            screenCopyDialog?.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - DensityUtil.dpToPx(36f))
        } else if (mode > (view.width - DensityUtil.dpToPx(104f) / 2)) {
            screenCopyDialog?.showAtLocation(
                view, Gravity.NO_GRAVITY, location[0] + view.width - DensityUtil.dpToPx(104f),
                location[1] - DensityUtil.dpToPx(36f)
            )
        } else {
            screenCopyDialog?.showAtLocation(view, Gravity.NO_GRAVITY, (location[0] + mode - DensityUtil.dpToPx(104f) / 2).toInt(), location[1] - DensityUtil.dpToPx(36f))
        }
    }


    private fun headViewClick(userId: Long, targetIsManager: String) {
        if (userId <= 0L) return
        if (sendMessageDialog?.isShown == true) return
        if (screenCopyDialog?.isShowing == true) return

        LiveRoomManager.instance.run {
            if (isAnchorOrManager) {
                if (userId == anchorId || (isManager && targetIsManager == "")) { // 主持和房管点击非管理员直接跳转
                    UserInfoNewDialog.show(context, userId, false)
                } else {
                    if (isVideoLive) {
                        UserHeaderClickDialog.show(context, userId, null)
                    } else {
                        UserHeaderClickDialog.showVoice(context, userId, null)
                    }
                }
            } else { // 用户直接点击头像 直接展示个人信息
                UserInfoNewDialog.show(context, userId, false)
            }
        }
    }

    private fun init() {
        EventBus.getDefault().register(this)
        findViewById<HTextView>(ViewIds.newMessageTip).setOnClickListener {
            // 如果是@消息数，点击使用跳转到消息的位置
            if (atMeOpenMsgNum > 0) {
                scrollToAtMePos()
            } else {
                scrollToBottom()
            }
        }
        intervalUpdateItem()
        findViewById<LivePublicScreenRvView>(ViewIds.publicScreenList).setVerticalFadingEdgeEnabled(true)
        findViewById<LivePublicScreenRvView>(ViewIds.publicScreenList).setFadingEdgeLength(80)
        rvManager = CatchLinearLayoutManager(context)
        rvManager.stackFromEnd = true
        findViewById<LivePublicScreenRvView>(ViewIds.publicScreenList).layoutManager = rvManager
        onItemListener = object : ItemClickListener {
            override fun onHeadClick(userId: Long, targetIsManager: String) {
                headViewClick(userId, targetIsManager)
            }

            override fun onNicknameLongClick(userId: Long, nickname: String) {
                onLongClick(userId, nickname)
            }
        }

        adapter = MessageAdapter()
        // 去除recyclerview 滑动到顶部时，底部的阴影
        findViewById<LivePublicScreenRvView>(ViewIds.publicScreenList).setOverScrollMode(View.OVER_SCROLL_NEVER)
        findViewById<LivePublicScreenRvView>(ViewIds.publicScreenList).adapter = adapter
        findViewById<LivePublicScreenRvView>(ViewIds.publicScreenList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // 停止滚动时，如果不在底部，则为未读消息的模式
                            isUnMessageMode = rvManager.findLastVisibleItemPosition() != adapter.data.size - 1
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (dy < 0) { // 向下滑动
                            isUnMessageMode = true
                        }
                        if (rvManager.findLastVisibleItemPosition() == adapter.data.size - 1) { // 如果滚动到底部了 清空未读消息数
                            if (newMessageNum > 0 || atMeOpenMsgNum > 0) {
                                atMeOpenMsgNum = 0
                                newMessageNum = 0
                                setNewMessageNum()
                            }
                        }
                    }
                })
        initThousandListener()
    }

    private fun onLongClick(userId: Long, nickname: String): Boolean {
        if (UserSession.isLoggedIn && userId != UserSession.userId && LiveRoomManager.instance.isLiveRoom) {
            val userInfo = LivePersonList.LivePerson().apply {
                this.userId = userId
                this.nickname = nickname
            }

            if (isPublicChat) {
                sendMessageDialog = SendMessageDialog.Companion.showAtPerson(context, userInfo, object : SendMessageDialog.ActionListener {
                    override fun onMessageSent(data: ChatMessage) {
                        changerListener?.onChatMessage(data)
                    }

                    override fun onAtMessageSent(data: ChatPublicAtMessage) {
                        changerListener?.onPublicAtMessage(data)
                    }
                })
            }
        }
        return true
    }

    // 语音房保存
    private fun saveData() {
        if (LiveRoomManager.instance.roomInfo != null) {
            if (!LiveRoomManager.instance.isVideoLive) {
                val list = adapter.data
                if (list.size > 0 && isPublicChat) {
                    LiveVoiceBackGroundManager.instance.liveCommentList = list
                }
            }
        }
    }

    private fun scrollToAtMePos() {
        if (adapter.itemCount > 0 && chatAtMsgEndMe != null) {
            adapter.data.forEachIndexed { index, any ->
                if (any == chatAtMsgEndMe) {
                    newMessageNum = 0
                    atMeOpenMsgNum = 0
                    chatAtMsgEndMe = null
                    setNewMessageNum()
                    rvManager.scrollToPosition(index)
                    return
                }
            }
        }
    }


    private fun setNewMessageNum() {
        findViewById<HTextView>(ViewIds.newMessageTip).visibility = if (newMessageNum > 0 || atMeOpenMsgNum > 0) View.VISIBLE else View.GONE
        findViewById<HTextView>(ViewIds.newMessageTip).isSelected = atMeOpenMsgNum > 0
        findViewById<HTextView>(ViewIds.newMessageTip).text =  if (atMeOpenMsgNum > 0) { // 优先展示@消息
            context.getString(R.string.str_at_me_msg_num, if(FormatUtil.isRtlLocale()) "" else if (atMeOpenMsgNum > 99) "" else atMeOpenMsgNum.toString()
            )
        } else {
            context.getString(R.string.num_new_message, if(FormatUtil.isRtlLocale()) "" else if (newMessageNum > 99) "" else newMessageNum.toString())
        }
    }



    fun scrollToBottom() {
        if (adapter.itemCount > 0) {
            rvManager.scrollToPosition(adapter.itemCount - 1)
            updateRvLastPosition = adapter.itemCount
        }
        isUnMessageMode = false
    }

    private var delayTimeUtil: DelayTimeUtil? = null
    private var thousandAnimTime = 400L // 千人评论动画时间
    private fun initThousandListener() {
        findViewById<ThousandMsgView>(ViewIds.thousandMsgView).setListener(object : ThousandMsgView.MsgAnimListener {
                    override fun onAnimVisibilityChange(visible: Boolean) {
                        startShowThousandMsgAnim(visible)
                    }
                })
    }

    private fun setThousandMarginTop(marginTopValue: Int) {
        val param = findViewById<ThousandMsgView>(ViewIds.thousandMsgView)?.layoutParams as? LayoutParams
        param?.topMargin = marginTopValue
        findViewById<ThousandMsgView>(ViewIds.thousandMsgView)?.layoutParams = param
    }

    private fun startShowThousandMsgAnim(show: Boolean) {
        if (findViewById<ThousandMsgView>(ViewIds.thousandMsgView) == null) {
            return
        }
        if (show) {
            findViewById<ThousandMsgView>(ViewIds.thousandMsgView).visibility = View.INVISIBLE
        }
        findViewById<ThousandMsgView>(ViewIds.thousandMsgView).post {
            findViewById<ThousandMsgView>(ViewIds.thousandMsgView).visibility = View.VISIBLE
            val height = findViewById<ThousandMsgView>(ViewIds.thousandMsgView).height
            val anim = if (show) ValueAnimator.ofInt(height, 0)
            else ValueAnimator.ofInt(0, height)
            anim.duration = thousandAnimTime
            anim.addUpdateListener {
                setThousandMarginTop(-(it.animatedValue as? Int ?: 0))
            }
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (show) return
                    findViewById<ThousandMsgView>(ViewIds.thousandMsgView)?.visibility = View.GONE
                    findViewById<ThousandMsgView>(ViewIds.thousandMsgView)?.startNextAnim()
                    delayTimeUtil?.cancel()
                }

                override fun onAnimationCancel(animation: Animator) {
                    if (show) return
                    findViewById<ThousandMsgView>(ViewIds.thousandMsgView)?.visibility = View.GONE
                    findViewById<ThousandMsgView>(ViewIds.thousandMsgView)?.startNextAnim()
                    delayTimeUtil?.cancel()
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
            anim.start()
            if (show) return@post
            if (delayTimeUtil == null)
                delayTimeUtil = DelayTimeUtil()
            delayTimeUtil?.delay(thousandAnimTime + 100) { // 动画时间过后隐藏，并开始下一条
                findViewById<ThousandMsgView>(ViewIds.thousandMsgView)?.visibility = View.GONE
                findViewById<ThousandMsgView>(ViewIds.thousandMsgView)?.startNextAnim()
            }
        }
    }

    fun addFirstMessage(msg: String) { // 添加欢迎信息
        // 语音房恢复已保存的消息
        if (!LiveRoomManager.instance.isVideoLive) {
            LiveVoiceBackGroundManager.instance.liveCommentList?.let { list ->
                if (list.size >= 2) {
                    adapter.setList(list)
                    scrollToBottom()
                    return
                }
            }
        }
        adapter.addData(msg)
        scrollToBottom()
        saveData()
    }


    fun addGiftNoticeMessage(giftNotice: GiftNotice) {
        setAdapterData(giftNotice)
        giftNotice.iconUrl?.let {
            Glide.with(context).asBitmap().load(ImageLoader2.buildUrl(it)).centerCrop().diskCacheStrategy(
                DiskCacheStrategy.RESOURCE).listener(object : RequestListener<Bitmap> {
                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // submit() calls back on a loader thread; the row is refreshed on the UI thread
                        post { adapter.data.indexOf(giftNotice).takeIf { position -> position >= 0 }?.let { position -> adapter.notifyItemChanged(position) } }
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>,
                        isFirstResource: Boolean): Boolean {
                        return false
                    }
                }).submit(DensityUtil.dpToPx(20f), DensityUtil.dpToPx(20f))
        }
    }

    fun addThousandMsg(data: ThousandMsgVo?) {
        findViewById<ThousandMsgView>(ViewIds.thousandMsgView).addThousandMsg(data)
    }

    fun addThousandScreenMsg(msg: ThousandMsgVo?) {
        msg ?: return
        setAdapterData(msg)
    }

    /**
     *  当前rv item刷新
     */
    fun setAdapterData(any: Any) {
        if (LiveSettingManager.instance.isShowClearScreenView()) {
            isUnMessageMode = true
        }
        if (!isUnMessageMode) { // 直接添加
            adapter.addData(any)
        } else { // 添加新消息数量
            adapter.addData(any)
            if (any is ChatAtMessage) {
                // @当前用户
                any.atUserList?.forEach {
                    if (it.atUserID == UserSession.userId) {
                        atMeOpenMsgNum++
                        chatAtMsgEndMe = any
                        setNewMessageNum()
                    }
                }
            }
            if (atMeOpenMsgNum <= 0) { // 未读消息
                newMessageNum++
                setNewMessageNum()
            }
        }

        // 如果数据超过最大值，删除前50条数据
        if (adapter.data.size > maxCacheCountItem) {
            synchronized(this@LivePublicScreenView) {
                val list = ArrayList<Any>()
                list.addAll(adapter.data.subList(0, 50))
                adapter.data.removeAll(list)
                adapter.notifyDataSetChanged()
            }
        }
        saveData()
        changerListener?.onSelfSent((any is ChatMessage && any.sendUserId == UserSession.userId)
                || (any is ChatAtMessage && any.sendUserId == UserSession.userId))
    }

    /** A room message that another user sent; the own ones are added when they are sent. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomMessage(message: ChatMessage) {
        if (message.sendUserId != UserSession.userId) setAdapterData(message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomAtMessage(message: ChatPublicAtMessage) {
        if (message.sendUserId != UserSession.userId) setAdapterData(message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeDataClean(any: CleanDataEvent) {
        if (adapter.data.size >= 0) {
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }
    }

    data class CleanDataEvent(var defaultParam: Int)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun attentionBus(attentionBus: AttentionBus) {
        if (attentionBus.isAttention) {
            adapter.data.forEach {
                if (it is AttentionAnchorButton && it.anchorId != null && it.anchorId!! == attentionBus.userId) {
                    adapter.remove(it)
                    return
                }
            }
        }
    }

    /**
     * 每隔300毫秒检查一次，不在未读消息模式且有新数据时滚动到底部
     */
    @SuppressLint("CheckResult")
    private fun intervalUpdateItem() {
        autoScrollDisposable = Observable.interval(300, TimeUnit.MILLISECONDS)
        .compose(RxLifecycleUtils.observableSchedulers()).subscribe {
            if (!isUnMessageMode && updateRvLastPosition != adapter.data.size) {
                scrollToBottom()
            }
        }
    }

    override fun onDetachedFromWindow() {
        autoScrollDisposable?.run {
            if (!isDisposed) {
                autoScrollDisposable?.dispose()
            }
        }
        autoScrollDisposable = null
        EventBus.getDefault().unregister(this)
        delayTimeUtil?.cancel()
        super.onDetachedFromWindow()
    }

    interface ItemClickListener {
        // targetIsManager 目标用户是否是管理员
        fun onHeadClick(userId: Long, targetIsManager: String)

        fun onNicknameLongClick(userId: Long, nickname: String)
    }


    inner class MessageAdapter : com.chad.library.adapter.base.BaseBinderAdapter() {
        init {
            val plainText = PlainTextItem().also { it.listener = onItemListener }
            addItemBinder(
                String::class.java,
                plainText,
                null
            )
            val audienceEnter = AudienceEnterItem().also { it.listener = onItemListener }
            addItemBinder(
                AudienceEnterNotice::class.java,
                audienceEnter,
                null
            )

            val giftNotice = GiftNoticeItemBinder().also { it.listener = onItemListener }
            addItemBinder(
                GiftNotice::class.java,
                giftNotice,
                null
            )

            val guard = GuardNoticeProvider().also { it.listener = onItemListener }
            addItemBinder(
                GuardNotice::class.java,
                guard,
                null
            )

            val love = LoveWinMessageItem().also { it.listener = onItemListener }
            addItemBinder(
                LoveWinNotice::class.java,
                love,
                null
            )

            val koiWinMessageItem = KoiWinMessageItem().also { it.listener = onItemListener }
            addItemBinder(
                KoiWinNotice::class.java,
                koiWinMessageItem,
                null
            )
            val koiMultipleMessageItem = KoiMultipleMessageItem().also { it.listener = onItemListener }
            addItemBinder(
                KoiMultipleNotice::class.java,
                koiMultipleMessageItem,
                null
            )

            val packet = PacketNoticeProvider().also { it.listener = onItemListener }
            addItemBinder(
                PacketNotice::class.java,
                packet,
                null
            )

            val emojiItem = EmojiMessageItem().also { it.listener = onItemListener }
            addItemBinder(
                EmojiBean::class.java,
                emojiItem,
                null
            )

            val levelUpItem = LevelUpNoticeProvider().also { it.listener = onItemListener }
            addItemBinder(
                LevelUpNotice::class.java,
                levelUpItem,
                null
            )

            val pkRefuseItem = PkRefuseItem().also { it.listener = onItemListener }
            addItemBinder(
                PkNotice.RefuseNotice::class.java,
                pkRefuseItem,
                null
            )

            val attentionNoticeProvider = AttentionNoticeProvider().also { it.listener = onItemListener }
            addItemBinder(
                AttentionAnchorNotice::class.java,
                attentionNoticeProvider,
                null
            )

            val attentionButtonProvider = AttentionButtonProvider().also { it.listener = onItemListener }
            addItemBinder(
                AttentionAnchorButton::class.java,
                attentionButtonProvider,
                null
            )

            // 视频直播幸运女神
            val luckyGoddess = LuckyGoddessComeProvider().also { it.listener = onItemListener }
            addItemBinder(
                LuckyGoddessComeVo::class.java,
                luckyGoddess,
                null
            )


            val chatMessage = ChatMessageProvider().also{ it.listener = onItemListener }
            addItemBinder(
                ChatMessage::class.java,
                chatMessage,
                null
            )
            val audioChatMessage = ChatAtMessageProvider().also{ it.listener = onItemListener }
            addItemBinder(
                ChatPublicAtMessage::class.java,
                audioChatMessage,
                null
            )
            val welcomeMessageItem = WelcomeMessageItem().also{ it.listener = onItemListener }
            addItemBinder(
                WelcomeMsgVo::class.java,
                welcomeMessageItem,
                null
            )
            val thousandMsg = ThousandMsgItem().also{ it.listener = onItemListener }
            addItemBinder(
                ThousandMsgVo::class.java,
                thousandMsg,
                null
            )
            val starRankProvider = StarRankMultipleNoticeProvider().also{ it.listener = onItemListener }
            addItemBinder(
                StarRankMultipleNotice::class.java,
                starRankProvider,
                null
            )
            val jokeMenuMsgProvider = JokeMenuMsgProvider().also{ it.listener = onItemListener }
            addItemBinder(
                JokeRoomBean::class.java,
                jokeMenuMsgProvider,
                null
            )
        }
    }

    interface ChatChangeListener {
        fun onPublicAtMessage(message: ChatPublicAtMessage)
        fun onChatMessage(message: ChatMessage)
        fun onSelfSent(isSelf: Boolean)
    }

}
