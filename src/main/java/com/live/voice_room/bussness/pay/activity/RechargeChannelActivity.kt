/*
 * Shows the payment channels for a top-up, a noble open or renew, a VIP purchase or an activity
 * payment, and hands the payment to the presenter. The companion launchers fill the intent extras,
 * and initViews reads them to set the amount label, the description label and cnyMoney before it
 * wires the pay button and the channel list. The presenter is asked for channels after a short
 * delay and calls back showCountries, which fills the adapter with the first country's channels.
 * Tapping a row makes it the only checked channel and enables the pay button. Intents from both
 * onCreate and onNewIntent go to presenter.handleResult.
 */
package com.live.voice_room.bussness.pay.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.common.H5Activity.ActivityPay
import com.privador.library.widget.shape.widget.HTextView
import com.privador.library.widget.viewstate.ViewState
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.pay.data.bean.CountryBean
import com.live.voice_room.bussness.pay.data.bean.RechargeChannelBean
import com.live.voice_room.bussness.pay.presenter.PayChannelPresenter
import com.live.voice_room.bussness.pay.presenter.contorl.`IPayChannelControl$IPayChannelPresenter` as IPayChannelPresenter
import com.live.voice_room.bussness.user.anchorCenter.data.bean.VipVo
import com.live.voice_room.main.view.activity.MainActivity
import app.activity.ActivityStack
import app.device.ClickGuard
import app.device.DateUtil
import app.device.Logger
import app.device.MoneyFormatter as MoneyFormat
import app.device.ToastUtils
import app.image.transform.ImageLoader2
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.pay.country.CountrySelectView
import app.user.session.FormatUtils
import app.user.session.UserSession

class RechargeChannelActivity : HActivity<IPayChannelPresenter>(), CountrySelectView {

    /**
     * Assigned in initViews before any channel request is made, so showCountries and the row click
     * handlers can read it.
     */
    lateinit var countryAdapter: BaseQuickAdapter<RechargeChannelBean, BaseViewHolder>
    /**
     * Set only when the intent carries an activityPay extra.
     */
    var activityPay: ActivityPay? = null

    /**
     * Amount sent to every presenter payment call. It comes from the activity payment, the
     * cnyMoney extra or the VIP total, and it stays 0.0 when the chosen source gives nothing.
     */
    var cnyMoney: Double = 0.0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("huaweiPay","RechargeChannelActivity-onActivityResult")
    }


    /**
     * After the default back handling, MainActivity is started if the activity stack holds no
     * instance of it, so leaving this screen still ends on the main screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (!ActivityStack.getInstance().hasActivity(MainActivity::class.java)) {
            MainActivity.start(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter?.handleResult(intent)
    }

    /**
     * Because handleResult is called here as well as in onCreate, a result that arrives by
     * relaunching the existing instance reaches the presenter just as a fresh launch does.
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        presenter?.handleResult(newIntent)
    }

    override fun getLayoutId(): Int {
        return R.layout.pay_activity_recharge_channel
    }

    /**
     * The branches go in this order: an activityPay extra wins, then a missing vipVo means a
     * top-up or noble payment, and otherwise the VIP branch runs.
     */
    override fun initViews() {
        val doType = intent.getIntExtra("type", 0)
        val receiveUserId = intent.getLongExtra("receiveUserId", 0)
        val vipVo = intent.getSerializableExtra("vipVo") as? VipVo
        if (intent.getSerializableExtra("activityPay") != null) {
            // The money!! calls throw a NullPointerException if the activity payment has no money
            // value.
            activityPay = intent.getSerializableExtra("activityPay") as ActivityPay
            findViewById<TextView>(ViewIds.moneyTxt).text =
                "¥${MoneyFormat.formatAmount(activityPay?.money!!.toDouble(), true)}"
            findViewById<TextView>(ViewIds.doTypeTxt).text = activityPay?.mess
            this.cnyMoney = activityPay?.money!!.toDouble()
        } else if (vipVo == null) {
            this.cnyMoney = intent.getDoubleExtra("cnyMoney", 0.0)
            val diamonds = intent.getIntExtra("diamonds", 0)
            findViewById<TextView>(ViewIds.moneyTxt).text =
                "¥${MoneyFormat.formatAmount(this.cnyMoney, true)}"
            findViewById<TextView>(ViewIds.doTypeTxt).text = getString(R.string.top_up)
            // The diamond count is hidden for every noble type from 1 to 10 and shown for 0, the
            // plain top-up.
            findViewById<TextView>(ViewIds.diamondsTxt).visibility =
                if (doType in TYPE_NOBLE_OPEN_1..TYPE_NOBLE_RENEW_5) View.GONE else View.VISIBLE
            findViewById<TextView>(ViewIds.diamondsTxt).text =
                FormatUtils.addThousandsSeparators(diamonds.toString())
            // A doType of 0 keeps the top_up label. Types 1 to 5 join the open text with the level
            // text, and types 6 to 10 join the renew text with the same levels.
            when (doType) {
                TYPE_NOBLE_OPEN_1 -> {
                    findViewById<TextView>(ViewIds.doTypeTxt).text =
                        getString(R.string.noble_tab_open) + getString(R.string.noble_1)
                }

                TYPE_NOBLE_OPEN_2 -> {
                    findViewById<TextView>(ViewIds.doTypeTxt).text =
                        getString(R.string.noble_tab_open) + getString(R.string.noble_2)
                }

                TYPE_NOBLE_OPEN_3 -> {
                    findViewById<TextView>(ViewIds.doTypeTxt).text =
                        getString(R.string.noble_tab_open) + getString(R.string.noble_3)
                }

                TYPE_NOBLE_OPEN_4 -> {
                    findViewById<TextView>(ViewIds.doTypeTxt).text =
                        getString(R.string.noble_tab_open) + getString(R.string.noble_4)
                }

                TYPE_NOBLE_OPEN_5 -> {
                    findViewById<TextView>(ViewIds.doTypeTxt).text =
                        getString(R.string.noble_tab_open) + getString(R.string.noble_5)
                }

                TYPE_NOBLE_RENEW_1 -> {
                    findViewById<TextView>(ViewIds.doTypeTxt).text =
                        getString(R.string.noble_tab_renew) + getString(R.string.noble_1)
                }

                TYPE_NOBLE_RENEW_2 -> {
                    findViewById<TextView>(ViewIds.doTypeTxt).text =
                        getString(R.string.noble_tab_renew) + getString(R.string.noble_2)
                }

                TYPE_NOBLE_RENEW_3 -> {
                    findViewById<TextView>(ViewIds.doTypeTxt).text =
                        getString(R.string.noble_tab_renew) + getString(R.string.noble_3)
                }

                TYPE_NOBLE_RENEW_4 -> {
                    findViewById<TextView>(ViewIds.doTypeTxt).text =
                        getString(R.string.noble_tab_renew) + getString(R.string.noble_4)
                }

                TYPE_NOBLE_RENEW_5 -> {
                    findViewById<TextView>(ViewIds.doTypeTxt).text =
                        getString(R.string.noble_tab_renew) + getString(R.string.noble_5)
                }
            }

        } else {
            // The VIP branch formats the total with formatAmountPlain, while the other branches
            // use formatAmount with true.
            this.cnyMoney = vipVo.moneyTotal
            findViewById<TextView>(ViewIds.moneyTxt).text =
                "¥${MoneyFormat.formatAmountPlain(vipVo.moneyTotal)}"
            findViewById<TextView>(ViewIds.doTypeTxt).text =
                getString(R.string.str_vip) + " ${DateUtil.formatDuration(vipVo.durationNum)}"
        }

        findViewById<HTextView>(ViewIds.payTxt).setOnClickListener {
            // Repeated fast taps are dropped, so a double tap cannot start two payments.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            if (UserSession.isJuvenileModeOpen) {
                ToastUtils.show(getString(R.string.str_juvenile_use_restrict))
                return@setOnClickListener
            }
            // A positive doType goes to payOrder together with the receiver and the current room
            // id. For example, doType 8 (renew level 3) sends 3, the same as doType 3.
            if (doType > 0) {
                // renew types share the noble level of the matching open type
                presenter?.payOrder(
                    if (doType > TYPE_NOBLE_OPEN_5) doType - 5 else doType,
                    receiveUserId,
                    LiveRoomManager.getInstance().roomId,
                    this,
                    cnyMoney
                )
            } else {
                // VIP purchases pass the VIP id as a string to payWithPassword. Plain top-ups and
                // activity payments carry no vipVo, so they take payDirect with the amount alone.
                if (vipVo != null) {
                    presenter?.payWithPassword(this, cnyMoney, vipVo.id.toString())
                } else {
                    presenter?.payDirect(this, cnyMoney)
                }
            }
        }

        findViewById<RecyclerView>(ViewIds.rcChannel).setLayoutManager(LinearLayoutManager(this@RechargeChannelActivity))
        countryAdapter = createAdapter()
        findViewById<RecyclerView>(ViewIds.rcChannel).setAdapter(countryAdapter)
        findViewById<ViewState>(ViewIds.vsList).setState(0)
        // Tapping retry on the state view sends the same channel request as the delayed first load
        // below.
        findViewById<ViewState>(ViewIds.vsList).setOnTryListener {
            presenter?.requestPayChannels()
        }
        // The first channel request is deferred by 200 ms through runDelayed.
        runDelayed(200) {
            presenter?.requestPayChannels()
        }
    }

    override fun getActivity(): Activity {
        return this
    }

    /**
     * Hides the state view. When firstCountry is true, the adapter is replaced with the first
     * country's channels, and a null result or null channel list is passed to setList as null. An
     * empty result list makes get(0) throw. When firstCountry is false, the current data is only
     * redrawn.
     */
    override fun showCountries(
        firstCountry: Boolean,
        result: MutableList<CountryBean>?
    ) {
        findViewById<ViewState>(ViewIds.vsList).setVisibility(View.GONE)
        if (firstCountry) {
            countryAdapter.setList(result?.get(0)?.payChannelList)
        }else{
            countryAdapter.notifyDataSetChanged()
        }
    }

    override fun createPresenter(): IPayChannelPresenter {
        return PayChannelPresenter()
    }

    /**
     * Builds the adapter for pay_item_channel rows. Each row shows the logo, with a grey
     * placeholder colour, the name and a check mark driven by isCheck.
     */
    fun createAdapter(): BaseQuickAdapter<RechargeChannelBean, BaseViewHolder> {
        return object : BaseQuickAdapter<RechargeChannelBean, BaseViewHolder>(R.layout.pay_item_channel) {
            override fun convert(
                holder: BaseViewHolder,
                item: RechargeChannelBean
            ) {
                ImageLoader2.load(
                    this@RechargeChannelActivity,
                    holder.getView<ImageView>(R.id.payImg),
                    item.payLogo,
                    R.color.color_f2f2f2
                )
                val ll = holder.getView<LinearLayout>(R.id.payItemLL)
                val check = holder.getView<ImageView>(R.id.checkImg)
                // The selected state of the check image follows the item's isCheck flag, so
                // redrawing after a tap moves the mark.
                check.setSelected(item.isCheck)
                holder.getView<TextView>(R.id.text).setText(item.name)
                // Selecting a row clears isCheck on every item, sets it on this one and redraws
                // the whole list, so at most one channel is checked. The pay button is enabled
                // here and is never disabled again on this screen.
                ll.setOnClickListener {
                    findViewById<HTextView>(ViewIds.payTxt).setEnabled(true)
                    countryAdapter.data.forEach {
                        it.isCheck = false
                    }
                    item.isCheck = true
                    countryAdapter.notifyDataSetChanged()
                }
            }

        }
    }

    /**
     * Open levels are 1 to 5 and renew levels are 6 to 10, so each renew type equals its open type
     * plus 5, which the payOrder mapping depends on.
     */
    companion object LAUNCHER {
        const val TYPE_NOBLE_OPEN_1 = 1
        const val TYPE_NOBLE_OPEN_2 = 2
        const val TYPE_NOBLE_OPEN_3 = 3
        const val TYPE_NOBLE_OPEN_4 = 4
        const val TYPE_NOBLE_OPEN_5 = 5

        const val TYPE_NOBLE_RENEW_1 = 6
        const val TYPE_NOBLE_RENEW_2 = 7
        const val TYPE_NOBLE_RENEW_3 = 8
        const val TYPE_NOBLE_RENEW_4 = 9
        const val TYPE_NOBLE_RENEW_5 = 10

        /**
         * Plain top-up: no type extra is set, so doType reads 0, the diamond count is shown and
         * the pay button calls payDirect.
         */
        fun startWithMoney(context: Context, money: Double, diamonds: Int) {
            context.startActivity(
                Intent(
                    context,
                    RechargeChannelActivity::class.java
                ).putExtra(
                    "cnyMoney", money
                ).putExtra("diamonds", diamonds)
            )
        }

        /**
         * The activity payment goes in a Bundle. If it is null, getSerializableExtra returns null
         * and initViews falls through to the top-up branch with cnyMoney at 0.0.
         */
        fun startWithActivityPay(context: Context, activityPay: ActivityPay?) {
            val bundle = Bundle()
            bundle.putSerializable("activityPay", activityPay)
            context.startActivity(
                Intent(
                    context,
                    RechargeChannelActivity::class.java
                ).putExtras(bundle))
        }
        /**
         * Noble purchase or renewal: doType 1 to 10 picks the label and the payOrder route, and
         * receiveUserId is passed through to the presenter unchanged.
         */
        fun startWithTypeAndReceiver(context: Context, money: Double, doType: Int, receiveUserId: Long) {
            context.startActivity(
                Intent(
                    context,
                    RechargeChannelActivity::class.java
                ).putExtra(
                    "cnyMoney", money
                ).putExtra("type", doType).putExtra("receiveUserId", receiveUserId)
            )
        }
    }
}
