/*
 * Binds each recharge package to a grid cell, showing its total diamond count and its price after
 * a ¥ sign.
 */
package com.live.voice_room.bussness.pay.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.pay.data.bean.RechargeBean
import app.user.session.FormatUtils
import app.device.formatPrice

class RechargeAdapter : BaseQuickAdapter<RechargeBean, BaseViewHolder>(R.layout.pay_item_recharge_item_new) {
    override fun convert(holder: BaseViewHolder, item: RechargeBean) {
        // The count shown is diamondsBaseNum plus diamondsGiveNum, so 600 + 60 shows 660, grouped
        // into thousands by FormatUtils.
        holder.setText(R.id.tv_diamond_num, FormatUtils.addThousandsSeparators((item.diamondsBaseNum + item.diamondsGiveNum).toString()).toString())
        holder.setText(R.id.tv_money, "¥ ${item.moneyTotal.formatPrice(true)}")
    }
}
