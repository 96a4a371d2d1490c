/*
 * Shows a paged list of props fetched from "mall/goods/list" and lets the user buy them with
 * diamonds. A row's item view reports a quantity, and payProp then checks the cached diamond
 * balance and asks for confirmation. exchangeProp calls the exchange API, and on success it
 * updates the session balance, posts a coin event and patches the bought row. It then shows a
 * result dialog that may post a PropBusVo, open the box or love dialog, and finish the host
 * activity. The click listener writes selectedProp and selectedPosition, and the later
 * asynchronous success callback reads them, so a second click before the response changes which
 * row gets patched.
 */
package com.live.voice_room.bussness.live.features.box.view.activity

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import app.activity.ActivityStack
import app.device.DensityUtil
import app.device.ToastUtils
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.user.session.UserSession
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HFragment
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.refresh.HRefreshRecyclerLayout
import com.privador.library.widget.refresh.page.HPageRefreshRecyclerLayout
import com.privador.library.widget.viewstate.ViewState
import com.live.voice_room.bussness.live.data.bean.PropBusVo
import com.live.voice_room.bussness.live.features.box.BoxMainDialog
import com.live.voice_room.bussness.live.features.box.data.ActivityKoiApi
import com.live.voice_room.bussness.live.features.box.data.bean.PropExchangeVo
import com.live.voice_room.bussness.live.features.box.data.bean.PropVo
import com.live.voice_room.bussness.live.features.box.view.PropPayDialog
import com.live.voice_room.bussness.live.features.box.view.PropPayResultDialog
import com.live.voice_room.bussness.live.features.box.view.widget.PropItemView
import com.live.voice_room.bussness.live.features.love.LoveMainDialog
import com.live.voice_room.bussness.pay.activity.RechargeMasonryNewActivity
import com.live.voice_room.event.ActivityCoinBus
import org.greenrobot.eventbus.EventBus

/**
 * The presenter type is left as a wildcard; all the work is done in the fragment itself.
 */
class PropShopFragment : HFragment<HMvpPresenter<*>>() {
    /**
     * Holds the prop from the last click and is handed to the result dialog, whichever request the
     * response belongs to.
     */
    private var selectedProp: PropVo? = null
    /**
     * Set only through newInstance, in the arguments, so a fragment that the system recreates keeps
     * it. 3 selects the main-activity texts and coin flag, and any other value selects the goddess
     * ones.
     */
    private val bussType: Int get() = arguments?.getInt("bussType", 3) ?: 3
    /**
     * -1 means no row is chosen yet; the success handler skips the row update while this is
     * negative or past the end of the adapter data.
     */
    private var selectedPosition = -1

    override fun getLayoutId2() = R.layout.fragment_prop_shop

    override fun initViews(view: View) {
        setupViews()
    }

    /**
     * Starts the first page fetch through the layout; because of the ?. and as? chain, nothing
     * happens if the view or layout is absent.
     */
    override fun loadData() {
        (view?.findViewById<View>(ViewIds.pageRefreshLayout) as? HPageRefreshRecyclerLayout<PropVo>)?.getData()
    }

    private fun setupViews() {
        val isMainActivity = bussType == 3
        
        (view?.findViewById<View>(ViewIds.descText1) as AppCompatTextView).text = getString(
            if (isMainActivity) R.string.str_prop_activity_desc_1 else R.string.str_prop_activity_goddess_desc_1
        )
        (view?.findViewById<View>(ViewIds.descText2) as AppCompatTextView).text = getString(
            if (isMainActivity) R.string.str_prop_activity_desc_2 else R.string.str_prop_activity_goddess_desc_2
        )
        (view?.findViewById<View>(ViewIds.descText3) as AppCompatTextView).text = getString(
            if (isMainActivity) R.string.str_prop_activity_desc_3 else R.string.str_prop_activity_goddess_desc_3
        )
        
        // The description lookups above use hard casts and throw if the view is missing, whereas a
        // missing list layout here just ends setup.
        val pageRefreshLayout = view?.findViewById<View>(ViewIds.pageRefreshLayout) as? HPageRefreshRecyclerLayout<PropVo>
        if (pageRefreshLayout == null) return
        
        // 禁用下拉刷新
        pageRefreshLayout.enableRefresh(false)

        // The type is sent as a string to filter the goods, so bussType 4 becomes "4".
        val params = HashMap<String, String>()
        params["bussType"] = "$bussType"
        pageRefreshLayout.initHttpInfo(
            "mall/goods/list",
            PropVo::class.java,
            params
        )

        // 设置分隔线
        pageRefreshLayout.setRecyclerItemDecoration(
            1,
            Color.parseColor("#0A000000"),
            DensityUtil.dp2px(1f)
        )

        // 设置数据操作对象
        pageRefreshLayout.setTDataManager(object : HRefreshRecyclerLayout.DataManager<PropVo>() {
            override fun getLayoutId(): Int = R.layout.item_prop_shop

            // Runs on every bind, so each bind replaces the row's listener; the holder is captured
            // so its position is read at click time, not at bind time.
            override fun convert(holder: BaseViewHolder, item: PropVo) {
                val propItemView = holder.getView<PropItemView>(R.id.propItemView)
                propItemView.initData(item)
                propItemView.setListener { num, proVo ->
                    selectedPosition = holder.absoluteAdapterPosition
                    selectedProp = proVo
                    payProp(num, proVo)
                }
            }
        })

        pageRefreshLayout.setOnPageListener(object : HPageRefreshRecyclerLayout.PageListener<PropVo> {
            override fun onDataLoaded(data: List<PropVo>?, isRefresh: Boolean) {
            }

            override fun onEmptyChanged(isEmpty: Boolean) {
                showEmptyView(isEmpty)
            }
        })
    }

    private fun payProp(num: Int, proVo: PropVo?) {
        proVo ?: return
        // With diamond 50 and num 3 the total is 150; against a cached balance of 120 only the
        // recharge prompt appears and no request is made.
        val totalPrice = proVo.diamond * num
        if (totalPrice > UserSession.diamondBalance) {
            showRechargeDialog()
            return
        }
        // Only a result of 1 (confirm) triggers the exchange; any other value just closes the
        // dialog.
        PropPayDialog.show(context, num, proVo) {
            if (it == 1) {
                exchangeProp(proVo.goodsFlag, num)
            }
        }
    }

    private fun exchangeProp(goodsFlag: String, num: Int) {
        // autoDispose ties the subscription to the lifecycle, so a response arriving after
        // teardown is not delivered to this observer.
        ActivityKoiApi.getInstance().propExchange(goodsFlag, num)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<PropExchangeVo?>() {
                override fun onSuccess(propExchangeVo: PropExchangeVo?) {
                    // A null body ends here, with no balance update, event, row update or dialog.
                    propExchangeVo ?: return
                    
                    // 更新钻石余额
                    UserSession.setDiamondBalance(propExchangeVo.diamondBalance)
                    
                    // 发送事件更新活动页面的币值
                    EventBus.getDefault().post(
                        ActivityCoinBus(
                            if (bussType == 3) 1 else 0,
                            propExchangeVo.totalGiveNum
                        )
                    )
                    
                    // 更新剩余次数
                    val pageRefreshLayout = view?.findViewById<View>(ViewIds.pageRefreshLayout) as HPageRefreshRecyclerLayout<PropVo>
                    // 通过adapter找到对应的item并更新
                    val recyclerView = pageRefreshLayout.recyclerView
                    // If the adapter is not a BaseQuickAdapter, the balance and event are already
                    // updated but the row and the result dialog are skipped.
                    val adapter = recyclerView?.adapter as? com.chad.library.adapter.base.BaseQuickAdapter<PropVo, *>
                        ?: return
                    if (selectedPosition >= 0 && adapter.data.size > selectedPosition) {
                        val vo = adapter.data[selectedPosition]
                        // Changing the data object keeps the new remaining count when the row is
                        // rebound later; setMaxNum below updates the view that is visible now.
                        vo.surplusNum = propExchangeVo.surplusNum
                        // 更新该位置的item视图
                        val itemView = adapter.getViewByPosition(selectedPosition, R.id.propItemView) as? PropItemView
                            ?: return
                        // If getViewByPosition returned no view, for example when the row is
                        // scrolled off screen, the return above also skips the result dialog.
                        itemView.setMaxNum(propExchangeVo.surplusNum)

                        // 显示支付成功弹窗
                        PropPayResultDialog.show(context, bussType, num, selectedProp, propExchangeVo) {
                            // 打开开盒/恋爱弹窗
                            when ((activity as? PropsShopActivity)?.dataType ?: -1) {
                                1 -> {
                                    // With dataType 1 and bussType 3, PropBusVo(1, false) is
                                    // posted and BoxMainDialog opens 400 ms later on whatever
                                    // activity is on top by then.
                                    if (bussType == 3) {
                                        EventBus.getDefault().post(
                                            PropBusVo(
                                                1,
                                                false
                                            )
                                        )
                                        // The delayed call runs after finish() below has already
                                        // been called, so topActivity is looked up only after this
                                        // activity has started finishing.
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            BoxMainDialog.show(ActivityStack.getInstance().topActivity)
                                        }, 400)
                                    }
                                }
                                0 -> {
                                    // With dataType 0 and bussType 4, the love flow runs the same
                                    // way with PropBusVo(2, false) and LoveMainDialog.
                                    if (bussType == 4) {
                                        EventBus.getDefault().post(
                                            PropBusVo(
                                                2,
                                                false
                                            )
                                        )
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            LoveMainDialog.show(ActivityStack.getInstance().topActivity)
                                        }, 400)
                                    }
                                }
                            }
                            // Reached on every path through the when, including combinations that
                            // open nothing.
                            activity?.finish()
                        }
                    }
                }

                override fun onError(e: HttpErrorException?) {
                    // Error code 5 opens the recharge prompt; anything else, including a null
                    // error, shows its message as a toast.
                    when (e?.code) {
                        5 -> showRechargeDialog()
                        else -> ToastUtils.show(e?.message)
                    }
                }
            })
    }

    private fun showRechargeDialog() {
        // The cast of context to AppCompatActivity throws if the fragment is detached or hosted
        // elsewhere.
        TipsDialog.Builder().setTitle("")
            .setContent(hostContext.getString(R.string.str_not_money_hint))
            .addButton(context?.getString(R.string.cancel))
            .addButton(context?.getString(R.string.top_up))
            .setCancelable(false)
            .show((context as AppCompatActivity).supportFragmentManager)
            .setOnButtonClickListener { onRechargeDialogResult(it) }
    }

    private fun onRechargeDialogResult(which: Int) {
        // Button indices follow the order they were added: 0 is cancel and 1 is top up.
        if (which == 1) {
            RechargeMasonryNewActivity.start(hostContext)
        }
    }

    /**
     * When the list is empty, the list is hidden and the view-state widget is set to state 3;
     * otherwise the widget is hidden and the list shown.
     */
    fun showEmptyView(isShow: Boolean) {
        (view?.findViewById<View>(ViewIds.pageRefreshLayout) as HPageRefreshRecyclerLayout<PropVo>).visibility =
            if (isShow) View.GONE else View.VISIBLE
        if (isShow) {
            (view?.findViewById<View>(ViewIds.viewState) as ViewState).setState(3)
        } else {
            (view?.findViewById<View>(ViewIds.viewState) as ViewState).visibility = View.GONE
        }
    }

    companion object {
        /**
         * Stores the type in the arguments rather than a field, so bussType survives recreation.
         */
        fun newInstance(bussType: Int): PropShopFragment {
            val fragment = PropShopFragment()
            fragment.arguments = Bundle().apply { putInt("bussType", bussType) }
            return fragment
        }
    }
}
