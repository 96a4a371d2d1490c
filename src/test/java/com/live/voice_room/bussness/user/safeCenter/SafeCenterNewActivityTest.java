package com.live.voice_room.bussness.user.safeCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.login.activity.ResetPasswordActivity;
import com.live.voice_room.bussness.login.activity.VerifyPhoneCodeActivity;
import com.live.voice_room.bussness.user.CentreTest;
import com.live.voice_room.bussness.user.safeCenter.activity.PrivateSafeLogoutActivity;
import com.live.voice_room.bussness.user.safeCenter.activity.PrivateSafeLogoutCertificationActivity;
import com.live.voice_room.bussness.user.safeCenter.activity.PrivateSafeMainActivity;
import com.live.voice_room.bussness.user.safeCenter.activity.PrivateSetting;
import com.live.voice_room.bussness.user.safeCenter.activity.SafeCenterNewActivity;
import com.privador.library.widget.BarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicLong;

import app.user.session.UserSession;

public class SafeCenterNewActivityTest extends CentreTest {
    private static final AtomicLong numbers = new AtomicLong(13900000000L);
    private final String phone = String.valueOf(numbers.incrementAndGet());

    /** Types the passwords on the password screen and confirms. */
    private static void password(ResetPasswordActivity reset, String old, String password) {
        ((EditText) reset.findViewById(R.id.et_input_pwd_old)).setText(old);
        ((EditText) reset.findViewById(R.id.et_input_pwd)).setText(password);
        ((EditText) reset.findViewById(R.id.et_input_pwd_confirm)).setText(password);
        tap(reset.findViewById(R.id.confirmTv));
    }

    @Test
    public void bindAPhoneWithTheSmsCodeThenSetAPassword() throws Exception {
        JSONObject me = loggedIn();
        SafeCenterNewActivity safe = fromSettings(R.id.bv_4, SafeCenterNewActivity.class);
        BarView bindBar = safe.findViewById(R.id.br_bind_phone);
        assertEquals(safe.getString(R.string.unbound), bindBar.getRightText());
        tap(bindBar);
        VerifyPhoneCodeActivity verify = open(VerifyPhoneCodeActivity.class);
        bindPhone(verify, phone);
        waitFor(verify::isFinishing);
        assertEquals(Long.parseLong(phone), me.getLongValue("phone"));
        assertNull(server.login.codes.get("86 " + phone));

        safe.onResume();
        assertTrue(bindBar.getRightText().contains(phone));
        BarView passwordBar = safe.findViewById(R.id.br_modify_password);
        assertEquals(safe.getString(R.string.set_password), passwordBar.getLeftTextView().getText().toString());
        tap(passwordBar);
        password(open(ResetPasswordActivity.class), "", "abc123");
        waitFor(() -> UserSession.INSTANCE.getExistPass() == 1);
        assertEquals("abc123", me.getString("password"));
        safe.onResume();
        assertEquals(safe.getString(R.string.modify_password), passwordBar.getLeftTextView().getText().toString());
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        JSONObject me = loggedIn();
        me.put("password", "abc123");
        me.put("existPass", 1);
        UserSession.INSTANCE.setExistPass(1);
        SafeCenterNewActivity safe = fromSettings(R.id.bv_4, SafeCenterNewActivity.class);
        tap(safe.findViewById(R.id.br_modify_password));
        password(open(ResetPasswordActivity.class), "wrong1", "xyz789");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("abc123", me.getString("password"));
    }

    @Test
    public void aNumberOfAnotherAccountIsNotBound() throws Exception {
        JSONObject other = server.newUser("用户");
        other.put("phone", Long.parseLong(phone));
        other.put("isoNum", 86);
        JSONObject me = loggedIn();
        VerifyPhoneCodeActivity.Launcher.start(main(), null, 103);
        bindPhone(open(VerifyPhoneCodeActivity.class), phone);
        waitFor(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(me.get("phone"));
    }

    @Test
    public void privateSettingsShowPermissionsAndCancellationAsksForTheSmsStep() throws Exception {
        loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PrivateSafeMainActivity privacy = fromSettings(R.id.bv_3, PrivateSafeMainActivity.class);
        tap(privacy.findViewById(R.id.bv_private_settings));
        PrivateSetting settings = open(PrivateSetting.class);
        assertEquals(settings.getString(R.string.opened), ((BarView) settings.findViewById(R.id.tv_is_opened1)).getRightText());
        assertEquals(settings.getString(R.string.to_setting), ((BarView) settings.findViewById(R.id.tv_is_opened2)).getRightText());
        tap(settings.findViewById(R.id.tv_is_opened2));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());

        tap(privacy.findViewById(R.id.bv_logout));
        tap(open(PrivateSafeLogoutActivity.class).findViewById(R.id.tv_next));
        PrivateSafeLogoutCertificationActivity certification = open(PrivateSafeLogoutCertificationActivity.class);
        assertTrue(texts(certification.getWindow().getDecorView()).contains(certification.getString(R.string.get_code)));
    }
}
