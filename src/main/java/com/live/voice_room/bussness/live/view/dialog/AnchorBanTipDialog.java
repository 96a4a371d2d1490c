/*
 * Centered popup that tells the anchor about a ban; it closes on its confirm button or on a touch
 * outside. Companion.show puts the optional LiveBanIM on a new instance before showing it.
 * onCreate then swaps the content text for the retry message only when isCountBan is TRUE.
 */
package com.live.voice_room.bussness.live.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.data.bean.LiveBanIM;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;


import java.util.Objects;

/**
 * 主播封禁提示
 */
public final class AnchorBanTipDialog extends CenterPopupView {


    public static final Companion Companion = new Companion();
    /**
     * Set by Companion.show before the popup is shown, and may be null.
     */
    private LiveBanIM banTip;


    public AnchorBanTipDialog(Context context) {
        super(context);
    }

    public void _$_clearFindViewByIdCache() {
    }

    public int getImplLayoutId() {
        return R.layout.dialog_live_anchor_ban_tip;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        (findViewById(R.id.confirmTv)).setOnClickListener(view -> dismiss());
        LiveBanIM liveBanIM = this.banTip;
        // Objects.equals means a null banTip, or an isCountBan of null or false, keeps the
        // layout's default text.
        if (Objects.equals(liveBanIM == null ? null : liveBanIM.isCountBan(), Boolean.TRUE))
            ((TextView) findViewById(R.id.contentTv)).setText(getContext().getString(R.string.anchor_ban_tip_retry));
    }

    public static void show(Context context) {
        // Always passes null, so this entry point always shows the default text.
        Companion.show(context, null);
    }

    public static final class Companion {
        public Companion() {
        }

        public static void show$default(AnchorBanTipDialog.Companion companion, Context context, LiveBanIM liveBanIM, int mask, Object marker) {
            // Bit 2 of the mask drops the passed LiveBanIM; for example, mask 2 shows the default
            // text. The marker argument is ignored.
            if ((mask & 2) != 0) liveBanIM = null;
            companion.show(context, liveBanIM);
        }

        public final void show(Context context, LiveBanIM liveBanIM) {
            AnchorBanTipDialog anchorBanTipDialog = new AnchorBanTipDialog(context);
            anchorBanTipDialog.banTip = liveBanIM;
            new XPopup.Builder(context).dismissOnTouchOutside(Boolean.TRUE).asCustom(anchorBanTipDialog).show();
        }
    }
}
