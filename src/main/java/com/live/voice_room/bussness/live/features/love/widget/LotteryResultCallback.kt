/*
 * Handles the result dialog's play-again request: when juvenile mode is on it shows a restriction
 * toast and stops, otherwise it asks the owning view to draw again for the stored gift.
 */
package com.live.voice_room.bussness.live.features.love.widget

import com.ganyu.jp.haihai.shg.R
import app.device.ToastUtils
import app.user.session.UserSession
import com.live.voice_room.bussness.live.features.love.data.bean.LoveGift
import com.live.voice_room.bussness.live.features.love.dialog.LoveResultDialog

class LotteryResultCallback(
    private val view: LoveMainView, private val channel: LoveGift
) : LoveResultDialog.AgainListener {
    override fun onAgain() {
        if (UserSession.isJuvenileModeOpen) {
            ToastUtils.show(view.context.getString(R.string.str_juvenile_use_restrict))
            return
        }
        view.lottery(channel)
    }
}
