/*
 * Shows a bottom popup where the room announcement is edited, prefilled from the shared room state
 * in LiveRoomManager. onCreate wires the cancel and publish buttons and adds a watcher that keeps
 * a length counter in step with the text, then fills in the current announcement. Publishing trims
 * the text and toasts a prompt if nothing is left; otherwise it sends the text to LiveApi. On
 * success the cached roomInfo takes the new text and the popup closes; on failure the server
 * message is toasted. show() builds the popup with dragging off and the soft keyboard opened.
 */
package com.live.voice_room.bussness.live.view.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.device.ToastUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.lxj.xpopup.core.BottomPopupView
import app.ui.popup.ImagePreviewDialogBuilder

class LiveVoiceAnnouncementEditDialog(context: Context) : BottomPopupView(context) {
    /**
     * Only used as the denominator of the counter text, for example 12 characters shows "12/250".
     */
    private val maxInputNum = 250

    override fun getImplLayoutId() = R.layout.dialog_live_voice_edit_announcement

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(ViewIds.iv_cancel).setOnClickListener { dismiss() }
        findViewById<ImageView>(ViewIds.iv_publish).setOnClickListener { publishTitle() }

        setNum(findViewById<EditText>(ViewIds.edit_content).text.toString().length)
        // The watcher is added before the prefill below, so setText there fires onTextChanged and
        // the counter starts at the announcement's length; a 5-character announcement shows
        // "5/250" with a fully opaque publish icon.
        findViewById<EditText>(ViewIds.edit_content).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setNum(s?.length ?: 0)
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // With no stored announcement the field stays blank and shows the prompt hint instead of
        // prefilled text.
        if (LiveRoomManager.instance.roomInfo?.announcement.isNullOrEmpty()) {
            findViewById<EditText>(ViewIds.edit_content).hint = context.getString(R.string.input_room_announcement)
            return
        }

        findViewById<EditText>(ViewIds.edit_content).setText(LiveRoomManager.instance.roomInfo?.announcement)
        // Puts the caret after the prefilled text so typing appends to it.
        findViewById<EditText>(ViewIds.edit_content).setSelection(LiveRoomManager.instance.roomInfo?.announcement?.length ?: 0)
    }

    private fun setNum(num: Int) {
        findViewById<TextView>(ViewIds.tv_num).text = "$num/$maxInputNum"
        // An empty field dims the publish icon to 0.3 but leaves it clickable, which is why
        // publishTitle checks for empty input itself.
        findViewById<ImageView>(ViewIds.iv_publish).alpha = if (num > 0) 1f else 0.3f
    }

    private fun publishTitle() {
        val input = getAnnouncementText()
        // The check uses trimmed text, so input of three spaces is rejected even though the
        // counter shows "3/250".
        if (input.isEmpty()) {
            ToastUtils.show(context.getString(R.string.input_room_announcement))
            return
        }

        saveAnnouncement()
    }

    private fun getAnnouncementText(): String {
        return findViewById<EditText>(ViewIds.edit_content).text.toString().trim()
    }

    private fun saveAnnouncement() {
        val input = getAnnouncementText()
        // The trimmed text is read once and captured, so the success branch caches exactly what
        // was sent rather than what the field holds later.
        LiveApi.instance.roomUpdateAnnouncement(LiveRoomManager.instance.roomId.toString(), input)?.`as`(RxLifecycleUtils.autoDispose())?.subscribe(object :
            ResultObserver<Any>() {
            override fun onSuccess(data: Any?) {
                if (LiveRoomManager.instance.roomInfo != null) {
                    LiveRoomManager.instance.roomInfo?.announcement = input
                }
                dismiss()
            }

            override fun onError(e: HttpErrorException?) {
                ToastUtils.show(e?.message)
            }
        })
    }

    companion object {
        fun show(context: Context) {
            val dialog = LiveVoiceAnnouncementEditDialog(context)
            ImagePreviewDialogBuilder.PopupBuilder(context)
                .enableDrag(false)
                .autoOpenSoftInput(true)
                .asCustom(dialog)
                .show()
        }
    }
}
