/*
 * Shows a centred popup where a room password of 4 to 6 characters is typed and handed back to a
 * PasswordListener. The type passed to show decides the title, whether the tip is shown and
 * whether the cancel button is shown. It also decides how the popup behaves on outside touches and
 * on dismiss. A text watcher switches the field between a hint style and an input style and
 * enables Confirm only in the valid length range. Confirm and Cancel both dismiss the popup and
 * then report to the listener together with the type.
 */
package com.live.voice_room.bussness.live.view.dialog

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.widget.TextView
import app.device.KeyboardUtils
import app.ui.popup.ImagePreviewDialogBuilder
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.ganyu.jp.haihai.shg.R
import com.privador.library.widget.shape.widget.HButton
import com.privador.library.widget.shape.widget.HEditText
import com.lxj.xpopup.core.CenterPopupView

class RoomPasswordDialog(context: Context) : CenterPopupView(context) {

    /**
     * Called by both buttons, so it must be assigned before either can be clicked; show assigns it
     * right after construction.
     */
    lateinit var mListener: PasswordListener
    /**
     * onCreate reads this to pick the layout, so it must be set before the popup is shown; any
     * value other than 0 or 2 falls through to the unlock layout.
     */
    private var currDialogType = 0

    companion object {
        /**
         * @param type 房间密码对话框类型
         *             0==设置房间密码
         *             2==已设置密码，去关闭
         */
        fun show(context: Context, type: Int, listener: PasswordListener) {
            val rpd = RoomPasswordDialog(context)
            rpd.currDialogType = type
            rpd.mListener = listener

            // With type 2 the popup ignores outside touches, draws no shadow and is kept rather
            // than destroyed on dismiss; every other type uses the builder's defaults.
            val pop = when (rpd.currDialogType) {
                2 -> {
                    ImagePreviewDialogBuilder.PopupBuilder(context)
                        .dismissOnTouchOutside(false)
                        .hasShadowBg(false)
                        .isDestroyOnDismiss(false)
                        .asCustom(rpd)
                }

                else -> {
                    ImagePreviewDialogBuilder.PopupBuilder(context)
                        .asCustom(rpd)
                }
            }
            pop.show()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_live_room_password
    }

    override fun onCreate() {
        super.onCreate()
        when (currDialogType) {
            0 -> {//设置房间密码
                findViewById<TextView>(ViewIds.tvTitle).text =
                    context.getString(R.string.set_room_password)
                findViewById<TextView>(ViewIds.tvTip).visibility = VISIBLE
                findViewById<HButton>(ViewIds.btnCancel).visibility = GONE
            }

            2 -> {//已设置密码，去关闭
                findViewById<TextView>(ViewIds.tvTitle).text =
                    context.getString(R.string.this_room_already_password)
                findViewById<TextView>(ViewIds.tvTip).visibility = GONE
                findViewById<HButton>(ViewIds.btnCancel).visibility = VISIBLE
            }

            else -> {//房间密码解锁
                findViewById<TextView>(ViewIds.tvTitle).text =
                    context.getString(R.string.room_already_password)
                findViewById<TextView>(ViewIds.tvTip).visibility = GONE
                findViewById<HButton>(ViewIds.btnCancel).visibility = GONE
            }
        }

        findViewById<HEditText>(ViewIds.etPassword).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                val len = charSequence!!.length
                // Non-empty text switches to the input style and enables Confirm only for 4 to 6
                // characters: length 3 disables it, while 4 and 6 enable it. Clearing the field
                // restores the hint style and disables Confirm.
                if (len > 0) {
                    setEditTextStyle()
                    val btnEnable = !(4 > len || len > 6)
                    findViewById<HButton>(ViewIds.btnConfirm).isEnabled = btnEnable
                } else {
                    setEditHintStyle()
                    findViewById<HButton>(ViewIds.btnConfirm).isEnabled = false
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        findViewById<HButton>(ViewIds.btnConfirm).setOnClickListener {
            // The cast needs the dialog to have been built with an Activity context. The listener
            // receives the text after dismiss has been called.
            KeyboardUtils.hideKeyboard(context as Activity)
            dismiss()
            mListener.onPasswordEntered(
                findViewById<HEditText>(ViewIds.etPassword).text.toString(),
                currDialogType
            )
        }

        findViewById<HButton>(ViewIds.btnCancel).setOnClickListener {
            dismiss()
            // Confirm is only enabled at 4 to 6 characters, so an empty password can only come
            // from Cancel.
            mListener.onPasswordEntered("", currDialogType)
        }
    }

    /**
     * Used while the field is empty so the hint shows at normal size. The 20-character cap here
     * lasts only until the first character switches to setEditTextStyle.
     */
    private fun setEditHintStyle() {
        findViewById<HEditText>(ViewIds.etPassword).apply {
            letterSpacing = 0f
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(20),
            )
        }
    }

    /**
     * Assigning a new filters array replaces the 20-character cap. Typed input is therefore
     * limited to 6 characters, the top of the range that enables Confirm.
     */
    private fun setEditTextStyle() {
        findViewById<HEditText>(ViewIds.etPassword).apply {
            letterSpacing = 0.4f
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(6),
            )
        }
    }

    /**
     * Invoked once per button press, after the dialog has been dismissed.
     */
    interface PasswordListener {
        /**
         * @param type 房间密码对话框类型
         *             0==设置房间密码
         *             2==已设置密码，去关闭
         */
        fun onPasswordEntered(password: String, type: Int)
    }
}
