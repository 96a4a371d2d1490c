/*
 * Renders a user's personalized decoration items as grid cells with a name, an optional label tag,
 * a selection state, a worn marker and an icon. Icons load from iconFile when it is present;
 * otherwise a placeholder is used, and which one depends on the item type.
 */
package com.live.voice_room.debug.business.anim

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.device.FormatUtil
import app.image.transform.ImageLoader2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.user.personalized.data.bean.PersonalizedBean

class BubbleItemAdapter : BaseQuickAdapter<PersonalizedBean, BaseViewHolder>(R.layout.user_item_personalized_dress) {
    override fun convert(holder: BaseViewHolder, item: PersonalizedBean) {
        holder.setText(R.id.nameTv, item.name)

        val labelName = item.labelName
        val tagTv = holder.getView<TextView>(R.id.tagTv)
        // An empty labelName hides the tag with GONE, so it takes no space in the cell.
        if (labelName.isNotEmpty()) {
            tagTv.visibility = View.VISIBLE
            tagTv.text = item.labelName
        } else {
            tagTv.visibility = View.GONE
        }
        holder.getView<View>(R.id.selectLayout).isSelected = item.isSelect
        // Only wearMark 1 shows the marker; any other value hides it.
        holder.getView<ImageView>(R.id.selectImg).visibility =
            if (item.wearMark == 1) View.VISIBLE else View.GONE

        // Under a right-to-left locale, the tag background is replaced with a mirrored copy of the
        // same drawable.
        if (FormatUtil.isRtlLocale()) {
            FormatUtil.setBackgroundMirrored(context, tagTv, R.drawable.ic_personalized_tag_bg)
        }

        val iv = holder.getView<ImageView>(R.id.img)
        // Type 4 items without an icon set the bubble placeholder directly, while other types load
        // the avatar placeholder through ImageLoader2; both URL branches share the same square
        // fallback.
        if (item.type == 4) {
            if (item.iconFile.isEmpty()) {
                iv.setImageResource(R.mipmap.ic_bubble_default)
            } else {
                ImageLoader2.loadUrl(
                    context, iv, item.iconFile,
                    R.mipmap.ic_default_square
                )
            }
        } else {
            if (item.iconFile.isEmpty()) {
                ImageLoader2.loadResource(
                    context, iv,
                    R.mipmap.ic_personalized_default_avater
                )
            } else {
                ImageLoader2.loadUrl(
                    context, iv, item.iconFile,
                    R.mipmap.ic_default_square
                )
            }
        }
    }


}
