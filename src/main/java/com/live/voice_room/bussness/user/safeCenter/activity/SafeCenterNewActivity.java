/*
 * Shows the security center for the signed-in user. On each resume it reads UserSession and shows
 * either the bound phone number or an unbound row that opens phone verification. It also labels
 * the password row as modify or set. The click handler reads the same session flag as that label
 * to decide which reset-password mode to open.
 */
package com.live.voice_room.bussness.user.safeCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.widget.BarView;
import com.live.voice_room.bussness.login.activity.ResetPasswordActivity;
import com.live.voice_room.bussness.login.activity.VerifyPhoneCodeActivity;

import app.user.session.UserSession;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述： 安全中心
 */
public final class SafeCenterNewActivity extends HActivity<HMvpPresenter<?>> implements View.OnClickListener {
    public static final Launcher launcher = new Launcher();

    /** Kotlin callers write SafeCenterNewActivity.start(context). */
    public static void start(Context context) {
        launcher.start(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_safe_center;
    }

    @Override
    public void initViews() {
        // Only the password row gets a fixed listener here; the phone row's listener is set or
        // cleared in refreshSecurityItems, depending on whether a phone is bound.
        findViewById(R.id.br_modify_password).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up a phone bound or a password set on the screens this one
        // opens.
        refreshSecurityItems();
    }

    public final void refreshSecurityItems() {
        UserSession userData = UserSession.INSTANCE;
        String phone = userData.getPhone();
        // With no phone, the row shows unbound with an arrow and becomes clickable. With a phone,
        // it shows the ISO number and the phone joined with no separator, plus four trailing
        // spaces. For example, "81" and "9012345678" give "819012345678    ". The arrow is hidden,
        // the click listener is removed and the text padding is set to 10.
        if (TextUtils.isEmpty(phone) || Intrinsics.areEqual(phone, "")) {
            ((BarView) findViewById(R.id.br_bind_phone)).setRightText(getString(R.string.unbound));
            ((BarView) findViewById(R.id.br_bind_phone)).setRightImg(true);
            ((BarView) findViewById(R.id.br_bind_phone)).setOnClickListener(this);
            ((BarView) findViewById(R.id.br_bind_phone)).setRightTextPadding(0);
        } else {
            ((BarView) findViewById(R.id.br_bind_phone)).setRightText("" + userData.getIsoNum() + phone + "    ");
            ((BarView) findViewById(R.id.br_bind_phone)).setRightImg(false);
            ((BarView) findViewById(R.id.br_bind_phone)).setOnClickListener(null);
            ((BarView) findViewById(R.id.br_bind_phone)).setRightTextPadding(10);
        }
        // Only the value 1 counts as having a password; any other value labels the row as setting
        // a new one.
        if (userData.getExistPass() == 1) {
            ((BarView) findViewById(R.id.br_modify_password)).setLeftText(getString(R.string.modify_password));
        } else {
            ((BarView) findViewById(R.id.br_modify_password)).setLeftText(getString(R.string.set_password));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.br_bind_phone:
                VerifyPhoneCodeActivity.Launcher.start(this, null, 103);
                break;
            case R.id.br_modify_password:
                // This check reads the same existPass flag as the label, so the opened mode always
                // matches the text on the row.
                if (UserSession.INSTANCE.getExistPass() == 1) {
                    ResetPasswordActivity.Companion.startWithType(this, ResetPasswordActivity.RESET_TYPE_BY_MODIFY_PWD);
                } else {
                    ResetPasswordActivity.Companion.startWithType(this, ResetPasswordActivity.RESET_TYPE_BY_NEW_PWD);
                }
                break;
            default:
                break;
        }
    }

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * Starts the screen with a plain explicit intent; the static start method above goes
         * through this same launcher.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, SafeCenterNewActivity.class));
        }
    }
}
