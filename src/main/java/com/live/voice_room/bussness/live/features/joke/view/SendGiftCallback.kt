/*
 * Handles the sendJokeSave reply for one gift bean and the panel that sent it.
 */
package com.live.voice_room.bussness.live.features.joke.view

import app.device.ToastUtils
import app.network.http.ResultObserver
import app.user.session.UserSession
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.features.joke.data.SendJokeResult
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeGiftBean

//<editor-fold desc="请求回调">
class SendGiftCallback(
    private val bean: JokeGiftBean,
    private val view: JokeSaveView
) : ResultObserver<SendJokeResult>() {

    //<editor-fold desc="onSuccess">
    override fun onSuccess(result: SendJokeResult) {
        // On success the count goes back to 1, the balance and wealth level come from the reply,
        // and the panel's sendSaveGiftListener runs.
        bean.giftNumber = 1
        UserSession.setDiamondBalance(result.diamondAalance)
        UserSession.buildUserInfoFromPrefs().wealthLevel = result.wealthLevel
        view.sendSaveGiftListener?.invoke()
    }
    //</editor-fold>

    //<editor-fold desc="onError">
    override fun onError(e: HttpErrorException) {
        // Errors with code 1 stay silent, and any other code shows the server message.
        if (e.code != 1) {
            ToastUtils.showMessage(e.message)
        }
    }
    //</editor-fold>

}
//</editor-fold>
