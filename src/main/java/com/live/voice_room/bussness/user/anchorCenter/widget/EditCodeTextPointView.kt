/*
 * Draws a six-slot code entry box that takes no input itself. The owner feeds it text through
 * `textChanged` and opens the keyboard in the callback given to `showSoftInput`, which runs when
 * the view is tapped. A 600 ms timer started in `init` blinks a cursor in the slot after the last
 * character, while fewer than six characters are entered and the cursor is enabled. The timer's
 * subscription is disposed when the view leaves the window.
 */
package com.live.voice_room.bussness.user.anchorCenter.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ganyu.jp.haihai.shg.R
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.lifecycle.RxLifecycleUtils
import app.ui.widget.setDebouncedClickListener
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class EditCodeTextPointView @JvmOverloads constructor(context: Context, attribute: AttributeSet? = null, d: Int = 0) : ConstraintLayout(context, attribute,d) {
    private var mDisposable: Disposable? = null

    /**
     * Length of the text last passed to `textChanged`. It picks the cursor slot: 0 shows
     * `cursor_1` and 5 shows `cursor_6`. At 6 or more, no cursor is shown.
     */
    private var sLength:Int = 0

    /**
     * When false, the blink ticks change nothing and `showCursor()` returns at once.
     */
    private var isShowCursor = true

    private var onShowSoftInput:()->Unit = {}

    init {
        inflate(context, R.layout.user_widget_edit_code_text_point, this)
        initClick()
        startShowGoneCursor()
    }

    /**
     * Hides every slot's cursor, whatever `sLength` is.
     */
    private fun goneAllCursor() {
        findViewById<View>(ViewIds.cursor_1).visibility = View.GONE
        findViewById<View>(ViewIds.cursor_2).visibility = View.GONE
        findViewById<View>(ViewIds.cursor_3).visibility = View.GONE
        findViewById<View>(ViewIds.cursor_4).visibility = View.GONE
        findViewById<View>(ViewIds.cursor_5).visibility = View.GONE
        findViewById<View>(ViewIds.cursor_6).visibility = View.GONE
    }

    private fun initClick() {
        // Listens on the whole layout, so a tap anywhere in it runs the current callback.
        setDebouncedClickListener({
            onShowSoftInput()
        })
    }

    /**
     * Only stores the callback. It is run later, when the view is tapped.
     */
    fun showSoftInput(onShowSoftInput: () -> Unit) {
        this.onShowSoftInput = onShowSoftInput
    }

    /**
     * Makes only one cursor visible and hides none, so callers that may change the slot hide all
     * cursors first.
     */
    private fun showCursor(){
        if(!isShowCursor){ return }
        when(sLength){
            0 -> findViewById<View>(ViewIds.cursor_1).visibility = View.VISIBLE
            1 -> findViewById<View>(ViewIds.cursor_2).visibility = View.VISIBLE
            2 -> findViewById<View>(ViewIds.cursor_3).visibility = View.VISIBLE
            3 -> findViewById<View>(ViewIds.cursor_4).visibility = View.VISIBLE
            4 -> findViewById<View>(ViewIds.cursor_5).visibility = View.VISIBLE
            5 -> findViewById<View>(ViewIds.cursor_6).visibility = View.VISIBLE
        }
    }

    // Blinks the cursor every 600 ms while the code is not complete.
    private fun startShowGoneCursor(){
        // Ticks are numbered 0, 1, 2… with the first emitted at once. Tick 0 at 0 ms shows the
        // cursor and tick 1 at 600 ms hides it, so each state lasts 600 ms.
        mDisposable =  io.reactivex.Flowable.interval(0, 600, TimeUnit.MILLISECONDS)
            .compose(RxLifecycleUtils.flowableSchedulers())
            .subscribe({index->
                if(sLength<6&&isShowCursor){
                    if(index%2 == 0L){
                        showCursor()
                    }else{
                        goneAllCursor()
                    }
                }
            },{
                it.printStackTrace()
            })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the ticks. Nothing restarts them on reattach, because the timer is only started
        // from `init`.
        mDisposable?.takeIf { !it.isDisposed }?.dispose()
    }

    fun showCursor(isShowCursor:Boolean) {
        this.isShowCursor = isShowCursor
        if(isShowCursor){
            showCursor()
        }else{
            goneAllCursor()
        }
    }

    fun textChanged(editable: Editable?, masked: Boolean) {
        // A null editable leaves the slots and cursor as they were.
        editable?:return
        sLength = editable.length
        // Hides the old cursor before the new slot's cursor is shown, so only one stays visible.
        goneAllCursor()
        showCursor()
        // Each slot shows its character, or "*" when `masked`, and is blank past the text's end.
        // For example, "42" unmasked fills slots 1–2 with "4" and "2" and clears slots 3–6.
        // Characters after the sixth are not shown.
        findViewById<AppCompatTextView>(ViewIds.tv_code_1).text = if(sLength>0) (if(masked)"*"else "${editable[0]}") else ""
        findViewById<AppCompatTextView>(ViewIds.tv_code_2).text = if(sLength>1) (if(masked)"*"else "${editable[1]}") else ""
        findViewById<AppCompatTextView>(ViewIds.tv_code_3).text = if(sLength>2) (if(masked)"*"else "${editable[2]}") else ""
        findViewById<AppCompatTextView>(ViewIds.tv_code_4).text = if(sLength>3) (if(masked)"*"else "${editable[3]}") else ""
        findViewById<AppCompatTextView>(ViewIds.tv_code_5).text = if(sLength>4) (if(masked)"*"else "${editable[4]}") else ""
        findViewById<AppCompatTextView>(ViewIds.tv_code_6).text = if(sLength>5) (if(masked)"*"else "${editable[5]}") else ""
    }

}
