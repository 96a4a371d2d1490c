/*
 * Shows an attention button and a guard button for one user and keeps them in step with the server
 * and with app-wide events. initData stores the user id, wires both clicks, then asks the server
 * for the current state unless the viewer is the room's anchor outside a guild room. A successful
 * attention request posts an AttentionBus event. The view's own subscriber then switches to the
 * animated attention state, so every view showing the same user updates together. showUI draws
 * three states: 0 for no attention, 1 for attention already held, and 2 for attention just added,
 * which plays an animation.
 */
package com.live.voice_room.bussness.live.view.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.ui.widget.ViewExtensions;
import app.device.ClickGuard;
import app.device.ToastUtils;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.view.dialog.voice.LiveVoiceViewPagerDialog;
import com.live.voice_room.bussness.user.userInfo.data.UserApi;
import com.live.voice_room.event.AttentionBus;
import com.live.voice_room.event.UserLoginBus;
import app.user.session.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AttentionView extends FrameLayout {
    /**
     * User whose state is shown. It is set by initData and compared against each AttentionBus
     * event, so it stays 0 until initData runs.
     */
    private long attentionUserId;
    /**
     * Gates the guard button in initData and in showUI cases 1 and 2. Only the two-argument
     * initData changes it.
     */
    private boolean needGuardBtn = true;

    public AttentionView(@NonNull Context context) {
        this(context, null);
    }

    public AttentionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttentionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registration starts at construction, so events can arrive before initData has set
        // attentionUserId.
        EventBus.getDefault().register(this);
        inflate(context, R.layout.view_live_attention, this);
    }

    /**
     * Logged in, it asks the server and maps the reply to showUI(1) or showUI(0). Logged out, it
     * goes straight to state 0 without a request. The request is disposed through the lifecycle
     * helper.
     */
    private void isAttentionAnchor() {
        if (UserSession.INSTANCE.isLoggedIn()) {
            UserApi.Companion.getInstance().verifyAttention(attentionUserId)
                    .as(RxLifecycleUtils.autoDispose())
                    .subscribe(new ResultObserver<String>() {
                        @Override
                        public void onSuccess(@NonNull String t) {
                            JSONObject jsonObject = JSON.parseObject(t);
                            // fastjson's getIntValue yields 0 for a missing key, so a reply
                            // without the field is drawn as no attention.
                            int isAttention = jsonObject.getIntValue("isAttention");
                            if (isAttention == 1) {
                                showUI(1);
                            } else {
                                showUI(0);
                            }
                        }

                        @Override
                        public void onError(@NonNull HttpErrorException e) {
                            // On failure it shows the attention button and hides guard, but unlike
                            // showUI(0) it sets neither the text nor the scale.
                            HTextView attentionTv = findViewById(R.id.attentionTv);
                            HTextView guardTv = findViewById(R.id.guardTv);
                            attentionTv.setVisibility(View.VISIBLE);
                            guardTv.setVisibility(View.GONE);
                        }
                    });
        } else {
            showUI(0);
        }
    }

    /**
     * Must run before the view is useful: it sets the user id that the event handlers and requests
     * read. It then picks whether to query the server at all.
     */
    public final void initData(long userId) {
        attentionUserId = userId;
        HTextView attentionTv = findViewById(R.id.attentionTv);
        HTextView guardTv = findViewById(R.id.guardTv);
        // When logged out, guard keeps whatever visibility it already had.
        if (UserSession.INSTANCE.isLoggedIn()) {
            guardTv.setVisibility(needGuardBtn ? VISIBLE : GONE);
        }
        attentionTv.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            // ensureLoggedInWithDialog gates the request, so a logged-out click sends nothing. The
            // fast-click check drops rapid repeat taps first.
            if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                attentionAnchor();
            }
        });
        ViewExtensions.setDebouncedClickListener(guardTv, v -> {
            if (UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                LiveVoiceViewPagerDialog.Companion.show(getContext(), 2);
            }
        });
        // In a guild room the state is always queried. Otherwise an anchor viewer gets the whole
        // view hidden and no request is made.
        if (LiveRoomManager.Companion.getInstance().isGuildRoom()) {
            isAttentionAnchor();
        } else {
            if (LiveRoomManager.Companion.getInstance().isAnchor()) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                isAttentionAnchor();
            }
        }
    }

    public final void initData(long userId, boolean needGuardBtn) {
        // Set before delegating, because initData reads needGuardBtn immediately.
        this.needGuardBtn = needGuardBtn;
        initData(userId);
    }

    private void showUI(int type) {
        HTextView attentionTv = findViewById(R.id.attentionTv);
        HTextView guardTv = findViewById(R.id.guardTv);
        switch (type) {
            case 0:
                // State 2 animates attentionTv down to scale 0. Without this reset, a later return
                // to state 0, such as after an AttentionBus with false, would leave the button
                // shrunk to nothing.
                if (attentionTv.getScaleX() <= 0.0f) {
                    attentionTv.setScaleX(1f);
                    attentionTv.setScaleY(1f);
                }
                // The text is set again because the animation in state 2 clears it.
                attentionTv.setText(getContext().getString(R.string.attention));
                attentionTv.setVisibility(VISIBLE);
                guardTv.setVisibility(GONE);
                break;
            case 1:
                attentionTv.setVisibility(GONE);
                guardTv.setVisibility(needGuardBtn ? VISIBLE : GONE);
                break;
            case 2:
                // Without a guard button there is nothing to animate in, so the attention button
                // is simply hidden.
                if (needGuardBtn) {
                    attentionAfterAnim();
                } else {
                    attentionTv.setVisibility(GONE);
                }
                break;
        }
    }

    private void attentionAnchor() {
        // Without room info no request is sent, because the room id is passed with it.
        if (LiveRoomManager.Companion.getInstance().getRoomInfo() == null) {
            return;
        }
        UserApi.Companion.getInstance()
                .addAttention(attentionUserId, LiveRoomManager.Companion.getInstance().getRoomId())
                .as(RxLifecycleUtils.autoDispose())
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onError(@NonNull HttpErrorException e) {
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(@NonNull Object o) {
                        // The UI is not changed here. The posted event comes back through
                        // attentionBus, which also updates any other subscriber showing this user.
                        EventBus.getDefault().post(new AttentionBus(attentionUserId, true));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void attentionBus(@NonNull AttentionBus attentionBus) {
        // Events for other users are ignored. A true flag plays the animated state 2, and false
        // returns to state 0.
        if (attentionBus.getUserId() == attentionUserId) {
            showUI(attentionBus.isAttention() ? 2 : 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void isLoginState(@NonNull UserLoginBus userLoginBus) {
        // Only a login triggers a fresh query; a logout event leaves the current look unchanged.
        if (userLoginBus.isLogin()) {
            isAttentionAnchor();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already registered, and EventBus throws on a second registration. The
        // check makes only a re-attach after onDetachedFromWindow register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Timeline from the call: at 0 ms the text is cleared and the check drawable starts. At 600 ms
     * the check hides while attentionTv scales from 1 to 0 over 400 ms and guardTv scales from 0
     * to 1 over 600 ms. At 1000 ms attentionTv becomes INVISIBLE.
     */
    private void attentionAfterAnim() {
        HTextView attentionTv = findViewById(R.id.attentionTv);
        HTextView guardTv = findViewById(R.id.guardTv);
        ImageView vectorImg = findViewById(R.id.vectorImg);
        // 关注文案动画
        attentionTv.setText("");
        attentionTv.postDelayed(() -> {
            attentionTv.setVisibility(INVISIBLE);
        }, 1000);

        // 打勾动画
        vectorImg.setVisibility(VISIBLE);
        Drawable vectorImgDrawable = vectorImg.getDrawable();
        if (vectorImgDrawable instanceof Animatable) {
            ((Animatable) vectorImgDrawable).start();
        }
        vectorImg.postDelayed(() -> {
            vectorImg.setVisibility(GONE);
        }, 600);

        // 关注动画
        AnimatorSet attentionAnimatorSet = new AnimatorSet();
        ObjectAnimator attentionTvScaleX = ObjectAnimator.ofFloat(attentionTv,
                "scaleX", 1f, 0f);
        ObjectAnimator attentionTvScaleY = ObjectAnimator.ofFloat(attentionTv,
                "scaleY", 1f, 0f);
        attentionAnimatorSet.setDuration(400);
        attentionAnimatorSet.setStartDelay(600);
        attentionAnimatorSet.setInterpolator(new DecelerateInterpolator());
        attentionAnimatorSet.play(attentionTvScaleX).with(attentionTvScaleY);
        attentionAnimatorSet.start();
        AnimatorSet accessAnimatorSet = new AnimatorSet();
        ObjectAnimator guardTvScaleX = ObjectAnimator.ofFloat(guardTv,
                "scaleX", 0f, 1f);
        ObjectAnimator guardTvScaleY = ObjectAnimator.ofFloat(guardTv,
                "scaleY", 0f, 1f);
        accessAnimatorSet.setDuration(600);
        accessAnimatorSet.setStartDelay(600);
        accessAnimatorSet.setInterpolator(new DecelerateInterpolator());
        accessAnimatorSet.play(guardTvScaleX).with(guardTvScaleY);
        // guardTv is made VISIBLE at 1280 ms, 80 ms after its scale animation ends at 1200 ms.
        guardTv.postDelayed(() -> {
            guardTv.setVisibility(VISIBLE);
        }, 1200 + 80);
        accessAnimatorSet.start();
    }
}
