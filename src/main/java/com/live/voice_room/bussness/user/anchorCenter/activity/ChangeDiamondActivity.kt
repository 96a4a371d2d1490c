/*
 * Lets the user exchange part of a diamond balance. The balance arrives as a string extra; it is
 * shown with thousands separators and also parsed into a numeric limit. A text watcher on the
 * amount field checks every edit. It colours the tips line and enables the confirm button only for
 * amounts from the minimum up to that limit. The confirm click sends the typed text to the
 * exchange request, which on success stores the new diamond balance in the session and closes the
 * screen.
 */
package com.live.voice_room.bussness.user.anchorCenter.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import app.device.KeyboardUtils
import app.device.ToastUtils
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import app.ui.widget.SimpleTextWatcher
import app.ui.widget.setDebouncedClickListener
import app.user.session.FormatUtils
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.shape.widget.CustomEditText
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.user.anchorCenter.data.CenterApi
import com.live.voice_room.bussness.user.anchorCenter.data.bean.ChangeDiamondVo

class ChangeDiamondActivity : HActivity<HMvpPresenter<*>>() {

    /**
     * Numeric form of balanceText, kept in step by setBalanceText; it is the upper bound the
     * watcher checks input against.
     */
    private var diamondAmount = 0L

    private var balanceText: String = "0"
    /**
     * Mirrors whether the tips line shows the over-balance warning; it is assigned only in
     * setTipsState.
     */
    private var highlighted = false
    /**
     * Gate read by the confirm click; written only through setSubmitEnabled, so it always matches
     * the button's dimmed or full alpha.
     */
    private var canSubmit = false

    // Smallest amount that may be exchanged
    private val minThreshold = 700

    companion object {
        /**
         * A null context is ignored; diamondBalance travels under the same key that initViews
         * reads back.
         */
        fun start(context: Context?, diamondBalance: String) {
            if (context == null) return
            val intent = Intent(context, ChangeDiamondActivity::class.java)
            intent.putExtra("key_text", diamondBalance)
            context.startActivity(intent)
        }
    }

    override fun isStatusBarDarkMode(): Boolean {
        return false
    }

    override fun onDestroy() {
        KeyboardUtils.hideKeyboard(this@ChangeDiamondActivity)
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_change_diamond
    }

    override fun initViews() {
        // Falls back to "0" when the extra is absent, which makes diamondAmount 0 so no amount can
        // pass the watcher's range check.
        balanceText = intent?.getStringExtra("key_text") ?: "0"
        setBalanceText(balanceText)
        setTipsState(false)
        setSubmitEnabled(false)

        // After 200 ms, makes the amount field focusable in touch mode and opens the keyboard on
        // it.
        runDelayed(200L) {
            findViewById<CustomEditText>(R.id.et_amount).isFocusableInTouchMode = true
            KeyboardUtils.showKeyboard(this@ChangeDiamondActivity, findViewById<CustomEditText>(R.id.et_amount))
        }

        findViewById<CustomEditText>(R.id.et_amount).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val input = s?.toString()
                val empty = input.isNullOrEmpty()
                setClearVisible(!empty)
                // Example with balance 1500: input 2000 turns the tips red and disables submit,
                // 600 keeps the normal tips but stays disabled below minThreshold, and 800 enables
                // submit.
                val value = if (!empty) s.toString().toLong() else 0L
                setTipsState(!empty && value > diamondAmount)
                setSubmitEnabled(!empty && value <= diamondAmount && value >= minThreshold)
            }
        })

        findViewById<AppCompatTextView>(R.id.tv_change_all).setDebouncedClickListener {
            // Only fills the field when there is a positive balance; setText fires the watcher,
            // which then validates the full amount like typed input.
            if (diamondAmount > 0L) {
                val et = findViewById<CustomEditText>(R.id.et_amount)
                et.setText(balanceText)
                // Moves the cursor to the end of the inserted text.
                et.setSelection(et.length())
                setClearVisible(true)
            }
        }

        findViewById<AppCompatImageView>(R.id.iv_clear).setDebouncedClickListener {
            // Clearing fires the watcher with empty text, which hides this button, restores the
            // normal tips and disables submit.
            findViewById<CustomEditText>(R.id.et_amount).setText("")
        }

        findViewById<HTextView>(R.id.tv_sure).setDebouncedClickListener {
            if (!canSubmit) return@setDebouncedClickListener
            val text = findViewById<CustomEditText>(R.id.et_amount).text.toString()
            requestChangeDiamond(text)
        }
    }

    private fun setBalanceText(value: String) {
        balanceText = value
        findViewById<AppCompatTextView>(R.id.tv_ava).text = FormatUtils.addThousandsSeparators(balanceText)
        // An empty string yields 0 instead of being parsed.
        diamondAmount = if (TextUtils.isEmpty(balanceText)) 0L else balanceText.toLong()
    }

    private fun setSubmitEnabled(enabled: Boolean) {
        canSubmit = enabled
        findViewById<HTextView>(R.id.tv_sure).alpha = if (enabled) 1f else 0.3f
    }

    private fun setTipsState(highlight: Boolean) {
        highlighted = highlight
        val color = if (highlight) "#F14949" else "#99212122"
        findViewById<AppCompatTextView>(R.id.tv_tips).setTextColor(Color.parseColor(color))
        if (highlight) {
            findViewById<AppCompatTextView>(R.id.tv_tips).text = getString(R.string.str_change_diamond_tips2)
        } else {
            findViewById<AppCompatTextView>(R.id.tv_tips).text =
                HtmlCompat.fromHtml(getString(R.string.str_change_diamond_tips), 0)
        }
    }

    private fun setClearVisible(visible: Boolean) {
        findViewById<AppCompatImageView>(R.id.iv_clear).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun requestChangeDiamond(amount: String) {
        CenterApi.getInstance().changeDiamond(amount)
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<ChangeDiamondVo>() {
                // The toast shows even when the body is null, but the session update, balance
                // refresh and finish happen only when a body is present.
                override fun onSuccess(bean: ChangeDiamondVo?) {
                    ToastUtils.showResId(R.string.str_change_suc_toast)
                    bean?.let {
                        UserSession.setDiamondBalance(it.diamondBalance)
                        setBalanceText(it.withdrawableOverDiamond)
                        finish()
                    }
                }

                override fun onError(e: HttpErrorException?) {
                    ToastUtils.showText(e?.message)
                }
            })
    }
}
