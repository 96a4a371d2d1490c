/*
 * Chat input bar that switches among text entry, an emoticon panel and hold-to-talk voice
 * recording, and reports what the user does through OnInputListener. Touch and click listeners
 * wired in init drive private handlers; the face and voice ImageViews' activated flags hold which
 * mode is on, and each handler resets the other mode first. Typed text goes out through
 * onClickSend, emoticons are inserted by the panel fragment's listener, and recordings go through
 * recordComplete. Sending, recording outcomes, panel closing and gift taps all reach the host only
 * through onInputListener, so nothing is reported while it is null.
 */
package com.live.voice_room.bussness.chat.view.widget

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.base.HActivity
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.widget.shape.widget.HButton
import com.privador.library.widget.shape.widget.HEditText
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.chat.data.bean.MessageInfo
import com.live.voice_room.bussness.chat.view.fragment.ChatFragment
import com.live.voice_room.bussness.chat.view.fragment.EmoticonsTabFragment
import app.chat.userid.MessageConverter
import g.r.a.d.a.h.emoticon.Emoticons.Emoticon
import g.r.a.d.a.h.emoticon.parse.EmoticonFormatter
import g.r.a.d.a.h.voice.VoiceController as AudioPlayer
import app.device.DensityUtil
import app.device.KeyboardUtils
import app.device.SettingsJumper as SettingsNavigator
import app.image.transform.ImageLoader2
import org.greenrobot.eventbus.EventBus

class InputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Full width of the send button, read once after the first layout; it stays 0 until then, and
     * the animations fall back to 55dp while it is 0 or less.
     */
    private var sendBtnWidth: Int = 0
    /**
     * Y of the ACTION_DOWN on the record button, in the button's own coordinates; each later move
     * or release is measured against it.
     */
    private var mStartRecordY: Float = 0f
    /**
     * Whether the current recording counts as cancelled; recordComplete reads it when the recorder
     * reports back.
     */
    private var mAudioCancel: Boolean = false
    private var isShowGiftImg = true

    /**
     * Host callback; everything the bar reports goes through here.
     */
    var onInputListener: OnInputListener? = null
    /**
     * Each of these getters runs findViewById on every access, so they only find views after init
     * has inflated the layout.
     */
    private val tvSend: HTextView get() = findViewById(R.id.tvSend)
    private val etInput: HEditText get() = findViewById(R.id.etInput)
    private val ivFace: ImageView get() = findViewById(R.id.ivFace)
    private val ivVoice: ImageView get() = findViewById(R.id.ivVoice)
    private val ivPicture: ImageView get() = findViewById(R.id.ivPicture)
    private val ivGift: ImageView get() = findViewById(R.id.ivGift)
    private val btnRecord: HButton get() = findViewById(R.id.btnRecord)
    private val flFace: FrameLayout get() = findViewById(R.id.flFace)

    init {
        init()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun init() {
        // Inflates the layout into this view, which every getter below depends on.
        View.inflate(context, R.layout.chat_widget_input_view, this)

        //默认宽度
        tvSend.post(Runnable {
            sendBtnWidth = tvSend.width
            tvSend.visibility = View.GONE
        })
        // Tapping the text field closes the emoticon panel and shows the keyboard, then tells the
        // host 120 ms later; returning false lets the field still handle the touch itself.
        etInput.setOnTouchListener { _, _ ->
            if (ivFace.isActivated) {
                hideFaceView()
            }
            KeyboardUtils.showKeyboard(context, etInput)
            this@InputView.postDelayed({
                onInputListener?.onInputPanelClosed()
            }, 120)
            false
        }
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                // Trimmed, so text made only of spaces counts as empty and hides the button.
                val content = charSequence?.trim()

                //展示发送按钮,按钮宽度为默认宽度
                if (!content.isNullOrEmpty() && tvSend.visibility == View.GONE) {
                    // Widens the send button from 40dp to its measured width; visibility switches
                    // at once, so it grows while already shown.
                    ObjectAnimator.ofInt(
                        DensityUtil.dp2px(40f),
                        if (sendBtnWidth <= 0) DensityUtil.dp2px(55f) else sendBtnWidth
                    ).setDuration(200).run {
                        addUpdateListener {
                            // The cast needs the send button's parent to be a FrameLayout.
                            val params = tvSend.layoutParams as FrameLayout.LayoutParams
                            params.width = it.animatedValue as Int
                            tvSend.layoutParams = params
                        }
                        start()
                    }
                    tvSend.visibility = View.VISIBLE
                    return
                }

                // Shrinks the button back to 40dp and hides it only when the animation ends.
                if (content.isNullOrEmpty() && tvSend.visibility == View.VISIBLE) {
                    ObjectAnimator.ofInt(
                        if (sendBtnWidth <= 0) DensityUtil.dp2px(55f) else sendBtnWidth,
                        DensityUtil.dp2px(40f)
                    ).setDuration(200).run {
                        addUpdateListener {
                            val params = tvSend.layoutParams as FrameLayout.LayoutParams
                            params.width = it.animatedValue as Int
                            tvSend.layoutParams = params
                        }
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                tvSend.visibility = View.GONE
                            }
                        })
                        start()
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        ivVoice.setOnClickListener { checkAudioPermission() }
        ivPicture.setOnClickListener { onClickPicture() }
        ivFace.setOnClickListener {
            ivFace.isActivated = !ivFace.isActivated
            onClickFace(ivFace.isActivated)
        }
        tvSend.setOnClickListener { onClickSend() }
        // Hold-to-talk: pressing starts recording, sliding up more than 100 px marks it cancelled,
        // and releasing stops it after 300 ms. State 1 is re-sent when the finger comes back below
        // the line after a cancel.
        btnRecord.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    onInputListener?.onRecordStateChange(1)
                    mAudioCancel = true
                    mStartRecordY = event.y
                    btnRecord.setText(context.getString(R.string.release_finish))
                    // recordComplete is the recorder's callback; it reads mAudioCancel when it
                    // runs, not when recording started.
                    AudioPlayer.getInstance().startRecording {
                        recordComplete(it)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (event.y - mStartRecordY < -100) {
                        mAudioCancel = true
                        onInputListener?.onRecordStateChange(3)
                    } else {
                        if (mAudioCancel) {
                            onInputListener?.onRecordStateChange(1)
                        }
                        mAudioCancel = false
                    }
                    btnRecord.setText(context.getString(R.string.release_finish))
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // Decided again on release from the final position. Example: down at y=400, up
                    // at y=280 gives -120, below -100, so the recording is cancelled; up at y=350
                    // gives -50, so it is kept.
                    mAudioCancel = event.y - mStartRecordY < -100
                    btnRecord.postDelayed({
                        onInputListener?.onRecordStateChange(2)
                        AudioPlayer.getInstance().stopRecording()
                        btnRecord.setText(context.getString(R.string.hold_down_speak))
                    }, 300)
                }
            }
            // Returning false leaves the button's own press handling in place.
            false
        }
        ivGift.apply {
            ImageLoader2.load(context,this,R.mipmap.gift_btn2)
            // Closes the keyboard and emoticon panel before reporting the gift tap.
            setOnClickListener {
                onTouchCloseDialog()
                onInputListener?.onGiftClick()
            }
        }
    }

    private fun checkAudioPermission() {
        // The cast requires the hosting context to be an HActivity; any other context throws
        // ClassCastException here.
        val activity = context as HActivity<*>
        activity.requestPermissions(
            999,
            arrayOf(Manifest.permission.RECORD_AUDIO),
            object : HActivity.ActivityPermissionListener {
                override fun onPermissionGranted(requestCode: Int) {
                    // Only switches mode for this request's own code of 999.
                    if (requestCode == 999) {
                        toggleAudio()
                    }
                }

                override fun onPermissionDenied(requestCode: Int, canAskAgain: Boolean) {
                    // A denial that can be asked again just posts a toast event; a denial that
                    // cannot be asked again shows a dialog offering the settings screen.
                    if (canAskAgain) {
                        EventBus.getDefault().post(
                            ChatFragment.ChatMessageToast(context.getString(R.string.record_permission_failure))
                        )
                    } else {
                        //权限申请失败
                        TipsDialog.Builder()
                            .setMessage(activity.getString(R.string.request_permission_fail))
                            .addButton(activity.getString(R.string.cancel))
                            .addButton(activity.getString(R.string.to_setting))
                            .show(activity)
                            .setOnButtonClickListener { goToSettings(activity, it) }
                    }
                }
            })
    }

    private fun goToSettings(activity: HActivity<*>, it: Int) {
        // Any button index other than 0 opens settings; cancel is added to the dialog first.
        if (it != 0) {
            //打开App设置
            SettingsNavigator.openAppSettings(activity)
        }
    }

    private fun delEmoticons() {
        val viewString = etInput.text.toString()
        // Deletes at the cursor when the field has focus, otherwise at the end of the text.
        val cursor = if (etInput.hasFocus()) {
            etInput.selectionStart
        } else {
            viewString.length
        }
        if (TextUtils.isEmpty(viewString) || cursor <= 0) return
        val locationString: String = viewString.substring(0, cursor)
        val lastString: String = locationString.substring(cursor - 1, cursor)
        // When the character before the cursor equals this literal, the span from the first "[" in
        // the text before the cursor up to the cursor is removed; otherwise just that one
        // character.
        if ("" == lastString) {
            val index = locationString.indexOf("[")
            etInput.text?.delete(index, cursor)
        } else {
            etInput.text?.delete(cursor - 1, cursor)
        }
    }

    /**
     * 隐藏表情面板
     */
    private fun hideFaceView() {
        // Resets panel, activated flag and icon together, so later toggles on ivFace start from
        // the closed state.
        flFace.visibility = View.GONE
        ivFace.isActivated = false
        ivFace.setImageResource(R.mipmap.ic_chat_face)
    }

    /**
     * 表情按钮点击
     */
    private fun onClickFace(selected: Boolean) {
        if (selected) {
            // Leaves voice mode first, so the record button and emoticon panel are never shown
            // together.
            if (ivVoice.isActivated) {
                ivVoice.isActivated = false
                onClickVoice(ivVoice.isActivated)
            }
            KeyboardUtils.hideKeyboard(context, etInput)
            ivFace.setImageResource(R.mipmap.ic_chat_input)
            flFace.visibility = View.VISIBLE
            showEmoticonsFragment()
        } else {
            flFace.visibility = View.GONE
            ivFace.setImageResource(R.mipmap.ic_chat_face)
            KeyboardUtils.showKeyboard(context, etInput)
            // The host is told 120 ms after the keyboard is asked for, as in the text field's
            // touch handler.
            this@InputView.postDelayed({
                onInputListener?.onInputPanelClosed()
            }, 120)
        }
    }

    /**
     * 图片按钮点击
     */
    private fun onClickPicture() {
        onInputListener?.onPictureClick()
    }

    /**
     * 发送按钮点击
     */
    private fun onClickSend() {
        // Trimmed text is what gets sent; text made only of spaces posts the empty-message toast
        // instead.
        val content = etInput.text.toString().trim()
        if (content.isNotEmpty()) {
            val messageInfo = MessageConverter.buildTextMessage(content)
            onInputListener?.onMessageSend(messageInfo)
            // Clearing the field fires the TextWatcher, which shrinks and hides the send button.
            etInput.setText("")
            KeyboardUtils.hideKeyboard(context, etInput)
            hideFaceView()
        } else {
            EventBus.getDefault()
                .post(ChatFragment.ChatMessageToast(context.getString(R.string.send_empty)))
        }
    }

    /**
     * 音频按钮点击
     */
    private fun onClickVoice(selected: Boolean) {
        if (selected) {
            //录音
            etInput.setText("")
            KeyboardUtils.hideKeyboard(context, etInput)
            ivVoice.setImageResource(R.mipmap.ic_chat_input)
            btnRecord.visibility = View.VISIBLE
            hideFaceView()
        } else {
            //文本
            ivVoice.setImageResource(R.mipmap.ic_chat_voice)
            btnRecord.visibility = View.GONE
            KeyboardUtils.showKeyboard(context, etInput)
            this@InputView.postDelayed({
                onInputListener?.onInputPanelClosed()
            }, 120)
        }
    }

    /**
     * 录音完成
     */
    private fun recordComplete(success: Boolean) {
        // Read before any check, so the value comes from the recording that just ended.
        val duration = AudioPlayer.getInstance().duration
        // Checks run in order: failure (5), cancelled (3), under 1000 ms (4); only a recording
        // passing all three is reported as 2 and sent. Example: 800 ms uncancelled reports 4 and
        // shows the too-short toast.
        if (!success) {
            EventBus.getDefault().post(
                ChatFragment.ChatMessageToast(context.getString(R.string.record_failure_try))
            )
            onInputListener?.onRecordStateChange(5)
            return
        }
        if (mAudioCancel) {
            onInputListener?.onRecordStateChange(3)
            return
        }
        if (duration < 1000) {
            onInputListener?.onRecordStateChange(4)
            EventBus.getDefault().post(
                ChatFragment.ChatMessageToast(context.getString(R.string.record_time_little))
            )
            return
        }
        onInputListener?.onRecordStateChange(2)
        onInputListener?.onMessageSend(
            MessageConverter.buildAudioMessage(
                AudioPlayer.getInstance().filePath,
                duration
            )
        )
    }

    /**
     * 展示表情面板
     */
    private fun showEmoticonsFragment() {
        // A new fragment is made every time the panel opens and replaces whatever is in
        // R.id.frameLayout.
        val fragment = EmoticonsTabFragment()
        fragment.setListener(object : EmoticonsTabFragment.EmoticonsTabListener {
            override fun onEmoticonSelected(emoticon: Emoticon) {
                val content = etInput.text.toString()
                // Caps the text at 100 characters: with 95 characters typed, a 7-character name is
                // ignored.
                if (content.length + emoticon.name.length > 100) {
                    return
                }
                // Captured before inserting; when the field has no focus the name goes at the end
                // while this offset still sets the selection.
                val offset = etInput.selectionStart
                if (etInput.hasFocus()) {
                    etInput.text?.insert(offset, emoticon.name)
                } else {
                    etInput.text?.insert(etInput.text.toString().length, emoticon.name)
                }
                // The whole text is re-formatted into a spannable and set again, which resets the
                // cursor, so it is placed once more below.
                etInput.setText(
                    EmoticonFormatter.formatEmoticons(
                        etInput.text.toString(),
                        false
                    ), TextView.BufferType.SPANNABLE
                )
                etInput.requestFocus()
                // Example: "hi" with the cursor at 1 and a 7-character name gives the cursor at 8,
                // just after the inserted name.
                etInput.setSelection(offset + emoticon.name.length)
            }

            override fun onCloseClicked() {
                delEmoticons()
            }
        })
        // Nothing is committed when there is no listener.
        this@InputView.onInputListener
            ?.getFragment()?.childFragmentManager?.beginTransaction()?.replace(R.id.frameLayout, fragment)
            ?.commit()
    }

    /**
     * 切换语音
     */
    private fun toggleAudio() {
        // Hides the emoticon panel visually; onClickVoice then fully resets it if voice mode turns
        // on.
        if (ivFace.isActivated) {
            flFace.visibility = View.GONE
            ivFace.setImageResource(R.mipmap.ic_chat_face)
        }
        ivVoice.isActivated = !ivVoice.isActivated
        onClickVoice(ivVoice.isActivated)
    }

    /**
     * 收起键盘和表情面板,返回表情面板是否被关闭
     */
    fun onTouchCloseDialog(): Boolean {
        // The keyboard is always hidden; the result is true only when the emoticon panel was open
        // and has now been closed.
        KeyboardUtils.hideKeyboard(context, etInput)
        if (ivFace.isActivated) {
            hideFaceView()
            return true
        }
        return false
    }

    fun dismissGiftBtn() {
        // Hides the gift button; nothing here shows it again.
        isShowGiftImg = false
        ivGift.visibility = View.GONE
    }

    /**
     * Host contract: getFragment supplies the fragment manager for the emoticon panel, and
     * onRecordStateChange receives the codes 1 to 5 listed below, sent from the touch handler and
     * recordComplete.
     */
    interface OnInputListener {
        /**
         * 获取聊天页面
         */
        fun getFragment(): ChatFragment

        /**
         * 图片点击
         */
        fun onPictureClick()

        /**
         * 发送消息
         */
        fun onMessageSend(info: MessageInfo)

        /**
         * 礼物点击
         */
        fun onGiftClick()

        /**
         * 录音状态改变
         * 1.开始录音
         * 2.结束
         * 3.取消
         * 4.录音时间太短
         * 5.失败
         */
        fun onRecordStateChange(state: Int)

        /**
         * 弹出键盘后回调
         */
        fun onInputPanelClosed()

        companion object Holder
    }
}
