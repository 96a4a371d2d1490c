/*
 * Shows a bottom dialog where the user enters a payment amount on an in-dialog digit keypad, then
 * passes the accepted amount string to a callback. The companion's show stores the callback and
 * CustomInfoVo before the dialog is displayed. onViewCreated then copies the minimum and maximum
 * from that info and wires the tips, the input length filter, the keypad and a text watcher.
 * Keypad taps go through appendText and deleteLastChar, which rewrite the input, so each tap runs
 * the watcher; the watcher clamps the value, enables or dims the confirm button and shows the
 * diamond total. The confirm click checks the bounds again, dismisses the dialog and then calls
 * onPayMoney.
 */
package com.live.voice_room.bussness.pay.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import com.privador.library.widget.shape.widget.HEditText
import com.privador.library.widget.shape.widget.HImageView
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.pay.data.bean.CustomInfoVo
import app.device.DensityUtil
import app.device.KeyboardUtils
import app.ui.widget.SimpleTextWatcher
import app.ui.widget.setDebouncedClickListener
import app.user.session.FormatUtils as AmountFormatter
import app.user.session.FormatUtils

/**
 * {@link PayCustomMoneyDialog} 是用户手动输入支付金额弹框
 **/

class PayCustomMoneyDialog : BaseDialogFragment() {
    companion object {
        fun show(context: Context?, customInfo: CustomInfoVo, onPayMoney: (String) -> Unit) {
            // A null context means nothing is shown and the callback is never called.
            context?.run {
                PayCustomMoneyDialog().apply {
                    this.onPayMoney = onPayMoney
                    this.customInfo = customInfo
                    showIfAvailable(context, PayCustomMoneyDialog::class.java.simpleName)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_custom_money
    }

    override fun applyWindowLayout() {
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(360f))
    }

    private var customInfo: CustomInfoVo? = null

    /**
     * Both stay 0.0 until onViewCreated copies them from customInfo, so with no customInfo the
     * confirm guard rejects every click because maxPayAmount is not above zero.
     */
    private var minPayAmount = 0.0
    private var maxPayAmount = 0.0

    private var onPayMoney: ((String) -> Unit) = {}

    /**
     * Only usable while the fragment view exists, because view!! throws when it is null.
     */
    private fun <T : View> findViewById(id: Int): T = view!!.findViewById(id)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes?.windowAnimations = R.style.Animation_Bottom_Rising
        }
        // Without customInfo the tips, keypad, watcher and confirm click are never set up.
        val vo = customInfo ?: return

        minPayAmount = vo.minPayAmount
        maxPayAmount = vo.maxPayAmount

        findViewById<AppCompatTextView>(R.id.tv_min_pay_tip).text =
            getString(R.string.str_min_pay_money2, AmountFormatter.formatAmount(minPayAmount.toString()))
        findViewById<AppCompatTextView>(R.id.tv_max_pay_tip).text =
            getString(R.string.str_max_pay_money, AmountFormatter.formatAmount(maxPayAmount.toString()))
        // Caps input at one more character than the integer maximum has digits: a maximum of
        // 5000.0 gives "5000", so up to 5 characters are allowed and the watcher can clamp an
        // over-long value.
        findViewById<HEditText>(R.id.et_input).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(maxPayAmount.toInt().toString().length + 1))

        initKeyboard()
        findViewById<HEditText>(R.id.et_input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val next = s?.toString()?.trim()
                with(findViewById<AppCompatTextView>(R.id.tv_min_pay_tip)) {
                    visibility = if (TextUtils.isEmpty(next)) View.VISIBLE else View.GONE
                }
                if (next.isNullOrEmpty()) {
                    findViewById<HTextView>(R.id.tv_sure).apply {
                        alpha = 0.7f
                        isEnabled = false
                    }
                    findViewById<AppCompatTextView>(R.id.tv_diamonds).text = ""
                } else {
                    // runCatching absorbs number parse failures, leaving the button and labels as
                    // they were.
                    runCatching {
                        // Zero is replaced by "1". That setText fires this watcher again, and the
                        // return leaves onTextChanged because the runCatching lambda is inline.
                        if (next.toDouble() <= 0.0) {
                            findViewById<HEditText>(R.id.et_input).setText("1")
                            return
                        }
                        var isValid = false
                        // With a maximum of 5000.0, typing "6000" resets the field to "5000",
                        // which re-enters the watcher and passes the check below.
                        if (next.toDouble() > maxPayAmount) {
                            findViewById<HEditText>(R.id.et_input).setText(maxPayAmount.toInt().toString())
                            return
                        }
                        if (!TextUtils.isEmpty(next)) {
                            isValid = minPayAmount <= next.toDouble() && next.toDouble() <= maxPayAmount
                        }
                        with(findViewById<HTextView>(R.id.tv_sure)) {
                            alpha = if(isValid) 1.0f else 0.7f
                            isEnabled = isValid
                        }
                        // Diamonds equal the integer amount times diamondsBaseNum, or 0 when that
                        // is null; "12" with a base of 10 gives "120" with separators, followed by
                        // the diamond text.
                        findViewById<AppCompatTextView>(R.id.tv_diamonds).text = FormatUtils.addThousandsSeparators((next.toInt() * (customInfo?.diamondsBaseNum?: 0)).toString())  + getString(R.string.diamond)
                        // The maximum tip appears only once the amount reaches the maximum.
                        findViewById<AppCompatTextView>(R.id.tv_max_pay_tip).visibility = if (next.toDouble() >= maxPayAmount) View.VISIBLE else View.GONE
                    }
                }
            }
        })
        findViewById<View>(R.id.tv_sure).setDebouncedClickListener {
            val money = findViewById<HEditText>(R.id.et_input).text.toString().trim()
            // A maximum of zero or less, or an empty field, ignores the click.
            if (maxPayAmount <= 0 || money.isEmpty()) {
                return@setDebouncedClickListener
            }
            runCatching {
                // The dialog is dismissed before the callback runs, and out-of-range amounts do
                // nothing.
                if (minPayAmount <= money.toDouble() && money.toDouble() <= maxPayAmount) {
                    dismissAllowingStateLoss()
                    onPayMoney(money)
                }
            }
        }
    }

    fun deleteLastChar() {
        val editText = findViewById<HEditText>(R.id.et_input)
        val content = editText.text?.toString()?.trim() ?: ""
        if (content.isEmpty()) return
        // Removes the character before the cursor: "123" with the cursor at 3 becomes "12" with
        // the cursor at 2. At cursor 0 nothing is removed.
        val cursor = editText.selectionEnd
        if (cursor > 0) {
            val newContent = content.substring(0, cursor - 1) + content.substring(cursor, content.length)
            editText.setText(newContent)
            editText.setSelection(cursor - 1)
        }
    }

    fun initKeyboard() {
        //默认初始化 按钮灰色
        findViewById<HTextView>(R.id.tv_sure).apply {
            alpha = 0.7f
        }

        findViewById<HEditText>(R.id.et_input).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        // context as? Activity passes null when the context is not an Activity.
        KeyboardUtils.showKeyboard(context as? Activity, findViewById(R.id.et_input))
        findViewById<RecyclerView>(R.id.rv_keyboard).apply {
            // A three-column grid holds digits 1 to 9; 0 and delete are separate views.
            layoutManager = GridLayoutManager(this@PayCustomMoneyDialog.context, 3)
        }.adapter = KeyboardAdapter().apply {
            setList(listOf("1", "2","3", "4","5", "6","7", "8","9",))
            setOnItemClickListener { adapter, v, pos ->
                if (adapter.data.size > pos) {
                    // Each tap appends the digit string stored at that position.
                    appendText(adapter.data[pos] as String)
                }
            }
        }

        findViewById<HImageView>(R.id.iv_del).setOnClickListener {
            deleteLastChar()
        }
        findViewById<HTextView>(R.id.tv_0).setOnClickListener {
            appendText("0")
        }
    }

    /**
     * The cursor is always moved to the end, so digits are appended there whatever the previous
     * selection was.
     */
    fun appendText(text: String?) {
        if (text.isNullOrEmpty()) return
        findViewById<HEditText>(R.id.et_input).apply {
            val old = this.text?.toString()?.trim() ?: ""
            val newText = old + text
            this.setText(newText)
            this.setSelection(this.text?.length ?: 0)
        }
    }

    /**
     * Binds each digit string to tv_number in item_keyboard_num.
     */
    class KeyboardAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_keyboard_num) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_number, item)
        }
    }
}
