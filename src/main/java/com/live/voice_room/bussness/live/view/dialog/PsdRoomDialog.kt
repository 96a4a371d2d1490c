/*
 * Shows a fixed-size dialog where a room password is typed, and hands the result to a callback.
 * newInstance stores the callback and the cancel flag before showing, so onViewCreated can apply
 * the flag. initViews then wires close, confirm and a watcher that enables confirm once the text
 * reaches four characters. Confirming passes the trimmed password to onResult without closing.
 * Closing dismisses and then passes an empty string. The public shakeInput shows the error tip and
 * shakes the field, and the next edit hides the tip again.
 */
package com.live.voice_room.bussness.live.view.dialog

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.device.DensityUtil
import app.device.KeyboardUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.ui.widget.SimpleTextWatcher
import app.ui.widget.setCustomFont
import app.ui.widget.setDebouncedClickListener
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import com.privador.library.widget.shape.widget.HButton
import com.privador.library.widget.shape.widget.HEditText

/**
 * 房间加密弹框
 * [onResult] 密码回调
 * [cancelable] 是否可点击外部关闭
 */
class PsdRoomDialog : BaseDialogFragment() {

    /**
     * Defaults to a no-op, so invoking it before newInstance assigns the real callback does
     * nothing.
     */
    private var onResult: ((password: String) -> Unit)? = {  }

    private var cancelable: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置弹窗外部是否可点击
        dialog?.apply {
            // Applied here rather than in newInstance because the fragment's dialog is null until
            // the fragment creates it.
            setCanceledOnTouchOutside(cancelable)
            setCancelable(cancelable)
        }

        initViews()
        // 弹出键盘
        runDelayed(300){
            KeyboardUtils.showSoftInput(context, this@PsdRoomDialog.view?.findViewById<View>(ViewIds.edit_psd))
        }
    }

    companion object {
        fun newInstance(context: Context?,
                        cancelable: Boolean = true,
                        onResult: (password: String) -> Unit
        ): PsdRoomDialog {
            return PsdRoomDialog().apply {
                this.onResult = onResult
                this.cancelable = cancelable
            }.apply {
                // Showing happens inside the factory and is skipped when context is null; the
                // instance is still returned, unshown.
                context?.let { showIfAvailable(it,PsdRoomDialog::class.java.simpleName) }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_psd_room

    override fun applyWindowLayout() {
        dialog?.window?.apply {
            // Fixed at 303 by 244 dp, converted to pixels for the current screen density.
            setLayout(
                DensityUtil.dp2px(303f),
                DensityUtil.dp2px(244f)
            )
        }
    }

    /**
     * 关闭弹框[@onClick ivClose]
     */
    private fun onCloseClicked(view: View) {
        dismiss()
        // Closing reports an empty string, which can never pass the four-character rule applied to
        // a real password.
        onResult?.invoke("")
    }

    /**
     * 确认密码[@onClick tvSure]
     */
    private fun onSureClicked(view: View) {
        val password = this.view!!.findViewById<HEditText>(ViewIds.edit_psd).text.toString().trim()
        // Shorter input is ignored without feedback; a valid password goes to onResult, and the
        // dialog is not dismissed here.
        if (password.length >= 4) {
            onResult?.invoke(password)
        }
    }

    fun initViews() {
        view!!.findViewById<View>(ViewIds.iv_close).setDebouncedClickListener { onCloseClicked(it) }
        view!!.findViewById<View>(ViewIds.tv_sure).setDebouncedClickListener { onSureClicked(it) }
        view!!.findViewById<TextView>(ViewIds.edit_psd).setCustomFont(context?.assets)

        // Starts dimmed; the watcher below sets both alpha and isEnabled from the length, so "abc"
        // stays at 0.3 and disabled while "abcd" gives 1 and enabled.
        view!!.findViewById<HButton>(ViewIds.tv_sure).alpha = 0.3f

        view!!.findViewById<HEditText>(ViewIds.edit_psd).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                view!!.findViewById<HButton>(ViewIds.tv_sure).alpha =
                    if (s != null && s.length >= 4) 1f else 0.3f
                view!!.findViewById<HButton>(ViewIds.tv_sure).isEnabled = s != null && s.length >= 4
                // Any edit hides a visible error tip, undoing what shakeInput shows.
                if (view!!.findViewById<AppCompatTextView>(ViewIds.tv_error_tip).visibility == View.VISIBLE)
                    view!!.findViewById<AppCompatTextView>(ViewIds.tv_error_tip).visibility = View.GONE

            }
        })
    }

    /**
     * 抖一抖
     */
    fun shakeInput() {
        view!!.findViewById<AppCompatTextView>(ViewIds.tv_error_tip).visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(
            view?.findViewById<View>(ViewIds.edit_psd),
            "translationX",
            0f, -40f, 20f, -20f, 10f, -10f, 5f, -5f, 3f, -2f, 2f, 0f
        )
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 1000
        animator.start()
    }

}
