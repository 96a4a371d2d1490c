/*
 * Shows a placeholder drawable inside text, then loadImage fetches the real image from a URL with
 * Glide. When it arrives, the span swaps itself in the TextView's Spannable for a plain ImageSpan
 * of 20dp by 20dp over the same character range. The swap happens only if the TextView still holds
 * Spannable text that contains this span.
 */
package app.ui.badge

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.style.ImageSpan
import android.widget.TextView
import app.device.DensityUtil
import app.image.transform.ImageLoader2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 可动态加载URL图片的ImageSpan
 */
class UrlImageSpan : ImageSpan {

    /**
     * Nullable so loadImage can return early when there is no context.
     */
    private var context: Context?
    private var targetView: TextView?
    private var imageUrl: String

    constructor(context: Context, tv: TextView, url: String, drawable: Drawable) : super(drawable) {
        this.context = context
        this.targetView = tv
        this.imageUrl = url
    }

    fun loadImage() {
        val ctx = context ?: return
        // Loading into a destroyed Activity is skipped, because Glide rejects requests for
        // destroyed activities.
        if (ctx is Activity && ctx.isDestroyed) return
        Glide.with(ctx).load(ImageLoader2.resolveUrl(imageUrl)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // Text set as a plain String is not Spannable, and then the image is not applied.
                val spannable = targetView?.text as? Spannable ?: return
                val start = spannable.getSpanStart(this@UrlImageSpan)
                val end = spannable.getSpanEnd(this@UrlImageSpan)
                // A position of -1 means this span is no longer in the text, for example because
                // the text was replaced while loading.
                if (start == -1 || end == -1) return
                resource.setBounds(0, 0, DensityUtil.dp(20f), DensityUtil.dp(20f))
                // The old span is removed first so that only the loaded image is drawn in the
                // range.
                spannable.removeSpan(this@UrlImageSpan)
                spannable.setSpan(ImageSpan(resource), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // The drawable is only used inside the new span, so nothing needs releasing here.
            override fun onLoadCleared(placeholder: Drawable?) = Unit
        })
    }

}
