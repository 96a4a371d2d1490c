/*
 * Shows a gift lottery panel. On creation it loads the gift list and the user's coin balance,
 * shows the first gift in its own layout and the rest in a two-column grid, and runs a draw when a
 * send button is tapped. A multiplier chosen with the 1, 10 and 50 buttons scales every shown cost
 * and is sent with each draw. While a draw request is in flight, lotteryDisposable is live, and
 * isLotteryState makes draws, multiplier changes and the gift list, rules and shop links refuse
 * with a wait toast. Each draw result updates the balance, the gift's courage progress and the
 * result dialog.
 */
package com.live.voice_room.bussness.live.features.love.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.features.box.view.activity.PropsShopActivity
import com.live.voice_room.bussness.live.features.love.data.ActivityLoveApi
import com.live.voice_room.bussness.live.features.love.data.bean.LoveGift
import com.live.voice_room.bussness.live.features.love.data.bean.LoveLottery
import com.live.voice_room.bussness.live.features.love.dialog.LoveResultDialog
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.common.dialog.ToastDialog
import io.reactivex.disposables.Disposable
import app.device.DensityUtil
import app.device.FormatUtil
import app.device.ToastUtils
import app.image.transform.ImageLoader2
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import app.ui.widget.setDebouncedClickListener
import app.user.session.FormatUtils
import app.user.session.UserSession

class LoveMainView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks for the gift list and rules buttons; the host opens those screens, and neither
     * fires while a draw is pending.
     */
    interface Listener {
        fun onGiftListOpen(gifts: List<LoveGift>)
        fun onRulesOpen()
    }

    /**
     * Created in initRv; until then calls through it do nothing, which matters because
     * setSelectCount first runs before initRv.
     */
    private var adapter: BaseQuickAdapter<LoveGift, BaseViewHolder>? = null
    var listener: Listener? = null

    /**
     * Set in onSubscribe and nulled on success or error, so a non-null, undisposed value means a
     * draw request is pending.
     */
    private var lotteryDisposable: Disposable? = null
    /**
     * Kept so that a second draw while the dialog is showing updates it in place instead of
     * opening another.
     */
    private var loveResultDialog: LoveResultDialog? = null

    /**
     * Balance last reported by the server; lottery compares it against a gift's cost times the
     * multiplier before sending.
     */
    private var myLoveCoin = 0
    /**
     * Selected draw count multiplier. Starting at -1, which matches no button, lets the first
     * setSelectCount(1) pass its equality check and style the buttons.
     */
    private var declaration = -1
    /**
     * Full gift list from the server; index 0 is the featured gift and the adapter shows the rest.
     */
    private val dataList = mutableListOf<LoveGift>()

    /**
     * The fields above are initialized before this block runs initUI; runnable, declared below, is
     * only read inside click listeners, so it is set by the time they run.
     */
    init {
        inflate(context, R.layout.live_love_main_view, this)
        initUI()
    }

    /**
     * Replaces dataList on success. An empty response shows the empty layout and clears the grid,
     * but leaves the featured layout as it was.
     */
    private fun getListData() {
        ActivityLoveApi.getInstance()
            .loveGiftList()
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<List<LoveGift>>() {
                override fun onSuccess(data: List<LoveGift>) {
                    dataList.clear()
                    if (data.isNotEmpty()) {
                        dataList.addAll(data)
                        // The first gift has its own layout; the list shows the rest
                        initOneItem(data[0])
                        findViewById<FrameLayout>(R.id.emptyLayout).visibility = GONE
                        // subList(1, size) skips the featured gift, so grid position p is dataList
                        // index p + 1; for 5 gifts the grid gets indices 1 to 4.
                        adapter?.setList(dataList.subList(1, dataList.size))
                    } else {
                        findViewById<FrameLayout>(R.id.emptyLayout).visibility = VISIBLE
                        adapter?.setList(null)
                    }
                }

                override fun onError(error: HttpErrorException) {
                    ToastUtils.show(error.message)
                }
            })
    }

    /**
     * Fetches the balance and passes the activitiyCoin field of the JSON body to setDiamond; any
     * exception while parsing, such as from a null body or a missing field, is caught and printed,
     * leaving the shown balance unchanged.
     */
    private fun getLoveCoin() {
        ActivityLoveApi.getInstance()
            .activityLovePropNum(2)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<String>() {
                override fun onSuccess(data: String?) {
                    try {
                        val d = JSON.parseObject(data ?: "")
                            .getInteger("activitiyCoin")
                        setDiamond(d)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(error: HttpErrorException) {
                    ToastUtils.show(error.message)
                }
            })
    }

    /**
     * Null hides the featured layout, swaps its send listener for a no-op and zeroes its progress;
     * a gift fills the layout and wires the send button to draw dataList[0].
     */
    private fun initOneItem(data: LoveGift?) {
        if (data == null) {
            findViewById<RelativeLayout>(R.id.firstItemLayout).visibility = GONE
            findViewById<ImageView>(R.id.iv_first_send)
                .setDebouncedClickListener { }
            findViewById<LoveProgressLayout>(R.id.firstProgress).setProgress(0f)
        } else {
            findViewById<RelativeLayout>(R.id.firstItemLayout).visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_first_send)
                .setDebouncedClickListener {
                    if (UserSession.isJuvenileModeOpen) {
                        ToastUtils.show(context.getString(R.string.str_juvenile_use_restrict))
                        return@setDebouncedClickListener
                    }
                    // The listener reads dataList at tap time rather than the bound gift, so it
                    // draws whatever gift is first after a reload.
                    if (dataList.isNotEmpty()) {
                        lottery(dataList[0])
                    }
                }
            findViewById<TextView>(R.id.firstGiftName).text = data.giftName
            val diamond = data.giftDiamondNum.toDouble()
            findViewById<TextView>(R.id.firstDiamond).text =
                FormatUtils.formatMoney(context, diamond) + context.getString(R.string.diamond)
            // Total cost for the current multiplier, e.g. everyUseDia 20 with declaration 10 gives
            // 200; setSelectCount rewrites this text when the multiplier changes.
            val diamond2 = (data.everyUseDia * declaration).toDouble()
            findViewById<AppCompatTextView>(R.id.braveInfo).text = context.getString(
                R.string.brave_info,
                FormatUtils.formatMoney(context, diamond2),
                declaration.toString()
            )
            ImageLoader2.load(
                context,
                findViewById<ImageView>(R.id.firstGiftIcon),
                data.giftIconUrl
            )
            // A non-positive fullCourage hides the courage row and bar, which also keeps the
            // division below from running with a zero divisor.
            if (data.fullCourage <= 0) {
                findViewById<LinearLayout>(R.id.firstCourageLayout).visibility = GONE
                findViewById<LoveProgressLayout>(R.id.firstProgress).visibility = GONE
            } else {
                findViewById<LinearLayout>(R.id.firstCourageLayout).visibility = VISIBLE
                findViewById<LoveProgressLayout>(R.id.firstProgress).visibility = VISIBLE
                // Fraction filled, e.g. cumulationCourage 30 of fullCourage 120 gives 0.25.
                findViewById<LoveProgressLayout>(R.id.firstProgress).setProgress(data.cumulationCourage.toFloat() / data.fullCourage)
            }
        }
    }

    /**
     * Binds each non-featured gift into a two-column staggered grid; each bind reads declaration,
     * so notifyDataSetChanged after a multiplier change refreshes all costs.
     */
    private fun initRv() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        adapter =
            object : BaseQuickAdapter<LoveGift, BaseViewHolder>(R.layout.live_love_item_main_love) {
                override fun convert(helper: BaseViewHolder, item: LoveGift) {
                    val d = (item.everyUseDia * declaration).toDouble()
                    helper.setText(
                        R.id.tv_send_text,
                        context.getString(
                            R.string.brave_info,
                            FormatUtils.formatMoney(context, d),
                            declaration.toString()
                        )
                    )
                    ImageLoader2.load(
                        context,
                        helper.getView<ImageView>(R.id.iv_gift),
                        item.giftIconUrl
                    )
                    helper.setText(R.id.tv_name, item.giftName)
                    val diamond = item.giftDiamondNum.toDouble()
                    helper.getView<TextView>(R.id.tv_diamond1).text =
                        FormatUtils.formatMoney(context, diamond) + context.getString(R.string.diamond)
                    helper.getView<TextView>(R.id.tv_diamond2).text =
                        FormatUtils.formatMoney(context, diamond) + context.getString(R.string.diamond)
                    // Grid send buttons draw the bound item; lottery itself rejects the tap while
                    // a draw is pending.
                    helper.getView<View>(R.id.iv_send)
                        .setDebouncedClickListener {
                            if (UserSession.isJuvenileModeOpen) {
                                ToastUtils.show(context.getString(R.string.str_juvenile_use_restrict))
                                return@setDebouncedClickListener
                            }
                            lottery(item)
                        }

                    val braveTextView = helper.getView<View>(R.id.tv_brave_text)
                    val tvDiamond1 = helper.getView<android.widget.TextView>(R.id.tv_diamond1)
                    val diamondLayout = helper.getView<View>(R.id.ll_diamond)
                    val loveProgress = helper.getView<LoveProgressLayout>(R.id.love_progress)

                    // Gifts without courage show only the diamond row; gifts with courage show the
                    // brave text, the progress bar and the price in tv_diamond1 instead.
                    if (item.fullCourage <= 0) {
                        braveTextView.visibility = GONE
                        loveProgress.visibility = GONE
                        tvDiamond1.visibility = GONE
                        diamondLayout.visibility = VISIBLE
                    } else {
                        braveTextView.visibility = VISIBLE
                        loveProgress.visibility = VISIBLE
                        loveProgress.setProgress(item.cumulationCourage.toFloat() / item.fullCourage)
                        tvDiamond1.visibility = VISIBLE
                        diamondLayout.visibility = GONE
                    }
                }
            }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Wires all click handlers, then sets defaults in order: featured layout hidden, balance 0,
     * multiplier 1, grid adapter created, and both requests started. Because setSelectCount(1)
     * runs before initRv, its notifyDataSetChanged reaches a null adapter and does nothing.
     */
    private fun initUI() {
        // Right-to-left locales get a mirrored banner and both header buttons widened to 111 dp.
        if (FormatUtil.isRtlLocale()) {
            val bg = findViewById<View>(R.id.iv_diamond_bg)
            FormatUtil.setBackgroundMirrored(
                context,
                bg,
                R.mipmap.love_recharge_banner
            )
            findViewById<TextView>(R.id.btnGiftList).run {
                val lp = layoutParams
                lp.width = DensityUtil.dp2px(111f)
                layoutParams = lp
            }
            findViewById<TextView>(R.id.btnRules).run {
                val lp = layoutParams
                lp.width = DensityUtil.dp2px(111f)
                layoutParams = lp
            }
        }
        findViewById<TextView>(R.id.btnGiftList).setOnClickListener {
            if (!isLotteryStateShowTip()) {
                listener?.onGiftListOpen(dataList)
            }
        }
        findViewById<TextView>(R.id.btnRules).setOnClickListener {
            if (!isLotteryStateShowTip()) {
                listener?.onRulesOpen()
            }
        }
        // The courage row opens the tip layout, and tapping the tip layout closes it again.
        findViewById<LinearLayout>(R.id.firstCourageLayout).setOnClickListener {
            findViewById<FrameLayout>(R.id.tipLayout).visibility = VISIBLE
        }
        findViewById<FrameLayout>(R.id.tipLayout).setOnClickListener {
            findViewById<FrameLayout>(R.id.tipLayout).visibility = GONE
        }
        findViewById<TextView>(R.id.coinText)
            .setOnClickListener {
                if (!isLotteryStateShowTip()) {
                    PropsShopActivity.start(context, 1)
                }
            }
        findViewById<ImageView>(R.id.ivCharge)
            .setOnClickListener {
                if (!isLotteryStateShowTip()) {
                    PropsShopActivity.start(context, 1)
                }
            }
        findViewById<TextView>(R.id.tvShopLink)
            .setOnClickListener {
                if (!isLotteryStateShowTip()) {
                    findViewById<FrameLayout>(R.id.tipFrame).visibility = GONE
                    PropsShopActivity.start(context, 1)
                }
            }
        // Tapping the visible frame hides it and removes any pending runnable, so a queued hide
        // does not run later.
        findViewById<FrameLayout>(R.id.tipFrame).setOnClickListener {
            if (findViewById<FrameLayout>(R.id.tipFrame).visibility == VISIBLE) {
                findViewById<FrameLayout>(R.id.tipFrame).visibility = GONE
                findViewById<FrameLayout>(R.id.tipFrame).removeCallbacks(runnable)
            }
        }
        findViewById<TextView>(R.id.count1Btn).setOnClickListener {
            setSelectCount(1)
        }
        findViewById<TextView>(R.id.count10Btn).setOnClickListener {
            setSelectCount(10)
        }
        findViewById<TextView>(R.id.count50Btn).setOnClickListener {
            setSelectCount(50)
        }
        initOneItem(null)
        setDiamond(0)
        setSelectCount(1)
        initRv()
        getLoveCoin()
        getListData()
    }

    /**
     * Hides tipFrame; the safe call tolerates the view not being found.
     */
    private val runnable = Runnable {
        findViewById<FrameLayout>(R.id.tipFrame)?.visibility = GONE
    }

    /**
     * Shows the wait toast when a draw is pending and returns that state, so callers can simply
     * return on true.
     */
    private fun isLotteryStateShowTip(): Boolean {
        val loerry = isLotteryState()
        if (loerry) {
            ToastUtils.show(context.getString(R.string.please_wait_win))
        }
        return loerry
    }

    /**
     * Public so LotteryResultCallback can repeat a draw. Checks run in order: a pending draw stops
     * it, status 0 shows the over toast, then a balance below everyUseDia times declaration opens
     * the recharge prompt; only then is the draw sent with the config id, multiplier and current
     * room id.
     */
    fun lottery(c: LoveGift) {
        if (isLotteryStateShowTip()) {
            return
        }
        if (c.status == 0) {
            ToastUtils.showRes(R.string.over)
            return
        }
        if (myLoveCoin < c.everyUseDia * declaration) {
            showToast()
            return
        }
        ActivityLoveApi.getInstance()
            .loveLottery(
                c.activityConfigId, declaration, LiveRoomManager.getInstance().roomId
            )
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<LoveLottery>() {
                // The response carries the new balance and courage values, which are applied
                // before the dialog is shown or refreshed.
                override fun onSuccess(data: LoveLottery) {
                    setDiamond(data.activitiyCoin)
                    updateLottery(c, data)
                    // An open dialog gets the new result in place; otherwise a new one is launched
                    // whose again button calls lottery with the same gift. Every branch nulls
                    // lotteryDisposable so draws and buttons unlock.
                    if (loveResultDialog?.isShow == true) {
                        loveResultDialog?.updateData(data)
                            ?: run {
                                lotteryDisposable = null
                            }
                        lotteryDisposable = null
                        return
                    }
                    loveResultDialog =
                        LoveResultDialog.launch(
                            context, data, LotteryResultCallback(this@LoveMainView, c)
                        )
                    lotteryDisposable = null
                }

                // Storing the disposable here, before the response arrives, is what makes
                // isLotteryState true for the whole request.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    lotteryDisposable = d
                }

                override fun onError(error: HttpErrorException) {
                    lotteryDisposable = null
                    // Errors with code 1 are not toasted; others show their message. Either way
                    // the pending state is cleared first.
                    if (error.code != 1) {
                        ToastUtils.show(error.message)
                    }
                }
            })
    }

    /**
     * Ignored while a draw is pending or when d is already selected. Restyles the three count
     * buttons so only the chosen one uses the pressed look, then refreshes the featured cost text
     * and every grid item.
     */
    private fun setSelectCount(d: Int) {
        if (isLotteryStateShowTip()) {
            return
        }
        if (declaration == d) {
            return
        }
        declaration = d
        findViewById<TextView>(R.id.count1Btn)
            .setBackgroundResource(if (1 == d) R.mipmap.declaration_pre else R.mipmap.declaration)
        findViewById<TextView>(R.id.count1Btn)
            .setTextColor(Color.parseColor(if (1 == d) "#ffffff" else "#FF5E7D"))
        findViewById<TextView>(R.id.count10Btn)
            .setBackgroundResource(if (10 == d) R.mipmap.declaration_pre else R.mipmap.declaration)
        findViewById<TextView>(R.id.count10Btn)
            .setTextColor(Color.parseColor(if (10 == d) "#ffffff" else "#FF5E7D"))
        findViewById<TextView>(R.id.count50Btn)
            .setBackgroundResource(if (50 == d) R.mipmap.declaration_pre else R.mipmap.declaration)
        findViewById<TextView>(R.id.count50Btn)
            .setTextColor(Color.parseColor(if (50 == d) "#ffffff" else "#FF5E7D"))
        if (dataList.isNotEmpty()) {
            val d1 = (dataList[0].everyUseDia * declaration).toDouble()
            findViewById<AppCompatTextView>(R.id.braveInfo).text = context.getString(
                R.string.brave_info, FormatUtils.formatMoney(context, d1),
                declaration.toString()
            )
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Offers a recharge: the dialog's callback opens the props shop only when its boolean is true.
     */
    private fun showToast() {
        ToastDialog.show(
            context,
            context.getString(R.string.str_love_card_not_hint),
            5000
        ) {
            if (it) {
                PropsShopActivity.start(context, 1)
            }
        }
    }

    /**
     * Copies the courage values into the shared gift object, then redraws it: index 0 refreshes
     * the featured layout, a later index refreshes grid position index - 1, and -1 (not in
     * dataList, judged by equals) refreshes nothing.
     */
    private fun updateLottery(c: LoveGift, data: LoveLottery) {
        c.fullCourage = data.fullCourage
        c.cumulationCourage = data.cumulationCourage
        val indexOf = dataList.indexOf(c)
        if (indexOf == 0) {
            initOneItem(c)
        } else if (indexOf > 0) {
            // The adapter holds the list without its first gift
            adapter?.notifyItemChanged(indexOf - 1)
        }
    }

    /**
     * Returns false when no request was ever subscribed or the last one finished, since both cases
     * leave the field null.
     */
    fun isLotteryState(): Boolean {
        return lotteryDisposable?.isDisposed == false
    }

    /**
     * Stores the balance for lottery's affordability check and shows it with thousands separators;
     * the safe call skips the text when coinText is not found.
     */
    fun setDiamond(d: Int) {
        myLoveCoin = d
        findViewById<TextView>(R.id.coinText)?.text =
            context.getString(
                R.string.curr_love_coin, FormatUtils.addThousandsSeparators(d.toString())
            )
    }

}
