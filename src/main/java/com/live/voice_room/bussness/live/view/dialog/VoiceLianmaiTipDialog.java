/*
 * A centered modal tip that cannot be closed by touching outside, pressing back or dragging. Its
 * confirm button closes the tip and then re-enters the current live room, building the start
 * config from LiveRoomManager's room id and room info and passing it to LiveStartHelperNew.
 */
package com.live.voice_room.bussness.live.view.dialog;

import android.content.Context;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HButton;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;


public final class VoiceLianmaiTipDialog extends CenterPopupView {
    public VoiceLianmaiTipDialog(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_lianmai_to_live;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        ((HButton) findViewById(R.id.confirmBtn)).setOnClickListener(v -> {
            // The tip is dismissed before the room is entered, so it does not stay over the screen
            // that opens next.
            VoiceLianmaiTipDialog.this.dismiss();
            LiveStartConfigBuilder liveStartConfigBuilder = new LiveStartConfigBuilder();
            liveStartConfigBuilder.setRoomId(LiveRoomManager.Companion.getInstance().getRoomId());
            liveStartConfigBuilder.setRoomInfo(LiveRoomManager.Companion.getInstance().getRoomInfo());
            LiveStartHelperNew.INSTANCE.enterLiveRoom(getContext(), liveStartConfigBuilder);
        });
    }

    public static final Launcher Companion = new Launcher();

    public static final class Launcher {
        public final void show(Context context) {
            VoiceLianmaiTipDialog popupBuilder = new VoiceLianmaiTipDialog(context);
            // Each call builds a new, non-reused dialog with a dimmed shadow background, leaving
            // the confirm button as its only exit.
            new XPopup.Builder(context)
                    .dismissOnTouchOutside(Boolean.FALSE).enableDrag(false)
                    .dismissOnBackPressed(Boolean.FALSE).hasShadowBg(Boolean.TRUE)
                    .asCustom(popupBuilder)
                    .show();
        }
    }
}
