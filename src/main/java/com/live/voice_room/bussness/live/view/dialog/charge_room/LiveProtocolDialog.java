/*
 * A full-screen XPopup dialog that shows the live protocol layout and closes itself when the title
 * bar's left button is tapped. It also holds a listener slot: reading it throws until a listener
 * has been set, and the listener interface declares no methods.
 */
package com.live.voice_room.bussness.live.view.dialog.charge_room;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.TitleBar;
import com.lxj.xpopup.impl.FullScreenPopupView;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LiveProtocolDialog extends FullScreenPopupView {
    /**
     * Starts out null. getMListener throws while it is still null, and setMListener refuses null.
     */
    public ProtocolListener mListener;

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_live_protocol;
    }

    public LiveProtocolDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((TitleBar) findViewById(R.id.title_bar)).setOnClickLeftListener(new TitleBar.OnClickLeftListener() {
            @Override
            public void onClickLeft(View v, boolean isLongClick) {
                // Both short and long presses of the left button close the dialog, because
                // isLongClick is ignored.
                dismiss();
            }
        });
    }

    /**
     * Returns the stored listener. If none has been set, it throws
     * UninitializedPropertyAccessException naming mListener, so the trailing throw null is never
     * reached.
     */
    public final ProtocolListener getMListener() {
        ProtocolListener protocolListener = this.mListener;
        if (protocolListener != null) {
            return protocolListener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mListener");
        throw null;
    }

    public final void setMListener(ProtocolListener protocolListener) {
        // A null argument throws here, before the field is assigned.
        Intrinsics.checkNotNullParameter(protocolListener, "<set-?>");
        this.mListener = protocolListener;
    }

    public interface ProtocolListener {
    }

    public static final class ProtocolDialogCompanion {
        public ProtocolDialogCompanion() {
        }

        public /* synthetic */ ProtocolDialogCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Shared instance of a companion type with no members beyond its constructors.
     */
    public static final ProtocolDialogCompanion Companion = new ProtocolDialogCompanion(null);
}
