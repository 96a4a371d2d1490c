package com.live.voice_room.bussness.chat.view.dialog

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.device.ToastUtils
import com.ganyu.jp.haihai.shg.R

/**
 * Long-press menu of a chat text: its one item copies the text to the clipboard.
 */
object ChatCopyDialog {

    @JvmStatic
    fun show(context: Context, content: String) {
        AlertDialog.Builder(context)
            .setItems(arrayOf(context.getString(android.R.string.copy))) { dialog, _ ->
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("text", content))
                ToastUtils.show(context.getString(R.string.copy_suc))
                dialog.dismiss()
            }
            .show()
    }
}
