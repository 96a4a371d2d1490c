package com.live.voice_room.bussness.live.view.dialog

import android.content.Context
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.chat.data.bean.EmojiBean
import com.live.voice_room.bussness.live.view.widget.voice.LiveVoiceEmojiView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import java.util.LinkedList

/**
 * Bottom panel of room expressions. The panel view loads the expression list and sends the chosen
 * one; the seat locks it uses are the ones the seat views read and clear through this companion.
 */
class LiveVoiceEmojiNewDialog(context: Context) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_live_voice_emoji_new

    override fun onCreate() {
        super.onCreate()
        findViewById<LiveVoiceEmojiView>(R.id.emojiView).showThis()
    }

    companion object {
        /**
         * Seats (0 is the anchor, 1 to 8 the linkers) whose expression is still playing.
         */
        @JvmStatic
        val animSeats: MutableList<Int>
            get() = LiveVoiceEmojiView.anim_seats

        /**
         * One flag per seat, 0 to 8.
         */
        @JvmStatic
        val seatsInPlaying: BooleanArray
            get() = LiveVoiceEmojiView.seats_in_playing

        private val emojiList: MutableList<EmojiBean> = LinkedList()

        /**
         * Dice expressions waiting for their result image to be cleared.
         */
        @JvmStatic
        fun getEmojiList(): MutableList<EmojiBean> = emojiList

        @JvmStatic
        fun markAllSeatsInPlaying() {
            seatsInPlaying.fill(true)
        }

        @JvmStatic
        fun show(context: Context?) {
            context ?: return
            XPopup.Builder(context)
                .hasShadowBg(false)
                .asCustom(LiveVoiceEmojiNewDialog(context))
                .show()
        }
    }
}
