package com.live.voice_room.bussness.square.ui.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Text field of the publish page. A chosen topic sits at the start of the text as "#name "; when
 * the user's editing breaks that prefix the topic is dropped and the listener is told.
 */
class PublishEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var listener: EditListener? = null
    private var topicText: String? = null
    private var settingTopic = false

    init {
        limitLength()
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val topic = topicText
                if (!settingTopic && topic != null && !(s?.startsWith(topic) ?: false)) {
                    // The prefix was edited away: what is left of it stays as plain text.
                    topicText = null
                    limitLength()
                    listener?.onTopicChanged()
                }
                listener?.onContentChanged()
            }
        })
    }

    fun getMaxLength(): Int = MAX_LENGTH

    /** The text may hold MAX_LENGTH characters besides the prefix of the chosen topic. */
    private fun limitLength() {
        filters = arrayOf(InputFilter.LengthFilter(MAX_LENGTH + (topicText?.length ?: 0)))
    }

    /**
     * @param withTopic false (the default) leaves out the "#name " prefix of the chosen topic, which
     * a dynamic carries as its label instead
     */
    @JvmOverloads
    fun getInputValue(withTopic: Boolean = false): String {
        val value = text?.toString() ?: ""
        val topic = topicText
        if (!withTopic && topic != null && value.startsWith(topic)) {
            return value.substring(topic.length)
        }
        return value
    }

    fun replaceOrAddTopic(topicName: String) {
        val body = getInputValue(false)
        val topic = "#$topicName "
        settingTopic = true
        topicText = topic
        limitLength()
        setText(topic + body)
        settingTopic = false
        setSelection(text?.length ?: 0)
    }

    fun removeTopic() {
        if (topicText == null) return
        val body = getInputValue(false)
        settingTopic = true
        topicText = null
        setText(body)
        limitLength()
        settingTopic = false
        setSelection(text?.length ?: 0)
    }

    interface EditListener {
        fun onContentChanged()
        fun onTopicChanged()
    }

    companion object {
        private const val MAX_LENGTH = 300
    }
}
