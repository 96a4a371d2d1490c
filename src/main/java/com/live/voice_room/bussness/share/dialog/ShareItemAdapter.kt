/*
 * Binds each share platform entry to a text view that shows its label with its icon drawn above
 * it. It adds a 10 dp start margin to the first entry and a 10 dp end margin to the last, and
 * returns early for middle entries without touching their layout params.
 */
package com.live.voice_room.bussness.share.dialog

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.DensityUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R

/**
 * 功能描述：分享底部的适配器
 */
class ShareItemAdapter : BaseQuickAdapter<ShareMobDialog.SharePlatformItem, BaseViewHolder>(R.layout.item_share_view) {

    override fun convert(holder: BaseViewHolder, item: ShareMobDialog.SharePlatformItem) {
        val shareItemName = holder.getView<TextView>(R.id.itemShareTextView)
        shareItemName.text = item.itemText
        shareItemName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, item.itemImg, 0, 0)
        val layoutParams = shareItemName.layoutParams as RecyclerView.LayoutParams
        // In a one-item list, position 0 matches this first branch, so only the start margin is
        // set.
        if (getItemPosition(item) == 0) {
            layoutParams.marginStart = DensityUtil.dp2px(10f)
        } else if (getItemPosition(item) == data.size - 1) {
            layoutParams.marginEnd = DensityUtil.dp2px(10f)
        } else {
            return
        }
        shareItemName.layoutParams = layoutParams
    }
}
