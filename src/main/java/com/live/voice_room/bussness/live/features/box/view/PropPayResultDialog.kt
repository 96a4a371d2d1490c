/*
 * Result dialog shown after a prop purchase. It plays the bought prop's animation with its name
 * and quantity. When the exchange includes goodsGiveResp, it also plays a second animation with
 * the bonus gift's name and count. The companion show sets source, quantity, prop, exchange and
 * the callback on a new instance before showing it, and onViewCreated reads them once. The single
 * action button's label depends on source, and tapping it dismisses the dialog before running
 * onClickCallback.
 */
package com.live.voice_room.bussness.live.features.box.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import com.privador.library.widget.shape.widget.HImageView
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.features.box.data.bean.PropExchangeVo
import com.live.voice_room.bussness.live.features.box.data.bean.PropVo
import com.live.voice_room.bussness.live.view.widget.AnimPlayView
import app.device.DensityUtil.dp
import app.device.DensityUtil.screenWidth
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.ui.widget.setDebouncedClickListener

class PropPayResultDialog : BaseDialogFragment() {
    var quantity = 0
    var prop: PropVo? = null
    var exchange: PropExchangeVo? = null

    /**
     * Selects the button label: 3, the default, uses str_prop_go_charge, and any other value uses
     * str_prop_go_confession.
     */
    var source = 3

    var onClickCallback: () -> Unit = {}

    companion object {
        val TAG: String = PropPayResultDialog::class.java.simpleName
        fun getTag(): String? {
            return TAG
        }

        fun show(
            context: Context?,
            source: Int,
            quantity: Int,
            prop: PropVo?,
            exchange: PropExchangeVo?,
            onClickCallback: (() -> Unit)
        ) {
            // A null context ends the call without creating a dialog.
            if (context == null) return
            PropPayResultDialog().apply {
                this.source = source
                this.quantity = quantity
                this.prop = prop
                this.exchange = exchange
                this.onClickCallback = onClickCallback
                showIfAvailable(context, PropPayResultDialog.getTag())
            }
        }
    }

    override fun getLayoutId() = R.layout.dialog_prop_pay_result

    override fun applyWindowLayout() {
        // Window width is the screen width minus 80dp; height is fixed at 306dp.
        dialog?.window?.setLayout(screenWidth() - dp(80f), dp(306f))
    }

    private fun onConfirmClick(view: View) {
        // Dismisses first and then invokes the callback, so the callback runs while the dialog is
        // already closing.
        dismiss()
        onClickCallback?.invoke()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a prop, the first animation and the name are left as the layout defines them.
        // Otherwise the animation source is animationFile when it is non-null and non-empty, and
        // iconFile otherwise.
        prop?.let { prop ->
            requireView().findViewById<AnimPlayView>(ViewIds.animPlayViewOne)
                .playAnim(prop.animationFile?.takeIf { !it.isEmpty() } ?: prop.iconFile,
                    Int.MAX_VALUE, false, -1)

            // The name line reads goodsName, an asterisk, a space and the quantity; for example,
            // quantity 2 ends the text with "* 2".
            requireView().findViewById<AppCompatTextView>(ViewIds.propNameTv).text =
                prop.goodsName + "* " + quantity
        }
        // With no exchange, or an exchange without goodsGiveResp, all four views of the gift
        // section are hidden, leaving only the bought prop shown.
        if (exchange?.goodsGiveResp == null) {
            requireView().findViewById<HImageView>(ViewIds.giveGiftIv).visibility =
                View.GONE
            requireView().findViewById<AnimPlayView>(ViewIds.animPlayViewTwo).visibility =
                View.GONE
            requireView().findViewById<HTextView>(ViewIds.giveGiftLabelTv).visibility =
                View.GONE
            requireView().findViewById<AppCompatTextView>(ViewIds.giveGiftNameTv).visibility =
                View.GONE
        }
        // The gift animation uses the same fallback as the prop: giveGiftAnimationFile when it is
        // non-empty, otherwise giveGiftFile. The text joins giveGiftName and giveGiftNum with "*
        // ".
        exchange?.goodsGiveResp?.also { goodsGiveResp ->
            requireView().findViewById<AnimPlayView>(ViewIds.animPlayViewTwo)
                .playAnim(goodsGiveResp.giveGiftAnimationFile?.takeIf { !it.isEmpty() }
                    ?: goodsGiveResp.giveGiftFile,
                    Int.MAX_VALUE, false, -1)

            requireView().findViewById<AppCompatTextView>(ViewIds.giveGiftNameTv).text =
                goodsGiveResp.giveGiftName + "* " + goodsGiveResp.giveGiftNum
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.tv_go_charge).text =
            getString(if (source == 3) R.string.str_prop_go_charge else R.string.str_prop_go_confession)
        requireView().findViewById<View>(ViewIds.tv_go_charge).setDebouncedClickListener {
            onConfirmClick(it)
        }
    }
}
