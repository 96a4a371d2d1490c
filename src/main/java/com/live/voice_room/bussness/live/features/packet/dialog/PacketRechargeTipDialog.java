/*
 * Bottom popup that inflates dialog_recharge and, on a debounced tap of tv_recharge, opens the
 * recharge activity and then dismisses itself. Launcher.show builds the dialog for a given context
 * and shows it through XPopup with the shadow background turned off and dragging disabled.
 */
package com.live.voice_room.bussness.live.features.packet.dialog;

import android.content.Context;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.pay.activity.RechargeMasonryNewActivity;
import com.lxj.xpopup.core.BottomPopupView;

import app.ui.widget.ViewExtensions;

import com.lxj.xpopup.XPopup;

public final class PacketRechargeTipDialog extends BottomPopupView {
    /**
     * The field is named Companion but its type is Launcher, so callers write
     * PacketRechargeTipDialog.Companion.show(context).
     */
    public static final Launcher Companion = new Launcher();

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_recharge;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HTextView tvRecharge = this.findViewById(R.id.tv_recharge);
        // The activity is started before dismiss, with the popup's own context.
        ViewExtensions.setDebouncedClickListener(tvRecharge, (it) -> {
            RechargeMasonryNewActivity.Companion.start(this.getContext());
            this.dismiss();
        });
    }

    public void _$_clearFindViewByIdCache() {
    }

    public PacketRechargeTipDialog(Context context) {
        super(context);
    }


    public static final class Launcher {
        public Launcher() {
        }

        public final void show(Context context) {
            PacketRechargeTipDialog dialog = new PacketRechargeTipDialog(context);
            // Each call creates a new dialog, so repeated calls can stack popups.
            new XPopup.Builder(context).hasShadowBg(Boolean.FALSE).enableDrag(false).asCustom(dialog).show();
        }
    }
}
