/*
 * Binds recommended labels into topic rows, showing each label name with a type badge.
 */
package com.live.voice_room.bussness.square.ui.dialog

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.square.data.bean.LabelBean

class RecommendTagAdapter :
    BaseQuickAdapter<LabelBean, BaseViewHolder>(
        R.layout.square_item_publish_topic_common
    ) {
    override fun convert(
        holder: BaseViewHolder,
        o: LabelBean
    ) {
        holder.setText(R.id.topicTv, o.labelName)
        val tvType: TextView = holder.getView(R.id.typeTv)
        // System labels get the hot text with the badge unselected; all others get the new text
        // with it selected.
        tvType.isSelected = if (o.isSysLabel) {
            tvType.text = context.getString(R.string.hot)
            false
        } else {
            tvType.text = context.getString(R.string.new_string)
            true
        }
    }
}
