/*
 * Shows the header bar of a live voice room and forwards its taps. The constructor inflates the
 * layout and wires the button clicks. initData then fills the title, ID, online count, charm
 * value, tag and charm-level icon from the room info held by the LiveRoomManager singleton. The
 * notice handlers write new values into that same shared room info and then redraw, so the view
 * and every other reader of LiveRoomManager see the same state. Back and close taps go to
 * onActionListener, which must be set before the user taps either button.
 */
package com.live.voice_room.bussness.live.view.widget.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.live.data.bean.LiveAnchorInfo;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.data.imresult.AudienceEnterNotice;
import com.live.voice_room.bussness.live.data.imresult.RoomInfoNotice;
import com.live.voice_room.bussness.live.features.rank.LiveRankDialog;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.view.dialog.LiveVoiceAnnouncementDialog;
import com.live.voice_room.bussness.live.view.dialog.LiveVoiceAnnouncementEditDialog;
import com.live.voice_room.bussness.live.view.dialog.voice.LiveVoiceViewPagerDialog;
import com.live.voice_room.bussness.live.view.widget.AttentionView;
import com.live.voice_room.common.widget.redname.RedNameTextView;

import app.device.Logger;
import app.device.DensityUtil;
import app.ui.widget.ViewExtensions;
import app.model.common.CharmLevels;
import app.user.session.UserSession;
import app.user.session.FormatUtils;

import kotlin.UninitializedPropertyAccessException;

public final class LiveVoiceTitleView extends ConstraintLayout {

    /**
     * Public, but reads go through getOnActionListener, which throws if this is still null.
     */
    public OnActionListener onActionListener;

    public LiveVoiceTitleView(Context context) {
        this(context, null);
    }

    public LiveVoiceTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVoiceTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children to this view. Every
        // findViewById below depends on that happening first.
        inflate(getContext(), R.layout.widget_live_voice_title, this);
        ((RedNameTextView) findViewById(R.id.roomIdTv)) .setCompoundDrawablesSize(DensityUtil.dp2px(12f), DensityUtil.dp2px(12f));
        //返回
        ImageView backBtn = findViewById(R.id.backBtn);
        // The listener is looked up when the tap happens, not at construction, so the host can set
        // it after creating the view.
        ViewExtensions.setDebouncedClickListener(backBtn, v -> getOnActionListener().onBackClick());
        //关闭
        ImageView closeBtn = findViewById(R.id.closeBtn);
        ViewExtensions.setDebouncedClickListener(closeBtn, v -> {
            Logger.logClick(v);
            // The close button is passed to the host, so the host has a view to work with, for
            // example as a popup anchor.
            ImageView closeBtn1 = findViewById(R.id.closeBtn);
            getOnActionListener().onCloseClick(closeBtn1);
        });

        //公告
        HTextView announcementTv = findViewById(R.id.announcementTv);
        ViewExtensions.setDebouncedClickListener(announcementTv, v -> {
            // The anchor gets the announcement editor. Everyone else gets a read-only dialog given
            // the announcement text view.
            if(LiveRoomManager.Companion.getInstance().isAnchor()) {
                LiveVoiceAnnouncementEditDialog.Companion.show(getContext());
            }else{
                LiveVoiceAnnouncementDialog.Companion.show(getContext(), findViewById(R.id.announcementTv));

            }


        });

        //排行
        HTextView rankTv = findViewById(R.id.rankTv);
        ViewExtensions.setDebouncedClickListener(rankTv, v -> {
            // When ensureLoggedInWithDialog returns false, no rank dialog opens.
            if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                LiveRankDialog.Companion.show(getContext());
            }
        });

        //贵族
        ImageView llNoble = findViewById(R.id.ll_noble);
        ViewExtensions.setDebouncedClickListener(llNoble, v -> {
            if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                // Opens the pager dialog on page index 1. The online-count tap in initData opens
                // page 0 of the same dialog.
                LiveVoiceViewPagerDialog.Companion.show(getContext(), 1);
            }
        });

    }

    /**
     * Can be called again at any time to redraw everything from the current shared room info;
     * updateRoomInfo relies on this.
     */
    public final void initData() {
        //关注初始化
        AttentionView attentionView = findViewById(R.id.anchor_follow_status_view);
        // The follow view is set up before the null check, so it is initialised even when there is
        // no room info yet.
        attentionView.initData(LiveRoomManager.Companion.getInstance().getAnchorId());
        LiveRoomInfo liveRoomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        // With no room info, all other header fields keep whatever they showed before.
        if (liveRoomInfo == null) {
            return;
        }

        //房间标题
        ((TextView) findViewById(R.id.roomTitleTv)).setSelected(true);
        ((TextView) findViewById(R.id.roomTitleTv)).setText(liveRoomInfo.getRoomName());

        //房间id
        if (liveRoomInfo.getLiveUserInfo() != null) {
            LiveAnchorInfo liveAnchorInfo = liveRoomInfo.getLiveUserInfo();
            // The two branches differ only in the icon argument; an empty string means no icon.
            if (liveAnchorInfo.isLiangType()) {
                ((RedNameTextView) findViewById(R.id.roomIdTv)).setRedId("ID:" + liveAnchorInfo.getNumId(), liveAnchorInfo.getLiangTypeIcon());
            } else {
                ((RedNameTextView) findViewById(R.id.roomIdTv)).setRedId("ID:" + liveAnchorInfo.getNumId(), "");
            }
        }

        //在线人数
        if (liveRoomInfo.getTotalPerson() <= 0) {
            ((TextView) findViewById(R.id.peopleTotalTv)).setText(getContext().getString(R.string.online_count_format, 1));
        } else {
            ((TextView) findViewById(R.id.peopleTotalTv)).setText(getContext().getString(R.string.online_count_format, liveRoomInfo.getTotalPerson()));
        }

        //魅力值
        TextView peopleRankTv = findViewById(R.id.peopleRankTv);
        // Shows 0 when anchor info is missing, for example 12345 goes through formatIntGrouped.
        peopleRankTv.setText(FormatUtils.formatIntGrouped(liveRoomInfo.getLiveUserInfo() == null ? 0 : liveRoomInfo.getLiveUserInfo().getCharmNum()));

        //房间tag
        ((HTextView) findViewById(R.id.tagTv)).setText(liveRoomInfo.getRoomTagName());

        //点击在线人数
        ViewExtensions.setDebouncedClickListener(findViewById(R.id.peopleTotalTv), v -> {
            // Registered on every initData call, after the early return, so the count is only
            // clickable once room info exists.
            if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                LiveVoiceViewPagerDialog.Companion.show(getContext(), 0);
            }
        });

        //魅力等级图标
        LiveAnchorInfo anchorInfo = liveRoomInfo.getLiveUserInfo();

        // Level 0 is the fallback when there is no anchor info, and CharmLevels still maps it to
        // an icon.
        int charmLevel = 0;
        if (anchorInfo != null) {
            charmLevel = anchorInfo.getCharmLevel();
        }

        CharmLevels.CharmLevel currCharmLevel = CharmLevels.getCharmLevel(charmLevel);
        ((ImageView) findViewById(R.id.ivCharmLevel)).setImageResource(currCharmLevel.iconRes);
    }

    /**
     * 观众进房间
     */
    public final void audienceEnter(AudienceEnterNotice audienceEnterNotice) {
        // The notice's contents are not read; each call only adds one person to the shared count.
        LiveRoomInfo liveRoomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        if (liveRoomInfo == null) {
            return;
        }
        //设置观看人数
        liveRoomInfo.setTotalPerson(liveRoomInfo.getTotalPerson() + 1);
        String welcomeText = getContext().getString(R.string.online_count_format, liveRoomInfo.getTotalPerson());
        ((TextView) findViewById(R.id.peopleTotalTv)).setText(welcomeText);
    }


    /**
     * Negative values are ignored. The shared room info is not updated, so a later initData shows
     * the stored charm value again.
     */
    public final void updateAnchorCharm(int num) {
        if (num >= 0) {
            ((TextView) findViewById(R.id.peopleRankTv)).setText(FormatUtils.formatIntGrouped(num));
        }
    }

    /**
     * 更新主播靓号信息
     */
    public final void updateAnchorLiangNumInfo() {
        // Uses the same ID rendering as initData, for when the anchor's ID data changes without a
        // full refresh.
        LiveRoomInfo liveRoomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        if (liveRoomInfo == null) {
            return;
        }

        if (liveRoomInfo.getLiveUserInfo() != null) {
            LiveAnchorInfo liveAnchorInfo = liveRoomInfo.getLiveUserInfo();
            if (liveAnchorInfo.isLiangType()) {
                ((RedNameTextView) findViewById(R.id.roomIdTv)).setRedId("ID:" + liveAnchorInfo.getNumId(), liveAnchorInfo.getLiangTypeIcon());
            } else {
                ((RedNameTextView) findViewById(R.id.roomIdTv)).setRedId("ID:" + liveAnchorInfo.getNumId(), "");
            }
        }
    }


    /**
     * 更新房间信息
     */
    public final void updateRoomInfo(RoomInfoNotice roomInfoNotice) {
        // Copies the notice's values into the shared room info. Popularity is stored but this view
        // never displays it.
        LiveRoomInfo liveRoomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        if (liveRoomInfo == null) {
            return;
        }
        //当前人数
        liveRoomInfo.setTotalPerson(roomInfoNotice.getTotalPerson());
        //热度
        liveRoomInfo.setPopularity(roomInfoNotice.getPopularity());
        //直播间标题
        liveRoomInfo.setRoomName(roomInfoNotice.getRoomName());
        //主播魅力值
        if (liveRoomInfo.getLiveUserInfo() != null) {
            liveRoomInfo.getLiveUserInfo().setCharmNum(roomInfoNotice.getCharmNum());
        }
        //主播魅力等级
        if (liveRoomInfo.getLiveUserInfo() != null) {
            liveRoomInfo.getLiveUserInfo().setCharmLevel(roomInfoNotice.getCharmLevel());
        }

        // Redraws the whole header from the updated info; this also re-initialises the follow
        // view.
        initData();
    }

    /**
     * 更新房间名
     */
    public final void updateRoomTitle() {
        // Without room info the title is set to null, which clears it rather than keeping the old
        // text.
        LiveRoomInfo liveRoomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        ((TextView) findViewById(R.id.roomTitleTv)).setText(liveRoomInfo == null ? null : liveRoomInfo.getRoomName());
    }

    /**
     * Makes a missing listener fail with Kotlin's uninitialized-property error instead of a
     * NullPointerException.
     */
    public final OnActionListener getOnActionListener() {
        if (onActionListener == null) {
            throw new UninitializedPropertyAccessException("onActionListener");
        }
        return onActionListener;
    }

    public final void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Implemented by the host screen that owns this header.
     */
    public static interface OnActionListener {

        void onBackClick();

        void onCloseClick(View closeBtn);
    }
}
