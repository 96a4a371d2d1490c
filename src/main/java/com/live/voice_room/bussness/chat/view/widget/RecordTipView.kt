/*
 * Shows a recording-status tip, an animated volume icon with a line of text, driven by an integer
 * state passed to setRecordState. Each state handler posts its UI changes to the view's message
 * queue, so they run on the UI thread after the call returns, in call order. The volume
 * AnimationDrawable is kept in a field from startRecording so that the stop and failure handlers
 * can stop it later.
 */
package com.live.voice_room.bussness.chat.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import g.r.a.d.a.h.voice.VoiceController
import com.ganyu.jp.haihai.shg.R
import android.widget.ImageView
import android.widget.TextView

class RecordTipView : ConstraintLayout {
    private var mVolumeAnim: AnimationDrawable? =null
    /**
     * Both views are looked up by id on every access, after initView has inflated the layout as
     * children of this view.
     */
    private val iv_tip: ImageView get() = findViewById(R.id.iv_tip)
    private val tv_tip: TextView get() = findViewById(R.id.tv_tip)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the layout's children to this ConstraintLayout; every
        // constructor chains to the three-argument one, so every path inflates.
        inflate(context, R.layout.chat_widget_input_record_tip_view, this)
    }

    // 1 录音中，2 录音结束，3 取消发送，4 录音时间太短，5 录音失败
    fun setRecordState(state: Int) {
        // Values outside 1 to 5 match no branch and change nothing.
        when (state) {
            1 -> startRecording()
            2 -> stopRecording()
            3 -> cancelRecording()
            4, 5 -> failureRecord(state)
        }
    }

    private fun startRecording() {
        post {
            visibility = View.VISIBLE
            // Any voice playback is stopped before the recording tip appears.
            VoiceController.getInstance().stopPlaying()
            iv_tip.setImageResource(R.drawable.recording_volume)
            // The cast relies on recording_volume inflating as an AnimationDrawable; the reference
            // is kept so later states can stop the animation.
            mVolumeAnim = iv_tip.drawable as AnimationDrawable
            mVolumeAnim?.start()
            tv_tip.setTextColor(Color.WHITE)
            tv_tip.text = context.getString(R.string.slide_up_cancel_send)
        }
    }

    private fun cancelRecording() {
        post {
            // Only the icon and text change here; visibility stays as it was.
            iv_tip.setImageResource(R.mipmap.ic_volume_dialog_cancel)
            tv_tip.text = context.getString(R.string.release_cancel_send)
        }
    }

    private fun stopRecording() {


        post {
            visibility = View.GONE
            mVolumeAnim?.stop()
        }

    }

    private fun failureRecord(state: Int) {
        post {
            mVolumeAnim!!.stop()
            iv_tip.setImageResource(R.mipmap.ic_volume_dialog_length_short)
            tv_tip.setTextColor(Color.WHITE)
            // State 4 shows the too-short text, and state 5 shows the failure text.
            tv_tip.text = if (state == 4) context.getString(R.string.record_time_little) else context.getString(R.string.record_failure_try)
        }
    }
}
