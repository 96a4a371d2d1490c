/*
 * Binds the count options of the gift count popup, writing each number in the custom font and
 * hiding the item_space spacer on the last row only.
 */
package com.live.voice_room.bussness.live.features.joke.view

import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.widget.setCustomFont
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.data.bean.GiftNumberVo

class NumberAdapter(val list: List<GiftNumberVo>) :
    BaseQuickAdapter<GiftNumberVo, BaseViewHolder>(R.layout.item_joke_number) {

    override fun convert(helper: BaseViewHolder, item: GiftNumberVo) {
        val giftNumTv: TextView = helper.getView<AppCompatTextView>(R.id.tv_num)
        giftNumTv.setText("${item.num}")

        giftNumTv.setCustomFont(context.assets)

        // The last row is found from the constructor list, which must match the list given to
        // setList; with 8 entries, only position 7 hides the spacer.
        helper.setGone(
            R.id.item_space,
            helper.absoluteAdapterPosition == list.size - 1
        )
    }

}
