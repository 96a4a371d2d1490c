/*
 * Shows a bottom popup for renaming the room, with the current name from LiveRoomManager shown
 * only as a hint. A watcher keeps a character counter and the publish icon's opacity in step with
 * the typed text. Publishing trims the input and toasts a prompt if nothing is left; otherwise it
 * sends the title to LiveApi. The popup closes on success, and the server message is toasted on
 * failure. The cached roomInfo is not changed by this code.
 */
package com.live.voice_room.bussness.live.view.dialog

import android.annotation.SuppressLint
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

class LiveVoiceTitleEditDialog(context: Context) : BottomPopupView(context) {
    private val maxInputNum = 10

    override fun getImplLayoutId() = R.layout.dialog_live_voice_edit_title

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(ViewIds.iv_cancel).setOnClickListener { dismiss() }
        findViewById<ImageView>(ViewIds.iv_publish).setOnClickListener { publishTitle() }

        // The field starts empty because the old name goes into the hint rather than the text, so
        // the counter starts at "0/10".
        setNum(0)
        findViewById<EditText>(ViewIds.edit_content).hint = LiveRoomManager.instance.roomInfo?.roomName
        findViewById<EditText>(ViewIds.edit_content).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setNum(s!!.length)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setNum(num: Int) {
        findViewById<TextView>(ViewIds.tv_num).text = "$num/$maxInputNum"
        // Empty text dims the publish icon to 0.3 without disabling it, which is why publishTitle
        // repeats the emptiness check.
        findViewById<ImageView>(ViewIds.iv_publish).alpha = if (num > 0) 1f else 0.3f
    }

    private fun publishTitle() {
        // The text is trimmed first, so input made only of spaces counts as empty.
        if (getTitleText().isEmpty()) {
            ToastUtils.show(context.getString(R.string.input_room_title))
            return
        }

        saveTitle()
    }

    private fun getTitleText(): String {
        return findViewById<EditText>(ViewIds.edit_content).text.toString().trim()
    }

    private fun saveTitle() {
        // The title is read from the field again at send time; on success the popup only dismisses
        // itself.
        LiveApi.instance.roomUpdateTitle(LiveRoomManager.instance.roomId.toString(), getTitleText())?.`as`(RxLifecycleUtils.autoDispose())?.subscribe(object : ResultObserver<Any>() {
            override fun onSuccess(data: Any?) {
                dismiss()
            }

            override fun onError(e: HttpErrorException?) {
                ToastUtils.show(e?.message)
            }
        })
    }

    companion object {
        fun show(context: Context) {
            val dialog = LiveVoiceTitleEditDialog(context)
            ImagePreviewDialogBuilder.PopupBuilder(context)
                .enableDrag(false)
                .autoOpenSoftInput(true)
                .asCustom(dialog)
                .show()
        }
    }
}
