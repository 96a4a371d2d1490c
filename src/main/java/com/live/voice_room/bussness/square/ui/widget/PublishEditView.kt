/*
 * Wraps a PublishEditText together with a counter that reads "current/max", which is refreshed
 * after every edit. It passes the edit text's events to an outer EditListener. Content changes are
 * forwarded from the text watcher, and topic changes are relayed from the inner listener. Reading
 * the input and setting or clearing the topic are delegated to the edit text.
 */
package com.live.voice_room.bussness.square.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.ganyu.jp.haihai.shg.R

class PublishEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This is optional. Events are dropped while it is null, since both forwarding paths call it
     * with ?.
     */
    var listener: PublishEditText.EditListener? = null

    init {
        View.inflate(context, R.layout.square_widget_publish_edit_view, this)
        initView()
    }

    private fun initView() {
        findViewById<PublishEditText>(ViewIds.contentEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The counter uses getInputValue(false), and its length over getMaxLength() gives
                // text such as "12/500".
                val content = findViewById<PublishEditText>(ViewIds.contentEt).getInputValue(false)
                findViewById<TextView>(ViewIds.countTv).text =
                    "${content.length}/${findViewById<PublishEditText>(ViewIds.contentEt).getMaxLength()}"
                listener?.onContentChanged()
            }
        })
        // The inner listener ignores onContentChanged because the text watcher above already
        // forwards content changes; only topic changes pass through here.
        findViewById<PublishEditText>(ViewIds.contentEt).listener = object : PublishEditText.EditListener {

            override fun onContentChanged() {}

            override fun onTopicChanged() {
                listener?.onTopicChanged()
            }
        }
        // Sets the initial "0/max" before any edit, since the watcher only fires on changes.
        findViewById<TextView>(ViewIds.countTv).text =
            "0/${findViewById<PublishEditText>(ViewIds.contentEt).getMaxLength()}"
    }

    fun getInputValue(): String {
        return findViewById<PublishEditText>(ViewIds.contentEt).getInputValue()
    }

    fun replaceOrAddTopic(topicName: String?){
        // A null or empty name removes the current topic instead of inserting a blank one.
        if(topicName.isNullOrEmpty()){
            findViewById<PublishEditText>(ViewIds.contentEt).removeTopic()
        }else{
            findViewById<PublishEditText>(ViewIds.contentEt).replaceOrAddTopic(topicName)
        }
    }
}
