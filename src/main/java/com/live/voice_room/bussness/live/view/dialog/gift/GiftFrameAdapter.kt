/*
 * Shows ready-made Views as list rows by placing each item inside the row's FrameLayout container.
 */
package com.live.voice_room.bussness.live.view.dialog.gift

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R

class GiftFrameAdapter : BaseQuickAdapter<View, BaseViewHolder>(R.layout.item_framelayout) {

    override fun convert(holder: BaseViewHolder, item: View) {
        val frame = holder.getView<FrameLayout>(R.id.item_framelayout)
        frame.removeAllViews()
        (item.parent as? ViewGroup)?.removeView(item)
        frame.addView(item)
    }

}
