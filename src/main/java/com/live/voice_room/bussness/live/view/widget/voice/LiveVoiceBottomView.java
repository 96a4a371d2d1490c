/*
 * Runs the bottom action bar of a voice live room: it inflates its layout, sends every button tap
 * through onClick, and chooses which buttons show by role (anchor, manager, anyone else) and by
 * link and mvp state in updateUserLayout. initView registers with EventBus, LiveVoiceLinkerManager
 * and UnreadManager, and onDetachedFromWindow removes all three. The audience mic takes two steps:
 * a tap posts a RECORD_AUDIO request tagged with voiceReqCode, permission() receives the answer,
 * and audienceMicroState either toggles the engine directly or asks the server through
 * LianMaiRequest, finishing in MicroOpenCallback. Sent messages and mute changes go to
 * onActionListener, which must be set before those paths run.
 */
package com.live.voice_room.bussness.live.view.widget.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HImageView;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.chat.data.bean.ChatMessage;
import com.live.voice_room.bussness.chat.data.bean.ChatPublicAtMessage;
import com.live.voice_room.bussness.chat.view.dialog.ChatTabDialog;
import com.live.voice_room.bussness.live.LiveEngine;
import com.live.voice_room.bussness.live.data.bean.LiveAnchorInfo;
import com.live.voice_room.bussness.live.data.bean.LivePersonList;
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.features.joke.JokeMainDialog;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.manager.LiveSettingManager;
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager;
import com.live.voice_room.bussness.live.manager.LiveVoiceMarryManager;
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity;
import com.live.voice_room.bussness.live.view.dialog.SendMessageDialog;
import com.live.voice_room.bussness.live.view.dialog.gift.GiftNewDialog;
import com.live.voice_room.bussness.share.dialog.ShareMobDialog;
import com.live.voice_room.event.LivePremissionReqBus;
import com.live.voice_room.event.LivePremissionResBus;

import app.device.ClickGuard;
import app.device.ToastUtils;
import app.image.transform.ImageLoader2;
import app.chat.helper.UnreadManager;
import app.live.control.LianMaiRequest;
import app.user.session.UserSession;

import io.agora.rtc.RtcEngine;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every button wired in initView, so onClick tells them apart by
 * view id.
 */
public final class LiveVoiceBottomView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Kept in a field so onDetachedFromWindow can remove the same instance from UnreadManager,
     * then set it to null.
     */
    private UnreadManager.UnreadListener conversationChangerListener;
    /**
     * Works like a late-initialized property: read it through getOnActionListener, which throws
     * while it is still unset.
     */
    public OnActionListener onActionListener;
    /**
     * Kept so the same instance can be removed from LiveVoiceLinkerManager on detach; null once
     * removed.
     */
    private LiveVoiceLinkerManager.StateChangeListener stateChangeListener;
    /**
     * Only the value 1 matters; it is checked in the iv_say branch of onClick to decide whether
     * the anchor is preselected as the @ target.
     */
    private int tabPosition;
    /**
     * Request code sent with the RECORD_AUDIO request; permission() ignores responses that carry
     * any other code.
     */
    private final int voiceReqCode;

    /**
     * Callbacks to the host for messages sent from SendMessageDialog and for the viewer's local
     * mute toggle.
     */
    public interface OnActionListener {
        void onMessageSent(ChatMessage chatMessage);

        void onPublicAtMessageSent(ChatPublicAtMessage chatPublicAtMessage);

        /**
         * Receives the new mute value, which is reported before LiveSettingManager stores it.
         */
        void onUserMuteChanged(boolean muted);
    }

    /**
     * Throws UninitializedPropertyAccessException when no listener has been set, so every click
     * path that uses it needs setOnActionListener called first.
     */
    public final OnActionListener getOnActionListener() {
        OnActionListener onActionListener = this.onActionListener;
        if (onActionListener != null) {
            return onActionListener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("onActionListener");
        return null;
    }

    /**
     * Rejects null, which keeps the getter's unset check meaningful.
     */
    public final void setOnActionListener(OnActionListener onActionListener) {
        Intrinsics.checkNotNullParameter(onActionListener, "<set-?>");
        this.onActionListener = onActionListener;
    }

    /**
     * Chains to the two-argument constructor with no attributes.
     */
    public LiveVoiceBottomView(Context context) {
        this(context, null);
    }

    /**
     * Chains to the full constructor with defStyleAttr 0.
     */
    public LiveVoiceBottomView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every constructor ends here, so initView and all its registrations run exactly once for each
     * instance.
     */
    public LiveVoiceBottomView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Throws at once when the context is null, before any inflation.
        Intrinsics.checkNotNull(context);

        // Assigned before initView, which registers this object with EventBus for the permission
        // responses that are matched against this code.
        this.voiceReqCode = 400;
        initView();
    }

    public final void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    private final void initView() {
        // Registration is needed for the @Subscribe permission() method; the matching unregister
        // is in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        // Inflates into this view as the root, so each findViewById below finds a child of this
        // bar.
        inflate(getContext(), R.layout.widget_live_voice_bottom_new, this);
        ((HImageView) findViewById(R.id.msgImg)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.giftBtn)).setOnClickListener(this);
        ((HImageView) findViewById(R.id.moreBtn)).setOnClickListener(this);
        ((HImageView) findViewById(R.id.musicBtn)).setOnClickListener(this);
        ((HImageView) findViewById(R.id.iv_say)).setOnClickListener(this);
        ((HImageView) findViewById(R.id.jokeBtn)).setOnClickListener(this);
        // Sets the microBtn and audienceMicroBtn icons from the stored mic setting before any
        // click can toggle it.
        setMicroImg();
        ((HImageView) findViewById(R.id.microBtn)).setOnClickListener(this);
        setMicroImg();
        ((HImageView) findViewById(R.id.audienceMicroBtn)).setVisibility(LiveVoiceLinkerManager.Companion.getInstance().getLinkerState() == 3 ? View.VISIBLE : View.GONE);
        ((HImageView) findViewById(R.id.audienceMicroBtn)).setOnClickListener(this);
        // Sets the mute icon from the stored local-mute setting, so the bar matches that setting
        // from the start.
        setMuteImg();
        ((HImageView) findViewById(R.id.userMuteBtn)).setOnClickListener(this);
        ((HImageView) findViewById(R.id.userShareBtn)).setOnClickListener(this);
        // Lays the buttons out again on each linker state change, and lets the live page's
        // ViewPager swipe only in state 0. For example, state 3 disables swiping.
        this.stateChangeListener = new LiveVoiceLinkerManager.StateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                LiveVoiceBottomView.this.updateUserLayout();
                // Only 0 enables the pager; every other state value disables it.
                if (state == 0) {
                    EventBus.getDefault().post(new LiveNewActivity.ViewPagerEnable(true));
                } else {
                    EventBus.getDefault().post(new LiveNewActivity.ViewPagerEnable(false));
                }
            }
        };
        // Registers the listener just built; checkNotNull guards the field read back, which was
        // assigned just above.
        LiveVoiceLinkerManager linkerManager = LiveVoiceLinkerManager.Companion.getInstance();
        LiveVoiceLinkerManager.StateChangeListener stateChangerListener = this.stateChangeListener;
        Intrinsics.checkNotNull(stateChangerListener);
        linkerManager.addStateChangerListener(stateChangerListener);
        ((LiveVoiceBottomMoreMenuView) findViewById(R.id.moreMenuView)).setListener(new LiveVoiceBottomMoreMenuView.MenuListener() {
            // Called when the more menu hides, to put back the normal more icon and the
            // transparent bar background that moreBtn changed.
            @Override
            public void onHide() {
                ((HImageView) LiveVoiceBottomView.this.findViewById(R.id.moreBtn)).setImageResource(R.mipmap.ylf_db_gd_icon);
                ((LinearLayout) LiveVoiceBottomView.this.findViewById(R.id.bottomLayout)).setBackgroundResource(R.color.baseTransColor);
            }
        });
        // On a down action, the touch is consumed only if hideAll closed a panel. Otherwise it
        // passes through to the views underneath.
        findViewById(R.id.outsideTouchView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A null event gives a null action, so the touch is not consumed.
                Integer action = motionEvent == null ? null : Integer.valueOf(motionEvent.getAction());
                if (action != null && action.intValue() == MotionEvent.ACTION_DOWN) {
                    return hideAll();
                }
                return false;
            }
        });
        // Drives the message badge. A count over 99 shows "99+", 1 to 99 shows the number, and 0
        // or less hides the badge. For example, 150 shows "99+" and 7 shows "7".
        conversationChangerListener = new UnreadManager.UnreadListener() {
            @Override
            public void onUnreadChanged(int unreadCount) {
                if (unreadCount > 99) {
                    ((HTextView) LiveVoiceBottomView.this.findViewById(R.id.msgCountView)).setVisibility(View.VISIBLE);
                    ((HTextView) LiveVoiceBottomView.this.findViewById(R.id.msgCountView)).setText("99+");
                } else if (unreadCount > 0) {
                    ((HTextView) LiveVoiceBottomView.this.findViewById(R.id.msgCountView)).setVisibility(View.VISIBLE);
                    ((HTextView) LiveVoiceBottomView.this.findViewById(R.id.msgCountView)).setText(String.valueOf(unreadCount));
                } else {
                    ((HTextView) LiveVoiceBottomView.this.findViewById(R.id.msgCountView)).setVisibility(View.GONE);
                }
            }
        };
        // Adds the badge listener before asking for a refresh, so any update the refresh triggers
        // can reach the badge.
        UnreadManager unreadManager = UnreadManager.Companion.getUnreadManager();
        UnreadManager.UnreadListener conversationchangerlistener = this.conversationChangerListener;
        Intrinsics.checkNotNull(conversationchangerlistener);
        unreadManager.addListener(conversationchangerlistener);
        // Runs after the listener is added, so the badge can pick up the current count at once
        // rather than waiting for the next change.
        UnreadManager.Companion.getUnreadManager().refreshUnreadCount();
        ((LiveVoiceMusicView) findViewById(R.id.musicView)).setOnActionListener(new MusicActionListener());
        // Applies the role-based button layout once at creation; after that the linker listener
        // and the updateLayout family apply it again.
        updateUserLayout();
        // Loads the gift button image through ImageLoader2, not through the layout.
        ImageLoader2.load(getContext(), (ImageView) findViewById(R.id.giftBtn), R.mipmap.gift_btn2);
    }

    /** Closes the more menu or the music panel; returns true if one of them was open. */
    public final boolean hideAll() {
        // Starts as true and is cleared only when neither panel is visible, so callers learn
        // whether a panel was closed.
        boolean closed = true;
        ((LinearLayout) findViewById(R.id.bottomLayout)).setBackgroundResource(R.color.baseTransColor);
        // At most one panel closes per call, and the more menu is checked first; the background
        // reset above happens whether or not anything was open.
        if (((LiveVoiceBottomMoreMenuView) findViewById(R.id.moreMenuView)).getVisibility() == View.VISIBLE) {
            ((HImageView) findViewById(R.id.moreBtn)).setImageResource(R.mipmap.ylf_db_gd_icon);
            ((LiveVoiceBottomMoreMenuView) findViewById(R.id.moreMenuView)).hideThis();
        } else if (((LiveVoiceMusicView) findViewById(R.id.musicView)).getVisibility() == View.VISIBLE) {
            ((HImageView) findViewById(R.id.musicBtn)).setImageResource(R.mipmap.ylf_db_music_icon);
            ((LiveVoiceMusicView) findViewById(R.id.musicView)).clearPlayAnim();
            ((LiveVoiceMusicView) findViewById(R.id.musicView)).setVisibility(View.GONE);
        } else {
            // Nothing was open, so a touch on the outside view goes on to the views underneath.
            closed = false;
        }
        return closed;
    }

    /**
     * Asks the parent not to intercept any event that reaches this bar, so drags that start on the
     * bar stay with its children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        // Applied on every event, not only on ACTION_DOWN, so the request stays in force for the
        // whole gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Drops rapid repeat taps, closes any open panel, then acts by view id. Closing first means
     * moreBtn and musicBtn always open from a clean state, and a panel still closes even when a
     * login check later stops the action.
     */
    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Returns before hideAll, so a tap dropped as too fast leaves open panels as they are.
        if (ClickGuard.isFastClick()) {
            return;
        }
        hideAll();
        switch (v.getId()) {
            // Does not toggle the mic here; it posts a permission request through EventBus, and
            // the result comes back through permission().
            case R.id.audienceMicroBtn:
                // Stops when ensureLoggedInWithDialog returns false; the gift, say, message and
                // share actions use the same check.
                if (!UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                    return;
                }
                EventBus.getDefault().post(new LivePremissionReqBus(new String[]{"android.permission.RECORD_AUDIO"}, voiceReqCode));
                return;
            // Opens the gift dialog for the current room id from LiveRoomManager.
            case R.id.giftBtn:
                if (!UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                    return;
                }
                GiftNewDialog.Companion.show(getContext(), LiveRoomManager.Companion.getInstance().getRoomId());
                return;
            // Opens the message dialog. The anchor is preset as the @ target only in a live room,
            // on tab 1, for a user who is not the anchor, and only when no open SendMessageDialog
            // window already holds a person.
            case R.id.iv_say:
                if (!UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                    return;
                }
                // person stays null unless the anchor branch below fills it, and null means the
                // dialog opens with no @ target.
                LivePersonList.LivePerson person = null;
                boolean atAnchor = true;
                if (LiveRoomManager.Companion.getInstance().isLiveRoom() && this.tabPosition == 1 && !LiveRoomManager.Companion.getInstance().isAnchor()) {
                    // An open dialog window that already has a person keeps that person, so the
                    // anchor is not forced over it. The else branch covers getWindow returning
                    // null on the second call.
                    if (SendMessageDialog.Companion.getWindow() != null) {
                        SendMessageDialog.Launcher launcher = SendMessageDialog.Companion;
                        if (launcher.getWindow() != null) {
                            SendMessageDialog window = launcher.getWindow();
                            Intrinsics.checkNotNull(window);
                            if (window.isHavePerson()) {
                                atAnchor = false;
                            }
                        } else {
                            atAnchor = false;
                        }
                    }
                    // Builds a LivePerson from the room's anchor id and nickname; when the room
                    // info or the anchor info is null, person stays null.
                    if (atAnchor) {
                        LivePersonList.LivePerson livePerson = null;
                        LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
                        LiveAnchorInfo anchorInfo = roomInfo == null ? null : roomInfo.getLiveUserInfo();
                        if (anchorInfo != null) {
                            LivePersonList.LivePerson anchorPerson = new LivePersonList.LivePerson();
                            anchorPerson.setUserId(anchorInfo.getUserId());
                            anchorPerson.setNickname(anchorInfo.getNickname());
                            livePerson = anchorPerson;
                        }
                        person = livePerson;
                    }
                }
                // The dialog's callbacks are forwarded to onActionListener, so a message sent
                // while no listener is set throws in getOnActionListener.
                SendMessageDialog.Companion.showAtPerson(getContext(), person, new SendMessageDialog.ActionListener() {
                    @Override
                    public void onMessageSent(ChatMessage data) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        getOnActionListener().onMessageSent(data);
                    }

                    @Override
                    public void onAtMessageSent(ChatPublicAtMessage atBody) {
                        Intrinsics.checkNotNullParameter(atBody, "data");
                        getOnActionListener().onPublicAtMessageSent(atBody);
                    }
                });
                return;
            // Opens with no login check, like the mic, more, music and mute buttons.
            case R.id.jokeBtn:
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // The second and third arguments are the defaults, 0 and 0L.
                JokeMainDialog.Companion.launch(context, 0, 0L);
                return;
            // Toggles the host mic. When the mic is open, true is passed to muteLocalAudioStream
            // and false is stored; when closed, the reverse. The setting is stored and the icons
            // refreshed even when the engine is null.
            case R.id.microBtn:
                boolean isMicroOpen = LiveSettingManager.Companion.getSettingManager().isMicroOpen();
                RtcEngine rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
                if (rtcEngine != null) {
                    rtcEngine.muteLocalAudioStream(isMicroOpen);
                }
                LiveSettingManager.Companion.getSettingManager().setMicroOpen(!isMicroOpen);
                setMicroImg();
                return;
            // Shows the more menu with a selected icon and a highlighted bar background; the
            // menu's onHide and hideAll undo both.
            case R.id.moreBtn:
                ((HImageView) findViewById(R.id.moreBtn)).setImageResource(R.mipmap.live_more_selected);
                ((LinearLayout) findViewById(R.id.bottomLayout)).setBackgroundResource(R.drawable.shape_voice_bottom_select);
                ((LiveVoiceBottomMoreMenuView) findViewById(R.id.moreMenuView)).showMenuItemList();
                return;
            // Opens the chat tab dialog after the login check.
            case R.id.msgImg:
                if (!UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                    return;
                }
                Context chatContext = getContext();
                Intrinsics.checkNotNullExpressionValue(chatContext, "context");
                ChatTabDialog.Companion.show(chatContext);
                return;
            // Shows the music panel and highlights its button; hideAll hides it and stops its play
            // animation.
            case R.id.musicBtn:
                ((HImageView) findViewById(R.id.musicBtn)).setImageResource(R.mipmap.live_music_selected);
                ((LinearLayout) findViewById(R.id.bottomLayout)).setBackgroundResource(R.drawable.shape_voice_bottom_select);
                ((LiveVoiceMusicView) findViewById(R.id.musicView)).setVisibility(View.VISIBLE);
                return;
            // Flips the viewer's local mute. The listener gets the new value before it is stored,
            // so a listener that reads LiveSettingManager still sees the old value.
            case R.id.userMuteBtn:
                boolean videoAudienceLocalMute = LiveSettingManager.Companion.getSettingManager().getVideoAudienceLocalMute();
                getOnActionListener().onUserMuteChanged(!videoAudienceLocalMute);
                LiveSettingManager.Companion.getSettingManager().setVideoAudienceLocalMute(!videoAudienceLocalMute);
                setMuteImg();
                return;
            // Opens the share dialog after the login check.
            case R.id.userShareBtn:
                if (!UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                    return;
                }
                Context shareContext = getContext();
                Intrinsics.checkNotNullExpressionValue(shareContext, "context");
                ShareMobDialog.Companion.show(shareContext);
                return;
            // Any other id, including children that are not wired here, does nothing.
            default:
                return;
        }
    }

    /**
     * Undoes the three registrations from initView. Each field is set to null after removal, so a
     * second detach skips the removal.
     */
    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        if (this.stateChangeListener != null) {
            LiveVoiceLinkerManager linkerManager = LiveVoiceLinkerManager.Companion.getInstance();
            LiveVoiceLinkerManager.StateChangeListener stateChangerListener = this.stateChangeListener;
            Intrinsics.checkNotNull(stateChangerListener);
            linkerManager.removeStateChangerListener(stateChangerListener);
            this.stateChangeListener = null;
        }
        if (this.conversationChangerListener != null) {
            UnreadManager unreadManager = UnreadManager.Companion.getUnreadManager();
            UnreadManager.UnreadListener conversationchangerlistener = this.conversationChangerListener;
            Intrinsics.checkNotNull(conversationchangerlistener);
            unreadManager.removeListener(conversationchangerlistener);
            this.conversationChangerListener = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Has an empty body; views are looked up with findViewById each time they are used.
     */
    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Public entry point that applies the same role-based layout as updateUserLayout.
     */
    public final void updateLayout() {
        updateUserLayout();
    }

    /**
     * Does the same as showAnchorUI; both only apply the role-based layout again.
     */
    public final void showAudienceUI() {
        updateLayout();
    }

    /**
     * Same as showAudienceUI; the branch is chosen inside updateUserLayout from LiveRoomManager,
     * not by which method was called.
     */
    public final void showAnchorUI() {
        updateLayout();
    }

    /**
     * Sets which buttons show from three checks made in order: isAnchor, then isManager, then
     * everyone else. Within the last two branches, link state and self mvp state decide the mic,
     * joke, share and mute buttons.
     */
    public final void updateUserLayout() {
        if (LiveRoomManager.Companion.getInstance().isAnchor()) {
            ((HImageView) findViewById(R.id.moreBtn)).setVisibility(View.VISIBLE);
            ((HImageView) findViewById(R.id.userMuteBtn)).setVisibility(View.GONE);
            ((HImageView) findViewById(R.id.userShareBtn)).setVisibility(View.GONE);
            ((HImageView) findViewById(R.id.musicBtn)).setVisibility(View.VISIBLE);
            ((HImageView) findViewById(R.id.audienceMicroBtn)).setVisibility(View.GONE);
            ((HImageView) findViewById(R.id.microBtn)).setVisibility(View.VISIBLE);
            ((HImageView) findViewById(R.id.jokeBtn)).setVisibility(View.VISIBLE);
        } else if (LiveRoomManager.Companion.getInstance().isManager()) {
            ((HImageView) findViewById(R.id.moreBtn)).setVisibility(View.VISIBLE);
            ((HImageView) findViewById(R.id.userMuteBtn)).setVisibility(View.VISIBLE);
            ((HImageView) findViewById(R.id.userShareBtn)).setVisibility(View.VISIBLE);
            ((HImageView) findViewById(R.id.musicBtn)).setVisibility(View.GONE);
            ((HImageView) findViewById(R.id.microBtn)).setVisibility(View.GONE);
            // Manager branch. Not linked and mvp state 0 hides the audience mic and falls through
            // to show joke. Otherwise the audience mic shows and mute hides. With mvp state 1 joke
            // hides and the early return keeps share visible; any other state hides share and
            // shows joke.
            int selfMvpState = LiveVoiceMarryManager.Companion.getInstance().getSelfMvpState();
            if (!LiveVoiceLinkerManager.Companion.getInstance().isLinker() && selfMvpState == 0) {
                ((HImageView) findViewById(R.id.audienceMicroBtn)).setVisibility(View.GONE);
            } else {
                ((HImageView) findViewById(R.id.audienceMicroBtn)).setVisibility(View.VISIBLE);
                ((HImageView) findViewById(R.id.userMuteBtn)).setVisibility(View.GONE);
                if (selfMvpState == 1) {
                    ((HImageView) findViewById(R.id.jokeBtn)).setVisibility(View.GONE);
                    // Returns before the jokeBtn line after the if/else, so the joke button stays
                    // hidden for mvp state 1.
                    return;
                } else {
                    ((HImageView) findViewById(R.id.userShareBtn)).setVisibility(View.GONE);
                }
            }
            ((HImageView) findViewById(R.id.jokeBtn)).setVisibility(View.VISIBLE);
        } else {
            ((HImageView) findViewById(R.id.musicBtn)).setVisibility(View.GONE);
            ((HImageView) findViewById(R.id.microBtn)).setVisibility(View.GONE);
            // Everyone else. Not linked and mvp state 0 gives mute, share and joke, and hides more
            // and the audience mic. Linked or a non-zero mvp state shows more and the audience
            // mic, hides mute and share, and hides joke only for state 1.
            int selfMvpState = LiveVoiceMarryManager.Companion.getInstance().getSelfMvpState();
            if (!LiveVoiceLinkerManager.Companion.getInstance().isLinker() && selfMvpState == 0) {
                ((HImageView) findViewById(R.id.audienceMicroBtn)).setVisibility(View.GONE);
                ((HImageView) findViewById(R.id.jokeBtn)).setVisibility(View.VISIBLE);
                ((HImageView) findViewById(R.id.moreBtn)).setVisibility(View.GONE);
                ((HImageView) findViewById(R.id.userMuteBtn)).setVisibility(View.VISIBLE);
                ((HImageView) findViewById(R.id.userShareBtn)).setVisibility(View.VISIBLE);
            } else {
                ((HImageView) findViewById(R.id.userMuteBtn)).setVisibility(View.GONE);
                ((HImageView) findViewById(R.id.userShareBtn)).setVisibility(View.GONE);
                ((HImageView) findViewById(R.id.audienceMicroBtn)).setVisibility(View.VISIBLE);
                ((HImageView) findViewById(R.id.moreBtn)).setVisibility(View.VISIBLE);
                // Same rule as in the manager branch: state 1 hides joke, any other state shows
                // it.
                if (selfMvpState == 1) {
                    ((HImageView) findViewById(R.id.jokeBtn)).setVisibility(View.GONE);
                } else {
                    ((HImageView) findViewById(R.id.jokeBtn)).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns the guide layout child; the return type fixes the type that findViewById infers.
     */
    public final LinearLayout getGuideView() {
        return findViewById(R.id.guideLayout);
    }

    /**
     * Runs on the main thread, so it can touch views and show a toast directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void permission(LivePremissionResBus livePermissionRes) {
        Intrinsics.checkNotNullParameter(livePermissionRes, "livePermissionRes");
        // Responses carrying another request code belong to other requesters and are ignored.
        if (livePermissionRes.getReqCode() == this.voiceReqCode) {
            // On success the mic flips: the current open state is passed as muted. For example, an
            // open mic (true) is asked to mute.
            if (livePermissionRes.isSuccess()) {
                audienceMicroState(LiveSettingManager.Companion.getSettingManager().isMicroOpen());
            } else {
                // Denial only shows a toast and leaves the mic setting and icons unchanged.
                ToastUtils.show(getContext().getString(R.string.lack_permission_cannot_voice_linker));
            }
        }
    }

    /**
     * muted true means close the mic. With self mvp state 1 the change applies locally at once;
     * otherwise it goes through a server mic request and is applied in
     * MicroOpenCallback.onSuccess.
     */
    private final void audienceMicroState(final boolean muted) {
        if (LiveVoiceMarryManager.Companion.getInstance().getSelfMvpState() == 1) {
            RtcEngine rtcEngine = LiveEngine.Companion.getInstance().getRtcEngine();
            if (rtcEngine != null) {
                rtcEngine.muteLocalAudioStream(muted);
            }
            // Stores the inverse of muted, so muted true leaves isMicroOpen false.
            LiveSettingManager.Companion.getSettingManager().setMicroOpen(!muted);
            setMicroImg();
            return;
        }
        LianMaiRequest lianMaiRequest = LianMaiRequest.INSTANCE;
        // Maps muted to the request value: true sends 0, false sends 1.
        int micState = 1;
        if (muted) {
            micState = 0;
        }
        // Passes this view to the callback so its icons can be refreshed once the server accepts
        // the request.
        lianMaiRequest.requestMic(UserSession.getUserId(), micState, new MicroOpenCallback(muted, this));
    }

    /**
     * Public because MicroOpenCallback calls it; both mic buttons always show the same icon, taken
     * from isMicroOpen.
     */
    public final void setMicroImg() {
        if (LiveSettingManager.Companion.getSettingManager().isMicroOpen()) {
            ((HImageView) findViewById(R.id.microBtn)).setImageResource(R.mipmap.live_icon_kaimai);
            ((HImageView) findViewById(R.id.audienceMicroBtn)).setImageResource(R.mipmap.live_icon_kaimai);
            return;
        }
        ((HImageView) findViewById(R.id.microBtn)).setImageResource(R.mipmap.live_icon_bimai);
        ((HImageView) findViewById(R.id.audienceMicroBtn)).setImageResource(R.mipmap.live_icon_bimai);
    }

    /**
     * Chooses the off or on icon from the stored local-mute flag, so the icon follows the setting
     * and not the tap.
     */
    private final void setMuteImg() {
        if (LiveSettingManager.Companion.getSettingManager().getVideoAudienceLocalMute()) {
            ((HImageView) findViewById(R.id.userMuteBtn)).setImageResource(R.mipmap.live_liveroom_ic_yl_off);
        } else {
            ((HImageView) findViewById(R.id.userMuteBtn)).setImageResource(R.mipmap.live_liveroom_ic_yl_on);
        }
    }
}
