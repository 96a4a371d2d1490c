/*
 * Verifies the phone number in UserSession with an SMS code before a juvenile-mode password reset.
 * The screen shows the number masked. If there is no number, it offers to bind one instead. A
 * send-code request starts a countdown that disables the send button until it reaches zero.
 * Submitting a code that the server accepts returns RESULT_OK to the caller, which started this
 * screen for a result through start.
 */
package com.live.voice_room.bussness.juvenile.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.View

import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.juvenile.data.api.JuvenileApi
import com.live.voice_room.bussness.login.activity.VerifyPhoneCodeActivity
import com.live.voice_room.bussness.risk.BannedManager
import com.live.voice_room.common.dialog.MaintainDialog

import app.device.TopActivityResources
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.ui.widget.SimpleTextWatcher
import app.ui.widget.setCustomFont
import app.ui.widget.setDebouncedClickListener
import app.user.session.CountdownTimer
import app.user.session.UserSession

import android.widget.EditText
import android.widget.TextView

class VerifyCodeActivity : HActivity<HMvpPresenter<*>>() {

    private val countCodeTv: TextView get() = findViewById(R.id.countCodeTv)
    private val phoneCodeTv: TextView get() = findViewById(R.id.phoneCodeTv)
    private val et_input_code: EditText get() = findViewById(R.id.et_input_code)
    private val tv_send_code: TextView get() = findViewById(R.id.tv_send_code)
    private val nextTv: TextView get() = findViewById(R.id.nextTv)
    private val tv_tip_text: TextView get() = findViewById(R.id.tv_tip_text)

    private var countDownTimer: CountdownTimer? = null
    override fun getLayoutId(): Int {
        return R.layout.juvenile_activity_verify_code
    }

    override fun initViews() {
        countCodeTv.setCustomFont(assets)
        phoneCodeTv.setCustomFont(assets)
        et_input_code.setCustomFont(assets)
        // Masks characters 3 to 6 of numbers longer than six characters. For example,
        // "12345678901" is shown as "123****8901"; shorter numbers are shown as they are.
        if (!TextUtils.isEmpty(phone) && phone != "") {
            val length = phone.length
            phoneCodeTv.text = if (length > 6) phone.replaceRange(3, 7, "****") else phone
        } else {
            // Without a number, the first button (which 0) closes this screen, and any other
            // button opens the phone-binding screen.
            TipsDialog.Builder()
                .setMessage(getString(R.string.str_juvenile_set_phone_tips))
                .addButton(getString(R.string.cancel))
                .addButton(getString(R.string.to_setting))
                .setFragmentManager(supportFragmentManager)
                .show { which ->
                    if (which != 0) {
                        VerifyPhoneCodeActivity.start(this, null, 103)
                    } else {
                        finish()
                    }
                }
        }
        et_input_code.addTextChangedListener(codeWatcher)
        tv_send_code.setOnClickListener { sendCode() }
        nextTv.setDebouncedClickListener {  submitCode() }
    }

    /**
     * Sends the session phone with the typed code. Only success sets RESULT_OK and closes the
     * screen; a failure shows the error and keeps the screen open.
     */
    private fun submitCode() {
        JuvenileApi.getInstance()
            .checkCode(phone, et_input_code.text.toString())
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<Any?>() {
                override fun onSuccess(data: Any?) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onError(e: HttpErrorException) {
                    ToastUtils.showToast(e.message)
                }
            })
    }


    private fun sendCode() {
        JuvenileApi.getInstance()
            .sendCode(phone)
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<Any?>() {
                override fun onSuccess(data: Any?) {
                    ToastUtils.showSuccessToast(R.string.send_code_success)
                    startCountdown()
                }

                override fun onError(e: HttpErrorException) {
                    // A banned error opens the maintenance dialog instead of the plain error
                    // toast.
                    if (BannedManager.getInstance().isBannedError(e)) {
                        MaintainDialog.show(
                            this@VerifyCodeActivity,
                            TopActivityResources.getString(R.string.system_maintain),
                            null
                        )
                    } else {
                        ToastUtils.showToast(e.message)
                    }

                }
            })
    }

    /**
     * The timer is created once and reused, so each successful send restarts the same timer and
     * callback.
     */
    private fun startCountdown() {
        if (countDownTimer == null) {
            countDownTimer = CountdownTimer(object : CountdownTimer.Callback {
                override fun onTick(i: Long) {
                    //倒计时结束-更新view
                    if (i <= 0) {
                        tv_send_code.isEnabled = true
                        tv_send_code.text = getString(R.string.get_code)
                    } else {
                        tv_send_code.isEnabled = false
                        // While the count is above zero, the button is disabled and shows the
                        // remaining count as its text.
                        tv_send_code.text = i.toInt().toString() + ""
                    }
                }
            })
        }
        countDownTimer!!.start()
    }

    private inner class CodeTextWatcher :
        SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            // Next is enabled only while the field has text, and the tip is shown only while it is
            // empty.
            nextTv.isEnabled = !(editable == null || editable.isEmpty())
            tv_tip_text.visibility = if (editable == null || editable.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the timer only if a send ever succeeded and created it.
        if (countDownTimer != null) countDownTimer!!.dispose()
    }

    /**
     * Property initializers run during construction, so codeWatcher already exists when initViews
     * registers it.
     */
    private val codeWatcher = CodeTextWatcher()
    // Read at each use, so a phone bound after this screen opened is the one the code goes to
    private val phone: String get() = UserSession.phone

    companion object {
        /**
         * Uses startActivityForResult with 8782, the request code that JuvenileModePassActivity
         * checks in onActivityResult.
         */
        fun start(context: Activity) {
            val intent = Intent(context, VerifyCodeActivity::class.java)
            context.startActivityForResult(intent, 8782)
        }
    }
}
