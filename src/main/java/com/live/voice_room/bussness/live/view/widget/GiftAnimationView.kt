/*
 * Shows gift banner rows, full-screen big-gift animations and the enter and notify effects of a
 * live room. Notices enter through showGiftAnimation into two queues: giftList for banners and
 * bigGiftDataList for big animations. Once init() is called, three 20 ms main-thread loops run.
 * One moves the head of giftList into ll_gifts via showGift, one expires idle rows and starts at
 * most one big animation at a time, and one steps the combo count of each row in viewGiftNotice.
 * Rows keep their state in view tags, and onDetachedFromWindow disposes the loops and unregisters
 * from EventBus.
 */
package com.live.voice_room.bussness.live.view.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.data.imresult.AudienceEnterNotice
import com.live.voice_room.bussness.live.data.imresult.GiftNotice
import com.live.voice_room.bussness.live.features.gift.enter_effect.view.EnterAnimView
import com.live.voice_room.bussness.live.features.gift.notify_effect.NotifyAnimView
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveSettingManager
import com.live.voice_room.bussness.live.presenter.LivePresenter
import com.live.voice_room.common.widget.Mp4AlphaPlayView

import app.device.DensityUtil
import app.device.FormatUtil
import app.device.Logger
import app.gift.display.GiftBadgeRenderer
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.ui.popup.anim.BounceAnimator
import app.ui.popup.anim.GiftDialogShowBus
import app.user.session.FormatUtils

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import com.ganyu.jp.haihai.shg.R.id as ViewIds

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.LinkedList
import java.util.concurrent.TimeUnit

class GiftAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Banner loop that moves queued notices from giftList into rows of ll_gifts.
     */
    private var giftNoticeThread: Disposable? = null

    /**
     * Combo loop that refreshes rows registered in viewGiftNotice and steps their shown count.
     */
    private var animDisposable: Disposable? = null

    /**
     * Loop that expires idle banner rows and starts big-gift animations from bigGiftDataList.
     */
    private var removeGiftDisposable: Disposable? = null

    /**
     * Five-second download timeout for the big gift currently playing; replaced each time
     * countDownLoadAnimTime runs.
     */
    private var bigAnimLoadMaxTimeDisposable: Disposable? = null

    /**
     * Read by the banner loop, which adds no new row while this is 2 or more. showGift resets it
     * to 0 when ll_gifts is empty, and removeGiftView lowers it animTime after a removal.
     */
    private var giftCount: Int = 0

    /**
     * Time of the last showGift call made by the banner loop, used for the minTime gap.
     */
    private var lastTime: Long = 0

    private val intervalTime = 20L //计时器间隔时间(毫秒)

    /**
     * FIFO queue of banner notices; the loop always takes index 0.
     */
    private val giftList: MutableList<GiftNotice> = mutableListOf()

    private val animTime = 400L //动画执行时间(毫秒)

    /**
     * Rows whose combo count is still being advanced, mapped to the notice that registered them.
     * The combo loop removes a row once its count reaches its target, and removeGiftView removes
     * it when the row goes away.
     */
    private var viewGiftNotice: HashMap<View, GiftNotice> = HashMap()

    private var mp4AlphaPlayView: Mp4AlphaPlayView? = null

    /**
     * Cleared when a big animation starts and set by the player's download callback; the timeout
     * drops the gift only while this is still false.
     */
    private var isLoadSuc: Boolean = false //大礼物是否下载成功

    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Minimum gap in milliseconds between two new banner rows when more than one row is already
     * showing.
     */
    private val minTime = 300

    // 大礼物播放控制，总时间值
    private var playerBigGiftSumTime: Long = 0
    // 大礼物播放控制，间隔时间，用来控制大礼物的播放频率
    private var playerBigGiftIntervalTime: Long = 600
    // 大礼物播放数据集合
    private var bigGiftDataList = mutableListOf<GiftNotice>()

    // Views of widget_live_gift_animation, looked up by id.
    private val ll_gifts get() = findViewById<LinearLayout>(ViewIds.ll_gifts)
    private val gift_scroll_view get() = findViewById<View>(ViewIds.gift_scroll_view)
    private val enterAnimView get() = findViewById<EnterAnimView>(ViewIds.enterAnimView)
    private val notifyAnimView get() = findViewById<NotifyAnimView>(ViewIds.notifyAnimView)

    init {
        // The EventBus registration here is paired with the unregister in onDetachedFromWindow.
        View.inflate(context, R.layout.widget_live_gift_animation, this)
        EventBus.getDefault().register(this)
    }

    /**
     * 统计下载超时时间(5秒)
     */
    private fun countDownLoadAnimTime(giftNotice: GiftNotice){
        // Cancels any earlier timeout so only the newest big gift can be dropped by it.
        if (bigAnimLoadMaxTimeDisposable?.isDisposed == false) {
            bigAnimLoadMaxTimeDisposable?.dispose()
        }
        bigAnimLoadMaxTimeDisposable = Flowable.timer(5000, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A download result reported within the 5 seconds keeps the gift; otherwise
                // removeBigGift frees isPlayBigGift so the next queued gift can start.
                if (isLoadSuc) {
                    return@subscribe
                }
                Logger.log("下载超时移除礼物")
                removeBigGift(giftNotice)
            }, {
                it.printStackTrace()
            })

    }

    /**
     * Stops only the mp4 player; the loops keep running until the view is detached.
     */
    fun destroyMp4() {
        mp4AlphaPlayView?.stopPlay()
    }

    /**
     * Must be called once after construction to start the three loops.
     * RxLifecycleUtils.observableSchedulers() delivers the ticks on the main thread, and the view
     * code in the ticks relies on that.
     */
    fun init() {

        giftNoticeThread = Observable.interval(
            intervalTime,
            TimeUnit.MILLISECONDS
        ).compose(RxLifecycleUtils.observableSchedulers())
            .subscribe {
                // Each tick handles at most one notice, so one notice leaves the queue every 20 ms
                // at most.
                if (giftList.isEmpty()) {
                    return@subscribe
                }
                var tempView: View? = null
                // The head notice is only read here; it is removed further down once the gates
                // below let it through.
                val giftNotice = giftList[0]
                val count = ll_gifts.childCount
                if (count > 0) {
                    for (index in 0 until count) {
                        val view = ll_gifts.getChildAt(index)
                        // Looks for a row already showing the same giver, gift and receiver. A
                        // match counts only when the notice is part of a combo, meaning
                        // batterInitNum is not 1 and batterNum is not 0.
                        val tempNotice = view.getTag(R.id.hotTag) as GiftNotice?
                        if (tempNotice != null &&
                            tempNotice.giveUserId == giftNotice.giveUserId &&
                            tempNotice.giftName == giftNotice.giftName &&
                            tempNotice.receiveUserId == giftNotice.receiveUserId &&
                            //不是单独的一条消息
                            giftNotice.batterInitNum != 1 &&
                            giftNotice.batterNum != 0
                        ) {
                            tempView = ll_gifts.getChildAt(index)
                            break
                        }
                    }
                }
                val diff = System.currentTimeMillis() - lastTime
                if (tempView == null) {
                    // A notice that needs a new row waits while giftCount is 2 or more.
                    if (giftCount >= 2) {
                        return@subscribe
                    }
                    val childCount = ll_gifts.childCount
                    // Example: the last row was added 120 ms ago and two rows are showing, so 120
                    // < 300 and the notice waits for a later tick.
                    if (diff < minTime && childCount > 1) {
                        return@subscribe
                    }
                    if (giftList.size <= 0) {
                        return@subscribe
                    }
                } else {
                    if (giftList.size <= 0) {
                        return@subscribe
                    }
                }
                // A notice that matches an existing row skips both gates and is shown at once, so
                // its combo can update without delay.
                showGift(giftList.removeAt(0))
                lastTime = System.currentTimeMillis()
            }


        // 大礼物播放控制，总时间值
        removeGiftDisposable = Observable.interval(intervalTime, TimeUnit.MILLISECONDS)
            .compose(RxLifecycleUtils.observableSchedulers()).subscribe {
                // 大礼物播放控制，总时间，单位: ms
                playerBigGiftSumTime += 20
                // Only the oldest row, at index 0, can expire, and only when no banner is waiting.
                // Every row added by showGift gets a tv_time_interval tag at its end, so the cast
                // finds a value.
                val childCount = ll_gifts.childCount
                if (childCount > 0) {
                    val childAt = ll_gifts.getChildAt(0)
                    val currentTime = System.currentTimeMillis()
                    val interval = childAt.getTag(R.id.tv_time_interval) as Long
                    // The combo loop rewrites this timestamp on every tick while a row stays in
                    // viewGiftNotice. A row therefore starts to age only after its count finishes,
                    // and it is removed about 5.1 s after its last refresh.
                    if (giftList.isEmpty() && currentTime - interval > 5100) {
                        removeGiftView(0)
                    }
                }
                // The counter grows by 20 per tick, so the big-gift check runs when it reaches a
                // multiple of 600: at 600, 1200 and so on, which is every 30 ticks.
                if (bigGiftDataList.isNotEmpty() && playerBigGiftSumTime % playerBigGiftIntervalTime == 0L) {
                    // The removals below go from the highest index to the lowest, so no removal
                    // shifts a position that is removed later. Each pass drops five entries: 23
                    // queued becomes 18, then 13, then 8.
                    if (!isPlayBigGift) Logger.logWithTag("test", "原：队列中的大礼物IM消息数 = ${bigGiftDataList.size}")
                    // 1、若大礼物IM消息数大于10个
                    while (bigGiftDataList.size > 10) {
                        // 1.1、则删除其中5个礼物消息
                        bigGiftDataList.removeAt(9)
                        bigGiftDataList.removeAt(7)
                        bigGiftDataList.removeAt(5)
                        bigGiftDataList.removeAt(3)
                        bigGiftDataList.removeAt(1)
                    }
                    // 2、播放大礼物动画
                    val giftNotice = bigGiftDataList[0]
                    // 2.1、若正在播放大礼物，则不播放动画
                    if (isPlayBigGift) {
                        if (bigGiftDataList.size == 0 && giftNotice.batterEffect == 1)
                            Logger.log("队列中的大礼物IM消息已播放完毕，动画播放总数清零 = ${0}")
                        return@subscribe
                    }
                    // 2.2、播放大礼物
                    if (giftNotice.animationUrl.endsWith(".mp4.zip") || giftNotice.animationUrl.endsWith(".mp4"))
                        // The URL ending picks the player. ".mp4.zip" or ".mp4" goes to the mp4
                        // player, any other ".zip" goes to playFlashAnim, and anything else is
                        // dropped from the queue so it cannot block the head.
                        playMp4Anim(giftNotice)
                    else if (giftNotice.animationUrl.endsWith(".zip"))
                        playFlashAnim(giftNotice)
                    else
                        removeBigGift(giftNotice)
                }
            }

        // Combo loop: it redraws each registered row from its latest notice and advances its
        // displayed combo count by one step per tick.
        animDisposable = Observable.interval(
            intervalTime,
            TimeUnit.MILLISECONDS
        ).compose(RxLifecycleUtils.observableSchedulers())
            .subscribe {
                // The map is copied into key and value lists before the loop because
                // viewGiftNotice.remove is called inside it, which would break a direct iteration
                // of the map.
                val keys = viewGiftNotice.keys.toList()
                val values = viewGiftNotice.values.toList()
                val count = keys.size
                if (count > 0) {
                    for (i in 0 until count) {
                        val view = keys[i]
                        val giftNotice = values[i]
                        // hotTag holds the newest notice for this row, because showGift rewrites
                        // it on each combo message, so the counts come from there and not from the
                        // map value.
                        val tempNotice = view.getTag(R.id.hotTag) as GiftNotice
                        if (tempNotice.batterEffect == 1) {
                            Logger.logDetail("gift", "1 giftNotice.batterInitNum = ${tempNotice.batterInitNum}, giftNotice.batterNum = ${tempNotice.batterNum}")
                            Logger.logDetail("tt", "礼物名称 = ${tempNotice.giftName}, 送礼人 = ${tempNotice.giveNickname}")
                        }
                        // Keeps the row from being expired by the removal loop while it is still
                        // counting.
                        view.setTag(R.id.tv_time_interval, System.currentTimeMillis())
                        val flBg = view.findViewById<View>(R.id.fl_bg)
                        val ivBg = view.findViewById<ImageView>(R.id.iv_bg)
                        val ivHead = view.findViewById<ImageView>(R.id.iv_head)
                        val tvName = view.findViewById<TextView>(R.id.tv_name)
                        val tvSend = view.findViewById<TextView>(R.id.tv_send)
                        val ivGift = view.findViewById<ImageView>(R.id.iv_gift)
                        val ivGift2 = view.findViewById<ImageView>(R.id.iv_gift2)
                        val llNum = view.findViewById<LinearLayout>(R.id.ll_gift_number)
                        val llNum2 = view.findViewById<LinearLayout>(R.id.ll_combo_number)
                        if (tempNotice.isMysteryMan()) {
                            tvName?.text = context.getString(R.string.str_hide_person)
                            ivHead?.setImageResource(R.mipmap.ic_mystery_man_avatar)
                        } else {
                            tvName?.text = tempNotice.giveNickname
                            context?.let {
                                ImageLoader2.loadAvatar(
                                    it, ivHead, tempNotice.giveHeadimgUrl
                                )
                            }
                        }
                        tvSend?.text = context.getString(R.string.give_to) + tempNotice.giftName
                        context?.let { ImageLoader2.loadImage(it, ivGift, tempNotice.iconUrl) }
                        context?.let { ImageLoader2.loadImage(it, ivGift2, tempNotice.iconUrl) }
                        // With a baseNum above 1, the second gift icon is shown and both texts are
                        // narrowed to 90 dp instead of 150 dp, leaving room for the multiplier
                        // badge.
                        val show = tempNotice.baseNum > 1
                        ivGift?.visibility = if (show) GONE else VISIBLE //数量大于1时显示ivGift2
                        ivGift2?.visibility = if (show) VISIBLE else GONE
                        tvName?.maxWidth = DensityUtil.dp2px(if (show) 90f else 150f)
                        tvSend?.maxWidth = DensityUtil.dp2px(if (show) 90f else 150f)


                        //钻石数设置
                        val diamondTag = view.getTag(R.id.tv_diamond)
                        val diamondNum: Int
                        // The stored diamond total only grows. For example, a stored 300 and a new
                        // 200 keep 300, while a new 450 replaces it.
                        diamondNum = if (diamondTag == null) {
                            tempNotice.diamondNumTotal
                        } else {
                            val a = diamondTag as Int
                            val b = tempNotice.diamondNumTotal
                            if (b > a) {
                                b
                            } else a
                        }
                        view.setTag(R.id.tv_diamond, diamondNum)

                        if (tempNotice.batterEffect == 1) {
                            Logger.logDetail("gift", "2 giftNotice.batterInitNum = ${tempNotice.batterInitNum}, giftNotice.batterNum = ${tempNotice.batterNum}")
                        }

                        // The last argument shows the multiplier part of the badge only when
                        // baseNum is above 1.
                        GiftBadgeRenderer.renderGiftBadge(
                            context,
                            flBg,
                            ivBg,
                            llNum,
                            diamondNum,
                            tempNotice.baseNum,
                            tempNotice.baseNum > 1
                        )
                        // 读取当前实际连击数值
                        var numberTag = view.getTag(R.id.numberTv) as Int?
                        if (numberTag == null) numberTag = tempNotice.batterInitNum;
                        // ageBar is the target count, batterInitNum + batterNum - 1, and the row
                        // keeps the largest target seen so far. For example, 5 + 3 - 1 gives 7.
                        val ageBarTag = view.getTag(R.id.ageBar)
                        val ageBar: Int
                        if (ageBarTag == null) {
                            ageBar = tempNotice.batterInitNum + tempNotice.batterNum - 1;
                        } else {
                            val a = ageBarTag as Int
                            val b = tempNotice.batterInitNum + tempNotice.batterNum - 1
                            if (b > a) {
                                ageBar = b
                            } else ageBar = a
                        }
                        // The row stops counting when the shown count has passed the target, or
                        // has reached it and was already recorded in numbers. With a start of 5
                        // and a target of 7, ticks show 6, then 7, then 7 again, and the next tick
                        // unregisters the row.
                        if (numberTag > ageBar || (numberTag == ageBar && tempNotice.numbers.contains(
                                ageBar
                            ))
                        ) {
                            viewGiftNotice.remove(view)
                        } else {
                            (tempNotice.numbers as LinkedList<Int>).add(numberTag)
                            // numbers records each count value before its step, and the stop test
                            // above reads it.
                            val showNumber: Int = if (numberTag == 0) 1 else numberTag;
                            if (tempNotice.batterEffect == 1) {
                                Logger.logDetail("test", "礼物连击数（初始值）= ${showNumber}")
                            }
                            // The step grows with the count so large combos catch up quickly.
                            // Example: 48 steps by 2 to 50, 150 steps by 10 to 160, and 600 steps
                            // by 100. The result is then capped at ageBar.
                            val addValue = if (numberTag < 10) 1 else if (numberTag < 50) 2 else if (numberTag < 100) 5 else if (numberTag < 200) 10 else if (numberTag < 500) 30 else 100
                            val tempNumberTag = numberTag + addValue
                            numberTag = if (tempNumberTag > ageBar) ageBar else tempNumberTag
                            if (tempNotice.batterEffect == 1) {
                                Logger.logDetail("test", "礼物连击数（调整值）= ${numberTag}, 最大连击值 = $ageBar, , 礼物名称 = ${tempNotice.giftName}")
                            }
                            GiftBadgeRenderer.renderNumberBadge(
                                context,
                                llNum2,
                                diamondNum,
                                numberTag
                            )
                            val animUtils = BounceAnimator()
                            val valueAnimator: AnimatorSet =
                                animUtils.createBounceAnimator(llNum2)
                            // The next count is saved to the numberTv tag only when the bounce
                            // ends. Ticks that run before then still compute from the old value.
                            valueAnimator.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {
                                }

                                override fun onAnimationEnd(animation: Animator?) {
                                    animUtils.cancel()
                                    view.setTag(R.id.numberTv, numberTag)
                                }

                                override fun onAnimationCancel(animation: Animator?) {
                                }

                                override fun onAnimationStart(animation: Animator?) {
                                }

                            })
                            valueAnimator.start()
                            // Saves the possibly raised target so later notices can only push it
                            // higher.
                            view.setTag(R.id.ageBar, ageBar)
                            view.setTag(R.id.tv_time_interval, System.currentTimeMillis())

                            // Notices with diamondNumTotal above 96 also get the background sweep:
                            // iv_bg moves 1.5 times its own width to the right over animTime.
                            if (tempNotice.diamondNumTotal > 96) {
                                val translateAnimation: Animation = TranslateAnimation(
                                    TranslateAnimation.RELATIVE_TO_SELF,
                                    0f,
                                    TranslateAnimation.RELATIVE_TO_SELF,
                                    1.5f,
                                    TranslateAnimation.RELATIVE_TO_SELF,
                                    0f,
                                    TranslateAnimation.RELATIVE_TO_SELF,
                                    0f
                                )
                                translateAnimation.duration = animTime
                                translateAnimation.repeatCount = 0
                                // repeatCount is 0, so the animation plays once and REVERSE has no
                                // visible effect.
                                translateAnimation.repeatMode = Animation.REVERSE
                                translateAnimation.setAnimationListener(object :
                                    Animation.AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {
                                    }

                                    override fun onAnimationEnd(animation: Animation?) {
                                    }

                                    override fun onAnimationRepeat(animation: Animation?) {
                                    }

                                })
                                ivBg?.startAnimation(translateAnimation)
                            }
                        }
                    }
                }
            }
    }

    /**
     * True while one big animation occupies the player; the removal loop returns early until
     * removeBigGift clears it.
     */
    private var isPlayBigGift = false

    /**
     * 播放flash动画
     */
    private fun playFlashAnim(giftNotice: GiftNotice?) {
        // A null notice, an empty URL or an animation already playing leaves the state untouched.
        if (giftNotice == null ||
            giftNotice.animationUrl.isNullOrEmpty()
            || isPlayBigGift
        ) {
            return
        }
        // A notice whose animationCode lacks ".zip" is dropped from the big queue right away.
        if (!giftNotice.animationCode.contains(".zip")) {
            removeBigGift(giftNotice)
            return
        }
        isPlayBigGift = true
        FormatUtils.getFileName(giftNotice.animationUrl)
        isLoadSuc = false
        // Sets the flag and arms the timeout only; the timeout then calls removeBigGift, because
        // no download result arrives on this path to set isLoadSuc.
        countDownLoadAnimTime(giftNotice)
    }

    /**
     * 播放mp4动画
     */
    private fun playMp4Anim(giftNotice: GiftNotice?) {
        // Same guard as playFlashAnim: a null notice, an empty URL or a running animation returns
        // without changing state.
        if (giftNotice == null ||
            giftNotice.animationUrl.isNullOrEmpty()
            || isPlayBigGift
        ) {
            return
        }
        // Both flags are set before playback so the removal loop waits, and so a late result from
        // an earlier gift is not mistaken for this one's.
        isPlayBigGift = true
        isLoadSuc = false
        // The player is created once and added to the activity's decor view so it covers the whole
        // window. When the context is not an AppCompatActivity, nothing is attached.
        if (mp4AlphaPlayView == null) {
            mp4AlphaPlayView = Mp4AlphaPlayView(context)
            mp4AlphaPlayView?.elevation = 1f
            //将View挂在到有界面的View上
            (context as? AppCompatActivity)?.window?.decorView.apply {
                if (this is ViewGroup) {
                    this.addView(mp4AlphaPlayView)
                }
            }
        }
        // The timeout starts before playback. If no download result arrives within 5 s, the gift
        // is dropped and isPlayBigGift is cleared.
        countDownLoadAnimTime(giftNotice)
        mp4AlphaPlayView?.playAlphaMp4Anim(
            giftNotice.animationUrl,
            actionHandler = object : Mp4AlphaPlayView.PlayerAction{
                override fun onPlayStart() {
                }

                // The end of playback frees the slot and drops this gift, so the next tick that
                // lands on the 600 ms cadence can start the next one.
                override fun onPlayFinished(isEnd: Boolean) {
                    removeBigGift(giftNotice)
                }

                override fun onDownloadResult(isSuc: Boolean) {
                    // Any download result, successful or not, stops the timeout from dropping the
                    // gift. When the timeout has already removed it from the queue, playback is
                    // disabled instead.
                    isLoadSuc = true
                    if (!bigGiftDataList.contains(giftNotice)) {
                        // 下载Mp4成功后，若已从队列移除，则禁止Mp4播放
                        mp4AlphaPlayView?.setCanPlay(false)
                    }
                }
            },
            isGiftMp4 = true
        )
    }

    private fun removeBigGift(giftNotice: GiftNotice?) {
        // The flag is cleared even for a null notice so the queue cannot stay blocked. Removing
        // the head lets the next tick read the following gift at index 0.
        isPlayBigGift = false
        giftNotice ?: return
        if (bigGiftDataList.contains(giftNotice)) {
            bigGiftDataList.remove(giftNotice)
        }
    }

    /**
     * 删除礼物节点视图
     */
    private fun removeGiftView(index: Int) {
        // Returns when ll_gifts has no children. The caller passes 0, so any non-empty list has
        // that index.
        val childCount = ll_gifts.childCount
        if (childCount < 1) {
            return
        }
        val view = ll_gifts.getChildAt(index)
        // Unregistering first stops the combo loop from updating a view that is leaving.
        viewGiftNotice.remove(view)
        val animation = AnimationUtils.loadAnimation(context, R.anim.out_anim)
        animation.setAnimationListener(GiftAnimationListener())
        view.startAnimation(animation)
        // The view is removed from the layout right after its exit animation starts. giftCount is
        // lowered only after animTime, so the banner gate stays closed while the row animates out.
        ll_gifts.removeViewAt(index)
        postDelayed({ giftCount-- }, animTime)
    }

    fun addEnterMessage(notice: AudienceEnterNotice?) {
        // Skipped when the presenter is disabled or the clear-screen view is showing.
        if (notice == null || !LivePresenter.isEnabled() || LiveSettingManager.instance.isShowClearScreenView()) {
            return
        }
        enterAnimView.addEnterMessage(notice)
    }

    fun addNotifyMessage(data: Any?) {
        if (data == null || !LivePresenter.isEnabled() || LiveSettingManager.instance.isShowClearScreenView()) {
            return
        }
        notifyAnimView.addNotifyData(data)
    }

    /**
     * Disposes all four subscriptions and the EventBus registration made in the init block; the
     * mp4 player is stopped only through destroyMp4.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        giftNoticeThread?.dispose()
        removeGiftDisposable?.dispose()
        animDisposable?.dispose()
        bigAnimLoadMaxTimeDisposable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: GiftDialogShowBus) {//dp转px
        gift_scroll_view?.apply {
            animate()?.let {
                it.duration = 200
                // Slides the gift area up by 57 dp while the gift dialog is shown and back to 0
                // when it closes, over 200 ms.
                it.translationY(if (event.isShow) -DensityUtil.dip2px(57f).toFloat() else 0f)
                it.start()
            }
        }
    }

    /**
     * 收到礼物消息后的显示
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun showGift(giftNotice: GiftNotice) {
        // An empty list resets the row gate, so the banner loop can add rows again.
        if (ll_gifts.childCount == 0) {
            giftCount = 0
        }
        var targetView: View? = null
        val childCount = ll_gifts.childCount
        if (childCount > 0) {
            // Finds the row whose idTv tag matches the notice's sameBatterId; rows with an empty
            // id never match.
            for (index in 0 until childCount) {
                val view = ll_gifts.getChildAt(index)
                if (view.getTag(R.id.idTv) != null
                    && (view.getTag(R.id.idTv) as String).isNotEmpty()
                ) {
                    if (view.getTag(R.id.idTv) == giftNotice.sameBatterId) {
                        targetView = ll_gifts.getChildAt(index)
                        break;
                    }
                }
            }
        }
        // A notice with no matching row removes the oldest rows until only one is left, so at most
        // two rows show after it is added.
        if (targetView == null) {
            while (ll_gifts.childCount > 1) {
                removeGiftView(0)
            }
        }
        var isFirst = false// 是否第一次加载
        val batterNum = giftNotice.batterNum
        // A batterNum of 0 marks a single gift. It gets a plain item_gift row that is never put in
        // viewGiftNotice, so only the removal loop's 5.1 s expiry takes it away.
        if (batterNum == 0) {
            targetView = View.inflate(context, R.layout.item_gift, null)
            targetView.setTag(R.id.idTv, giftNotice.sameBatterId)
            val flBg = targetView.findViewById<FrameLayout>(R.id.fl_bg)
            val ivBg = targetView.findViewById<ImageView>(R.id.iv_bg)
            val ivHead = targetView.findViewById<ImageView>(R.id.iv_head)
            val tvName = targetView.findViewById<TextView>(R.id.tv_name)
            val tvSend = targetView.findViewById<TextView>(R.id.tv_send)
            val ivGift = targetView.findViewById<ImageView>(R.id.iv_gift)
            val llNum = targetView.findViewById<LinearLayout>(R.id.ll_gift_number)

            if (giftNotice.isMysteryMan()) {
                tvName.text = context.getString(R.string.str_hide_person)
                ivHead.setImageResource(R.mipmap.ic_mystery_man_avatar)
            } else {
                tvName.text = giftNotice.giveNickname
                context?.let {
                    ImageLoader2.loadAvatar(
                        it, ivHead, giftNotice.giveHeadimgUrl
                    )
                }
            }
            tvSend.text = context.getString(R.string.give_to) + giftNotice.giftName
            context?.let { ImageLoader2.loadImage(it, ivGift, giftNotice.iconUrl) }
            GiftBadgeRenderer.renderGiftBadge(
                context,
                flBg,
                ivBg,
                llNum,
                giftNotice.diamondNumTotal,
                giftNotice.baseNum,
                true
            )
            ll_gifts.addView(targetView)
            // The row slides in from 500 px off its start edge: from the right in RTL locales and
            // from the left otherwise, over animTime.
            val animator = if (FormatUtil.instance.isRtlLocale())
                ObjectAnimator.ofFloat(targetView, "translationX", 500f, 0f)
            else ObjectAnimator.ofFloat(targetView, "translationX", -500f, 0f)
            val set = AnimatorSet()
            set.playTogether(animator)
            set.duration = animTime
            set.start()
            val translateAnimation: Animation = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                1.5f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f,
                TranslateAnimation.RELATIVE_TO_SELF,
                0f
            )
            // This sweep on a new single-gift row runs 500 ms; the combo loop's sweep uses
            // animTime.
            translateAnimation.duration = 500
            translateAnimation.repeatCount = 0
            translateAnimation.repeatMode = Animation.REVERSE
            ivBg.startAnimation(translateAnimation)
        } else {
            if (targetView == null) {
                isFirst = true
                targetView = View.inflate(context, R.layout.item_gift_combo, null)
                targetView.setTag(R.id.idTv, giftNotice.sameBatterId)
                // A combo starting at 1 is stored as 0, so the first combo step shows 1; otherwise
                // counting starts from batterInitNum.
                val numberTag = if (giftNotice.batterInitNum == 1) 0 else giftNotice.batterInitNum
                targetView.setTag(R.id.numberTv, numberTag)
                ll_gifts.addView(targetView)
                val flBg = targetView.findViewById<View>(R.id.fl_bg)
                val ivBg = targetView.findViewById<ImageView>(R.id.iv_bg)
                val ivHead = targetView.findViewById<ImageView>(R.id.iv_head)
                val tvName = targetView.findViewById<TextView>(R.id.tv_name)
                val tvSend = targetView.findViewById<TextView>(R.id.tv_send)
                val ivGift = targetView.findViewById<ImageView>(R.id.iv_gift)
                val ivGift2 = targetView.findViewById<ImageView>(R.id.iv_gift2)
                val llNum = targetView.findViewById<LinearLayout>(R.id.ll_gift_number)
                val llNum2 = targetView.findViewById<LinearLayout>(R.id.ll_combo_number)

                if (giftNotice.isMysteryMan()) {
                    tvName?.text = context.getString(R.string.str_hide_person)
                    ivHead?.setImageResource(R.mipmap.ic_mystery_man_avatar)
                } else {
                    tvName?.text = giftNotice.giveNickname
                    context?.let {
                        ImageLoader2.loadAvatar(
                            it, ivHead, giftNotice.giveHeadimgUrl
                        )
                    }
                }
                tvSend?.text = context.getString(R.string.give_to) + giftNotice.giftName
                context?.let { ImageLoader2.loadImage(it, ivGift, giftNotice.iconUrl) }
                context?.let { ImageLoader2.loadImage(it, ivGift2, giftNotice.iconUrl) }
                val show = giftNotice.baseNum > 1
                ivGift?.visibility = if (show) GONE else VISIBLE
                ivGift2?.visibility = if (show) VISIBLE else GONE
                tvName?.maxWidth = DensityUtil.dp2px(if (show) 90f else 150f)
                tvSend?.maxWidth = DensityUtil.dp2px(if (show) 90f else 150f)


                GiftBadgeRenderer.renderGiftBadge(
                    context,
                    flBg,
                    ivBg,
                    llNum,
                    giftNotice.diamondNumTotal,
                    giftNotice.baseNum,
                    giftNotice.baseNum > 1
                )
            }
            // Every combo notice replaces the row's hotTag, so the combo loop reads the newest
            // batterInitNum and batterNum and raises the target.
            targetView?.setTag(R.id.hotTag, giftNotice)
            if (isFirst) {
                //第一条数据  从屏幕外进屏内
                val animator = if (FormatUtil.instance.isRtlLocale())
                    ObjectAnimator.ofFloat(targetView, "translationX", 500f, 0f)
                else ObjectAnimator.ofFloat(targetView, "translationX", -500f, 0f)
                val set = AnimatorSet()
                set.playTogether(animator)
                set.duration = animTime
                set.start()
                set.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(p0: Animator?) {
                    }

                    override fun onAnimationEnd(p0: Animator?) {
                        // A new row is registered only after its slide-in ends, so counting does
                        // not start while it is still moving in.
                        viewGiftNotice[targetView!!] = giftNotice
                    }

                    override fun onAnimationCancel(p0: Animator?) {
                    }

                    override fun onAnimationStart(p0: Animator?) {
                    }

                })
            } else {
                // An existing row is registered at once; it may already be in the map, in which
                // case only its value is replaced.
                viewGiftNotice[targetView!!] = giftNotice
            }
        }
        // Sets the initial timestamp that the removal loop's expiry check reads.
        targetView?.setTag(R.id.tv_time_interval, System.currentTimeMillis())
    }

    /**
     * Adds a notice to the queues without the checks in showGiftAnimation. Notices with isPrank
     * equal to 1 get no banner, and any notice with an animation URL also joins the big-gift
     * queue, so one notice can be in both.
     */
    fun showGift2(giftNotice: GiftNotice) {
        if (giftNotice.isPrank != 1) {
            giftList.add(giftNotice)
        }
        if (giftNotice.animationUrl.isNotEmpty()) {
            bigGiftDataList.add(giftNotice)
        }
    }

    /**
     * 添加礼物消息到播放队列
     */
    fun showGiftAnimation(giftNotice: GiftNotice) {
        // Returns when the presenter is disabled inside a live room, or when clear-screen or
        // concise mode is on. Outside a live room, a disabled presenter does not block the notice.
        if (!(LivePresenter.isEnabled() || !LiveRoomManager.instance.isLiveRoom) || LiveSettingManager.instance.isShowClearScreenView() || LiveSettingManager.instance.getConciseMode()) {
            return
        }
        showGift2(giftNotice)
    }

    /**
     * Has no effect until playMp4Anim has created the player.
     */
    fun showMp4View(show: Boolean) {
        mp4AlphaPlayView?.visibility = if (show) VISIBLE else GONE
    }
}
