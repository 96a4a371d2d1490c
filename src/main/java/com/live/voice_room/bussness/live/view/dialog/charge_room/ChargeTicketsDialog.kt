/*
 * Shows a fixed-size, non-cancelable dialog that charges a room ticket price and reports through a
 * callback, when the fragment is destroyed, whether the ticket counts as purchased. The companion
 * show method sets the fields before the fragment is shown, and onViewCreated then wires the
 * clicks and binds the price and an optional countdown. With autoDeduct, the charge button calls
 * the deduction API and the response decides purchased; otherwise the click itself marks it
 * purchased. The countdown closes the dialog when it ends unless a deduction request has started,
 * and a posted DismissEvent closes it from elsewhere.
 */
package com.live.voice_room.bussness.live.view.dialog.charge_room

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.pay.activity.RechargeMasonryNewActivity
import com.live.voice_room.main.view.activity.MainActivity

import app.user.session.FormatUtils
import app.user.session.UserSession
import app.ui.widget.setCustomFont as applyAssetTypeface
import app.ui.widget.click as onClick
import app.activity.ActivityStack
import app.device.DensityUtil
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChargeTicketsDialog : BaseDialogFragment() {
    /**
     * Shown with thousands separators; assigned only by show, before the view exists.
     */
    private var price: Long = 0L
    /**
     * Passed to onResult in onDestroy; it stays false when the dialog closes through the close
     * button, the timeout or a DismissEvent.
     */
    private var purchased: Boolean = false
    private var showCountdown: Boolean = false
    private var autoDeduct: Boolean = false
    private var countdownDisposable: Disposable? = null
    /**
     * onResult is called in onDestroy only while this is false.
     */
    private var resultDelivered: Boolean = false

    /**
     * Set once the deduction request subscribes; the countdown's completion checks it so it does
     * not close the dialog while a charge is under way.
     */
    private var requestDisposable: Disposable? = null
    /**
     * Defaults to a no-op so onDestroy can call it even if show never assigned one.
     */
    private var onResult: (Boolean) -> Unit = {}

    override fun getLayoutId(): Int = R.layout.live_charge_room_dialog_tickets

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroy, so DismissEvent reaches the dialog until it
        // is destroyed.
        EventBus.getDefault().register(this)
        // Back presses and outside touches cannot close it, so it closes only through its buttons,
        // the countdown, a deduction outcome or DismissEvent.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        bindClickListeners()
        bindViews()
    }

    override fun applyWindowLayout() {
        dialog?.window?.setLayout(DensityUtil.dp2px(303f), DensityUtil.dp2px(276f))
    }

    private fun bindViews() {
        view?.findViewById<TextView>(R.id.tv_diamond_ticket)!!.applyAssetTypeface(context?.assets)
        view?.findViewById<AppCompatTextView>(R.id.tv_diamond_ticket)!!.text =
            FormatUtils.addThousandsSeparators(price.toString())

        // In countdown mode the label is rewritten every second with the remaining seconds
        // appended.
        if (showCountdown) {
            startCountdown()
        } else {
            view?.findViewById<AppCompatTextView>(R.id.tv_charge)!!.text =
                getString(R.string.str_charge_ticket)
        }
    }

    private fun bindClickListeners() {
        view?.findViewById<View>(R.id.iv_close)!!.onClick {
            closeDialog()
        }

        view?.findViewById<View>(R.id.tv_charge)!!.onClick {
            // The server performs the charge here; in the other branch the click alone sets
            // purchased, and a login check runs only when the countdown is shown.
            if (autoDeduct) {
                if (UserSession.ensureLoggedInWithDialog()) {
                    deductTicketPrice()
                }
            } else {
                if (showCountdown && !UserSession.ensureLoggedInWithDialog()) {
                    return@onClick
                }

                purchased = true
                dismiss()
            }
        }
    }

    private fun deductTicketPrice() {
        LiveApi.instance.deductionPrice(
            LiveRoomManager.getInstance().roomId1
        )?.`as`(RxLifecycleUtils.autoDispose())
            ?.subscribe(object : ResultObserver<String>(ResultObserver.ResultObserverOptions()) {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    requestDisposable = d
                }

                // The new balance comes from the diamondBalance field; a malformed body is only
                // logged and the ticket still counts as purchased.
                override fun onSuccess(data: String?) {
                    try {
                        val json = JSON.parseObject(data)
                        val balance = json.getLong("diamondBalance")
                        UserSession.setDiamondBalance(balance)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    purchased = true
                    dismiss()
                }

                override fun onError(e: HttpErrorException?) {
                    // Code 3 dismisses as purchased without touching the balance, code 4 opens a
                    // top-up prompt, and any other code leaves this dialog open.
                    when (e?.code) {
                        3 -> {
                            purchased = true
                            dismiss()
                        }
                        4 -> {
                            TipsDialog.Builder()
                                .setTitle("")
                                .setContent(context?.getString(R.string.money_enough_not_watch))
                                .addButton(context?.getString(R.string.cancel))
                                .addButton(context?.getString(R.string.top_up))
                                .setCancelable(false)
                                .show((context as AppCompatActivity).supportFragmentManager).setOnButtonClickListener {
                                    // Index 0 is the first added button (cancel) and 1 the second
                                    // (top up); top up finishes activities above MainActivity and
                                    // opens the recharge screen without dismissing this dialog.
                                    when (it) {
                                        0 -> {
                                            purchased = false
                                            dismiss()
                                        }
                                        1 -> {
                                            ActivityStack.getInstance()
                                                .finishActivitiesAbove(MainActivity::class.java)
                                            RechargeMasonryNewActivity.start(context)
                                        }
                                    }
                                }
                        }
                        else -> {}
                    }
                }
            })
    }

    private fun closeDialog() {
        dismiss()
    }

    @SuppressLint("AutoDispose")
    private fun startCountdown(seconds: Long = 10) {
        updateCountdownText(seconds)
        // With seconds = 10, the interval emits 0 through 10 (take 11), so the label reads 10 down
        // to 0; the first tick fires at once and repeats the 10 set just above, then completion
        // closes the dialog.
        countdownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .take(seconds + 1)
            .compose(RxLifecycleUtils.flowableSchedulers())
            .doOnComplete {
                // Close on timeout only if no deduction request was started
                if (requestDisposable == null) {
                    closeDialog()
                }
            }
            .subscribe({ count ->
                updateCountdownText(seconds - count)
            }, { throwable ->
                throwable.printStackTrace()
            })
    }

    private fun updateCountdownText(seconds: Long) {
        // The label becomes the charge text followed by the seconds in parentheses, for example
        // "(7s)".
        view?.findViewById<AppCompatTextView>(R.id.tv_charge)!!.text =
            "${getString(R.string.str_charge_ticket)}($seconds${"s"})"
    }

    /**
     * Runs on the main thread whichever thread posted the event, so dismiss touches the UI safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissEvent(event: DismissEvent) {
        this.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the timer stops further ticks from updating the label or closing the dialog
        // after destruction.
        if (countdownDisposable != null) {
            if (countdownDisposable?.isDisposed == false) {
                countdownDisposable?.dispose()
                countdownDisposable = null
            }
        }
        // Reporting here instead of at each dismiss call sends every exit path through one point
        // with the final purchased value.
        if (!resultDelivered) {
            onResult(purchased)
        }
        EventBus.getDefault().unregister(this)
    }

    class DismissEvent

    companion object {
        fun show(
            context: Context?,
            price: Long,
            showCountdown: Boolean = false,
            autoDeduct: Boolean = false,
            onResult: (Boolean) -> Unit
        ) {
            // With a null context nothing is shown and onResult is never called.
            if (context == null) {
                return
            }
            val dialog = ChargeTicketsDialog()
            dialog.price = price
            dialog.onResult = onResult
            dialog.showCountdown = showCountdown
            dialog.autoDeduct = autoDeduct
            dialog.showIfAvailable(context, ChargeTicketsDialog::class.java.simpleName)
        }
    }
}
