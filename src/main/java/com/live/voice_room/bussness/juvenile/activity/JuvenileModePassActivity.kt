/*
 * Runs the juvenile-mode password screen as a stage machine of six stages, kept in mode. Each
 * stage sets its own labels, and typing the fourth digit runs that stage's action. Stages 1 and 2
 * set and confirm a new password and then turn the mode on. Stage 3 checks the password before
 * turning the mode off. Stage 4 checks the old password and moves to stage 5 to enter a new one.
 * Stage 6 follows a successful code check in VerifyCodeActivity and resets the password. Server
 * replies update UserSession, are posted on EventBus and open MainActivity.
 */
package com.live.voice_room.bussness.juvenile.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.juvenile.data.api.JuvenileApi
import com.live.voice_room.bussness.juvenile.data.bean.JuvenileModeBean
import com.live.voice_room.main.view.activity.MainActivity

import app.device.KeyboardUtils
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.ui.widget.setDebouncedClickListener
import app.user.session.UserSession

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.live.voice_room.common.widget.PhoneCodeEditText

import org.greenrobot.eventbus.EventBus

class JuvenileModePassActivity : HActivity<HMvpPresenter<*>>(), View.OnClickListener, TextWatcher {

    /**
     * Each of these view properties has a getter, so every read calls findViewById again instead
     * of keeping the view.
     */
    private val phone_code_edit_text: PhoneCodeEditText get() = findViewById(R.id.phone_code_edit_text)
    private val tv_forget: TextView get() = findViewById(R.id.tv_forget)
    private val tv_get_pass: TextView get() = findViewById(R.id.tv_get_pass)
    private val ll_forget: LinearLayout get() = findViewById(R.id.ll_forget)
    private val ll_forget_new: LinearLayout get() = findViewById(R.id.ll_forget_new)
    private val passwordLL: LinearLayout get() = findViewById(R.id.passwordLL)
    private val tv_info: TextView get() = findViewById(R.id.tv_info)
    private val tv_tips: TextView get() = findViewById(R.id.tv_tips)
    private val iv_pwd_one: ImageView get() = findViewById(R.id.iv_pwd_one)
    private val iv_pwd_two: ImageView get() = findViewById(R.id.iv_pwd_two)
    private val iv_pwd_three: ImageView get() = findViewById(R.id.iv_pwd_three)
    private val iv_pwd_four: ImageView get() = findViewById(R.id.iv_pwd_four)
    private val v1: View get() = findViewById(R.id.v1)
    private val v2: View get() = findViewById(R.id.v2)
    private val v3: View get() = findViewById(R.id.v3)
    private val v4: View get() = findViewById(R.id.v4)

    /**
     * Current stage, 1 to 6, set by showStage; it stays 0 until showStage runs, and
     * afterTextChanged reads it to choose what a full entry does.
     */
    private var mode = 0

    /**
     * Holds the stage 1 entry so stage 2 can compare against it, or the password typed in stage 3
     * or 4 before checkPass; updateJuvenileMode sends it together with the current entry.
     */
    private var password = ""
    override fun getLayoutId(): Int {
        return R.layout.juvenile_activity_set_pass_layout
    }

    override fun initViews() {
        // The stage comes from the "type" extra written by start. A missing extra gives 0, which
        // matches no branch in showStage, so the labels keep their layout text.
        showStage(intent.getIntExtra("type", 0))
        phone_code_edit_text.addTextChangedListener(this)
        // The focus and keyboard request runs through runDelayed after 500 ms.
        runDelayed(500) {
            KeyboardUtils.focusAndShowKeyboard(
                this@JuvenileModePassActivity,
                phone_code_edit_text
            )
        }
        tv_forget.setDebouncedClickListener(this)
        tv_get_pass.setDebouncedClickListener(this)
        ll_forget_new.setDebouncedClickListener(this)
        passwordLL.setDebouncedClickListener(this)

        // Highlights the first slot, which is the same state afterTextChanged sets for an empty
        // entry.
        v1.isSelected = true
    }

    companion object {
        /**
         * Launches a new instance in the given stage; onClick uses this to open stage 4 as a
         * separate screen.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, JuvenileModePassActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * Records the stage and sets both labels. Only stages 3 to 6 change the forget-password rows,
     * so stages 1 and 2 leave them as the layout has them.
     */
    private fun showStage(mode: Int) {
        this.mode = mode
        when (mode) {
            1 -> {
                tv_info.text = getString(R.string.str_please_edit_pwd)
                tv_tips.text = getString(R.string.str_juvenile_set_pwd)
            }
            2 -> {
                tv_info.text = getString(R.string.str_juvenile_confirm_pwd)
                tv_tips.text = getString(R.string.str_juvenile_again_confirm_pwd)
            }
            3 -> {
                tv_info.text = getString(R.string.str_juvenile_verify_pwd)
                tv_tips.text = getString(R.string.str_juvenile_close_verify)
                ll_forget.visibility = View.VISIBLE
            }
            4 -> {
                tv_info.text = getString(R.string.modify_password)
                tv_tips.text = getString(R.string.str_juvenile_old_pwd)
                ll_forget.visibility = View.GONE
                ll_forget_new.visibility = View.VISIBLE
            }
            5 -> {
                tv_info.text = getString(R.string.str_please_edit_pwd)
                tv_tips.text = getString(R.string.str_juvenile_set_pwd)
                ll_forget.visibility = View.GONE
                ll_forget_new.visibility = View.GONE
            }
            6 -> {
                tv_info.text = getString(R.string.forget_password_reset)
                tv_tips.text = getString(R.string.str_juvenile_set_pwd)
                ll_forget.visibility = View.GONE
                ll_forget_new.visibility = View.GONE
            }
        }
    }


    /**
     * Sends the stored password and the current entry with the given type. When isOpen is false
     * (stages 5 and 6), success only shows a toast and closes the screen. Otherwise the response
     * status decides the mode: status 1 marks it on and any other value marks it off. The bean is
     * posted in both cases, then the restrictions are saved and MainActivity is opened.
     */
    private fun updateJuvenileMode(type: Int, isOpen: Boolean = true) {
        JuvenileApi.getInstance()
            .updatePwd(type, password, phone_code_edit_text.editTextStr)
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<JuvenileModeBean>() {
                override fun onSuccess(bean: JuvenileModeBean) {
                    // This is set before the branch, so both the reset path and the open path
                    // record that a password now exists.
                    UserSession.setExistJuvenileModePass(true)
                    if (!isOpen) {
                        ToastUtils.showToast(getString(R.string.reset_pwd_succeed))
                        finish()
                    } else {
                        val info = if (bean.status == 1) {
                            UserSession.setJuvenileModeOpen(true)
                            EventBus.getDefault().post(bean)
                            R.string.str_juvenile_mode_been_open
                        } else {
                            UserSession.setJuvenileModeOpen(false)
                            EventBus.getDefault().post(bean)
                            R.string.str_juvenile_mode_been_close
                        }

                        ToastUtils.showSuccessToast(info)
                        // Restriction type 2 is stored as text and type 3 is parsed with toLong,
                        // which throws NumberFormatException on a non-numeric value; other types
                        // are ignored.
                        bean.restrictions.forEach {
                            when (it.type) {
                                2 -> UserSession.setJuvenileModeNightTime(it.descValue)
                                3 -> UserSession.setJuvenileModeDuration(it.descValue.toLong())
                            }
                        }
                        MainActivity.start(this@JuvenileModePassActivity)
                    }
                }

                override fun onError(e: HttpErrorException) {
                    ToastUtils.showToast(e.message)
                }
            })
    }


    /**
     * With status 2 the response is not read: a new bean with status 2 is built and posted, so
     * listeners get a closed state even when the body is null. Other statuses follow the status in
     * the response.
     */
    private fun changeJuvenileMode(status: Int) {
        JuvenileApi.getInstance()
            .updateJuvenileMode(status)
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<JuvenileModeBean?>() {
                override fun onSuccess(bean: JuvenileModeBean?) {
                    if (status == 2) {
                        UserSession.setJuvenileModeOpen(false)
                        val closedBean = JuvenileModeBean()
                        closedBean.status = 2
                        EventBus.getDefault().post(closedBean)
                        ToastUtils.showSuccessToast(R.string.str_juvenile_mode_been_close)
                    } else {
                        if (bean!!.status == 1) {
                            UserSession.setJuvenileModeOpen(true)
                            EventBus.getDefault().post(bean)
                            ToastUtils.showSuccessToast(R.string.str_juvenile_mode_been_open)
                        } else {
                            UserSession.setJuvenileModeOpen(false)
                            EventBus.getDefault().post(bean)
                            ToastUtils.showSuccessToast(R.string.str_juvenile_mode_been_close)
                        }
                    }
                    // The body may be null here, so restrictions are stored only when one came
                    // back.
                    if (bean != null) {
                        bean.restrictions.forEach {
                            when (it.type) {
                                2 -> UserSession.setJuvenileModeNightTime(it.descValue)
                                3 -> UserSession.setJuvenileModeDuration(it.descValue.toLong())
                            }
                        }
                    }
                    MainActivity.start(this@JuvenileModePassActivity)
                }

                override fun onError(e: HttpErrorException) {
                    ToastUtils.showToast(e.message)
                }
            })
    }


    /**
     * Checks the password stored by afterTextChanged. In stage 3, success turns the mode off
     * through changeJuvenileMode(2). In any other stage, which is stage 4 in the shown flow,
     * success moves to stage 5 with an empty field so a new password can be typed.
     */
    private fun checkPass() {
        JuvenileApi.getInstance()
            .checkPwd(password)
            .`as`(RxLifecycleUtils.autoDisposeFor(this))
            .subscribe(object : ResultObserver<Any?>() {
                override fun onSuccess(i: Any?) {
                    if (mode == 3) {
                        changeJuvenileMode(2)
                    } else {
                        showStage(5)
                        phone_code_edit_text.setText("")
                    }
                }

                override fun onError(e: HttpErrorException) {
                    ToastUtils.showToast(e.message)
                    // Clearing the field resets the dots and slots through afterTextChanged, so
                    // the user can type the password again.
                    phone_code_edit_text.setText("")
                }
            })
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Drives the four-digit entry. For example, with 2 digits typed the first two dots are
     * visible, the last two are invisible, and v3 is selected to mark the next slot. Reaching 4 or
     * more digits runs the current stage's action.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s == null) return
        val length = s.length
        iv_pwd_one.visibility = if (length > 0) View.VISIBLE else View.INVISIBLE
        iv_pwd_two.visibility = if (length > 1) View.VISIBLE else View.INVISIBLE
        iv_pwd_three.visibility = if (length > 2) View.VISIBLE else View.INVISIBLE
        iv_pwd_four.visibility = if (length > 3) View.VISIBLE else View.INVISIBLE

        v1.isSelected = length == 0
        v2.isSelected = length == 1
        v3.isSelected = length == 2
        v4.isSelected = length == 3

        if (length > 3) {
            when (mode) {
                1 -> {
                    this.password = phone_code_edit_text.editTextStr
                    showStage(2)
                    // setText("") re-enters afterTextChanged with length 0, which hides every dot
                    // and selects v1 again without running any stage action.
                    phone_code_edit_text.setText("")
                }
                2 -> {
                    // On a mismatch only the toast is shown, and the typed digits stay in the
                    // field.
                    if (password == phone_code_edit_text.editTextStr) {
                        updateJuvenileMode(1)
                    } else {
                        ToastUtils.showToast(getString(R.string.two_password_error))
                    }
                }
                3, 4 -> {
                    this.password = phone_code_edit_text.editTextStr
                    checkPass()
                }
                5 -> {
                    // Stage 5 is reached only after a successful old-password check, so password
                    // still holds the old password while the field holds the new one.
                    updateJuvenileMode(2, false)
                }
                6 -> {
                    updateJuvenileMode(1, false)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request code used by VerifyCodeActivity.start
            8782 -> {
                // Only a successful return switches to stage 6; any other result code leaves the
                // current stage unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    showStage(6)
                    phone_code_edit_text.setText("")
                    runDelayed(500) {
                        KeyboardUtils.showKeyboard(this@JuvenileModePassActivity, phone_code_edit_text)
                    }
                }
            }
        }
    }

    /**
     * Finds the clicked view by comparing its id with the ids of the views registered in
     * initViews.
     */
    override fun onClick(v: View) {
        when (v.id) {
            tv_forget.id -> {
                // Opens stage 4 as a new screen on top of this one instead of changing this
                // screen's stage.
                start(this, 4)
            }
            tv_get_pass.id, ll_forget_new.id -> {
                // The screen is started for a result, so a successful code check comes back
                // through onActivityResult and switches this screen to stage 6.
                VerifyCodeActivity.start(this)
            }
            passwordLL.id -> {
                KeyboardUtils.showKeyboard(this, phone_code_edit_text)
            }
        }
    }
}
