/*
 * Runs the four-digit verification-code step of login, for either a phone number or an email
 * address chosen by the fragment arguments. A hidden PhoneCodeEditText takes the input, and
 * codeTextWatcher copies each character into one of four digit boxes. Once four characters are
 * present, the watcher submits them through LoginFragmentListener. loadData asks the presenter to
 * start its countdown and ticking, and setStep shows the seconds left on the resend button. In
 * phone mode, an SMS event delivered through EventBus fills the input, and that runs the same
 * watcher path.
 */
package com.live.voice_room.bussness.login.fragment

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.view.View
import app.network.http.ResultObserver
import app.device.KeyboardUtils
import app.device.ToastUtils
import app.ui.widget.SimpleTextWatcher
import app.ui.widget.setCustomFont
import app.ui.widget.setDebouncedClickListener
import app.login.sms.SmsCodeReader
import app.login.contract.LoginStepView
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HFragment
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.login.SMSReceiver
import com.live.voice_room.bussness.login.activity.LoginMainActivity
import com.live.voice_room.bussness.login.activity.LoginMainActivity.Companion.VerifyType
import com.live.voice_room.bussness.login.data.LoginFragmentListener
import com.live.voice_room.bussness.login.mvp.VerificationCodeControl.IVerificationCodePresenter
import com.live.voice_room.bussness.login.mvp.VerificationCodePresenter
import android.widget.TextView
import com.live.voice_room.common.widget.PhoneCodeEditText
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VerificationCodeFragment : HFragment<IVerificationCodePresenter>(), LoginStepView, View.OnClickListener {
    /**
     * Counts resetState calls that reach a cursor slot; an even value shows that slot's cursor and
     * an odd value hides it.
     */
    private var blinkCounter = 0
    var codeLength = 0
    /**
     * Holds the length seen by the previous resetState call, so all cursors are cleared only when
     * the length has changed.
     */
    private var lastCodeLength = 0
    var fragmentListener: LoginFragmentListener? = null
    /**
     * Created only in phone mode and released in onDestroy; it stays null in email mode.
     */
    private var countDownHelper: SmsCodeReader? = null
    var phone: String? = null
    var area: String? = null
    var email: String? = null
    lateinit var verifyType: VerifyType
    /**
     * Each of these properties looks its view up again on every read through requireView, so
     * reading one before the view exists or after it is destroyed throws.
     */
    private val layout_verification_code: View get() = requireView().findViewById(R.id.layout_verification_code)
    private val verification_code_close: View get() = requireView().findViewById(R.id.verification_code_close)
    private val iv_login_return: View get() = requireView().findViewById(R.id.iv_login_return)
    private val tv_time_interval: TextView get() = requireView().findViewById(R.id.tv_time_interval)
    private val tv_code1: TextView get() = requireView().findViewById(R.id.tv_code1)
    private val tv_code2: TextView get() = requireView().findViewById(R.id.tv_code2)
    private val tv_code3: TextView get() = requireView().findViewById(R.id.tv_code3)
    private val tv_code4: TextView get() = requireView().findViewById(R.id.tv_code4)
    private val view_cursor1: View get() = requireView().findViewById(R.id.view_cursor1)
    private val view_cursor2: View get() = requireView().findViewById(R.id.view_cursor2)
    private val view_cursor3: View get() = requireView().findViewById(R.id.view_cursor3)
    private val view_cursor4: View get() = requireView().findViewById(R.id.view_cursor4)
    private val et_verification_code: PhoneCodeEditText get() = requireView().findViewById(R.id.et_verification_code)

    override fun getLayoutId(): Int {
        return R.layout.login_activity_verification_code_new
    }

    override fun createPresenter(): IVerificationCodePresenter {
        return VerificationCodePresenter()
    }

    override fun loadData() {
        presenter?.startCountdown()
        presenter?.startTicking()
    }

    override fun initViews(view: View) {
        // Any value other than the EMAIL type, including a missing argument, selects PHONE.
        verifyType =
            if (arguments?.getString("verifyType") == VerifyType.EMAIL.type) VerifyType.EMAIL else VerifyType.PHONE
        if (verifyType == VerifyType.EMAIL) {
            // Calling toString on a nullable String leaves email non-null; a missing argument
            // becomes the text "null".
            email = arguments?.getString("email").toString()
        } else {
            // Only phone mode listens for SMS events, so onDestroy checks isRegistered before
            // unregistering.
            EventBus.getDefault().register(this)
            countDownHelper = SmsCodeReader(loginActivity)

            phone = arguments?.getString("phone").toString()
            area = arguments?.getString("area").toString()
        }

        layout_verification_code.setDebouncedClickListener(this)
        tv_time_interval.setDebouncedClickListener(this)
        verification_code_close.setDebouncedClickListener(this)
        iv_login_return.setDebouncedClickListener(this)

        tv_code1.setDebouncedClickListener(this)
        tv_code2.setDebouncedClickListener(this)
        tv_code3.setDebouncedClickListener(this)
        tv_code4.setDebouncedClickListener(this)


        tv_code1.setCustomFont(hostContext.assets)
        tv_code2.setCustomFont(hostContext.assets)
        tv_code3.setCustomFont(hostContext.assets)
        tv_code4.setCustomFont(hostContext.assets)

        et_verification_code.addTextChangedListener(codeTextWatcher)
        // The limit of four matches the four digit boxes; the watcher reads only indices 0 to 3.
        et_verification_code.setMaxLength(4)

        runDelayed(500) {
            KeyboardUtils.show(hostContext, et_verification_code)
        }

    }

    private val codeTextWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            super.afterTextChanged(editable)
            if (editable == null) return

            // For example, typing "12" gives codeLength 2, marks boxes 1 and 2 as selected showing
            // 1 and 2, clears boxes 3 and 4, and lets resetState toggle cursor 3.
            codeLength = editable.length
            resetState()
            tv_code1.isSelected = codeLength > 0
            tv_code2.isSelected = codeLength > 1
            tv_code3.isSelected = codeLength > 2
            tv_code4.isSelected = codeLength > 3
            tv_code1.text = if (codeLength > 0) editable[0].toString() else ""
            tv_code2.text = if (codeLength > 1) editable[1].toString() else ""
            tv_code3.text = if (codeLength > 2) editable[2].toString() else ""
            tv_code4.text = if (codeLength > 3) editable[3].toString() else ""



            // Submits on every change that leaves four characters, whether typed or set from an
            // SMS; the login call goes out only if the identifier for the current mode is
            // non-empty.
            if (codeLength > 3) {
                if (verifyType == VerifyType.EMAIL) {
                    if (!TextUtils.isEmpty(email)) {
                        fragmentListener!!.loginEmail(email!!, et_verification_code.editTextStr)
                    }
                } else {
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(area)) {
                        fragmentListener!!.loginCode(phone!!, area!!, et_verification_code.editTextStr)
                    }
                }
            }
        }
    }

    override fun setStep(step: Int) {
        var mobileLoginCodeText = getString(R.string.resend)
        // With step 30 the button is disabled and reads the resend string followed by (30s); at 0
        // or below it is enabled again and shows only the resend string.
        if (step > 0) {
            tv_time_interval.isEnabled = false
            mobileLoginCodeText = """${getString(R.string.resend)} (${step}s)"""
        } else {
            tv_time_interval.isEnabled = true
        }
        tv_time_interval.text = mobileLoginCodeText
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement LoginFragmentListener; otherwise the cast throws as the
        // fragment attaches.
        fragmentListener = context as LoginFragmentListener
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getSMS(smsEvent: SMSReceiver.SmsEvent) {
        // Checks first for a view, because et_verification_code calls requireView. An empty SMS is
        // ignored, and setText runs codeTextWatcher, which may submit at once.
        if (view?.findViewById<View>(R.id.et_verification_code) != null && smsEvent.sms.isNotEmpty()) {
            et_verification_code.setText(smsEvent.sms)
            et_verification_code.setSelection(smsEvent.sms.length)
        }
    }

    /**
     * The cast throws if the fragment is detached or the host is not a LoginMainActivity.
     */
    override fun getLoginActivity(): LoginMainActivity =
        context as LoginMainActivity

    override fun onDestroy() {
        // The presenter is notified and the listener cleared before the base class tears down.
        presenter?.onDestroy(this)
        fragmentListener = null
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The safe call skips this in email mode, where no reader was created.
        countDownHelper?.unregisterReceiver()
    }

    override fun onClick(v: View?) {
        // A null view throws here, and an id that matches no branch does nothing.
        when (v!!.id) {
            R.id.iv_login_return -> {
                // The host closes the fragment found by this fragment's tag; a null tag is passed
                // as the text "null".
                fragmentListener!!.closeFragment(tag.toString())
            }

            R.id.tv_code1,
            R.id.tv_code2,
            R.id.tv_code3,
            R.id.tv_code4 -> {
                // Tapping any digit box hides the keyboard, which requires the host context to be
                // an Activity.
                KeyboardUtils.hide(hostContext as Activity, et_verification_code)
            }

            R.id.tv_time_interval -> {
                // Resend returns without a request when the identifier for the current mode is
                // empty; otherwise the result goes to sendCodeObserver.
                if (verifyType == VerifyType.EMAIL) {
                    if(TextUtils.isEmpty(email)){
                        return
                    }
                    fragmentListener!!.loginEmailGetCode(email!!, sendCodeObserver)
                }else{
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(area)) {
                        return
                    }
                    fragmentListener!!.loginGetCode(phone!!, area!!, sendCodeObserver)
                }
            }
            R.id.verification_code_close -> {
                fragmentListener!!.closeFragment(tag.toString())
            }
        }
    }


    // Blinks the cursor under the next empty digit slot
    override fun resetState() {
        // Hiding all four cursors only on a length change keeps a cursor from staying visible
        // under a box that has since been filled or emptied.
        if (lastCodeLength != codeLength) {
            view_cursor1.visibility = View.GONE
            view_cursor2.visibility = View.GONE
            view_cursor3.visibility = View.GONE
            view_cursor4.visibility = View.GONE
            lastCodeLength = codeLength
        }

        // At length 4 no cursor is shown. At length 1, calls with blinkCounter at 0, 1 and 2 make
        // cursor 2 visible, then gone, then visible.
        when (codeLength) {
            0 -> {
                view_cursor1.visibility = if (blinkCounter++ % 2 == 0) View.VISIBLE else View.GONE
            }

            1 -> {
                view_cursor2.visibility = if (blinkCounter++ % 2 == 0) View.VISIBLE else View.GONE
            }

            2 -> {
                view_cursor3.visibility = if (blinkCounter++ % 2 == 0) View.VISIBLE else View.GONE
            }

            3 -> {
                view_cursor4.visibility = if (blinkCounter++ % 2 == 0) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * A success shows a toast and restarts the presenter countdown, so setStep disables the button
     * again. An error shows the failure text followed by the exception message.
     */
    private val sendCodeObserver: ResultObserver<Any> =
        object : ResultObserver<Any>(ResultObserver.ResultObserverOptions("")) {

            override fun onSuccess(data: Any?) {
                ToastUtils.show(getString(R.string.send_code_success))
                presenter?.startCountdown()
            }

            override fun onError(ex: HttpErrorException) {
                ToastUtils.show(
                    getString(R.string.send_code_failure) + ex.message
                )
            }
        }

}
