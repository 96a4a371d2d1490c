/*
 * Handles the server's reply to using a package item. On success it applies any nobleType
 * returned, and it drops the item once giftQuantity, already lowered for this use, reaches zero.
 * On error it adds one back to the quantity.
 */
package com.live.voice_room.bussness.live.view.dialog.gift

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.data.bean.PackageInfo
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.user.session.UserSession

class GiftUsePackageCallback(
    private val packageInfo: PackageInfo,
    private val packageAdapter: BaseQuickAdapter<PackageInfo, BaseViewHolder>?,
    private val dialog: GiftNewDialog
) : ResultObserver<String>() {

    override fun onSuccess(json: String?) {
        // A reply without a nobleType integer, or one that is not JSON, throws here. It is
        // swallowed so the quantity handling below still runs.
        try {
            val nobleType: Int = JSON.parseObject(json).getInteger("nobleType")
            UserSession.setNobleType(nobleType)
            UseNobleCardDialog.Companion.show(dialog.context, nobleType, packageInfo.giftName)
        } catch (e: Throwable) {
        }

        // Resets the dialog's package selection to the first slot before removing the item, so
        // nothing refers to the removed entry.
        if (packageInfo.giftQuantity == 0) {//数量为0就删除数据
            dialog.selPacketPos = 0
            dialog.currCheckPackageGiftImageView = null
            dialog.mPacketItemView?.setSelectPos(0)
            packageAdapter?.remove(packageInfo)

            dialog.packageInfoList.remove(packageInfo)
            packageAdapter?.notifyDataSetChanged()
        }
    }

    override fun onError(e: HttpErrorException?) {
        // Adds back the unit this use had taken and redraws the list.
        packageInfo.giftQuantity = packageInfo.giftQuantity + 1
        packageAdapter?.notifyDataSetChanged()
        ToastUtils.show(e?.message)

    }

}
