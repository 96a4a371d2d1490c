package app.ui.widget

import android.content.res.AssetManager
import android.text.Spannable
import android.text.Spanned
import android.view.View
import android.widget.TextView

// Kotlin forms of the view helpers in ViewExtensions.

/** 防抖点击 */
fun View.setDebouncedClickListener(listener: View.OnClickListener) =
    ViewExtensions.setDebouncedClickListener(this, listener)

fun View.setOnDebouncedClickListener(listener: View.OnClickListener) =
    ViewExtensions.setDebouncedClickListener(this, listener)

/** 防抖点击，回调收到被点的 View */
fun View.click(block: (View) -> Unit) =
    ViewExtensions.setDebouncedClickListener(this) { block(it) }

fun View.addClickScale(scale: Float = 0.9f, durationMs: Long = 100L) =
    ViewExtensions.addClickScale(this, scale, durationMs)

fun TextView.setCustomFont(assets: AssetManager?) = ViewExtensions.setCustomFont(this, assets)

fun TextView.setBoldTypeface() = ViewExtensions.setBoldTypeface(this)

fun TextView.setEllipsizedText(text: String?, showChar: Int) =
    ViewExtensions.setEllipsizedText(this, text, showChar)

fun Spannable.setSpan(span: Any?, start: Int?, end: Int?, flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) =
    ViewExtensions.setSpan(this, span, start, end, flags)

fun Spannable.setForegroundColorSpan(color: Int, start: Int?, end: Int?) =
    ViewExtensions.setForegroundColorSpan(this, color, start, end)
