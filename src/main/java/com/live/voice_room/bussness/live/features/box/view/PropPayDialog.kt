/*
 * Confirmation dialog for buying a quantity of a prop. It shows the total diamond cost and the
 * item name in a formatted message with an inline diamond icon, and reports confirmation through
 * onClickCallback. The companion show builds the dialog, copies its arguments into the public
 * fields and shows it, so those fields are set before onViewCreated reads them.
 */
package com.live.voice_room.bussness.live.features.box.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.features.box.data.bean.PropVo
import app.device.DensityUtil.dp
import app.device.DensityUtil.screenWidth
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.ui.badge.ImageSpan2
import app.ui.widget.LinkTouchMovementMethod
import app.ui.widget.setSpan
import app.user.session.FormatUtils.addThousandsSeparators

class PropPayDialog : BaseDialogFragment() {
    var quantity = 0
    var prop: PropVo? = null
    var onClickCallback: (Int) -> Unit = {}

    companion object {
        val TAG: String = PropPayDialog::class.java.simpleName
        fun getTag(): String? {
            return TAG
        }

        fun show(
            context: Context?,
            quantity: Int,
            prop: PropVo?,
            onClickCallback: ((Int) -> Unit)
        ) {
            // A null context ends the call without creating a dialog.
            if (context == null) return
            PropPayDialog().apply {
                this.prop = prop
                this.quantity = quantity
                this.onClickCallback = onClickCallback
                showIfAvailable(context, PropPayDialog.getTag())
            }
        }
    }

    override fun getLayoutId() = R.layout.dialog_prop_pay

    override fun applyWindowLayout() {
        // Window width is the screen width minus 80dp; height is fixed at 211dp.
        dialog?.window?.setLayout(screenWidth() - dp(80f), dp(211f))
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        dismiss()
        // The dialog is dismissed first, then the callback receives 1. Cancel only dismisses and
        // never calls the callback.
        onClickCallback?.invoke(1)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a prop the content text stays as the layout defines it. Example: diamond 1500
        // and quantity 3 give 4500, which is passed as text to addThousandsSeparators, and the
        // item part reads goodsName*3.
        prop?.let { prop ->
            val diamond = prop.diamond * quantity
            val msg = String.format(
                getString(R.string.str_buy_shop_content),
                "*" + addThousandsSeparators(diamond.toString()),
                prop.goodsName + "*" + quantity
            )
            val spannable = SpannableString(msg)
            // The image span covers the single character from index 4 to 5. The cost argument is
            // prefixed with '*' as the slot for the icon, which lines up only when the template
            // places that argument at index 4.
            spannable.setSpan(ImageSpan2(requireContext(), R.mipmap.ic_diamond_sparkling_54x54,
                dp(20f), dp(20f)), 4, 5)
            requireView().findViewById<AppCompatTextView>(ViewIds.contentTv).text = spannable
            requireView().findViewById<AppCompatTextView>(ViewIds.contentTv).movementMethod =
                LinkTouchMovementMethod.getInstance()
        }
        requireView().findViewById<HTextView>(ViewIds.cancelTv).setOnClickListener {
            onCancelClick(it)
        }
        requireView().findViewById<HTextView>(ViewIds.confirmTv).setOnClickListener {
            onConfirmClick(it)
        }
    }
}
