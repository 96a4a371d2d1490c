/*
 * Shows whether juvenile mode is on and lets the user turn it on or off, with a flag from the
 * launching intent deciding whether the screen may be left at all. Companion.launch puts
 * "isAllowedClose" into the intent and, when it is false, also marks the session as restricted;
 * onCreate reads the flag back into allowClose. initViews registers with EventBus and wires the
 * button, and refreshStatusViews redraws from the session flag on setup and on every resume. A
 * click either opens the password screen or calls requestJuvenileMode, whose response updates the
 * session, posts the bean on EventBus and opens the main screen.
 */
package com.live.voice_room.bussness.juvenile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.juvenile.JuvenileModeManage;
import com.live.voice_room.bussness.juvenile.data.api.JuvenileApi;
import com.live.voice_room.bussness.juvenile.data.bean.JuvenileModeBean;
import com.live.voice_room.main.view.activity.MainActivity;

import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.device.ToastUtils;
import app.ui.widget.ViewExtensions;
import app.user.session.UserSession;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开启未成年模式 || 关闭未成年模式
 */
public final class JuvenileModeActivity extends HActivity<HMvpPresenter<?>> {
    /**
     * Shared holder for the launch helpers; both static launch overloads delegate to it.
     */
    public static final Companion companion = new Companion();
    /**
     * Starts as true and is replaced in onCreate from the intent extra, where a missing extra also
     * counts as true.
     */
    public boolean allowClose = true;

    @Override
    public void onCreate(Bundle bundle) {
        // Done before super.onCreate so the back setting and allowClose are already set when the
        // base activity runs its setup.
        setBackEnabled(allowClose = getIntent().getBooleanExtra("isAllowedClose", true));
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initViews; without it the bus keeps a reference to the
        // destroyed activity and goes on delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When closing is not allowed, the back key is consumed here so this screen cannot be
        // left with back.
        return (keyCode != KeyEvent.KEYCODE_BACK || allowClose) ? super.onKeyDown(keyCode, event) : true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the session on every resume, so coming back from the password screen shows the
        // new state.
        refreshStatusViews();
    }

    @Override
    public void initViews() {
        // Needed for updateJuvenileModeStatus to receive the beans posted by requestJuvenileMode.
        EventBus.getDefault().register(this);
        if (!allowClose) {
            // The bar is hidden but keeps its space.
            getTitleBar().setVisibility(View.INVISIBLE);
        }
        refreshStatusViews();
        HTextView openCloseTv = findViewById(R.id.openCloseTv);
        JuvenileModeActivity activity = this;
        // The debounced listener keeps rapid taps from starting several password screens or
        // requests.
        ViewExtensions.setDebouncedClickListener(openCloseTv, view -> onOpenCloseClicked(activity, view));
    }

    public final void refreshStatusViews() {
        // The session flag decides the labels. When open, the tip is gone and the button
        // offers closing. Otherwise the tip is visible.
        if (UserSession.isJuvenileModeOpen()) {
            ((TextView) findViewById(R.id.statusTv)).setText(getString(R.string.str_juvenile_mode_been_open));
            ((HTextView) findViewById(R.id.openCloseTv)).setText(getString(R.string.str_juvenile_mode_close));
            ((TextView) findViewById(R.id.tipTv)).setVisibility(View.GONE);
            return;
        }
        ((TextView) findViewById(R.id.statusTv)).setText(getString(R.string.str_juvenile_mode_not_open));
        ((HTextView) findViewById(R.id.openCloseTv)).setText(getString(R.string.str_juvenile_mode_open));
        ((TextView) findViewById(R.id.tipTv)).setVisibility(View.VISIBLE);
    }

    // Turns the mode on directly when a password already exists, otherwise opens the password screen.
    public static final void onOpenCloseClicked(JuvenileModeActivity juvenileModeActivity, View view) {
        // Example: with the mode off, closing allowed and a saved password, the mode is requested
        // on directly; with no saved password the password screen opens with 1; an open mode or a
        // restricted screen always goes to the password screen with 3.
        if (UserSession.isJuvenileModeOpen() || !juvenileModeActivity.isAllowedClose()) {
            JuvenileModePassActivity.Companion.start(juvenileModeActivity, 3);
        } else if (UserSession.INSTANCE.isExistJuvenileModePass()) {
            juvenileModeActivity.requestJuvenileMode(1);
        } else {
            JuvenileModePassActivity.Companion.start(juvenileModeActivity, 1);
        }
    }

    /**
     * Delivered on the main thread because the handler may call finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void updateJuvenileModeStatus(JuvenileModeBean juvenileModeBean) {
        // Only a restricted screen reacts to status 2: it resets the limit state and closes. A
        // closable screen ignores the event and updates its labels on the next resume.
        if (juvenileModeBean.getStatus() == 2 && !allowClose) {
            JuvenileModeManage.Companion.getInstance().resetLimitState();
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.juvenile_fragment_layout;
    }

    public final boolean isAllowedClose() {
        return allowClose;
    }

    /**
     * status is the one requested. A response status of 1 means the mode is on, and anything
     * else is treated as off.
     */
    public final void requestJuvenileMode(int status) {
        final JuvenileModeActivity juvenileModeActivity = this;
        // The subscription is tied to this activity's lifecycle, so the callbacks do not run after
        // it has ended.
        JuvenileApi.Companion.getInstance().updateJuvenileMode(status).as(RxLifecycleUtils.autoDisposeFor(this)).subscribe(new ResultObserver<JuvenileModeBean>() {
            @Override
            public void onSuccess(JuvenileModeBean juvenileModeBean) {
                int messageId;
                // On status 1, type 2 restrictions are stored as the night time text and type 3 as
                // a duration; a type 3 descValue that is not a whole number makes Long.parseLong
                // throw.
                if (juvenileModeBean.getStatus() == 1) {
                    for (JuvenileModeBean.Restrictions restrictions : juvenileModeBean.getRestrictions()) {
                        int type = restrictions.getType();
                        if (type == 2) {
                            UserSession.INSTANCE.setJuvenileModeNightTime(restrictions.getDescValue());
                        } else if (type == 3) {
                            UserSession.INSTANCE.setJuvenileModeDuration(Long.parseLong(restrictions.getDescValue()));
                        }
                    }
                    EventBus.getDefault().post(juvenileModeBean);
                    UserSession.INSTANCE.setJuvenileModeOpen(true);
                    messageId = R.string.str_juvenile_mode_been_open;
                } else {
                    EventBus.getDefault().post(juvenileModeBean);
                    UserSession.INSTANCE.setJuvenileModeOpen(false);
                    messageId = R.string.str_juvenile_mode_been_close;
                }
                ToastUtils.show(messageId);
                // Restrictions are stored again whatever the status, so an off response that
                // carries restrictions also updates the session values.
                for (JuvenileModeBean.Restrictions restrictions : juvenileModeBean.getRestrictions()) {
                    int type = restrictions.getType();
                    if (type == 2) {
                        UserSession.INSTANCE.setJuvenileModeNightTime(restrictions.getDescValue());
                    } else if (type == 3) {
                        UserSession.INSTANCE.setJuvenileModeDuration(Long.parseLong(restrictions.getDescValue()));
                    }
                }
                // Both outcomes end by opening the main screen; this activity is not finished
                // here.
                MainActivity.Companion.start(juvenileModeActivity);
            }

            @Override
            public void onError(HttpErrorException httpErrorException) {
                // On failure only the message is shown and the session is left as it was.
                ToastUtils.showMessage(httpErrorException.getMessage());
            }
        });
    }

    /**
     * Launching without a flag means the screen may be closed.
     */
    public static void launch(Context context) {
        companion.launch(context, true);
    }

    public static void launch(Context context, boolean isAllowedClose) {
        companion.launch(context, isAllowedClose);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Bit 2 of mask marks isAllowedClose as not given, so it becomes true: mask 2 gives true,
         * mask 0 keeps the passed value.
         */
        public static void launch$default(Companion companion, Context context, boolean isAllowedClose, int mask, Object unused) {
            companion.launch(context, (mask & 2) != 0 ? true : isAllowedClose);
        }

        public final void launch(Context context, boolean isAllowedClose) {
            // The restricted flag is only ever set here, never cleared.
            if (!isAllowedClose) {
                UserSession.INSTANCE.setJuvenileModeRestricted(true);
            }
            Intent intent = new Intent(context, JuvenileModeActivity.class);
            intent.putExtra("isAllowedClose", isAllowedClose);
            context.startActivity(intent);
        }
    }
}
