/*
 * Receives the password typed for a locked room. An empty string quits the room through
 * quitLive(true). Any other value closes the password dialog, stores the password in
 * LiveRoomManager and enters the room again.
 */
package com.live.voice_room.bussness.live.presenter

import androidx.fragment.app.DialogFragment
import com.live.voice_room.bussness.live.manager.LiveRoomManager

class UserEnterPasswordHandler(
    private val presenter: LiveVoicePresenter
) : Function1<String, Unit> {

    override fun invoke(it: String) {
        if (it.isEmpty()) {
            presenter.quitLive(true)
        } else {
            val dialog: DialogFragment? = presenter.getPsdRoomDialog()
            dialog?.dismiss()
            LiveRoomManager.getInstance().password = it
            LiveVoicePresenter.enterRoomStatic(presenter)
        }
    }
}
