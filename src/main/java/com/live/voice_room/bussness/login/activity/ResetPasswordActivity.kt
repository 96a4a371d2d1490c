/*
 * Runs one password screen in four modes, chosen by the "resetType" Intent extra: reset with a
 * verification code, set a new password, change a password using the old one, and a relogin
 * variant of the code reset. initViews reads the extras, adjusts the layout for the mode, and
 * wires the three text watchers and three eye toggles. The watchers keep the confirm button
 * enabled only while isFormFilled passes. On confirm, the new and repeated passwords are compared,
 * then resetPasswordByCode or modifyPassword calls SafeCenterApi.updatePwd. A success opens
 * ResetPasswordTipsDialog, whose callback finishes the screen or navigates on.
 */
package com.live.voice_room.bussness.login.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.shape.widget.CustomEditText
import com.privador.library.widget.shape.widget.HRelativeLayout
import com.live.voice_room.bussness.login.dialog.ResetPasswordTipsDialog
import com.live.voice_room.bussness.user.safeCenter.activity.SafeCenterNewActivity
import com.live.voice_room.bussness.user.safeCenter.data.SafeCenterApi

import app.device.DensityUtil
import app.device.ToastUtils
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import app.ui.widget.setCustomFont
import app.ui.widget.setDebouncedClickListener
import app.user.session.UserSession

class ResetPasswordActivity : HActivity<HMvpPresenter<*>>() {
    /**
     * phone, code and isoNum are filled from the Intent in initViews and are only sent by
     * resetPasswordByCode; they stay null when the screen is opened through startWithType.
     */
    var phone: String? = null
    var code: String? = null
    var isoNum: String? = null
    /**
     * Falls back to code-reset mode when the Intent carries no "resetType" extra, so an unknown
     * launch behaves like RESET_TYPE_BY_CODE.
     */
    var resetType: Int = RESET_TYPE_BY_CODE
    /**
     * If the old-password field is empty, this hides its eye icon, shows its hint and disables
     * confirm outright. Otherwise the button's state comes from isFormFilled, so typing "abc" into
     * any visible field still leaves confirm disabled.
     */
    val oldPwdWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            if (editable == null || editable.length == 0) {
                findViewById<ImageView>(R.id.iv_old_pwd_visible).visibility = View.GONE
                findViewById<TextView>(R.id.tv_old_hint).visibility = View.VISIBLE
                findViewById<TextView>(R.id.confirmTv).isEnabled = false
            } else {
                findViewById<ImageView>(R.id.iv_old_pwd_visible).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_old_hint).visibility = View.GONE
                findViewById<TextView>(R.id.confirmTv).isEnabled = isFormFilled()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

    }
    /**
     * Same rule as oldPwdWatcher, applied to the new-password field with its own eye icon and
     * hint.
     */
    val newPwdWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            if (editable == null || editable.length == 0) {
                findViewById<ImageView>(R.id.iv_new_pwd_visible).visibility = View.GONE
                findViewById<TextView>(R.id.tv_new_hint).visibility = View.VISIBLE
                findViewById<TextView>(R.id.confirmTv).isEnabled = false
            } else {
                findViewById<ImageView>(R.id.iv_new_pwd_visible).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_new_hint).visibility = View.GONE
                findViewById<TextView>(R.id.confirmTv).isEnabled = isFormFilled()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

    }
    /**
     * Same rule again, for the repeat-password field; all three watchers write the same confirm
     * button, and the last field edited decides its state.
     */
    val confirmPwdWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            if (editable == null || editable.length == 0) {
                findViewById<ImageView>(R.id.iv_confirm_pwd_visible).visibility = View.GONE
                findViewById<TextView>(R.id.tv_confirm_hint).visibility = View.VISIBLE
                findViewById<TextView>(R.id.confirmTv).isEnabled = false
            } else {
                findViewById<ImageView>(R.id.iv_confirm_pwd_visible).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_confirm_hint).visibility = View.GONE
                findViewById<TextView>(R.id.confirmTv).isEnabled = isFormFilled()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

    }

    override fun getLayoutId(): Int =
        R.layout.login_activity_reset_password

    override fun initViews() {
        // With no Intent the fields keep their defaults; extras that are missing come back as
        // null, and resetType falls back to code mode.
        intent?.let {
            phone = it.getStringExtra("phone")
            code = it.getStringExtra("code")
            isoNum = it.getStringExtra("isoNum")
            resetType = it.getIntExtra("resetType", RESET_TYPE_BY_CODE)
        }
        when (resetType) {
            RESET_TYPE_BY_CODE -> {
                // The subtitle's top margin is set to 33dp once the first layout pass has run. The
                // listener then removes itself, so it does not fire again on every later layout
                // that its own setLayoutParams call can trigger.
                findViewById<TextView>(R.id.tv_subtitle).viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val params = findViewById<TextView>(R.id.tv_subtitle)
                            .layoutParams as ConstraintLayout.LayoutParams
                        // setMargins sets all four margins, so any left, right or bottom margin
                        // from the layout file is replaced with 0.
                        params.setMargins(0, DensityUtil.dp2px(33f), 0, 0)
                        findViewById<TextView>(R.id.tv_subtitle).setLayoutParams(params)
                        findViewById<TextView>(R.id.tv_subtitle).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
                findViewById<ImageView>(R.id.iv_subtitle_right).visibility = View.VISIBLE
            }

            // RESET_TYPE_BY_RELOGIN has no branch here, so that mode keeps the layout file's
            // default look.
            RESET_TYPE_BY_NEW_PWD -> {
                findViewById<TextView>(R.id.tv_subtitle).text = getString(R.string.set_password)
            }

            RESET_TYPE_BY_MODIFY_PWD -> {
                // initViews shows the old-password row only in this mode, and that row's
                // visibility is what makes isFormFilled check the old password's length.
                findViewById<HRelativeLayout>(R.id.rl_old_pwd).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_forget_password).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_subtitle).text = getString(R.string.modify_password)
            }
        }

        // The watchers only run on text changes, so until the user types, the confirm button keeps
        // whatever enabled state the layout gives it.
        findViewById<CustomEditText>(R.id.et_input_pwd_old).addTextChangedListener(oldPwdWatcher)
        findViewById<CustomEditText>(R.id.et_input_pwd).addTextChangedListener(newPwdWatcher)
        findViewById<CustomEditText>(R.id.et_input_pwd_confirm).addTextChangedListener(confirmPwdWatcher)
        findViewById<CustomEditText>(R.id.et_input_pwd_old).setCustomFont(assets)
        findViewById<CustomEditText>(R.id.et_input_pwd).setCustomFont(assets)
        findViewById<CustomEditText>(R.id.et_input_pwd_confirm).setCustomFont(assets)
        findViewById<TextView>(R.id.tv_forget_password).setOnClickListener {
            // Leaves the modify flow for the phone-verification screen, passing null and 102
            // exactly as given.
            VerifyPhoneCodeActivity.start(this, null, 102)
        }
        // The icon's selected flag stores whether the password is shown. Each tap flips it, then
        // switches the field between visible and masked password input.
        findViewById<ImageView>(R.id.iv_old_pwd_visible).setOnClickListener {
            findViewById<ImageView>(R.id.iv_old_pwd_visible).isSelected = !findViewById<ImageView>(R.id.iv_old_pwd_visible).isSelected
            if (findViewById<ImageView>(R.id.iv_old_pwd_visible).isSelected) {
                findViewById<CustomEditText>(R.id.et_input_pwd_old).inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                // Changing inputType can move the cursor and change the typeface. So for non-empty
                // text the cursor is put back at the end, and the custom font is applied again in
                // both branches. text!! assumes the field always has an Editable.
                if (findViewById<CustomEditText>(R.id.et_input_pwd_old).text!!.isNotEmpty()) {
                    findViewById<CustomEditText>(R.id.et_input_pwd_old).setSelection(findViewById<CustomEditText>(R.id.et_input_pwd_old).text!!.length)
                    findViewById<CustomEditText>(R.id.et_input_pwd_old).setCustomFont(assets)
                } else {
                    findViewById<CustomEditText>(R.id.et_input_pwd_old).setCustomFont(assets)
                }
            } else {
                findViewById<CustomEditText>(R.id.et_input_pwd_old).inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                if (findViewById<CustomEditText>(R.id.et_input_pwd_old).text!!.isNotEmpty()) {
                    findViewById<CustomEditText>(R.id.et_input_pwd_old).setSelection(findViewById<CustomEditText>(R.id.et_input_pwd_old).text!!.length)
                    findViewById<CustomEditText>(R.id.et_input_pwd_old).setCustomFont(assets)
                } else {
                    findViewById<CustomEditText>(R.id.et_input_pwd_old).setCustomFont(assets)
                }
            }
        }
        // Same toggle as the old-password eye, driving the new-password field.
        findViewById<ImageView>(R.id.iv_new_pwd_visible).setOnClickListener {
            findViewById<ImageView>(R.id.iv_new_pwd_visible).isSelected = !findViewById<ImageView>(R.id.iv_new_pwd_visible).isSelected
            if (findViewById<ImageView>(R.id.iv_new_pwd_visible).isSelected) {
                findViewById<CustomEditText>(R.id.et_input_pwd).inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                if (findViewById<CustomEditText>(R.id.et_input_pwd).text!!.isNotEmpty()) {
                    findViewById<CustomEditText>(R.id.et_input_pwd).setSelection(findViewById<CustomEditText>(R.id.et_input_pwd).text!!.length)
                    findViewById<CustomEditText>(R.id.et_input_pwd).setCustomFont(assets)
                } else {
                    findViewById<CustomEditText>(R.id.et_input_pwd).setCustomFont(assets)
                }
            } else {
                findViewById<CustomEditText>(R.id.et_input_pwd).inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                if (findViewById<CustomEditText>(R.id.et_input_pwd).text!!.isNotEmpty()) {
                    findViewById<CustomEditText>(R.id.et_input_pwd).setSelection(findViewById<CustomEditText>(R.id.et_input_pwd).text!!.length)
                    findViewById<CustomEditText>(R.id.et_input_pwd).setCustomFont(assets)
                } else {
                    findViewById<CustomEditText>(R.id.et_input_pwd).setCustomFont(assets)
                }
            }
        }
        // Same toggle again, driving the repeat-password field.
        findViewById<ImageView>(R.id.iv_confirm_pwd_visible).setOnClickListener {
            findViewById<ImageView>(R.id.iv_confirm_pwd_visible).isSelected =
                !findViewById<ImageView>(R.id.iv_confirm_pwd_visible).isSelected
            if (findViewById<ImageView>(R.id.iv_confirm_pwd_visible).isSelected) {
                findViewById<CustomEditText>(R.id.et_input_pwd_confirm).inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                if (findViewById<CustomEditText>(R.id.et_input_pwd_confirm).text!!.isNotEmpty()) {
                    findViewById<CustomEditText>(R.id.et_input_pwd_confirm).setSelection(findViewById<CustomEditText>(R.id.et_input_pwd_confirm).text!!.length)
                    findViewById<CustomEditText>(R.id.et_input_pwd_confirm).setCustomFont(assets)
                } else {
                    findViewById<CustomEditText>(R.id.et_input_pwd_confirm).setCustomFont(assets)
                }
            } else {
                findViewById<CustomEditText>(R.id.et_input_pwd_confirm).inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                if (findViewById<CustomEditText>(R.id.et_input_pwd_confirm).text!!.isNotEmpty()) {
                    findViewById<CustomEditText>(R.id.et_input_pwd_confirm).setSelection(findViewById<CustomEditText>(R.id.et_input_pwd_confirm).text!!.length)
                    findViewById<CustomEditText>(R.id.et_input_pwd_confirm).setCustomFont(assets)
                } else {
                    findViewById<CustomEditText>(R.id.et_input_pwd_confirm).setCustomFont(assets)
                }
            }
        }
        // Clicks are debounced. A mismatch such as "abc123" against "abc124" only shows a toast
        // and sends no request; the six-character minimum is enforced solely by the button's
        // enabled state.
        findViewById<TextView>(R.id.confirmTv).setDebouncedClickListener {
            if (findViewById<CustomEditText>(R.id.et_input_pwd).text.toString() != findViewById<CustomEditText>(R.id.et_input_pwd_confirm).text.toString()) {
                ToastUtils.show(getString(R.string.two_password_error))
            } else {
                when (resetType) {
                    // The code and relogin modes share one request, which sends the phone, isoNum
                    // and code taken from the Intent along with the new password.
                    RESET_TYPE_BY_CODE, RESET_TYPE_BY_RELOGIN -> resetPasswordByCode(
                        findViewById<CustomEditText>(
                            R.id.et_input_pwd
                        ).text.toString()
                    )

                    RESET_TYPE_BY_NEW_PWD -> {
                        // Sends whatever the old-password field holds, even though initViews
                        // leaves that row unchanged in this mode, with type 1 converted to the
                        // string "1".
                        modifyPassword(
                            findViewById<CustomEditText>(R.id.et_input_pwd_old).text.toString(),
                            findViewById<CustomEditText>(R.id.et_input_pwd).text.toString(),
                            1
                        )
                    }

                    // Change mode sends the old and new passwords with type "2"; only the number
                    // differs from the set-new-password call.
                    RESET_TYPE_BY_MODIFY_PWD -> modifyPassword(
                        findViewById<CustomEditText>(R.id.et_input_pwd_old).text.toString(),
                        findViewById<CustomEditText>(R.id.et_input_pwd).text.toString(),
                        2
                    )
                }
            }
        }
    }

    /**
     * Returns true only when every password field involved has at least 6 characters. For example,
     * new "abcdef", repeat "abcde" and a hidden old row give false, because the repeat has 5. The
     * old field is checked only while its row is visible.
     */
    private fun isFormFilled(): Boolean {
        if (findViewById<HRelativeLayout>(R.id.rl_old_pwd).visibility == View.VISIBLE && findViewById<CustomEditText>(
                R.id.et_input_pwd_old
            ).text.toString().length < 6
        ) {
            return false
        }
        if (findViewById<CustomEditText>(R.id.et_input_pwd).text.toString().length < 6) {
            return false
        }
        if (findViewById<CustomEditText>(R.id.et_input_pwd_confirm).text.toString().length < 6) {
            return false
        }
        return true
    }

    private fun resetPasswordByCode(password: String) {
        // Uses the updatePwd overload that takes phone, isoNum, code and password. The
        // subscription is passed through RxLifecycleUtils.autoDisposeFor(this) before subscribing.
        SafeCenterApi
            .getInstance()
            .updatePwd(phone, isoNum, code, password)
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object :
                ResultObserver<Any>() {
                override fun onError(e: HttpErrorException) {
                    // Errors with code 1 are swallowed silently; any other code shows its message
                    // as a toast, and the screen stays open.
                    if (e.code != 1) {
                        ToastUtils.show(e.message)
                    }
                }

                override fun onSuccess(data: Any?) {
                    // After the dialog, relogin mode opens SafeCenterNewActivity without finishing
                    // this screen, while code mode finishes it.
                    ResetPasswordTipsDialog.Companion.show(this@ResetPasswordActivity, {
                        if (resetType == RESET_TYPE_BY_RELOGIN) {
                            SafeCenterNewActivity.launcher.start(this@ResetPasswordActivity)
                        } else {
                            finish()
                        }
                    })
                }
            })
    }

    private fun modifyPassword(oldPwd: String, newPwd: String, type: Int) {
        // Uses the three-argument updatePwd overload; the mode flag travels as text.
        SafeCenterApi.getInstance().updatePwd(oldPwd, newPwd, type.toString())
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object :
                ResultObserver<Any>() {
                override fun onError(e: HttpErrorException) {
                    if (e.code != 1) {
                        ToastUtils.show(e.message)
                    }
                }

                override fun onSuccess(data: Any?) {
                    // Only this path records that the user now has a password, and it does so
                    // before showing the dialog; resetPasswordByCode does not call setExistPass.
                    UserSession.setExistPass(1)
                    ResetPasswordTipsDialog.Companion.show(this@ResetPasswordActivity, {
                        // In both modify modes, closing the tips dialog finishes this screen.
                        finish()
                    })
                }
            })
    }

    /**
     * The four mode constants are the values carried in the "resetType" extra and matched in
     * initViews and the confirm handler.
     */
    companion object {
        /**
         * 通过验证码重置密码
         */
        const val RESET_TYPE_BY_CODE = 110

        /**
         * 设置新密码
         */
        const val RESET_TYPE_BY_NEW_PWD = 120

        /**
         * 修改密码
         */
        const val RESET_TYPE_BY_MODIFY_PWD = 130

        /**
         * Submits exactly like RESET_TYPE_BY_CODE; it differs only in having no layout branch and
         * in opening SafeCenterNewActivity after success.
         */
        const val RESET_TYPE_BY_RELOGIN = 140
        /**
         * Puts only "resetType" in the Intent, so phone, code and isoNum stay null. It suits the
         * set and change modes, which never send those values.
         */
        fun startWithType(context: Context, type: Int) {
            val intent = Intent(context, ResetPasswordActivity::class.java)
            intent.putExtra("resetType", type)
            context.startActivity(intent)
        }

        /**
         * The extra keys here must match the ones initViews reads. A typo in either place leaves
         * that value null without any error.
         */
        fun start(context: Context, phone: String, code: String, isoNum: String, type: Int) {
            val intent = Intent(context, ResetPasswordActivity::class.java)
            intent.putExtra("phone", phone)
            intent.putExtra("code", code)
            intent.putExtra("isoNum", isoNum)
            intent.putExtra("resetType", type)
            context.startActivity(intent)
        }
    }

}
