/*
 * Shows a bottom popup holding a close button and a WebView that loads the guardian guide page,
 * with a language parameter added to the configured URL. Companion.show builds the dialog and
 * hands it to an XPopup builder with the shadow background off and dragging disabled. XPopup
 * inflates the layout named by getImplLayoutId, and onCreate then wires the close button to
 * dismiss. onCreate also sets up the WebView's JavaScript, cache, zoom and user agent before it
 * calls loadUrl.
 */
package com.live.voice_room.bussness.live.view.dialog.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.language.SupportLanguageUtil;
import com.lxj.xpopup.core.BottomPopupView;

import app.device.KeyboardUtils;
import app.config.UrlConfig;

/**
 * 用户守护指南
 */
public final class LiveVoiceGuardHelperDialog extends BottomPopupView {

    public static final Companion Companion = new Companion(null);

    public LiveVoiceGuardHelperDialog(Context context) {
        super(context);
    }

    public final static class Companion {
        public Companion() {
        }

        /**
         * Takes a marker argument only to delegate to the no-arg constructor; the static Companion
         * field calls it with null.
         */
        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final void show(Context context) {
            LiveVoiceGuardHelperDialog dialog = new LiveVoiceGuardHelperDialog(context);
            new com.lxj.xpopup.XPopup.Builder(context).hasShadowBg(Boolean.FALSE).enableDrag(false).asCustom(dialog).show();
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_live_voice_guard_helper;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate() {
        super.onCreate();
        ((ImageView) findViewById(R.id.closeBtn)).setOnClickListener(view -> {
            dismiss();
        });
        // All settings are applied before loadUrl below, so the first page load already runs with
        // them.
        WebSettings settings = ((WebView) findViewById(R.id.webView)).getSettings();
        settings.setJavaScriptEnabled(true);
        // The guide is always fetched from the network and never served from cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // The page sees the user agent built by KeyboardUtils.getUserAgent instead of the WebView
        // default.
        settings.setUserAgentString(KeyboardUtils.getUserAgent(getContext()));
        ((WebView) findViewById(R.id.webView)).loadUrl(SupportLanguageUtil.appendLanguageParam(getContext(), UrlConfig.instance.getGuardianUrl()));
    }
}
