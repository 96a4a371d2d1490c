/*
 * Shows the privacy and safety menu. Four BarView rows share one debounced click handler, which
 * compares the clicked view with each row looked up by id. A match opens, in order, the account
 * deletion flow, the user agreement page, the privacy agreement page or the permission settings
 * screen.
 */
package com.live.voice_room.bussness.user.safeCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.ui.common.H5Activity;
import com.privador.library.widget.BarView;

import app.config.UrlConfig;
import app.ui.widget.ViewExtensions;

import kotlin.jvm.internal.Intrinsics;

/**
 * 功能：
 * bv_software_protocol  用户协议
 * bv_guidelines    隐私协议
 */

public final class PrivateSafeMainActivity extends HActivity<HMvpPresenter<?>> implements View.OnClickListener {
    /**
     * The shared launcher lets other screens open this menu with one call.
     */
    public static final Launcher launcher = new Launcher();

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_privatesafe_main;
    }

    @Override
    public void initViews() {
        BarView barView = findViewById(R.id.bv_logout);
        ViewExtensions.setDebouncedClickListener(barView, this);

        barView = findViewById(R.id.bv_software_protocol);
        ViewExtensions.setDebouncedClickListener(barView, this);

        barView = findViewById(R.id.bv_guidelines);
        ViewExtensions.setDebouncedClickListener(barView, this);

        barView = findViewById(R.id.bv_private_settings);
        ViewExtensions.setDebouncedClickListener(barView, this);
    }

    /**
     * Each row is looked up again by id and compared through Intrinsics.areEqual, which is
     * null-safe and for views amounts to a reference check. The first match wins, and a view that
     * matches no row does nothing.
     */
    @Override
    public void onClick(View v) {
        if (Intrinsics.areEqual(v, (BarView) findViewById(R.id.bv_logout))) {
            PrivateSafeLogoutActivity.launcher.start(this);
        } else if (Intrinsics.areEqual(v, (BarView) findViewById(R.id.bv_software_protocol))) {
            // Both agreement links come from the UrlConfig singleton and open inside the in-app
            // web view activity.
            H5Activity.Launcher.start(this, UrlConfig.instance.getUserAgreementUrl());
        } else if (Intrinsics.areEqual(v, (BarView) findViewById(R.id.bv_guidelines))) {
            H5Activity.Launcher.start(this, UrlConfig.instance.getPrivacyAgreementUrl());
        } else if (Intrinsics.areEqual(v, (BarView) findViewById(R.id.bv_private_settings))) {
            PrivateSetting.launcher.start(this);
        }
    }

    public static final class Launcher {
        public Launcher() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, PrivateSafeMainActivity.class));
        }
    }
}
