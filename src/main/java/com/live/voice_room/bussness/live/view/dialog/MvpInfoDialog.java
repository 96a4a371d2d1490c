/*
 * Shows a bottom popup with the current MVP of a LiveRoomInfo.HeartbeatProcessInfo: nickname,
 * avatar, diamond total and a button that opens the gift dialog. On onCreate, initView wires the
 * button and registers a MarryMvpChangeListener with LiveVoiceMarryManager, then setDataInfo
 * renders the info passed to the constructor. Every later MVP change from the manager re-renders
 * through setDataInfo, and onDismiss removes the same listener through the mListener field. The
 * layout is adjusted with a ConstraintSet, so the description's bottom margin depends on whether
 * an MVP exists.
 */
package com.live.voice_room.bussness.live.view.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HConstraintLayout;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.manager.LiveVoiceMarryManager;
import com.live.voice_room.bussness.live.view.dialog.gift.GiftNewDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import app.device.DensityUtil;
import app.image.transform.ImageLoader2;
import app.ui.widget.ViewExtensions;

public final class MvpInfoDialog extends BottomPopupView {

    public static final Companion Companion = new Companion();

    /**
     * May be null; setDataInfo treats null as having no MVP and a total of 0.
     */
    private final LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo;

    /**
     * Kept so that onDismiss removes exactly the instance that initView registered.
     */
    private LiveVoiceMarryManager.MarryMvpChangeListener mListener;

    public MvpInfoDialog(Context context, LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo) {
        super(context);
        this.heartbeatProcessInfo = heartbeatProcessInfo;
    }

    public static void show(Context context, LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo) {
        Companion.show(context, heartbeatProcessInfo);
    }

    public static final class Companion {
        public Companion() {}

        public final void show(Context context, LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo) {
            // A null context returns without creating or showing anything.
            if (context == null) {
                return;
            }
            MvpInfoDialog dialog = new MvpInfoDialog(context, heartbeatProcessInfo);
            new XPopup.Builder(context).asCustom(dialog).show();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initView();
        setDataInfo(heartbeatProcessInfo);
    }

    private void initView() {
        AppCompatTextView tvGrabThrone = findViewById(R.id.tv_grab_throne);
        // Debounced against repeated taps. It closes this popup first, then opens GiftNewDialog
        // for the room id currently held by LiveRoomManager.
        ViewExtensions.setDebouncedClickListener(tvGrabThrone, view -> {
            dismiss();
            GiftNewDialog.Companion.show(getContext(), LiveRoomManager.Companion.getInstance().getRoomId());
        });
        mListener = new LiveVoiceMarryManager.MarryMvpChangeListener() {
            @Override
            public void onMvpChanged(LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo) {
                // Renders the info from the change event; the constructor's heartbeatProcessInfo
                // field is left as it was.
                setDataInfo(heartbeatProcessInfo);
            }
        };
        LiveVoiceMarryManager.Companion.getInstance()
                .addMarryMvpChangerListener(mListener);
    }

    private void setDataInfo(LiveRoomInfo.HeartbeatProcessInfo heartbeatProcessInfo) {

        // The grab button is visible only while the marry manager's state is 0 or 1; any other
        // state hides it.
        boolean isMarry = LiveVoiceMarryManager.Companion.getInstance().getCurrState() == 0
                || LiveVoiceMarryManager.Companion.getInstance().getCurrState() == 1;

        ((AppCompatTextView) findViewById(R.id.tv_grab_throne)).setVisibility(isMarry ? View.VISIBLE : View.GONE);

        // An MVP counts only when both the process info and its MVP info are non-null.
        boolean isMvp = heartbeatProcessInfo != null && heartbeatProcessInfo.getHeartbeatMvpInfo() != null;
        setViewBottomMargin(isMvp);

        // A null info or a null total both show "0".
        Integer mvpGiveDiaTotal = heartbeatProcessInfo == null ? null : heartbeatProcessInfo.getMvpGiveDiaTotal();
        ((AppCompatTextView) findViewById(R.id.tv_user_score_level))
                .setText(mvpGiveDiaTotal != null ? mvpGiveDiaTotal.toString() : "0");
        if (isMvp) {
            // The MVP branch hides the description and medal and shows the avatar; the other
            // branch clears the nickname, shows the description and hides the avatar.
            VoiceLianmaiBean heartbeatMvpInfo = heartbeatProcessInfo.getHeartbeatMvpInfo();
            ((AppCompatTextView) findViewById(R.id.tv_nickname)).setText(heartbeatMvpInfo.getNickname());
            ((HTextView) findViewById(R.id.tv_mvp_desc)).setVisibility(View.GONE);
            ((AppCompatImageView) findViewById(R.id.iv_mvp_medal)).setVisibility(View.GONE);
            AppCompatImageView ivAvatar = findViewById(R.id.iv_avatar);
            ivAvatar.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(getContext(), ivAvatar, heartbeatProcessInfo.getHeartbeatMvpInfo().getHeadimgUrl());
        } else {
            ((AppCompatTextView) findViewById(R.id.tv_nickname)).setText("");
            ((HTextView) findViewById(R.id.tv_mvp_desc)).setVisibility(View.VISIBLE);
            ((AppCompatImageView) findViewById(R.id.iv_avatar)).setVisibility(View.GONE);
        }
    }

    private void setViewBottomMargin(boolean isMvp) {
        HConstraintLayout clRoot = findViewById(R.id.clRoot);
        // Cloning the current constraints of clRoot keeps every other constraint, so only the
        // tv_mvp_desc bottom link is replaced.
        ConstraintSet set = new ConstraintSet();
        set.clone(clRoot);
        set.connect(
                R.id.tv_mvp_desc,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                DensityUtil.dp2px(isMvp ? 102.0F : 118.0F)
        );
        set.applyTo(clRoot);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_mvp_info;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Removing the listener here stops the manager from calling setDataInfo on a popup that
        // has been dismissed.
        LiveVoiceMarryManager.Companion.getInstance()
                .removeMarryMvpChangerListener(mListener);
    }
}
