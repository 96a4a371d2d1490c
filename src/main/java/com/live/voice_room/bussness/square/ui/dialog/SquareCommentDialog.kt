/*
 * Shows a bottom input popup, with no shadow and with the keyboard opened, for writing a comment
 * on a square post. It is built in one of two ways: show30 sets the request flag and a hint, and
 * showPrivate sets the post id and the private flag, which switches to a layout with a money
 * field. The factories set these fields before calling show(), because getImplLayoutId and
 * onCreate read them. When send is tapped, the input is checked. It is then either posted through
 * SquareApi, in which case the listener hears about it after success, or it is handed straight to
 * the listener.
 */
package com.live.voice_room.bussness.square.ui.dialog

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import app.device.FormatUtil
import app.device.KeyboardUtils
import app.device.ToastUtils
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.http.HttpErrorException
import com.privador.library.widget.shape.widget.HEditText
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.square.data.SquareApi
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

class SquareCommentDialog(context: Context) : BottomPopupView(context) {

    /**
     * When true, send posts the comment itself and notifies onActionListener only after the server
     * succeeds. When false, the trimmed text goes straight to the listener and the custom hint is
     * applied. It defaults to true, so dialogs from showPrivate always post on their own.
     */
    private var isRequest = true
    private var hint: String? = null
    private lateinit var onActionListener: OnActionListener
    /**
     * Besides choosing the layout, this flag adds the juvenile-mode block and the money check to
     * send.
     */
    private var isPrivate = false
    /**
     * Only showPrivate assigns this, so a dialog from show30 posts with id 0.
     */
    private var squareId = 0

    companion object {

        /**
         * Returns the dialog so the caller can keep a reference to it; showPrivate returns
         * nothing.
         */
        fun show30(
            context: Context,
            isRequest: Boolean,
            hint: String?,
            onActionListener: OnActionListener
        ): SquareCommentDialog {
            val dialog = SquareCommentDialog(context)
            dialog.onActionListener = onActionListener
            dialog.isRequest = isRequest
            dialog.hint = hint
            XPopup.Builder(context)
                .hasShadowBg(false)
                .autoOpenSoftInput(true)
                .asCustom(dialog)
                .show()
            return dialog
        }

        fun showPrivate(
            context: Context,
            squareId: Int,
            isPrivate: Boolean,
            onActionListener: OnActionListener
        ) {
            val dialog = SquareCommentDialog(context)
            dialog.onActionListener = onActionListener
            dialog.isPrivate = isPrivate
            dialog.squareId = squareId
            XPopup.Builder(context)
                .hasShadowBg(false)
                .autoOpenSoftInput(true)
                .asCustom(dialog)
                .show()
        }
    }

    override fun getImplLayoutId(): Int {
        // Because the layout depends on isPrivate, the flag has to be set before the popup builds
        // its content.
        return if (isPrivate) R.layout.square_dialog_private_comment else R.layout.square_dialog_comment
    }

    override fun onCreate() {
        super.onCreate()
        // The send button is selected while the trimmed input is empty; the text watcher below
        // keeps this in step on every edit.
        findViewById<HTextView>(ViewIds.sendTv).isSelected = true

        if (isPrivate) {
            val flagIv = findViewById<ImageView>(ViewIds.iv_private_icon)
            FormatUtil.setImageMirrored(context, flagIv, R.mipmap.ic_square_private_flag)
        }
        if (!isRequest) {
            // The hint is applied only in listener mode and only when it is non-empty; otherwise
            // the layout's own hint stays.
            if (hint != null && hint!!.isNotEmpty()) {
                findViewById<HEditText>(ViewIds.commentEt).hint = hint!!
            }
        }

        findViewById<HTextView>(ViewIds.sendTv).setOnClickListener {
            if (isPrivate) {
                // Juvenile mode blocks private comments before any input checks run, and no error
                // toast is shown for it.
                if (UserSession.isJuvenileModeOpen) {
                    ToastUtils.showToast(context.getString(R.string.str_juvenile_use_restrict))
                    return@setOnClickListener
                }
            }
            val errorResId: Int
            // Checks run in order: text first, then money. For example, "  " fails as empty, and
            // "hi" with a blank money field gives privateMoney 0 and fails the money check.
            when {
                etValue.trim().isEmpty() -> {
                    errorResId = R.string.cannot_send_empty_message
                }

                isPrivate && privateMoney <= 0 -> {
                    errorResId = R.string.private_comment_money_error
                }

                else -> {
                    val content = etValue.trim()
                    if (isRequest) {
                        onPublishComment(content)
                    } else {
                        onActionListener.onSubmit(content)
                    }
                    return@setOnClickListener
                }
            }
            // Only the two error branches reach this line, since the success branch returns early.
            ToastUtils.showToast(context.getString(errorResId))
        }
        findViewById<HEditText>(ViewIds.commentEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                findViewById<HTextView>(ViewIds.sendTv).isSelected =
                    etValue.trim().isEmpty()
            }
        })
    }

    private val etValue: String
        get() = findViewById<HEditText>(ViewIds.commentEt).text.toString()

    private val privateMoney: Int
        get() {
            val moneyStr = findViewById<HEditText>(ViewIds.moneyEt).text.toString().trim()
            // A blank field counts as 0, which the send check treats as invalid.
            return if (moneyStr.isEmpty()) 0 else moneyStr.toInt()
        }

    private fun onPublishComment(content: String) {
        // This cast requires that the dialog was created with an Activity context.
        KeyboardUtils.hideSoftInput(context as Activity)
        // The request passes the post id, the trimmed text, 1 for private or 2 otherwise, and the
        // money value read again from the field at this moment.
        SquareApi.getInstance().squareCommentAdd(
            squareId, 1, content, if (isPrivate) 1 else 2, privateMoney, 0, 0
        )
            .`as`(RxLifecycleUtils.autoDispose())
            .subscribe(object : ResultObserver<Any?>(ResultObserver.ResultObserverOptions()) {

                override fun onSuccess(any: Any?) {
                    // On success the popup closes, a toast confirms, and then the listener
                    // receives the same trimmed text; on error the dialog stays open with its
                    // input intact.
                    dismiss()
                    ToastUtils.showToastRes(R.string.comment_success)
                    onActionListener.onSubmit(content)
                }

                override fun onError(exception: HttpErrorException) {

                }
            })
    }

    interface OnActionListener {

        fun onSubmit(text: String)
    }
}
