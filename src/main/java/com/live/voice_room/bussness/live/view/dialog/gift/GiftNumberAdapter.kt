/*
 * Binds gift-quantity options, each with a number and an optional label in a custom font.
 */
package com.live.voice_room.bussness.live.view.dialog.gift

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.data.bean.GiftNumberVo
import app.ui.widget.setCustomFont

class GiftNumberAdapter(private val numbers: List<GiftNumberVo>) : BaseQuickAdapter<GiftNumberVo, BaseViewHolder>(R.layout.item_gift_number) {

    override fun convert(holder: BaseViewHolder, item: GiftNumberVo) {
        val tvNum = holder.getView<AppCompatTextView>(R.id.tv_num)
        val tvText = holder.getView<AppCompatTextView>(R.id.tv_text)
        tvNum.setCustomFont(tvNum.context.assets)
        // The label is hidden when it just repeats the number, e.g. num 10 with str "10" shows
        // only "10".
        holder.setGone(R.id.tv_text, item.num.toString() == item.str)
        tvNum.text = item.num.toString()
        tvText.text = item.str
        // The divider is hidden on the last row, judged by the constructor's numbers list rather
        // than the adapter data, so both lists must have the same size.
        holder.setGone(R.id.view_divide, numbers.size - 1 == holder.getAdapterPosition())
    }

}
