/*
 * Binds mic-seat users to avatar rows. A seatNum of -1 shows the host label instead of a number.
 * isGiftCheck sets the selected state on both the avatar and the number, so the row's selector
 * drawables can show which users will receive the gift.
 */
package com.live.voice_room.bussness.live.view.dialog.gift

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean
import app.image.transform.ImageLoader2

/**
 * 麦位用户
 *
 */
class GiftMicUserAdapter : BaseQuickAdapter<VoiceLianmaiBean, BaseViewHolder>(R.layout.item_gift_mic_user) {

    override fun convert(holder: BaseViewHolder, item: VoiceLianmaiBean) {
        ImageLoader2.loadImage(context, holder.getView(R.id.iv_mic_avatar), item.headimgUrl)
        holder.setText(R.id.tv_mic_num, if (item.seatNum == -1) context.getString(R.string.str_host) else item.seatNum.toString())
        holder.getView<ImageView>(R.id.iv_mic_avatar).isSelected = item.isGiftCheck
        holder.getView<TextView>(R.id.tv_mic_num).isSelected = item.isGiftCheck
    }
}
