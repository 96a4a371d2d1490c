/*
 * Bottom-anchored dialog fragment for writing a message of at most 30 characters and sending it
 * for the current live room through LiveApi.sendThousandMsg. show creates the fragment and stores
 * msgType before display. onViewCreated sets up the window, the length cap, a delayed keyboard and
 * a debounced Send listener. The selected state of tvSend acts as the disabled flag: it is
 * selected while the input is empty, and sendMessage returns at once when it is. The dialog closes
 * itself only after the request succeeds.
 */
package com.live.voice_room.bussness.live.view.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.network.http.ResultObserver
import app.lifecycle.RxLifecycleUtils
import app.device.FormatUtil
import app.device.KeyboardUtils
import app.device.ToastUtils
import app.ui.widget.SimpleTextWatcher
import app.ui.widget.ViewExtensions
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.BaseDialogFragment
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.shape.widget.HEditText
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.manager.LiveRoomManager

/**
 * 广播
 */
class SendThousandMsgDialog : BaseDialogFragment() {

    companion object{
        fun show(context: Context?, msgType: Int){
            // With a null context, nothing is shown.
            if(context == null) {
                return
            }
            SendThousandMsgDialog().apply {
                this.msgType = msgType
            }.showIfAvailable(context, SendThousandMsgDialog::class.java.simpleName)
        }
        private fun sendMessage(b: SendThousandMsgDialog, v: View) {
            // tvSend is selected while the input is empty, so taps do nothing then.
            if (b.requireView().findViewById<HTextView>(ViewIds.tvSend).isSelected){
                return
            }


            // trim removes whitespace only at the ends, and line breaks are then stripped
            // everywhere, so "hi\nyo" becomes "hiyo". Text made only of spaces and newlines ends
            // up empty.
            var s = b.requireView().findViewById<HEditText>(ViewIds.etMessage).text.toString().trim()
            if (s.contains("\n")){
                // strip line breaks
                val msg = StringBuilder()
                for (c in s) {
                    if (c.toString() != "\n"){
                        msg.append(c)
                    }
                }
                s = msg.toString()
            }
            if (s.isEmpty()) {
                ToastUtils.show(b.getString(R.string.cannot_send_empty_message))
                return
            }

            // Sends the room id from LiveRoomManager and this dialog's msgType. If the API returns
            // null, no request is made and nothing is shown. On success the dialog dismisses; on
            // failure it stays open and shows the error message.
            LiveApi.instance.sendThousandMsg(LiveRoomManager.instance.roomId1,b.msgType,s)?.`as`(RxLifecycleUtils.autoDispose())?.subscribe(object : ResultObserver<Any>() {
                override fun onSuccess(value: Any?) {
                    b.dismiss()
                }

                override fun onError(e: HttpErrorException?) {
                    ToastUtils.showError(e?.message)
                }
            })
        }
    }

    /**
     * Set by show before the fragment is displayed; a fragment created any other way sends 0.
     */
    private var msgType = 0

    override fun getLayoutId(): Int {
        return R.layout.dialog_send_thousand_msg
    }

    override fun shouldDimBackground(): Boolean {
        return true
    }

    override fun applyWindowLayout() {
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Combined with the full-width, wrap-height layout from applyWindowLayout, this docks the
        // dialog to the bottom edge.
        dialog?.window?.setGravity(Gravity.BOTTOM)

        FormatUtil.instance.setImageMirrored(requireContext(), requireView().findViewById(ViewIds.ic_thousand) , R.mipmap.ic_thousand_msg)

        // Starts selected because the field starts empty, in step with the watcher below.
        requireView().findViewById<HTextView>(ViewIds.tvSend).isSelected = true
        requireView().findViewById<HEditText>(ViewIds.etMessage).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))
        // Opens the keyboard 300 ms later and looks the view up again, since it may be gone by
        // then.
        runDelayed(300) {
            KeyboardUtils.showKeyboard(requireContext(), this.view?.findViewById<HEditText>(ViewIds.etMessage))
        }

        ViewExtensions.setDebouncedClickListener(requireView().findViewById<HTextView>(ViewIds.tvSend)){
            sendMessage(this,it)
        }

        requireView().findViewById<HEditText>(ViewIds.etMessage).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Only raw emptiness is checked, so whitespace-only input still enables Send;
                // sendMessage then rejects it as empty.
                requireView().findViewById<HTextView>(ViewIds.tvSend).isSelected = s.isNullOrEmpty()
            }
        })
    }
}
