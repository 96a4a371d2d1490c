/*
 * Draws and drives the mic-linking button of a voice live room. What it shows depends on whether
 * the user is the anchor or a manager, and on the linker state held by LiveVoiceLinkerManager.
 * Anchor and manager clicks, and clicks by a queued audience member, go to onActionListener. An
 * audience member in state 0 starts a chain instead: the click posts a permission request on
 * EventBus, premission receives the matching response, applyShangMai sends the link request and
 * sets state 1. The state listener redraws audience members through showUI. Registration with
 * EventBus and the manager happens at construction and on every attach, and is undone on detach.
 */
package com.live.voice_room.bussness.live.view.widget.voice;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager;
import com.live.voice_room.event.LivePremissionReqBus;
import com.live.voice_room.event.LivePremissionResBus;

import app.device.ClickGuard;
import app.device.ToastUtils;
import app.image.transform.ImageLoader2;
import app.live.control.LianMaiApi;
import app.rtc.events.RequestCallback;
import app.user.session.UserSession;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description  直播间连麦按钮
 */
public final class LiveVoiceLianMaiButtonView extends ConstraintLayout {
    /**
     * Read only through getOnActionListener, which throws if this is unset, so it must be assigned
     * before any click path that calls onAction can run.
     */
    public OnActionListener onActionListener;
    public interface OnActionListener {
        void onAction();
    }

    /**
     * Tags the permission request, so premission acts only on responses carrying 200 and ignores
     * other requests' results on the shared bus.
     */
    private final int voiceReqCode = 200;
    private final String[] voicePermissionList = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Non-null means a listener is currently added to the linker manager; register checks this to
     * avoid adding a second one.
     */
    private LiveVoiceLinkerManager.StateChangeListener stateChangeListener;

    public LiveVoiceLianMaiButtonView(Context context) {
        this(context, null);
    }

    public LiveVoiceLianMaiButtonView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveVoiceLianMaiButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        // Runs during construction, so the view is subscribed before its first attach;
        // onAttachedToWindow registers again only if detach cleared it.
        initView();
    }

    private void initView() {
        register();
        // Inflates with this view as the root, creating iv_public_start_num and tv_lianmai, which
        // every update method looks up by id.
        inflate(getContext(), R.layout.widget_live_voice_botton_lianmai,this);
    }

    /**
     * Registers with EventBus and the linker manager; called from the constructor and again from
     * onAttachedToWindow after a detach. EventBus throws if the same subscriber registers twice,
     * so registration is guarded, and a listener still held is not added again.
     */
    private void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (stateChangeListener != null) {
            return;
        }
        stateChangeListener = new LiveVoiceLinkerManager.StateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                // Anchors and managers ignore state changes; their button changes only when showUI
                // or showLianMaiPerson is called from outside.
                if (!LiveRoomManager.Companion.getInstance().isAnchorOrManager()){
                    showUI();
                }
            }
        };
        LiveVoiceLinkerManager.Companion.getInstance().addStateChangerListener(stateChangeListener);
    }

    /**
     * 根据排麦人数更新 UI
     *
     * @param linkerListSize 排麦人数
     */
    public final void showLianMaiPerson(int linkerListSize) {
        // For anchor or manager, a count of 0 or less shows the plain list label, while a positive
        // count fills the queue format, e.g. 3 gives linker_queue_format with 3.
        if (LiveRoomManager.Companion.getInstance().isAnchorOrManager()) {
            // 主播和管理员显示
            if (linkerListSize <= 0) {
                if (LiveRoomManager.Companion.getInstance().isVoiceMarryRoom()) {
                    ((ImageView) findViewById(R.id.iv_public_start_num)).setImageResource(R.mipmap.ic_live_marry_join);
                } else {
                    ((ImageView) findViewById(R.id.iv_public_start_num)).setImageResource(R.mipmap.ylf_db_dianhua_icon_s);
                }
                ((TextView) findViewById(R.id.tv_lianmai)).setText(getContext().getString(R.string.lianmai_list));
                setBackgroundResource(R.drawable.shape_live_voice_btn_linker);
                setOnClickListener(v -> {
                    // The fast-click check runs first, and onAction fires only if the user is
                    // logged in or completes the login dialog.
                    if (!ClickGuard.isFastClick() && UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                        getOnActionListener().onAction();
                    }
                });
            } else {
                if (LiveRoomManager.Companion.getInstance().isVoiceMarryRoom()) {
                    ((ImageView) findViewById(R.id.iv_public_start_num)).setImageResource(R.mipmap.ic_live_marry_join);
                } else {
                    ((ImageView) findViewById(R.id.iv_public_start_num)).setImageResource(R.mipmap.ylf_db_dianhua_icon_s);
                }
                setBackgroundResource(R.drawable.shape_live_voice_btn_linker);
                ((TextView) findViewById(R.id.tv_lianmai)).setText(getContext().getString(R.string.linker_queue_format, linkerListSize));
                setOnClickListener(v -> {
                    if (!ClickGuard.isFastClick() && UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                        getOnActionListener().onAction();
                    }
                });
            }
        } else {
            // An audience member in state 1 (queuing) sees their own avatar and the queue count;
            // any other state goes to showUI, which ignores the count.
            if (LiveVoiceLinkerManager.Companion.getInstance().getLinkerState() == 1) {
                setBackgroundResource(R.drawable.shape_live_voice_btn_linker);
                ImageLoader2.loadImage(getContext(), ((ImageView) findViewById(R.id.iv_public_start_num)), UserSession.INSTANCE.getHeadimgUrl());
                LiveRoomManager.Companion.getInstance().isVoiceMarryRoom();
                ((TextView) findViewById(R.id.tv_lianmai)).setText(getContext().getString(R.string.linker_queue_format, linkerListSize));
            } else {
                // 去连麦
                showUI();
            }
        }
    }

    /**
     * 显示 UI
     */
    public final void showUI() {
        // Always visible after this call; for an audience member whose state is not 0, 1 or 3,
        // only visibility changes and the previous icon, text and click listener stay.
        setVisibility(VISIBLE);
        if (LiveRoomManager.Companion.getInstance().isAnchorOrManager()) {
            if (LiveRoomManager.Companion.getInstance().isVoiceMarryRoom()) {
                ((ImageView) findViewById(R.id.iv_public_start_num)).setImageResource(R.mipmap.ic_live_marry_join);
            } else {
                ((ImageView) findViewById(R.id.iv_public_start_num)).setImageResource(R.mipmap.ylf_db_dianhua_icon_s);
            }
            ((TextView) findViewById(R.id.tv_lianmai)).setText(getContext().getString(R.string.lianmai_list));
            setBackgroundResource(R.drawable.shape_live_voice_btn_linker);
            setOnClickListener(v -> {
                if (!ClickGuard.isFastClick() && UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                    getOnActionListener().onAction();
                }
            });
        } else {
            if (LiveVoiceLinkerManager.Companion.getInstance().getLinkerState() == 0) {
                setBackgroundResource(R.drawable.shape_live_voice_btn_linker);
                // In a marry room state 0 shows the join icon and label; otherwise the phone icon
                // with the apply label.
                if (LiveRoomManager.Companion.getInstance().isVoiceMarryRoom()) {
                    ((ImageView) findViewById(R.id.iv_public_start_num)).setImageResource(R.mipmap.ic_live_marry_join);
                    ((TextView) findViewById(R.id.tv_lianmai)).setText(getContext().getString(R.string.join_in));
                } else {
                    ((ImageView) findViewById(R.id.iv_public_start_num)).setImageResource(R.mipmap.ylf_db_dianhua_icon_s);
                    ((TextView) findViewById(R.id.tv_lianmai)).setText(getContext().getString(R.string.apply_linker));
                }
                setOnClickListener(v -> {
                    // Login is checked before the fast-click guard here, the reverse of the other
                    // handlers, so a logged-out tap always shows the login dialog.
                    if (!UserSession.INSTANCE.ensureLoggedInWithDialog()){
                        return;
                    }
                    if (!ClickGuard.isFastClick()) {
                        // Asks whichever subscriber handles LivePremissionReqBus for microphone
                        // permission; the answer comes back as a LivePremissionResBus to
                        // premission.
                        EventBus.getDefault().post(
                                new LivePremissionReqBus(voicePermissionList, voiceReqCode)
                        );
                    }
                });
            } else if (LiveVoiceLinkerManager.Companion.getInstance().getLinkerState() == 1) {
                // 排麦中
                setBackgroundResource(R.drawable.shape_live_voice_btn_linker);
                ImageLoader2.loadImage(getContext(), ((ImageView) findViewById(R.id.iv_public_start_num)), UserSession.INSTANCE.getHeadimgUrl());
                ((TextView) findViewById(R.id.tv_lianmai)).setText(getContext().getString(R.string.queuing));
                setOnClickListener(v -> {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    // A queued audience member's tap goes to the listener without any login check.
                    getOnActionListener().onAction();
                });
            } else if (LiveVoiceLinkerManager.Companion.getInstance().getLinkerState() == 3) {
                // 下麦
                setBackgroundResource(R.drawable.shape_live_voice_btn_linker_down);
                // State 3 switches to the down background and stop icon; a tap sends the leave
                // request through downLianMai.
                ImageLoader2.loadResourceWithDefault(getContext(), ((ImageView) findViewById(R.id.iv_public_start_num)), R.mipmap.ylf_db_xiamai_icon);
                ((TextView) findViewById(R.id.tv_lianmai)).setText(getContext().getString(R.string.linker_stop));
                setOnClickListener(v -> {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    if (!UserSession.INSTANCE.ensureLoggedInWithDialog()){
                        return;
                    }
                    downLianMai();
                });
            }
        }

    }

    /**
     * 下麦
     */
    private void downLianMai() {
        // Sends the user id as a decimal string; neither callback changes the linker state, so the
        // button stays as drawn until the manager reports a new state.
        LianMaiApi.instance.leaveLianMai(String.valueOf(UserSession.getUserId()), new RequestCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(Object object) {

            }
        });
    }

    /**
     * 上麦
     */
    private void applyShangMai() {
        if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
            // In a video live room no request is sent and the state stays unchanged.
            if (LiveRoomManager.Companion.getInstance().isVideoLive()){
                //视频直播间不支持连麦
            }else {
                LianMaiApi.instance.applyLianMai(String.valueOf(UserSession.getUserId()), 0, 0, new RequestCallback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Error code 430 is handled like success and also moves the state to 1;
                        // any other error leaves the state unchanged.
                        if (errorCode == 430) {
                            LiveVoiceLinkerManager.Companion.getInstance().setLinkerState(1);
                        }
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // State 1 is the queuing state, which showUI draws with the user's avatar
                        // and the queuing label.
                        LiveVoiceLinkerManager.Companion.getInstance().setLinkerState(1);
                    }
                });
            }
        }
    }

    /**
     * MAIN thread mode ensures the view updates in applyShangMai and the toast run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void premission(LivePremissionResBus livePremissionRes) {
        // Responses for other request codes fall through with no effect.
        if(livePremissionRes.getReqCode() == voiceReqCode) {
            if (livePremissionRes.isSuccess()) {
                applyShangMai();
            } else {
                ToastUtils.show(getContext().getString(R.string.lack_permission_cannot_voice_linker));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach clears both registrations, so a view attached again needs them restored to keep
        // receiving permission results and state changes.
        register();
    }

    @Override
    public void onDetachedFromWindow() {
        if (stateChangeListener != null){
            // Nulling the field lets register add a new listener on the next attach.
            LiveVoiceLinkerManager.Companion.getInstance().removeStateChangerListener(stateChangeListener);
            stateChangeListener = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public final LiveVoiceLinkerManager.StateChangeListener getStateChangeListener() {
        return stateChangeListener;
    }

    /**
     * Only replaces the field; the manager is not told. A listener set here while the field is
     * null is not added by a later register, because register returns early when the field is
     * non-null.
     */
    public final void setStateChangeListener(LiveVoiceLinkerManager.StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public final OnActionListener getOnActionListener() {
        OnActionListener onActionListener = this.onActionListener;
        if (onActionListener != null) {
            return onActionListener;
        }
        // Throws UninitializedPropertyAccessException naming the field; the throw null below is
        // never reached.
        Intrinsics.throwUninitializedPropertyAccessException("onActionListener");
        throw null;
    }

    public final void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}
