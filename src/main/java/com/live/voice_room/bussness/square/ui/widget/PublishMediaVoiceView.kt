/*
 * Shows one recorded voice clip in a SquareItemVoiceNewView, with the current user's avatar and a
 * background color picked at random. showVoiceData stores the clip and displays the view. delData
 * stops playback, clears the clip, hides the view and notifies the listener. Once playback has
 * started, detaching the view posts a stop event on the "square_voice_stop" bus key.
 */
package com.live.voice_room.bussness.square.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.LiveEventBus
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.square.data.bean.VoiceStateVo
import kotlin.random.Random

class PublishMediaVoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var audioItem: AudioItem? = null
    /**
     * This is set when playback starts and is never cleared here, so any later detach posts the
     * stop event.
     */
    private var isPlayVoice = false
    var listener: DeleteListener? = null
    /**
     * These are the candidate background colors; showVoiceData picks one by a random index from 0
     * to 4.
     */
    private val colorResourceList = listOf(
        "#5E7EB3",
        "#5EB3B1",
        "#5EB376",
        "#B38A5E",
        "#B35E5E"
    )

    init {
        View.inflate(context, R.layout.square_widget_publish_media_voice, this)
        initView()
    }

    private fun initView() {
        findViewById<AppCompatImageView>(ViewIds.delIv).setOnClickListener {
            delData()
        }


        findViewById<SquareItemVoiceNewView>(ViewIds.squareVoiceView).setVoicePlayListener(object :
            SquareItemVoiceNewView.VoicePlayListener {
            override fun onPlayStateChanged(state: Int) {

                if (state == SquareItemVoiceNewView.VOICE_STATA_PLAYING) {
                    isPlayVoice = true
                }

            }
        })
    }

    fun delData() {
        stopAudio()

        if (audioItem != null) {
            audioItem = null
        }
        visibility = View.GONE
        listener?.onDeleted()
    }

    fun getVoiceData(): AudioItem? {
        return audioItem
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isPlayVoice) {
            LiveEventBus.get().with("square_voice_stop")
                .setValue(VoiceStateVo(1))
        }

    }

    fun showVoiceData(audioItem: AudioItem) {
        this.audioItem = audioItem
        visibility = View.VISIBLE
        val index = Random.nextInt(5)
        // The chosen color is written into the item itself, so the caller's AudioItem carries the
        // same color that is shown.
        audioItem.bgColor = colorResourceList[index]
        findViewById<SquareItemVoiceNewView>(ViewIds.squareVoiceView)
            .initData(
                UserSession.headimgUrl,
                audioItem.path,
                audioItem.time.toLong(),
                Color.parseColor(audioItem.bgColor)
            )
    }


    fun stopAudio() {
        // With no clip loaded there is nothing to stop, so the voice view is not touched.
        if (audioItem == null) {
            return
        }
        findViewById<SquareItemVoiceNewView>(ViewIds.squareVoiceView).stopVoice()
    }

    /**
     * The time field is passed to the voice view as a Long, and bgColor must be a string that
     * Color.parseColor accepts.
     */
    data class AudioItem(
        val path: String,
        val time: Int,
        var bgColor: String
    )

    interface DeleteListener {
        fun onDeleted()
    }
}
