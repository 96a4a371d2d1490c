/*
 * Handles the user-info response: non-null data posts its diamond balance as a DiamondBus event
 * and stores it in UserSession, and errors are ignored.
 */
package com.live.voice_room.bussness.pay.presenter

import app.user.session.UserSession
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo
import com.live.voice_room.event.DiamondBus
import app.network.http.ResultObserver
import org.greenrobot.eventbus.EventBus

class UserInfoObserver: ResultObserver<UserInfo>() {
	override fun onError(e: HttpErrorException) {
	
	}
	
	override fun onSuccess(data: UserInfo?) {
		if (data != null) {
			val diamondBus = DiamondBus(data.diamondBalance.toString())
			EventBus.getDefault().post(diamondBus)
			UserSession.setDiamondBalance(data.diamondBalance)
		}
	}
}
