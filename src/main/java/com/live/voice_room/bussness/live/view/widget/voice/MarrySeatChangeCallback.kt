/*
 * Moves the linker named in a successful seat-replace reply to its new seat and fires the shared
 * change listener so the seat view redraws; errors are ignored.
 */
package com.live.voice_room.bussness.live.view.widget.voice

import app.rtc.events.RequestCallback
import com.live.voice_room.bussness.live.data.imresult.MarrySeatChangerNotice
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager

class MarrySeatChangeCallback : RequestCallback {
    override fun onSuccess(result: Any?) {
        val marrySeatChangerark =  result as MarrySeatChangerNotice
        LiveVoiceLinkerManager.getInstance().linerList.forEach { linker ->
            if(linker.seatNum ==  marrySeatChangerark.seatNum &&  linker.userId == marrySeatChangerark.userId){
                linker.seatNum = marrySeatChangerark.upSeatNum
                LiveVoiceLinkerManager.getInstance().onLinkerChangerListener?.onLinkerChanged()
                // Because this is inside an inline forEach, it returns from onSuccess, so at most
                // one linker moves.
                return
            }

        }
    }

    override fun onError(code: Int, bizCode: String) {
    }
}
