/*
 * Shows a web page inside a centred XPopup popup, with JavaScript enabled and a close icon that
 * dismisses it. Callers go through Companion.show20, which builds the dialog with a URL and hands
 * it to XPopup.Builder. When XPopup creates the view, onCreate configures the WebView. It sets a
 * custom user agent and loads the URL with the app's language parameter appended.
 */
package com.live.voice_room.bussness.live.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.language.SupportLanguageUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import app.device.DensityUtil;
import app.device.KeyboardUtils;
import app.ui.widget.ViewExtensions;
import app.config.UrlConfig;

/**
 * 网页中间弹框
 */
public final class WebCenterDialog extends CenterPopupView {
    private final String webUrl;

    /**
     * The URL is kept unchanged here and only gets the language parameter when the page is loaded
     * in initView.
     */
    public WebCenterDialog(Context context, String webUrl) {
        super(context);

        this.webUrl = webUrl;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_webview;
    }

    @Override
    public int getMaxWidth() {
        // Caps the popup width at the screen width minus 72dp, so the centred popup keeps a margin
        // on each side.
        return DensityUtil.getScreenWidth() - DensityUtil.dp2px(72.0F);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        // JavaScript and the user agent must be set before loadUrl below, or the first page load
        // would run without them.
        final WebSettings webSettings = ((WebView) findViewById(R.id.wv)).getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(KeyboardUtils.getUserAgent(getContext()));
        ((WebView) findViewById(R.id.wv)).loadUrl(SupportLanguageUtil.appendLanguageParam(getContext(), webUrl));
        AppCompatImageView iv_close = findViewById(R.id.iv_close);
        // A debounced listener keeps rapid taps from calling dismiss repeatedly.
        ViewExtensions.setDebouncedClickListener(iv_close, v -> {
            dismiss();
        });
    }

    public static void show20(Context context) {
        // Uses the configured heart URL as the page; if that URL is empty, nothing is shown.
        Companion.show20(context, UrlConfig.instance.getHeartUrl());
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * @param webUrl  mask 含 2 时使用默认链接 {@link UrlConfig#getHeartUrl() }
         */
        public static void show20Default(Companion companion, Context context, String webUrl, int i, Object object) {
            // Bit 2 of the mask selects the default. For example, i = 2 or 3 uses the heart URL,
            // while i = 0 or 1 keeps the given webUrl.
            String webUrl1 = (i & 2) != 0 ? UrlConfig.instance.getHeartUrl() : webUrl;
            companion.show20(context, webUrl1);
        }

        public final void show20(Context context, String webUrl) {
            // A null context or an empty URL makes this a no-op, so no empty popup is ever opened.
            if (context == null || TextUtils.isEmpty(webUrl)) {
                return;
            }
            WebCenterDialog webCenterDialog = new WebCenterDialog(context, webUrl);
            new XPopup.Builder(context)
                    .asCustom(webCenterDialog)
                    .show();
        }
    }

    public static final Companion Companion = new Companion();
}
