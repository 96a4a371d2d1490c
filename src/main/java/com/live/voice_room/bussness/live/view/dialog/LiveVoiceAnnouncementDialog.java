/*
 * Shows the current room's announcement in a popup as wide as the screen, placed below an anchor
 * view. Companion.show builds the popup with a scale-and-fade animation, centered horizontally.
 * onCreate then reads the announcement from the shared LiveRoomManager and shows either the
 * scrolling text or the empty hint.
 */
package com.live.voice_room.bussness.live.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import app.device.DensityUtil;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.lxj.xpopup.core.PositionPopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import com.lxj.xpopup.XPopup;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LiveVoiceAnnouncementDialog extends PositionPopupView {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void show(Context context, View view) {
            LiveVoiceAnnouncementDialog liveVideoAnnouncementDialog = new LiveVoiceAnnouncementDialog(context);
            // The vertical offset is the anchor's bottom plus its height, so an anchor with bottom
            // 200 and height 50 gives an offset of 250 pixels.
            com.lxj.xpopup.core.BasePopupView basePopupView = new XPopup.Builder(context).popupAnimation(PopupAnimation.ScaleAlphaFromCenter).isCenterHorizontal(true).offsetY(view.getBottom() + view.getHeight()).asCustom(liveVideoAnnouncementDialog);
            basePopupView.show();
        }
    }

    public LiveVoiceAnnouncementDialog(Context context) {
        super(context);
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_live_voice_announcement;
    }

    @Override
    public int getPopupWidth() {
        // Returning the full screen width makes the popup span the whole display.
        return DensityUtil.getScreenWidth();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        // Missing room info and an empty announcement are treated alike: the scroll view is hidden
        // and the hint is shown.
        CharSequence announcement = roomInfo == null ? null : roomInfo.getAnnouncement();
        if (announcement == null || announcement.length() == 0) {
            ((ScrollView) findViewById(R.id.scroll_view)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_hint)).setVisibility(View.VISIBLE);
        } else {
            // Room info is read again here, so the text is whatever the manager holds at this
            // moment; exactly one of the scroll view and the hint stays visible.
            TextView textView = findViewById(R.id.tv_content);
            LiveRoomInfo currentRoomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
            textView.setText(currentRoomInfo != null ? currentRoomInfo.getAnnouncement() : null);
            ((ScrollView) findViewById(R.id.scroll_view)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_hint)).setVisibility(View.GONE);
        }
    }
}
