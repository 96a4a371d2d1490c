/*
 * Binds each LivePersonList.LivePerson to an item_dialog_person row, showing an avatar and a
 * nickname. SendGiftPersonDialog uses it for its recipient list.
 */
package com.live.voice_room.bussness.live.view.dialog.gift

import android.widget.ImageView
import android.widget.TextView
import app.image.transform.ImageLoader2
import app.user.session.FormatUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.data.bean.LivePersonList

class PersonListAdapter : BaseQuickAdapter<LivePersonList.LivePerson, BaseViewHolder>(
    R.layout.item_dialog_person
) {
    override fun convert(helper: BaseViewHolder, item: LivePersonList.LivePerson) {
        val ivAvatar = helper.getView<ImageView>(R.id.iv_head)
        val tvNickName = helper.getView<TextView>(R.id.tv_name)
        ImageLoader2.loadAvatar(
            context,
            ivAvatar,
            FormatUtils.getFirstPart(item.headimgUrl)
        )
        tvNickName.text = item.nickname
    }
}
