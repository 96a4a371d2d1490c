/*
 * Shows a centred popup from the juvenile_dialog_mode_tips layout with two buttons: one launches
 * JuvenileModeActivity and then closes the popup, the other only closes it. Callers use the static
 * show, which forwards to Companion.show; that builds the popup through XPopup.Builder with the
 * given context. onCreate wires both click listeners after super.onCreate, once the layout has
 * been inflated.
 */
package com.live.voice_room.bussness.juvenile.dialog;

import android.content.Context;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.juvenile.activity.JuvenileModeActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Description: 青少年模式弹窗
 */
public final class JuvenileModeTipsDialog extends CenterPopupView {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void show(Context context) {
            // Each call builds a fresh dialog instance, so no popup state carries over from an
            // earlier show.
            new XPopup.Builder(context).asCustom(new JuvenileModeTipsDialog(context)).show();
        }
    }

    public static void show(Context context) {
        Companion.show(context);
    }

    public JuvenileModeTipsDialog(Context context) {
        super(context);
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getImplLayoutId() {
        // CenterPopupView inflates this layout, so both button ids looked up in onCreate must
        // exist in it.
        return R.layout.juvenile_dialog_mode_tips;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.openJuvenileModeButton)).setOnClickListener(view -> {
            JuvenileModeActivity.Companion companion = JuvenileModeActivity.companion;
            Context context = getContext();
            // second argument left to its default (mask 2)
            JuvenileModeActivity.Companion.launch$default(companion, context, false, 2, null);
            // Dismiss runs after the launch call in the same click, so the tip closes once the
            // activity has been requested.
            dismiss();
        });
        ((HTextView) findViewById(R.id.dismissButton)).setOnClickListener(view -> dismiss());
    }
}
