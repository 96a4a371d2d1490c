/*
 * Shows a message in a dimmed, content-sized dialog that can close itself after a delay and then
 * reports how it closed. The companion's show sets the duration, message and listener on a fresh
 * instance before it is displayed. onViewCreated binds the text and schedules the timed dismiss.
 * onDestroyView then passes the timeout flag to the listener.
 */
package com.live.voice_room.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment

class ToastDialog : BaseDialogFragment() {

  //是否是超时消失
  private var timedOut = false

  private var durationMillis: Long = 2000

  private var message: String = ""

  private var onDismissListener: (Boolean) -> Unit = {}

  override fun getLayoutId(): Int {
    return R.layout.dialog_toast
  }

  override fun shouldDimBackground(): Boolean {
    return true
  }


  override fun applyWindowLayout() {
    this.dialog?.window?.apply {
      setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    (this.view?.findViewById<AppCompatTextView>(ViewIds.toastText) as AppCompatTextView).text = message
    // A duration of zero or less schedules nothing, so the dialog stays open until it is dismissed
    // another way, and the listener then gets false.
    if (durationMillis > 0) {
      runDelayed(durationMillis) {
        timedOut = true
        dismiss()
      }
    }
  }

  override fun onDestroyView() {
    // This runs for every dismissal, so the listener receives true only when the delayed callback
    // closed the dialog.
    onDismissListener.invoke(timedOut)
    super.onDestroyView()
  }

  companion object {
    private val TAG: String = ToastDialog::class.java.simpleName

    fun getTag(): String = TAG

    fun show(context: Context?, message: String?, durationMillis: Long, onDismissListener: (Boolean) -> Unit) {
      // A null context, or a null or empty message, shows nothing and never calls the listener.
      if (context == null || message.isNullOrEmpty()) return
      val toast = ToastDialog()
      toast.durationMillis = durationMillis
      toast.message = message
      toast.onDismissListener = onDismissListener
      toast.showIfAvailable(context, getTag())
    }
  }
}
