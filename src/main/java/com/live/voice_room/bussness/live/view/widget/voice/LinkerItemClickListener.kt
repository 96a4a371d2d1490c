/*
 * Reacts to taps on an occupied seat's avatar, attached by LiveVoiceLinkerView when it redraws its
 * seats. A single tap on another user's seat opens the view's action menu for the anchor or a
 * manager, or that user's profile for everyone else. A double tap on the viewer's own seat asks
 * for confirmation and then leaves the seat through the view.
 */
package com.live.voice_room.bussness.live.view.widget.voice

import androidx.appcompat.app.AppCompatActivity
import app.device.ClickGuard
import app.live.control.LiveTipsDialogs
import app.rtc.events.ClickDebouncer
import app.user.session.UserSession
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.view.dialog.LiveVideoLinkerWaitDialog
import com.live.voice_room.bussness.live.view.dialog.UserInfoNewDialog
import org.greenrobot.eventbus.EventBus

class LinkerItemClickListener(val linkerItem:VoiceLianmaiBean,val linkerView: LiveVoiceLinkerView) : ClickDebouncer.ClickCallback {
    override fun onSingleClick() {
        // Taps on one's own seat are ignored here, as are taps within 500 ms of a previous guarded
        // click.
        if (linkerItem.userId != UserSession.userId && ClickGuard.isBlocked(500) != true) {
            // A manager gets the menu only for a seat whose roomManager is 0; otherwise the tap
            // falls through to the profile path.
            if (LiveRoomManager.getInstance().isAnchor || (LiveRoomManager.getInstance().isManager && linkerItem.roomManager == 0)) {
                linkerView.onAnchorClickLinkerSear(linkerItem)
            } else {
                if (UserSession.ensureLoggedInWithDialog()) {
                    EventBus.getDefault().post(LiveVideoLinkerWaitDialog.ShowThisDialog(true))
                    UserInfoNewDialog.show(
                        linkerView.context, linkerItem.userId, true
                    )
                }
            }
        }

    }

    override fun onDoubleClick() {
        if (linkerItem.userId == UserSession.userId) {
            // The view's context must be an AppCompatActivity, or this cast throws.
            LiveTipsDialogs.instance.showDownLinkDialog(
                ( linkerView.context as AppCompatActivity).getSupportFragmentManager()
            ) { type: Int ->
                if (type == 1) {
                    linkerView.downLianMai(linkerItem)
                }
            }
        }
    }
}
