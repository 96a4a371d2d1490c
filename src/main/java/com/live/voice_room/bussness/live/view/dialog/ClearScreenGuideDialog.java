/*
 * Full-screen guide overlay for live room viewers with two one-time tips, a switch-live tip and a
 * right-swipe clear-screen tip. Companion.showIfNeeded checks the room type, whether the user is
 * the anchor and two UserSession flags before showing it. onViewCreated picks the tip to show, and
 * each show method clears its own flag so that tip is not offered again. In video rooms a tap on
 * the guide view moves from the switch tip to a pending clear tip; otherwise a tap dismisses.
 */
package com.live.voice_room.bussness.live.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.BaseDialogFragment;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;

import app.ui.widget.ViewExtensions;
import app.user.session.UserSession;

/**
 * 清屏操作指引
 */
public final class ClearScreenGuideDialog extends BaseDialogFragment {

    public static final Companion Companion = new Companion();

    public static void show(Context context) {
        Companion.showIfNeeded(context);
    }

    /**
     * 视频直播间：切换直播指引，点击后再显示右滑清屏指引；其他直播间：仅切换直播指引
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order in video rooms: the switch tip if pending, otherwise the clear tip, otherwise
        // dismiss at once.
        if (LiveRoomManager.Companion.getInstance().isVideoLive()) {
            if (UserSession.INSTANCE.isSwitchLive()) {
                showSwitchLiveGuide();
            } else if (UserSession.INSTANCE.isClearScreen()) {
                showClearGuide();
            } else {
                // Nothing pending: dismiss is called and no click handler is attached.
                dismiss();
                return;
            }
            View rootView = getView();
            View guideView = rootView == null ? null : rootView.findViewById(R.id.guideView);
            ViewExtensions.setDebouncedClickListener(guideView, clickedView -> {
                // Read at tap time: after the switch guide, a pending clear guide shows next;
                // after the clear guide the flag is already false, so dismiss runs.
                if (UserSession.INSTANCE.isClearScreen()) {
                    showClearGuide();
                } else {
                    dismiss();
                }
            });
        } else {
            if (UserSession.INSTANCE.isSwitchLive()) {
                showSwitchLiveGuide();
            } else {
                dismiss();
                return;
            }

            View rootView = getView();
            View guideView = rootView == null ? null : rootView.findViewById(R.id.guideView);
            ViewExtensions.setDebouncedClickListener(guideView, clickedView -> {
                // Non-video rooms have only the switch guide, so a tap always goes to dismiss.
                dismiss();
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_clear_screen_guide;
    }



    @Override
    public void applyWindowLayout() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The guide covers the whole window.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    public final void showClearGuide() {
        View rootView = getView();
        (((AppCompatImageView) (rootView == null ? null : rootView.findViewById(R.id.guideImg)))).setImageResource(R.mipmap.ic_clear_screen_guide);

        String infoStr;
        View titleRoot = getView();
        AppCompatTextView title = ((AppCompatTextView) (titleRoot == null ? null : titleRoot.findViewById(R.id.guideTv)));
        Context context = getContext();
        if (context != null) {
            // Without an attached context the guide text is set to null.
            infoStr = context.getString(R.string.str_right_scroll_clear_screen);
        } else {
            infoStr = null;
        }
        title.setText(infoStr);
        // Clearing the flag here makes the next tap in a video room dismiss, and stops a later
        // showIfNeeded from reopening the guide for this tip alone.
        UserSession.INSTANCE.setClearScreen(false);
    }

    public final void showSwitchLiveGuide() {
        View rootView = getView();
        (((AppCompatImageView) (rootView == null ? null : rootView.findViewById(R.id.guideImg)))).setImageResource(R.mipmap.ic_switch_live_guide);

        Context context = getContext();
        String infoStr;
        View titleRoot = getView();
        AppCompatTextView title = ((AppCompatTextView) (titleRoot == null ? null : titleRoot.findViewById(R.id.guideTv)));
        if (context == null) {
            infoStr = null;
        } else {
            infoStr = context.getString(R.string.str_switch_live_info);
        }
        title.setText(infoStr);
        // After this flag is cleared, a later showIfNeeded in a non-video room returns without
        // showing anything.
        UserSession.INSTANCE.setSwitchLive(false);
    }

    public static final class Companion {
        public Companion() {
        }

        public final void showIfNeeded(Context context) {
            // Only a non-null context, a viewer rather than the anchor, and a live room get past
            // these checks.
            if (context != null)
                if (!LiveRoomManager.Companion.getInstance().isAnchor())
                    if (LiveRoomManager.Companion.getInstance().isLiveRoom()) {
                        boolean isClearScreen = UserSession.INSTANCE.isClearScreen();
                        boolean isSwitchLive = UserSession.INSTANCE.isSwitchLive();
                        // Together, the two tests require the switch flag in a non-video room and
                        // either flag in a video room. Example: a video room with both flags false
                        // fails the second test, and a non-video room with only the clear flag
                        // fails the first, so neither shows the guide.
                        if (LiveRoomManager.Companion.getInstance().isVideoLive() || isSwitchLive)
                            if (!LiveRoomManager.Companion.getInstance().isVideoLive() || isSwitchLive || isClearScreen)
                                (new ClearScreenGuideDialog()).showIfAvailable(context, ClearScreenGuideDialog.class.getSimpleName());
                    }
        }
    }
}
