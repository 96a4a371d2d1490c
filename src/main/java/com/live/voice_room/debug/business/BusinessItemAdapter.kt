/*
 * Binds each debug menu entry to a grid cell by writing its itemName into itemTv; the dialog that
 * owns the adapter wires up click handling.
 */
package com.live.voice_room.debug.business

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R

class BusinessItemAdapter : BaseQuickAdapter<DebugBusinessMainActivity.ItemBean, BaseViewHolder>(R.layout.test_activity_business_main_item) {
    override fun convert(holder: BaseViewHolder, item: DebugBusinessMainActivity.ItemBean) {
        holder.setText(R.id.itemTv, item.itemName)
    }


}
