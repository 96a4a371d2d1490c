/*
 * Shows a centered XPopup tip with an image layout, an optional message and a confirm button that
 * dismisses it. However the popup closes, onDismiss calls mListener, when set, before the base
 * dismiss handling.
 */
package com.live.voice_room.common.dialog;

import android.content.Context;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HTextView;
import com.lxj.xpopup.core.CenterPopupView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TipsImageDialog extends CenterPopupView {
    public static final Companion Companion = new Companion(null);

    private String info;
    private Function0<Unit> mListener;

    public TipsImageDialog(Context context) {
        super(context);
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.common_dialog_image_tips;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A null or empty info leaves the layout's own text in tvImageTipsInfo untouched.
        if (!(info == null || info.length() == 0)) {
            ((TextView) findViewById(R.id.tvImageTipsInfo)).setText(info);
        }
        ((HTextView) findViewById(R.id.tvImageTipsConfirm)).setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    public void onDismiss() {
        // Runs on any dismissal, not only the confirm click, because it hooks onDismiss.
        if (mListener != null) {
            mListener.invoke();
        }
        super.onDismiss();
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
