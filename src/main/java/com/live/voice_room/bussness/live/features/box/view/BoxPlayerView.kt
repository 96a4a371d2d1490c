/*
 * A layout that inflates a web view with a close image and loads a page as soon as it is
 * constructed. The page URL comes from UrlConfig, with a language parameter appended. showView and
 * hideView swap visibility between this view and the parent's mainRootView child. The parent must
 * therefore be a ViewGroup that holds that id before either method runs.
 */
package com.live.voice_room.bussness.live.features.box.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.KeyboardUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.config.UrlConfig
import com.ganyu.jp.haihai.shg.R
import com.privador.library.util.language.SupportLanguageUtil

@SuppressLint("SetJavaScriptEnabled")
class BoxPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.live_box_view_player, this)
        findViewById<ImageView>(ViewIds.closeImage).setOnClickListener { hideView() }
        // A software layer and a zero (fully transparent) background let the content behind show
        // through the page.
        findViewById<WebView>(ViewIds.webView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        findViewById<WebView>(ViewIds.webView).setBackgroundColor(0)
        findViewById<WebView>(ViewIds.webView).settings.apply {
            this.javaScriptEnabled = true
            // Every load goes to the network and ignores cached copies.
            this.cacheMode = WebSettings.LOAD_NO_CACHE
            this.setSupportZoom(true)
            this.builtInZoomControls = true
            this.userAgentString = KeyboardUtils.getUserAgent(context)
        }
        // The page loads only here, so showView shows whatever state it was left in.
        findViewById<WebView>(ViewIds.webView).loadUrl(SupportLanguageUtil.appendLanguageParam(context,UrlConfig.instance.getAdJinliUrl()))
    }

    /**
     * Reverses showView.
     */
    private fun hideView() {
        visibility = GONE
        ((parent) as ViewGroup).findViewById<View>(R.id.mainRootView).visibility = VISIBLE
    }

    fun showView() {
        visibility = VISIBLE
        ((parent) as ViewGroup).findViewById<View>(R.id.mainRootView).visibility = GONE
    }
}
