/*
 * A bottom popup that runs a prize draw in two scenes: it loads the chosen scene's config from
 * ActivityKoiApi, fills the gift wheel, cost labels, rank button, multiplier timer and luck bar,
 * and sends single or ten-draw requests paid from a bait balance. The checked radio button decides
 * the current scene, so getScenes() is read again for every request and every response, and config
 * responses for the other scene are dropped. A draw sets doLottery, which blocks clicks,
 * scene-switch touches and dismissal until the request fails or the draw animation reports
 * completion. EventBus handlers, registered in onCreate and unregistered in dismiss, feed
 * multiplier notices, balance updates and close requests into the same state.
 */
package com.live.voice_room.bussness.live.features.box

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.alibaba.fastjson.JSON
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.refresh.VShowAnimImageView
import com.live.voice_room.bussness.chat.data.bean.BaseChat
import com.live.voice_room.bussness.live.data.bean.PropBusVo
import com.live.voice_room.bussness.live.features.box.data.ActivityKoiApi
import com.live.voice_room.bussness.live.features.box.data.bean.KoiConfig
import com.live.voice_room.bussness.live.features.box.data.bean.KoiLottery
import com.live.voice_room.bussness.live.features.box.data.im.KoiMultipleNotice
import com.live.voice_room.bussness.live.features.box.view.BoxGiftWheelView
import com.live.voice_room.bussness.live.features.box.view.BoxPlayerView
import com.live.voice_room.bussness.live.features.box.view.BoxRankView
import com.live.voice_room.bussness.live.features.box.view.BoxResultNewDialog
import com.live.voice_room.bussness.live.features.box.view.activity.PropsShopActivity
import com.live.voice_room.bussness.live.features.box.view.widget.LotteryAnimView
import com.live.voice_room.bussness.live.features.box.view.widget.LuckProgressContorlView
import com.live.voice_room.bussness.live.features.box.view.widget.MultipleCountTimeView
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.common.dialog.ToastDialog
import com.live.voice_room.event.ActivityCoinBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.device.ClickGuard
import app.device.DensityUtil
import app.device.KeyboardUtils
import app.device.PrefsStore
import app.device.ToastUtils
import app.ui.widget.addClickScale
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import gift.mp4.Mp4PreloadManager
import app.user.session.FormatUtils
import app.user.session.UserSession

import com.ganyu.jp.haihai.shg.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 盲盒抽奖弹窗（BottomPopupView）。
 *
 * - 场景 1-鱼塘 2-海洋，通过单选组切换
 * - 抽奖中 [doLottery] = true，期间屏蔽点击、场景切换与关闭
 * - EventBus：[onCreate] 注册，[dismiss] 反注册
 */
class BoxMainDialog(context: Context) : BottomPopupView(
    context
), View.OnClickListener {
    //--------------↓↓↓↓↓↓------------ 数据 start ------------↓↓↓↓↓↓---------------
    private var koiConfig: KoiConfig? = null
    /**
     * Set to true only when a config request fails with CODE_ACTIVITY_FINISH. While it is true,
     * clickLottery shows a toast instead of drawing and initUI shows the empty state. A later
     * successful config response resets it.
     */
    private var isActivityFinish: Boolean = false
    /**
     * Read once in onCreate to check the starting radio button. The two-argument companion show()
     * sets it before the popup is shown.
     */
    private var initScene = 1
    //--------------↑↑↑↑↑↑------------ 数据 end ------------↑↑↑↑↑↑---------------

    //--------------↓↓↓↓↓↓------------ 功能 start ------------↓↓↓↓↓↓---------------
    private var currBoxCoin: Int = 0 // 当前鱼饵(余额)
    /**
     * Set to true in lottery() just before the request goes out. It is cleared on a request error,
     * when the animation finishes with no config, or 200 ms after the result dialog is shown.
     */
    private var doLottery = false    // 是否请求抽奖
    /**
     * 清理数据
     */
    private fun cleanData() {
        // The gift wheel is cleared only if a config was loaded. If koiConfig is already null,
        // nothing is done.
        koiConfig?.let {
            koiConfig = null
            findViewById<BoxGiftWheelView>(ViewIds.giftWheelView).showGiftList(null)
        }
    }

    /**
     * 点击抽奖按钮
     * @param count 1 或 10
     */
    private fun clickLottery(count: Int) {
        // The activity-ended check comes before the config check. An ended activity therefore
        // shows R.string.over even when koiConfig is null.
        if (isActivityFinish) {
            ToastUtils.show(context.getString(R.string.over))
        } else {
            if (koiConfig != null) {
                lottery(count)
            } else {
                ToastUtils.show(context.getString(R.string.get_config_failure))
            }
        }
    }

    /**
     * 获取活动配置（带跨场景守卫）
     */
    private fun getConfigData() {
        // The scene is read from the radio group at request time. switchScenes must therefore run
        // after the group's checked state has changed, which holds both in the change listener and
        // in onCreate.
        val scene = getScenes()
        ActivityKoiApi.getInstance().getConfig(
            scene,
            LiveRoomManager.instance.roomId
        )
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<KoiConfig>() {
                override fun onSuccess(data: KoiConfig?) {
                    // The flag is reset before the scene guard. A response that is dropped still
                    // clears the activity-ended state.
                    isActivityFinish = false
                    // 场景守卫：响应回来时可能已切换场景，丢弃不属于当前场景的结果
                    if (data == null || data.scene != getScenes()) return
                    koiConfig = data
                    initUI()
                }

                override fun onError(e: HttpErrorException?) {
                    val code = e?.code
                    // On the finish code, initUI takes its else branch and shows empty wheel, zero
                    // costs, hidden rank and zero luck. koiConfig keeps whatever cleanData left,
                    // which is null after a scene switch.
                    if (code == CODE_ACTIVITY_FINISH) {
                        isActivityFinish = true
                        initUI()
                    } else {
                        koiConfig = null
                        ToastUtils.show(context.getString(R.string.get_config_failure))
                    }
                }
            })
    }

    /**
     * 场景 1-鱼塘 2-海洋
     */
    private fun getScenes(): Int {
        // Only the first child is checked. If it is checked the scene is 1, and any other state,
        // including nothing checked, gives 2.
        val radioButton = findViewById<RadioGroup>(ViewIds.sceneRadioGroup)
            .getChildAt(0) as RadioButton
        return if (radioButton.isChecked) 1 else 2
    }

    /**
     * 初始化界面，config 在外部已赋值
     */
    private fun initUI() {
        // With the activity still running, the bait is set first so that a null config shows 0.
        // The rest of the UI is filled only when a config exists.
        if (!isActivityFinish) {
            setMyBait(koiConfig?.activitiyCoin ?: 0)
            if (koiConfig == null) return

            findViewById<BoxGiftWheelView>(ViewIds.giftWheelView).showGiftList(koiConfig?.gifts)

            findViewById<LotteryAnimView>(ViewIds.lotteryAnim).switchDefaultUI(
                if (getScenes() == 1) {
                    LotteryAnimView.LotteryTypeDelicate
                } else {
                    LotteryAnimView.LotteryTypePrecious
                }
            )
            setWinNum(koiConfig?.everyUseDia, koiConfig?.tensUseDia)
            // INVISIBLE rather than GONE keeps the rank icon's space in the layout when viewRank
            // is anything but 1.
            findViewById<ImageView>(ViewIds.rankImg).visibility =
                if (koiConfig?.viewRank == 1) View.VISIBLE else View.INVISIBLE
            findViewById<MultipleCountTimeView>(ViewIds.multipleCountTimeView).setData(
                koiConfig?.multiplier ?: 0, koiConfig?.overDuration ?: 0
            )
            findViewById<LuckProgressContorlView>(ViewIds.luckProgress).setData(
                koiConfig?.maxLucky ?: 0,
                koiConfig?.nowLucky ?: 0,
                koiConfig?.lucky ?: 0
            )
        } else {
            findViewById<BoxGiftWheelView>(ViewIds.giftWheelView).showGiftList(null)
            setWinNum(0, 0)
            findViewById<ImageView>(ViewIds.rankImg).visibility = View.INVISIBLE
            findViewById<MultipleCountTimeView>(ViewIds.multipleCountTimeView).hideTimeView()
            findViewById<LuckProgressContorlView>(ViewIds.luckProgress).setData(0, 0, 0)
            setMyBait(0)
        }
    }

    /**
     * 是否第一次（按场景区分）
     */
    private fun isFirstKoi(): Boolean =
        PrefsStore.instance.getBoolean("isFirstKoi${getScenes()}", true)

    /**
     * 开始抽奖
     * @param count 1或10
     */
    private fun lottery(count: Int) { // 1 10
        // Any count other than 1 is charged at the ten-draw price. Example: balance 50, tensUseDia
        // 100, count 10 gives 50 < 100, so the tip is shown, no request is sent and doLottery
        // stays false.
        val useDia = if (count == 1) {
            koiConfig?.everyUseDia ?: 0
        } else {
            koiConfig?.tensUseDia ?: 0
        }
        // 余额不足
        if (currBoxCoin < useDia) {
            showBalanceNotTips()
            return
        }
        // 正在抽奖
        doLottery = true
        // 抽奖
        val scene = getScenes()
        val options = ResultObserver.ResultObserverOptions()
        // lottery() does not check doLottery itself. Repeat draws are blocked only by the guard in
        // onClick and by the result-dialog path.
        ActivityKoiApi.getInstance().lottery(
            scene,
            count,
            LiveRoomManager.instance.roomId
        )
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<KoiLottery>(options) {
                // doLottery is not cleared here. The draw stays locked until LotteryAnimView calls
                // onAnimFinished, set up in onCreate, after playing the result passed to
                // switchLottery.
                override fun onSuccess(data: KoiLottery?) {
                    // 1.刷新余额
                    UserSession.setDiamondBalance(data?.diamondAalance!!)
                    LiveRoomManager.instance.roomInfo?.diamondAalance =
                        data.diamondAalance.toString()
                    setMyBait(data.activitiyCoin)
                    // 2.抽奖页面动画
                    findViewById<LotteryAnimView>(ViewIds.lotteryAnim).switchLottery(
                        if (getScenes() == 1) {
                            LotteryAnimView.LotteryTypeDelicate
                        } else {
                            LotteryAnimView.LotteryTypePrecious
                        }, data
                    )
                    // 幸运进度条
                    findViewById<LuckProgressContorlView>(ViewIds.luckProgress).setData(
                        data.maxLucky,
                        data.nowLucky,
                        koiConfig?.lucky ?: 0
                    )
                }

                override fun onError(e: HttpErrorException?) {
                    doLottery = false
                    val code = e?.code
                    if (code == CODE_DIAMONDS_NOT_ENOUGH) {
                        showBalanceNotTips()
                    }
                }
            })
    }

    /**
     * 刷新config数据与动画无关（用于多倍触发时获取服务器幸运值）
     */
    private fun refreshConfigData() {
        // Used after a multiplier notice and when the multiplier countdown ends. Unlike
        // getConfigData, a success updates only koiConfig and the luck bar and leaves the wheel,
        // costs and timer alone.
        val scene = getScenes()
        ActivityKoiApi.getInstance().getConfig(
            scene,
            LiveRoomManager.instance.roomId
        )
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<KoiConfig>() {
                override fun onSuccess(data: KoiConfig?) {
                    // Responses that arrive after the popup stops showing are ignored, so no view
                    // is touched and no toast is shown.
                    if (!isShow) return
                    isActivityFinish = false
                    if (data == null || data.scene != getScenes()) return
                    koiConfig = data
                    findViewById<LuckProgressContorlView>(ViewIds.luckProgress).setData(
                        data.maxLucky,
                        data.nowLucky,
                        data.lucky
                    )
                }

                override fun onError(e: HttpErrorException?) {
                    if (!isShow) return
                    val code = e?.code
                    if (code == CODE_ACTIVITY_FINISH) {
                        isActivityFinish = true
                        initUI()
                    } else {
                        koiConfig = null
                        ToastUtils.show(context.getString(R.string.get_config_failure))
                    }
                }
            })
    }

    /**
     * 设置是否第一次（按场景区分）
     */
    private fun setFirstKoi(isFirst: Boolean = false) {
        // The key includes the current scene, for example isFirstKoi1 or isFirstKoi2, so each
        // scene keeps its own first-time flag. isFirstKoi reads the same key with a default of
        // true.
        PrefsStore.instance.putBoolean("isFirstKoi${getScenes()}", isFirst)
    }

    /**
     * 设置鱼饵(余额)
     */
    private fun setMyBait(coin: Int) {
        // currBoxCoin is the value lottery() compares against the draw price, so every balance
        // update must go through this method.
        currBoxCoin = coin
        findViewById<TextView>(ViewIds.baitText).run {
            text = FormatUtils.formatIntGrouped(coin)
        }
    }

    /**
     * 设置单抽 / 十连抽所需鱼饵数
     */
    private fun setWinNum(num1: Int?, num2: Int?) {
        // setCompoundDrawablesRelative uses the drawable's existing bounds, so the 9×12 dp bounds
        // are set first. The one instance is shared by both labels.
        val drawable =
            ContextCompat.getDrawable(context, R.mipmap.ic_box_coin)!!.apply {
                setBounds(
                    0,
                    0,
                    DensityUtil.dp2px(9f),
                    DensityUtil.dp2px(12f)
                )
            }
        findViewById<TextView>(ViewIds.everyUseDia).run {
            text = num1.toString()
            setCompoundDrawablesRelative(drawable, null, null, null)
        }
        findViewById<TextView>(ViewIds.tensUseDia).run {
            text = num2.toString()
            setCompoundDrawablesRelative(drawable, null, null, null)
        }
    }

    /**
     * 提示余额不足，确认后进入道具商店
     */
    private fun showBalanceNotTips() {
        // The dialog gets a 5000 value and a callback. The shop opens only when the callback gets
        // true.
        ToastDialog.show(
            context,
            context.getString(R.string.str_battery_not_hint),
            5000
        ) {
            if (it) PropsShopActivity.start(context)
        }
    }

    /**
     * 切换场景
     * @param scenes 1-鱼塘 2-海洋
     */
    private fun switchScenes(scenes: Int) {
        // The order matters: the old timer is hidden and the old config cleared before the new
        // request. A late response for the old scene is then dropped by the scene guard.
        findViewById<MultipleCountTimeView>(ViewIds.multipleCountTimeView).hideTimeView()
        // 清理数据
        cleanData()
        // 获取数据
        getConfigData()

        // Only 1 and 2 change the radio backgrounds. Any other initScene passed through the
        // companion show() leaves the backgrounds as they are, while getScenes() reports 2.
        when (scenes) {
            1 -> {
                findViewById<RadioButton>(ViewIds.fishPondRadio)
                    .setBackgroundResource(R.mipmap.ic_live_box_radio_1_check)
                findViewById<RadioButton>(ViewIds.seaPondRadio)
                    .setBackgroundResource(R.mipmap.ic_live_box_radio_2)
            }

            2 -> {
                findViewById<RadioButton>(ViewIds.fishPondRadio)
                    .setBackgroundResource(R.mipmap.ic_live_box_radio_1)
                findViewById<RadioButton>(ViewIds.seaPondRadio)
                    .setBackgroundResource(R.mipmap.ic_live_box_radio_2_check)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun baseChatEvent(baseChat: BaseChat) {
        // A group message is accepted only when its userId equals the current room id as a string.
        // Messages that are not group messages skip this check.
        if (baseChat.isGroupMessage) {
            if (baseChat.userId != LiveRoomManager.instance.roomId.toString()) return
        }
        when (baseChat.type) {
            // Only type 557 is handled. Its payload is parsed as KoiMultipleNotice before the
            // config and visibility checks.
            557 -> {
                val multiple =
                    JSON.parseObject(baseChat.data, KoiMultipleNotice::class.java)

                if (koiConfig == null) return
                if (!isShow) return            // 弹窗未显示
                // The notice must match both the current room and the loaded config's scene. It
                // then starts the multiplier countdown locally and refetches config for the new
                // luck values.
                if (multiple.roomId == LiveRoomManager.instance.roomId && multiple.scene == koiConfig!!.scene) {
                    findViewById<MultipleCountTimeView>(ViewIds.multipleCountTimeView).setData(
                        multiple.multiplier, multiple.overDuration
                    )
                    refreshConfigData()
                }
            }
        }

    }

    //--------------↑↑↑↑↑↑------------ 功能 end ------------↑↑↑↑↑↑---------------

    // 抽奖过程中拦截场景切换按钮的触摸
    inner class LotteryTouchBlocker : View.OnTouchListener {
        /**
         * Attached to both scene radio buttons. Consuming ACTION_DOWN during a draw keeps the
         * button from being checked, so the change listener and switchScenes never run.
         */
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if (doLottery) {
                    ToastUtils.show(context.getString(R.string.please_wait_win))
                    // 返回 true 表明事件已被消费，不再往下传递
                    return true
                }
            }
            // 返回 false 表示事件未被消费，继续往下传递
            return false
        }
    }

    //--------------↓↓↓↓↓↓------------ 事件 start ------------↓↓↓↓↓↓---------------
    override fun dismiss() {
        // Closing is refused during a draw. This also applies to a close sent through
        // onEventMainThread, so the popup stays open until doLottery clears.
        if (doLottery) {
            ToastUtils.show(context.getString(R.string.please_wait_win))
            return
        }
        super.dismiss()
        // EventBus is unregistered only when the dismiss actually goes ahead, matching the
        // register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    public override fun getImplLayoutId(): Int {
        return R.layout.live_box_view_main
    }

    // 事件绑定
    @SuppressLint("ClickableViewAccessibility")
    public override fun onCreate() {
        super.onCreate()
        // Registered before any view setup, so subscribers may receive events while the rest of
        // onCreate is still running.
        EventBus.getDefault().register(this)
        findViewById<ConstraintLayout>(ViewIds.contentLayout).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.dismissImg).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.rankImg).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.playerDescImg).setOnClickListener(this)
        findViewById<TextView>(ViewIds.goRechargeTv).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.againOneLayout).run {
            addClickScale(0.84f, 200)
            setOnClickListener(this@BoxMainDialog)
        }
        findViewById<ConstraintLayout>(ViewIds.againTenLayout).run {
            addClickScale(0.84f, 200)
            setOnClickListener(this@BoxMainDialog)
        }
        findViewById<LinearLayout>(ViewIds.luckDescLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(ViewIds.balanceLayout).setOnClickListener(this)
        findViewById<TextView>(ViewIds.getBaitTv).setOnClickListener(this)

        // 场景切换选择
        findViewById<RadioGroup>(ViewIds.sceneRadioGroup).check(if (initScene == 1) R.id.fishPondRadio else R.id.seaPondRadio)
        // The listener is attached after check(), so the initial check does not call switchScenes.
        // The explicit switchScenes(initScene) below loads the first scene once.
        findViewById<RadioGroup>(ViewIds.sceneRadioGroup).setOnCheckedChangeListener { _, checkId ->
            switchScenes(
                if (checkId == R.id.fishPondRadio)
                    1
                else
                    2
            )
        }
        // 抽奖中屏蔽场景切换
        findViewById<RadioButton>(ViewIds.fishPondRadio).setOnTouchListener(LotteryTouchBlocker())
        // Each button gets its own blocker instance. Both read the dialog's shared doLottery flag.
        findViewById<RadioButton>(ViewIds.seaPondRadio).setOnTouchListener(LotteryTouchBlocker())

        // 幸运值
        findViewById<LuckProgressContorlView>(ViewIds.luckProgress).onActionListener = object :
            LuckProgressContorlView.OnActionListener {
            // The luck description is shown only once a config has loaded, and it is hidden again
            // through the luckDescLayout click branch.
            override fun onAction() {
                if (koiConfig != null) {
                    val text = HtmlCompat.fromHtml(
                        context.getString(R.string.box_title_des_2),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                    findViewById<TextView>(ViewIds.luckDescText).run {
                        this.text = text
                    }
                    findViewById<LinearLayout>(ViewIds.luckDescLayout).visibility = View.VISIBLE
                }
            }
        }
        // 多倍倒计时结束监听
        findViewById<MultipleCountTimeView>(ViewIds.multipleCountTimeView).setListener(object :
            MultipleCountTimeView.OnTimeEndListener {
            override fun onTimeEnd() {
                // When the multiplier countdown runs out, config is fetched again so the luck bar
                // reflects the server's values.
                refreshConfigData()
            }
        })
        // 抽奖结果监听
        findViewById<LotteryAnimView>(ViewIds.lotteryAnim).onLotteryAnimListener = object :
            LotteryAnimView.OnLotteryAnimListener {
            override fun onAnimFinished(koiLottery: KoiLottery?) {
                // If the config was cleared during the animation, for example after a finish-code
                // error, the lock is released and no result dialog is shown.
                if (koiConfig == null) {
                    doLottery = false
                    return
                }
                // The result dialog's callback runs clickLottery with the count it passes back.
                // This lets a repeat draw start from the result without going through onClick.
                BoxResultNewDialog.Companion.show(context, koiLottery, koiConfig) { clickLottery(it) }
                findViewById<LotteryAnimView>(ViewIds.lotteryAnim).switchDefaultUI(
                    if (getScenes() == 1) {
                        LotteryAnimView.LotteryTypeDelicate
                    } else {
                        LotteryAnimView.LotteryTypePrecious
                    }
                )
                // doLottery is cleared 200 ms after the result dialog is shown and the animation
                // resets, rather than right away.
                findViewById<LotteryAnimView>(ViewIds.lotteryAnim)?.postDelayed({
                    doLottery = false
                }, 200)
            }
        }
        // 设置所需鱼饵数
        setWinNum(0, 0)
        // 切换场景
        switchScenes(initScene)

        // 显示加载动画，预加载 Mp4 资源
        findViewById<VShowAnimImageView>(ViewIds.loadingAnim).startAnim()
        // The loading animation runs until preload reports back. View.post moves the UI work onto
        // the main thread whichever thread the callback uses.
        Mp4PreloadManager.preload { success ->
            val loadingAnim = findViewById<VShowAnimImageView>(ViewIds.loadingAnim)
            // post 到 View 上执行后再访问视图
            loadingAnim.post {
                loadingAnim.stopAnim()
                loadingAnim.visibility = View.GONE
                // The draw animation and both draw buttons are made visible only when preload
                // succeeds. On failure the config-failure text is shown.
                if (success) {
                    findViewById<LotteryAnimView>(ViewIds.lotteryAnim).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(ViewIds.againOneLayout).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(ViewIds.againTenLayout).visibility = View.VISIBLE
                } else {
                    // 加载失败，提示
                    ToastUtils.show(context.getString(R.string.get_config_failure))
                }
            }
        }
    }

    /**
     * 处理来自事件总线的事件 - 关闭弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(dialogBusVo: PropBusVo) {
        // Only type 2 with isShowDialog false closes the popup. It goes through dismiss(), so the
        // close is refused during a draw.
        when (dialogBusVo.type) {
            2 -> {
                if (!dialogBusVo.isShowDialog) {
                    dismiss()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateMoney(activityCoinBus: ActivityCoinBus) {
        // Only type 1 updates the bait. It uses setMyBait, so currBoxCoin stays in step with the
        // label.
        when (activityCoinBus.type) {
            1 -> {
                setMyBait(activityCoinBus.coin)
            }
        }
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch.
        val id = view?.id
        // Clicks on luckDescLayout still pass during a draw, so the luck explanation can be
        // closed.
        if (doLottery && id != R.id.luckDescLayout) { // 正在获取奖品，不允许点击
            ToastUtils.show(context.getString(R.string.please_wait_win))
            return
        }
        // The fast-click check runs after the draw guard. A click blocked by the draw guard
        // therefore still shows its toast.
        if (ClickGuard.isFastClick()) return
        // contentLayout is registered in onCreate but has no branch, so its clicks pass the guards
        // and do nothing.
        when (id) {
            R.id.rankImg -> {
                findViewById<BoxRankView>(ViewIds.rankView).showView(getScenes())
            }
            R.id.playerDescImg -> {
                findViewById<BoxPlayerView>(ViewIds.playerView).showView()
            }
            R.id.dismissImg -> {
                dismiss()
            }
            R.id.luckDescLayout -> {
                findViewById<LinearLayout>(ViewIds.luckDescLayout).visibility = View.GONE
            }
            // The balance layout is hidden before the login check, so it closes even if the user
            // is not logged in and the shop never opens.
            R.id.getBaitTv, R.id.goRechargeTv -> { // 前往道具商店
                findViewById<ConstraintLayout>(ViewIds.balanceLayout).visibility = View.GONE
                if (!UserSession.ensureLoggedInWithDialog()) return
                PropsShopActivity.start(context)
            }
            R.id.againOneLayout -> {
                // In juvenile mode a restriction toast replaces the draw. The same check guards
                // the ten-draw button.
                if (!UserSession.isJuvenileModeOpen)
                    clickLottery(1)
                else
                    ToastUtils.show(context.getString(R.string.str_juvenile_use_restrict))
            }
            R.id.againTenLayout -> {
                if (!UserSession.isJuvenileModeOpen)
                    clickLottery(10)
                else
                    ToastUtils.show(context.getString(R.string.str_juvenile_use_restrict))
            }
            R.id.balanceLayout -> {
                findViewById<ConstraintLayout>(ViewIds.balanceLayout).visibility = View.GONE
            }
        }
    }
    //--------------↑↑↑↑↑↑------------ 事件 end ------------↑↑↑↑↑↑---------------

    companion object {
        // 错误码
        private const val CODE_DIAMONDS_NOT_ENOUGH = 3  // 余额不足
        /**
         * Both codes are compared against HttpErrorException.code. CODE_ACTIVITY_FINISH is used in
         * the two config loaders and CODE_DIAMONDS_NOT_ENOUGH in the draw error handler.
         */
        private const val CODE_ACTIVITY_FINISH = 3      // 活动已结束

        /**
         * 启动入口；context 为空或不可用时直接返回
         */
        fun show(
            context: Context?,
        ) {
            // Nothing is shown for a null context or one that KeyboardUtils.isAvailable rejects.
            // The popup is built without a shadow background and without drag, and it is destroyed
            // on dismiss.
            if (context == null || !KeyboardUtils.isAvailable(context)) return
            XPopup.Builder(context)
                .hasShadowBg(false)
                .enableDrag(false)
                .isDestroyOnDismiss(true)
                .asCustom(BoxMainDialog(context))
                .show()
        }

        /**
         * 带初始场景的启动入口
         */
        fun show(
            context: Context?,
            scene: Int,
        ) {
            // initScene is set on the instance before show(), so onCreate reads it when it checks
            // the starting radio button.
            if (context == null || !KeyboardUtils.isAvailable(context)) return
            XPopup.Builder(context)
                .hasShadowBg(false)
                .enableDrag(false)
                .isDestroyOnDismiss(true)
                .asCustom(BoxMainDialog(context).apply { initScene = scene })
                .show()
        }
    }
}
