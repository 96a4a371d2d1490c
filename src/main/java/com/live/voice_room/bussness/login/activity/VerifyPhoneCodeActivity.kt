/*
 * Runs a screen where the user enters a phone number and an SMS code, either to verify the number
 * or to bind it to the account, depending on an integer verifyType passed in the Intent. initViews
 * adapts the title and button to that type, attaches click and text listeners and applies any
 * pre-filled number, while initData fills the number and country code from UserSession when the
 * user is logged in. Clicks pass the number, area code and code to the presenter. The presenter
 * reports back through the VerifyCodeView callbacks clearInput, showCountdown and submitVerify.
 * SMS codes arrive as EventBus events and are written into the code field.
 */
package com.live.voice_room.bussness.login.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.widget.SimpleTextWatcher
import app.ui.widget.setCustomFont
import app.device.DensityUtil
import app.device.KeyboardUtils
import app.device.ToastUtils
import app.device.TopActivityResources
import app.net.json.JsonUtils
import app.login.sms.SmsCodeReader
import app.login.contract.VerifyCodeView
import app.user.session.UserSession
import com.alibaba.fastjson.JSONObject
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.widget.shape.widget.CustomEditText
import com.live.voice_room.bussness.login.SMSReceiver
import com.live.voice_room.bussness.login.mvp.VerifyPhoneCodeControl
import com.live.voice_room.bussness.login.mvp.VerifyPhoneCodePresenter
import com.live.voice_room.common.widget.XEditText
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 验证手机号 / 绑定手机号
 */
class VerifyPhoneCodeActivity :
        HActivity<VerifyPhoneCodeControl.IVerifyPhoneCodePresenter>(),
    VerifyCodeView,
    View.OnClickListener {

    /** 验证类型 */
    private var verifyType = 101
    /**
     * Set by showCountdown: true while the countdown value is positive, false once it reaches zero
     * or below.
     */
    private var counting = false
    /**
     * Created at the end of initViews; onDestroy unregisters its receiver if it was created.
     */
    private var countdownHelper: SmsCodeReader? = null

    // 页面控件，每次访问时重新查找
    private val mEtPhone: XEditText get() = findViewById(R.id.et_phone_number)
    private val mEtCode: CustomEditText get() = findViewById(R.id.et_input_code)
    private val mBtnSubmit: TextView get() = findViewById(R.id.fl_modify)
    private val mTvCountry: TextView get() = findViewById(R.id.fl_area)
    private val mTvCountCode: TextView get() = findViewById(R.id.tv_get_code)
    private val mIvDeletePhone: TextView get() = findViewById(R.id.tv_delete_phone)
    private val mIvDeleteCode: TextView get() = findViewById(R.id.tv_delete_code)

    /**
     * start opens the screen with an optional phone to pre-fill, while startForResult sends no
     * phone extra, so only the session number from initData can fill the field there.
     */
    companion object Launcher {
        /**
         * @param phone 预填手机号，可为 null
         */
        fun start(context: Context, phone: String?, verifyType: Int) {
            val intent = Intent(context, VerifyPhoneCodeActivity::class.java)
            intent.putExtra("verifyType", verifyType)
            intent.putExtra("key_phone", phone)
            context.startActivity(intent)
        }

        fun startForResult(activity: Activity, verifyType: Int) {
            val intent = Intent(activity, VerifyPhoneCodeActivity::class.java)
            intent.putExtra("verifyType", verifyType)
            // The request code equals verifyType, so with type 104 the caller's onActivityResult
            // receives the bind data that submitVerify returns under request code 104.
            activity.startActivityForResult(intent, verifyType)
        }
    }

    override fun getLayoutId(): Int { return R.layout.login_activity_get_password_new }

    override fun createPresenter(): VerifyPhoneCodePresenter { return VerifyPhoneCodePresenter() }

    override fun getVerifyActivity(): VerifyPhoneCodeActivity { return this }

    override fun initViews() {
        // Needed for getSMS to receive SmsEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)

        //验证类型
        verifyType = intent.getIntExtra("verifyType", 101)

        when (verifyType) {
            101 -> {
                //验证手机号
                var mTvTitle = findViewById<TextView>(R.id.tv_title)
                // The top margin is set once after the first layout pass, and the listener then
                // removes itself so later layout passes do not set it again; 33dp is converted to
                // pixels for the current density.
                mTvTitle.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val layoutParams = mTvTitle.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.setMargins(0, DensityUtil.dp2px(33f), 0, 0)
                        mTvTitle.layoutParams = layoutParams
                        mTvTitle.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
                findViewById<ImageView>(R.id.nav_back).visibility = View.VISIBLE
            }

            // Both bind types get the bind label on the title and the submit button; any other
            // type keeps the layout's default text.
            103, 104 -> {
                //绑定手机
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.bind_phone)
                mBtnSubmit.text = getString(R.string.bind_phone)
            }
            else -> {}
        }

        mBtnSubmit.setOnClickListener (this)
        mTvCountCode.setOnClickListener(this)
        mTvCountry.setOnClickListener(this)

        mEtPhone.addTextChangedListener(phoneWatcher)
        mEtCode.addTextChangedListener(codeWatcher)

        //预填手机号
        val phone = intent?.getStringExtra("key_phone").orEmpty()
        if (phone.isNotEmpty()) {
            mEtPhone.setTextToSeparate(phone)
            mEtPhone.setSelection(phone.length)
        }

        countdownHelper = SmsCodeReader(this@VerifyPhoneCodeActivity)
    }

    override fun initData() {
        //如果登录状态，填充用户信息
        if (UserSession.isLoggedIn) {
            var phone = UserSession.phone
            if (!TextUtils.isEmpty(phone) && phone != "") {
                mEtPhone.setTextToSeparate(phone)
                mEtPhone.setSelection(mEtPhone.nonSeparatorText?.length ?: 0)
                mEtPhone.isFocusable = false
                setCountCode(UserSession.isoNum.toString())
            }
        }
        //设置自定义字体
        mTvCountry.setCustomFont(assets)
        mEtPhone.setCustomFont(assets)
        mEtCode.setCustomFont(assets)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_get_code -> {
                //发送验证码
                val phone = mEtPhone.nonSeparatorText
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(getString(R.string.input_phone_number))
                    return
                }
                if (!KeyboardUtils.isPhoneNumber(phone)) {
                    ToastUtils.showToast(R.string.str_please_sure_phone)
                    return
                }
                // substring(1) drops the "+" that setCountCode puts in front, e.g. "+86" becomes
                // "86"; this needs the country label to hold at least one character.
                presenter?.sendCode(phone, getAreaCode().substring(1))
            }

            R.id.fl_modify -> {
                //提交
                val phone = mEtPhone.nonSeparatorText
                val code = mEtCode.text.toString()

                // An empty code is not checked here; the text watchers keep the button disabled
                // until the code field has text.
                if (!KeyboardUtils.isPhoneNumber(phone)) {
                    ToastUtils.showToast(R.string.str_please_sure_phone)
                    return
                }

                // Types 103 and 104 bind the number; every other type, including 101 and 102, asks
                // the presenter to verify the code.
                when (verifyType) {
                    103, 104 -> {
                        //绑定手机
                        presenter?.bindPhone(phone, getAreaCode().substring(1), code)
                    }

                    else -> {
                        //验证
                        presenter?.verifyCode(phone, getAreaCode().substring(1), code)
                    }

                }
                // The keyboard is hidden right after the request is sent, whatever its result.
                KeyboardUtils.hideKeyboard(this)
            }
        }
    }

    /**
     * 跳转到重置密码页面并结束当前页面
     */
    override fun clearInput() {
        // Type 102 opens the reset screen in relogin mode and every other type in code mode; the
        // entered phone, code and area code are passed on and this screen is closed.
        val type: Int =
            if (verifyType == 102) {
                ResetPasswordActivity.RESET_TYPE_BY_RELOGIN
            } else {
                ResetPasswordActivity.RESET_TYPE_BY_CODE
            }

        var phone = mEtPhone.nonSeparatorText
        var code = mEtCode.text.toString()
        ResetPasswordActivity.start(this, phone, code, getAreaCode().substring(1), type)
        finish()
    }

    /**
     * A positive value disables the button and shows the remaining count, e.g. 60 shows "60". Zero
     * or a negative value enables it again and restores the get-code label.
     */
    override fun showCountdown(countDown: Int) {
        counting = true
        if (countDown > 0) {
            mTvCountCode.isEnabled = false
            mTvCountCode.text = "$countDown"
        } else {
            counting = false
            mTvCountCode.isEnabled = true
            mTvCountCode.text = getString(R.string.get_code)
        }
    }

    /**
     * 绑定手机成功
     * @param phone 手机号
     * @param area 区号
     * @param json 附加数据（如 bindType、otherId、otherType）
     */
    override fun submitVerify(phone: String, area: String, json: String) {
        ToastUtils.showToast(
            TopActivityResources.getString(R.string.bind_phone_success)
        )

        // phone must parse as a Long and area as an Int, otherwise these conversions throw.
        UserSession.setPhone(phone.toLong())
        UserSession.setIsoNum(area.toInt())

        var intent: Intent? = null
        // Only type 104 returns data to the caller; other types close without setting a result.
        if (verifyType == 104) {
            // With fastjson, getIntValue gives 0 for an absent key and getString gives null, so a
            // missing field is passed on as 0 or null.
            val jsonObject: JSONObject = JsonUtils.parseObject(json)
            val bindType: Int = jsonObject.getIntValue("bindType")
            val otherId = jsonObject.getString("otherId")
            val otherType: Int = jsonObject.getIntValue("otherType")
            intent = Intent()
            intent.putExtra("bindType", bindType)
            intent.putExtra("otherId", otherId)
            intent.putExtra("otherType", otherType)

            setResult(RESULT_OK, intent)
        }

        finish()
    }

    /**
     * 接收短信内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getSMS(smsEvent: SMSReceiver.SmsEvent) {
        // Ignores the event if the code field cannot be found, or if the SMS text is empty.
        if (null == findViewById<CustomEditText>(R.id.et_input_code)) return
        if (smsEvent.sms.length <= 0) return
        mEtCode.setText(smsEvent.sms)
        mEtCode.setSelection(smsEvent.sms.length)
    }

    /**
     * 手机号输入框监听
     */
    private val phoneWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            //判断手机号是否有效
            val validPhone: Boolean = KeyboardUtils.isPhoneNumber(mEtPhone.nonSeparatorText)

            mBtnSubmit.isEnabled = validPhone and (mEtCode.getText().toString().length > 0)

            mIvDeletePhone.visibility = if (s.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * 验证码输入框监听
     */
    private val codeWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            //判断手机号是否有效
            val validPhone: Boolean = KeyboardUtils.isPhoneNumber(mEtPhone.nonSeparatorText)
            val hasCode = !s.isNullOrEmpty()
            mBtnSubmit.isEnabled = hasCode and validPhone
            mIvDeleteCode.visibility = if (hasCode) View.GONE else View.VISIBLE
        }
    }

    /**
     * Detaches the presenter before the base teardown, then undoes the EventBus registration from
     * initViews and the SMS reader's receiver.
     */
    override fun onDestroy() {
        presenter?.onDestroy(this)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (null != countdownHelper) {
            countdownHelper?.unregisterReceiver()
        }
    }

    /**
     * 设置国家码
     */
    fun setCountCode(countCode:String) {
        mTvCountry.text = "+$countCode"
    }

    /**
     * 获取区号
     * @return
     */
    fun getAreaCode():String {
        return mTvCountry.text.toString()
    }
}
