/*
 * Shows a fixed-size, non-cancelable dialog asking the user to pay for room time, and reports a
 * Boolean outcome to a callback once its view is destroyed. The companion's show copies the
 * caller's settings into the new instance before it is displayed. onViewCreated then registers for
 * EventBus, wires both buttons and fills the texts, starting a one-second countdown when
 * autoBuyEnabled is set. Each closing path sets paySuccess before dismiss. onDestroyView hands
 * paySuccess to onResult unless a DismissChargeDialog event closed the dialog, then unregisters
 * and stops the timer.
 */
package com.live.voice_room.bussness.live.view.dialog.charge_room

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import app.net.json.JsonUtils
import app.activity.ActivityStack
import app.ui.widget.setCustomFont
import app.ui.widget.setDebouncedClickListener
import app.device.DensityUtil
import app.network.http.ResultObserver
import app.network.http.ResultObserver.ResultObserverOptions
import app.lifecycle.RxLifecycleUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.user.session.FormatUtils
import app.user.session.UserSession
import com.alibaba.fastjson.JSONException
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.pay.activity.RechargeMasonryNewActivity
import com.live.voice_room.main.view.activity.MainActivity
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChargeTimeDialog : BaseDialogFragment() {

    /**
     * The value handed to onResult. It stays false unless a path sets it, so closing through the
     * close button or the countdown reports false.
     */
    private var paySuccess = false
    private var diamondCount: Long = 0
    private var timeCount = 0
    private var autoBuyEnabled = false
    private var deductByDiamond = false
    private var timerDisposable: Disposable? = null
    /**
     * Set only by dismissEvent, and it suppresses the callback in onDestroyView.
     */
    private var dismissed = false
    /**
     * Non-null once a deduction request has subscribed, which keeps the countdown's completion
     * from closing the dialog while the request runs.
     */
    private var requestDisposable: Disposable? = null

    /**
     * A no-op until show replaces it.
     */
    private var onResult: (Boolean) -> Unit = {}


    /**
     * 303 × 276 dp, converted to pixels for the window.
     */
    override fun applyWindowLayout() {
        dialog?.window?.apply {
            setLayout(DensityUtil.dp2px(303f), DensityUtil.dp2px(276f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        // With outside touches and back presses blocked, the dialog closes only through its
        // buttons, the timer, the event or the request outcome.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        bindClickListeners()
        bindContent()
    }

    override fun getLayoutId(): Int {
        return R.layout.live_charge_room_dialog_time
    }


    /**
     * Asks the server to deduct the room price. On success it caches the new diamond balance and
     * reports true. Error code 3 also counts as paid, code 4 offers a top-up choice, and any other
     * error reports false.
     */
    fun deductPrice() {
        LiveApi.getInstance().deductionPrice(LiveRoomManager.getInstance().roomId1)?.let { observable ->
            observable.`as`(RxLifecycleUtils.autoDispose())?.subscribe(object :
                ResultObserver<String?>(ResultObserverOptions()) {
                override fun onSuccess(string: String?) {
                    try {
                        // A parse failure is only logged, and the payment still counts as
                        // successful.
                        UserSession.setDiamondBalance(JsonUtils.parseObject(string).getLong("diamondBalance"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    paySuccess = true
                    dismiss()
                }

                override fun onError(t: HttpErrorException?) {
                    val code = t?.code
                    if (code == 3) {
                        paySuccess = true
                        dismiss()
                    } else if (code == 4) {
                        // The charge dialog stays open behind these tips until the user picks
                        // button 0 (cancel) or 1 (top up).
                        TipsDialog.Builder()
                            .setTitle("")
                            .setContent(context?.getString(R.string.money_enough_not_watch))
                            .addButton(context?.getString(R.string.cancel))
                            .addButton(context?.getString(R.string.top_up))
                            .setCancelable(false)
                            .show((context as AppCompatActivity).supportFragmentManager)
                            .setOnButtonClickListener { index ->
                                when (index) {
                                    0 -> {
                                        paySuccess = false
                                        dismiss()
                                    }

                                    // Clears activities above MainActivity and opens the recharge
                                    // screen without dismissing this dialog, so no result is
                                    // reported yet.
                                    1 -> {
                                        ActivityStack.getInstance().finishActivitiesAbove(MainActivity::class.java)
                                        RechargeMasonryNewActivity.start(context)
                                    }
                                }
                            }
                    } else {
                        paySuccess = false
                        dismiss()
                    }
                }

                override fun onSubscribe(s: Disposable) {
                    super.onSubscribe(s)
                    // Keeping the subscription here is what onTimerComplete checks.
                    requestDisposable = s
                }
            })

        }
    }


    @SuppressLint("AutoDispose")
    fun startCountdown(totalSeconds: Long = 10) {
        // Shows the full count at once. Tick 0 then rewrites the same value.
        updateAutoBuyText(totalSeconds)
        // interval emits tick 0 at once and then one tick per second. take(totalSeconds + 1) gives
        // ticks 0..totalSeconds, so with 10 there are 11 emissions showing 10s down to 0s before
        // completion.
        timerDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .take(totalSeconds + 1)
            .compose(RxLifecycleUtils.flowableSchedulers())
            .doOnComplete(this::onTimerComplete)
            .subscribe(
                { tick -> onTimerTick(totalSeconds, tick) },
                this::printError
            )
    }

    fun updateAutoBuyText(totalSeconds: Long) {
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_charge).text =
            getString(R.string.str_agree_auto_buy) + "(" + totalSeconds + "s)"
    }

    private fun onTimerTick(totalSeconds: Long, tick: Long) {
        // For example, tick 3 of a 10-second countdown shows 7s.
        val remaining = totalSeconds - tick
        updateAutoBuyText(remaining)
    }

    // Closes the dialog once the countdown ends, unless a deduction request was started
    private fun onTimerComplete() {
        if (requestDisposable == null) {
            dismissDialog()
        }
    }

    fun dismissDialog() {
        dismiss()
    }

    private fun printError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    fun bindContent() {
        val tvBlending = requireView().findViewById<TextView>(ViewIds.tv_diamond)
        tvBlending.setCustomFont(context?.assets)
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_diamond).text = FormatUtils.addThousandsSeparators(diamondCount.toString())
        // Prefixes "/" to the localized template filled with timeCount.
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_num_time).text = "/" + String.format(getString(R.string.str_num_time), timeCount)
        // The countdown uses its default of 10 seconds and runs only in auto-buy mode. Otherwise
        // the label shows without a timer.
        if (autoBuyEnabled) {
            startCountdown()
        } else {
            requireView().findViewById<AppCompatTextView>(ViewIds.tv_charge).text = getString(R.string.str_agree_auto_buy)
        }
    }

    fun bindClickListeners() {
        requireView().findViewById<View>(ViewIds.iv_close).setDebouncedClickListener { onCloseClick(it) }
        requireView().findViewById<View>(ViewIds.tv_charge).setDebouncedClickListener { onChargeClick(it) }
    }

    private fun onCloseClick(view: View) {
        dismissDialog()
    }

    /**
     * In diamond mode, login is checked first and the server deduction decides the result. In the
     * other mode, success is reported without a request, and login is required only when auto-buy
     * is enabled.
     */
    private fun onChargeClick(view: View) {
        if (deductByDiamond) {
            if (UserSession.ensureLoggedInWithDialog()) {
                deductPrice()
            }
        } else {
            if (autoBuyEnabled && !UserSession.ensureLoggedInWithDialog()) return
            paySuccess = true
            dismiss()
        }
    }

    /**
     * Delivered on the main thread because the handler dismisses the fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissEvent(event: DismissChargeDialog) {
        if (event.isDismiss) {
            dismissed = true
            dismiss()
        }
    }

    /**
     * isDismiss defaults to true, so a plain instance closes the dialog.
     */
    data class DismissChargeDialog(val isDismiss: Boolean = true)

    override fun onDestroyView() {
        super.onDestroyView()
        // The result is not reported when the dialog was closed by a dismiss event
        if (!dismissed) {
            onResult.invoke(paySuccess)
        }
        EventBus.getDefault().unregister(this)
        /**
         * Stopping the timer here keeps later ticks from calling requireView, which throws once
         * the view is gone.
         */
        if (timerDisposable != null && !timerDisposable!!.isDisposed()) {
            timerDisposable?.dispose()
            timerDisposable = null
        }
    }

    companion object Launcher {

        fun show(
            context: Context?,
            diamondCount: Long = 0L,
            timeCount: Int = 0,
            autoBuyEnabled: Boolean = false,
            deductByDiamond: Boolean = false,
            onResult: (Boolean) -> Unit
        ) {
            // With a null context nothing is shown and onResult is never called.
            if (context == null) return
            // The fields are assigned before showing because onViewCreated reads them.
            val dialog = ChargeTimeDialog().apply {
                this.onResult = onResult
                this.diamondCount = diamondCount
                this.timeCount = timeCount
                this.autoBuyEnabled = autoBuyEnabled
                this.deductByDiamond = deductByDiamond
            }
            // The class's simple name serves as the fragment tag.
            dialog.showIfAvailable(context, ChargeTimeDialog::class.java.simpleName)
        }
    }

}
