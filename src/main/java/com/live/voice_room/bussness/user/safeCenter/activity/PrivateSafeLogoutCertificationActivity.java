/*
 * Shows the SMS verification step of account deletion. It inflates its layout and registers this
 * activity as the single debounced click listener for the code field, the get-code button and the
 * next button. Other screens open it through the static launcher.
 */
package com.live.voice_room.bussness.user.safeCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.widget.shape.widget.HTextView;

import app.ui.widget.ViewExtensions;

/**
 * 描述 ： 账户注销-短信认证
 */
public final class PrivateSafeLogoutCertificationActivity extends HActivity<HMvpPresenter<?>> implements View.OnClickListener {

    public static final Launcher launcher = new Launcher();

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_privatesafe_logout_certification;
    }

    @Override
    public void initViews() {
        EditText code = findViewById(R.id.tv_code);
        // The code input gets a click listener as well, so taps on the field reach the same
        // onClick as the two buttons.
        ViewExtensions.setDebouncedClickListener(code, this);

        HTextView getCode = findViewById(R.id.tv_get_code);
        ViewExtensions.setDebouncedClickListener(getCode, this);

        HTextView next = findViewById(R.id.tv_next);
        ViewExtensions.setDebouncedClickListener(next, this);
    }

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * Starts the screen with a plain explicit intent and no extras, so the screen receives no
         * input from its caller.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, PrivateSafeLogoutCertificationActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
    }
}
