/*
 * Shows the first page of account deletion. Its next button, behind a debounced listener, opens
 * the SMS certification screen. Other screens start this one through the static launcher.
 */
package com.live.voice_room.bussness.user.safeCenter.activity;

import android.content.Context;
import android.content.Intent;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.widget.shape.widget.HTextView;

import app.ui.widget.ViewExtensions;

/**
 * 功能：隐私安全  注销账户l
 */

public final class PrivateSafeLogoutActivity extends HActivity<HMvpPresenter<?>> {
    public static final Launcher launcher = new Launcher();

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_privatesafe_logout;
    }

    @Override
    public void initViews() {
        HTextView next = findViewById(R.id.tv_next);
        // The debounced listener collapses rapid taps so the next screen opens only once.
        ViewExtensions.setDebouncedClickListener(next, v -> openCertification());
    }

    private void openCertification() {
        PrivateSafeLogoutCertificationActivity.launcher.start(this);
    }

    /**
     * Builds an explicit intent with no extra flags, so callers are expected to pass a context
     * that can start activities directly, such as an Activity.
     */
    public static final class Launcher {
        public Launcher() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, PrivateSafeLogoutActivity.class));
        }
    }
}
