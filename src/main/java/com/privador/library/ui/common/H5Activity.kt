/*
 * Hosts one WebView that loads a URL from the launch intent, optionally with a language parameter
 * appended, and turns certain custom-scheme navigations into in-app events. initViews sets up the
 * WebView with a JavaScript bridge, a top-aligned progress line fed by ChromeClient, and a
 * WebViewClient that intercepts payment callback URLs, posts PayResult or ActivityPay on EventBus
 * and finishes the screen. ChromeClient also passes page titles to the title bar and file-chooser
 * requests to startFileChooser. startFileChooser keeps the WebView's callback in filePathCallback
 * until onActivityResult answers it. Launcher builds the intent whose url and isAraParam extras
 * initViews reads, and onDestroy empties and detaches the WebView before destroying it.
 */
package com.privador.library.ui.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.privador.library.ui.base.HActivity
import com.privador.library.ui.base.SwipeBackActivity
import com.privador.library.ui.base.mvp.HMvpPresenter
import com.privador.library.ui.common.web.LineIndicator
import com.privador.library.util.language.SupportLanguageUtil

import app.activity.AppInitializer
import app.activity.LayoutIds
import app.activity.StringRes
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.device.KeyboardUtils
import app.device.Logger
import app.ui.marker.Tagged
import app.web.bridge.JsBridge
import app.web.bridge.ProgressPresenter
import app.web.bridge.ProgressView

import org.greenrobot.eventbus.EventBus

import java.io.Serializable
import java.net.URLDecoder

class H5Activity : HActivity<HMvpPresenter<Tagged>>() {

    override fun getLayoutId(): Int =
        LayoutIds.activity_h5

    /**
     * Request code for the image chooser. onActivityResult answers the pending file callback only
     * when the returning request code equals this value.
     */
    var REQUEST_CODE2: Int = 0

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        setSwipeBackEnable(false)
        val loadingView =  LineIndicator(this)
        val presenter =ProgressPresenter(loadingView)
        // The indicator supplies its own layout params, and gravity TOP pins the progress line to
        // the top edge of the WebView it is added to below.
        val flp = loadingView.layoutParams() as FrameLayout.LayoutParams
        flp.gravity = Gravity.TOP
        // Colour 0 is fully transparent, so the activity layout behind shows through until the
        // page paints.
        findViewById<WebView>(ViewIds.webView).setBackgroundColor(0)
        findViewById<WebView>(ViewIds.webView).settings.apply {
            javaScriptEnabled = true
            setLoadWithOverviewMode(true)
            useWideViewPort = true
            // Together with clearCache(true) below, every load is fetched from the network instead
            // of the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            setDomStorageEnabled(true)
            // Produces a user agent of the form AppName/tag(Phone:model,Android:version), so the
            // served pages can identify the app and the device.
            userAgentString =
                "${KeyboardUtils.getAppName(this@H5Activity)}/${AppInitializer.tag}(Phone:${KeyboardUtils.getPhoneModel()},Android:${KeyboardUtils.getSystemVersion()})"
        }
        // Page scripts reach the JsBridge under the global name h5VShowJsObj. JavaScript must stay
        // enabled above for the bridge to be callable.
        findViewById<WebView>(ViewIds.webView).addJavascriptInterface(JsBridge(this), "h5VShowJsObj")
        findViewById<WebView>(ViewIds.webView).addView(loadingView, flp)
        findViewById<WebView>(ViewIds.webView).clearCache(true)
        // The presenter wraps the line indicator, so progress values reported by ChromeClient
        // drive that indicator.
        findViewById<WebView>(ViewIds.webView).webChromeClient = ChromeClient(presenter,this)

        findViewById<WebView>(ViewIds.webView).webViewClient = object : WebViewClient() {
            // Custom schemes are matched by prefix in the order below. URLs that match none of
            // them fall through either to the system handler or to an explicit reload in this
            // WebView.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                Logger.info("open webView", "url: $url")
                if (url.startsWith("exampleapp://paypalnotify")) {
                    finish()
                    // Any occurrence of code=1 anywhere in the URL counts as success. Everything
                    // else, including a missing code, posts failureCode.
                    if (url.contains("code=1")) {
                        EventBus.getDefault().post(PayResult(Launcher.successCode))
                    } else {
                        EventBus.getDefault().post(PayResult(Launcher.failureCode))
                    }
                    return true
                } else  if (url.startsWith("exampleapp://codapaynotify")) {
                    finish()
                    EventBus.getDefault().post(PayResult(Launcher.cancelCode))
                } else if (url.startsWith("exampleapp://payment")) {
                    val t = url.substring(url.indexOf("t=") + 2, url.indexOf("&money"));
                    val money = url.substring(url.indexOf("money=") + 6,
                        url.indexOf("&id"));
                    val id = url.substring(url.indexOf("id=") + 3,
                        url.indexOf("&mess"));
                    val encodedMess = url.substring(url.indexOf("mess=") + 5);
                    val mess = URLDecoder.decode(encodedMess, "utf-8");
                    // The parsed strings travel unchanged in the event, which is posted on the
                    // default EventBus before this screen is finished.
                    val activityPay = ActivityPay(t, money, id, mess);
                    EventBus.getDefault().post(activityPay);
                    finish();
                    return true;
                }
                // Non-web schemes are handed over to the system
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    // Opening the external handler is best effort. If no app takes the scheme, the
                    // exception is printed and the URL is still reported as handled, so the
                    // WebView stays on its current page.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        this@H5Activity.startActivity(intent);
                    } catch (e: Exception ) {
                        e.printStackTrace();
                    }
                    return true;
                }
                webView.loadUrl(url);
                return true;
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                // A page whose certificate fails validation is not loaded
                handler.cancel()
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                url?.let { it ->
                    Logger.debug("url", it);
                    // Runs only for pages whose URL contains paypal.com. The injected script
                    // expects elements with the ids headerText, signupContainer,
                    // startGuestOnboardingFlow and slLanding to exist.
                    if (url.contains("paypal.com")) {
                        val creditCardText = getString(StringRes.use_credit_card);
                        val welcomeText =getString(StringRes.welcome_pay);
                        // Replaces the texts of the PayPal landing page
                        val script = "javascript:{document.getElementById(\"headerText\").innerText=\'" + welcomeText + " SampleApp"+
                                "\';var parent=document.getElementById(\"signupContainer\");parent.setAttribute(\'position\', \'relative\');var div = document.createElement(\"div\");  \n" +
                                "div.setAttribute(\'position\', \'absolute\'); \n" +
                                "div.innerHTML = \'" + creditCardText + "\';  \n" +
                                "div.setAttribute(\'z-index\', \'9999\');\n" +
                                "div.setAttribute(\'pointer-events\', \'none\');\n" +
                                "div.style.marginTop=-33+\"px\";\n" +
                                "var pay=document.getElementById(\"startGuestOnboardingFlow\").innerText=\'" + creditCardText + "\';\n" +
                                "pay.innerHTML = \'" + creditCardText + "\';  \n" +
                                "document.getElementById(\"slLanding\").style.marginTop=\'0\';}";
                        ((this@H5Activity as SwipeBackActivity).findViewById<WebView>(ViewIds.webView) ?: return).loadUrl(script)
                    }
                }
                // When the launch intent carries a non-empty title, it is set again after every
                // finished page and replaces any page title that ChromeClient has shown.
                val title = intent.getStringExtra("title");
                if (!(title == null || title.isEmpty())) {
                    titleBar.setTitle(title)
                }
            }
        }
        // isAraParam defaults to true, so intents built without it still get the language
        // parameter. A missing url becomes an empty string before loading.
        val isara = intent.getBooleanExtra("isAraParam", true);
        var url: String? = intent.getStringExtra("url");
        url = if (url == null) "" else url;
        findViewById<WebView>(ViewIds.webView).loadUrl(if (isara) SupportLanguageUtil.appendLanguageParam(this@H5Activity, url) else url);
    }

    /**
     * Payment request parsed from a payment-scheme URL. Because it is Serializable, it can also be
     * carried as an intent extra.
     */
    data class ActivityPay(var t:String, var money:String, var id:String, var mess:String):Serializable

    /**
     * Passes WebChromeClient callbacks on to the owning activity. Progress goes to the callback
     * given at construction, titles go to the title bar, and file-chooser requests go to
     * startFileChooser.
     */
    class ChromeClient(
        private val progressCallback: ProgressView.ProgressCallback,
        private val activity: H5Activity
    ) : WebChromeClient() {

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // Returning true tells the WebView the request has been taken. The callback must later
            // receive a value, which onActivityResult supplies.
            activity.startFileChooser(filePathCallback!!);
            return true;
        }

        override fun onProgressChanged(view: WebView, progress: Int) {
            progressCallback.onProgress(progress)
            super.onProgressChanged(view, progress)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
           // Empty titles are skipped so that an untitled page does not blank a title that is
           // already shown.
           if (!TextUtils.isEmpty(title)) activity.titleBar.setTitle(title)
        }
    }
    /**
     * Entry points for opening this screen, plus the result codes carried by PayResult: 0 for
     * success, 1 for failure and 2 for cancel.
     */
    companion object Launcher {
        /** The companion itself, as callers reach it (H5Activity.launcher). */
        @JvmField
        val launcher: Launcher = this

        private var payResultSuccess = 0
        private var payResultFailure = 1
        private var payResultCancel = 2

        val failureCode: Int
            get() = payResultFailure

        val successCode: Int
            get() = payResultSuccess

        val cancelCode: Int
            get() = payResultCancel

        /**
         * This overload and launch always append the language parameter. The overloads that take a
         * flag pass it straight through to startWithParam.
         */
        fun start(context: Context, url: String) {
            startWithParam(context, url, true)
        }

        fun start(context: Context, url: String, isAraParam: Boolean) = startWithParam(context, url, isAraParam)

        fun launch(context: Context, url: String) = start(context, url)

        fun open(context: Context, url: String, isAraParam: Boolean) = startWithParam(context, url, isAraParam)

        /**
         * str becomes the isAraParam extra that initViews reads to decide whether to append the
         * language parameter.
         */
        fun startWithParam(context: Context, url: String, str: Boolean) {
            context.startActivity(Intent(context, H5Activity::class.java).putExtra("url", url)
                .putExtra("isAraParam", str))
        }
    }

    /**
     * Posted on the default EventBus with one of Launcher's codes when a payment callback URL is
     * intercepted.
     */
    data class PayResult(var payResult: Int)
   /**
    * Holds the WebView's pending file callback between startFileChooser and onActivityResult. It
    * is cleared after answering so each callback receives at most one value.
    */
   private var filePathCallback: ValueCallback<Array<Uri>>? = null

    // 启动文件选择器
    private fun startFileChooser(callback: ValueCallback<Array<Uri>>) {
        filePathCallback = callback
        // Offers only images that can be opened as a stream, wrapped in a system chooser.
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
         startActivityForResult(chooserIntent, REQUEST_CODE2);
  }

    // 在 onActivityResult 中处理结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == REQUEST_CODE2) {
            if (filePathCallback == null) return

            // A cancelled pick or a missing Uri is answered with an empty array instead of leaving
            // the callback pending, so the page's file input gets a result either way.
            val data: Uri? = if (intent == null || resultCode != Activity.RESULT_OK)
                null
            else
                intent.data

            if (data != null) {
                filePathCallback!!.onReceiveValue(arrayOf(data))
            } else {
                filePathCallback!!.onReceiveValue(emptyArray())
            }
            filePathCallback = null
        }
    }
    override fun onDestroy() {
        // Replaces the page with empty content and clears history, then removes the WebView from
        // its parent before destroy(), all ahead of the activity's own teardown.
        if (findViewById<WebView>(ViewIds.webView) != null) {
            findViewById<WebView>(ViewIds.webView).loadDataWithBaseURL(null, "", "text/html", "utf-8",null)
            findViewById<WebView>(ViewIds.webView).clearHistory()
            findViewById<WebView>(ViewIds.webView).also { (it.parent as ViewGroup).removeView(it) }.destroy()
        }
        super.onDestroy()
    }
}
