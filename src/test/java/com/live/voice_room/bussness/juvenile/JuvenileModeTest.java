package com.live.voice_room.bussness.juvenile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.bussness.juvenile.activity.JuvenileModeActivity;
import com.live.voice_room.bussness.juvenile.activity.JuvenileModePassActivity;
import com.live.voice_room.bussness.juvenile.activity.VerifyCodeActivity;
import com.live.voice_room.bussness.login.activity.VerifyPhoneCodeActivity;
import com.live.voice_room.bussness.user.userInfo.activity.UserSetActivity;
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo;
import com.live.voice_room.main.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.user.session.UserSession;

public class JuvenileModeTest extends AppTest {

    /** The juvenile mode screen, as the me page's settings list opens it. */
    private static ActivityController<JuvenileModeActivity> juvenileMode() throws InterruptedException {
        UserSetActivity.start(Robolectric.buildActivity(MainActivity.class).setup().get());
        UserSetActivity list = Robolectric.buildActivity(UserSetActivity.class, nextStarted(UserSetActivity.class)).setup().visible().get();
        tap(list.findViewById(R.id.bv_6));
        return Robolectric.buildActivity(JuvenileModeActivity.class, nextStarted(JuvenileModeActivity.class)).setup().visible();
    }

    /** The password screen that the mode screen's button opens. */
    private static JuvenileModePassActivity passwordScreen(JuvenileModeActivity mode) throws InterruptedException {
        tap(mode.findViewById(R.id.openCloseTv));
        return Robolectric.buildActivity(JuvenileModePassActivity.class, nextStarted(JuvenileModePassActivity.class)).setup().visible().get();
    }

    /** The mode as a password of 1234 has turned it on. */
    private static JSONObject opened(JSONObject me) {
        JSONObject saved = new JSONObject();
        saved.put("status", 1);
        saved.put("password", "1234");
        server.user.juvenile.put(me.getLong("id"), saved);
        UserSession.INSTANCE.setJuvenileModeOpen(true);
        return saved;
    }

    private static void type(Activity screen, String digits) {
        ((EditText) screen.findViewById(R.id.phone_code_edit_text)).setText(digits);
    }

    @Test
    public void aPasswordTurnsTheModeOnAndOff() throws Exception {
        JSONObject me = loggedIn();
        ActivityController<JuvenileModeActivity> mode = juvenileMode();
        assertTrue(texts(mode.get().getWindow().getDecorView()).contains(mode.get().getString(R.string.str_juvenile_mode_not_open)));

        JuvenileModePassActivity pass = passwordScreen(mode.get());
        type(pass, "1234");
        assertTrue(texts(pass.getWindow().getDecorView()).contains(pass.getString(R.string.str_juvenile_confirm_pwd)));
        type(pass, "1234");
        nextStarted(MainActivity.class);
        JSONObject saved = server.user.juvenile.get(me.getLong("id"));
        assertEquals("1234", saved.getString("password"));
        assertEquals(1, saved.getIntValue("status"));
        assertEquals(pass.getString(R.string.str_juvenile_mode_been_open), ShadowToast.getTextOfLatestToast());

        mode.pause().resume();
        assertTrue(texts(mode.get().getWindow().getDecorView()).contains(mode.get().getString(R.string.str_juvenile_mode_been_open)));
        JuvenileModePassActivity verify = passwordScreen(mode.get());
        assertTrue(texts(verify.getWindow().getDecorView()).contains(verify.getString(R.string.str_juvenile_close_verify)));
        type(verify, "1234");
        nextStarted(MainActivity.class);
        assertEquals(2, saved.getIntValue("status"));
        assertEquals(verify.getString(R.string.str_juvenile_mode_been_close), ShadowToast.getTextOfLatestToast());
        mode.pause().resume();
        assertTrue(texts(mode.get().getWindow().getDecorView()).contains(mode.get().getString(R.string.str_juvenile_mode_not_open)));
    }

    @Test
    public void aWrongPasswordIsRefusedAndAForgottenOneIsResetByTheSmsCode() throws Exception {
        JSONObject me = loggedIn();
        me.put("phone", 13800138000L);
        me.put("isoNum", "86");
        UserSession.INSTANCE.onLoginSuccess(me.toJavaObject(UserInfo.class));
        JSONObject saved = opened(me);

        JuvenileModePassActivity verify = passwordScreen(juvenileMode().get());
        type(verify, "4321");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) verify.findViewById(R.id.phone_code_edit_text)).getText().toString());
        assertEquals(1, saved.getIntValue("status"));

        tap(verify.findViewById(R.id.tv_get_pass));
        Intent sms = nextStarted(VerifyCodeActivity.class);
        VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class, sms).setup().visible().get();
        assertTrue(texts(code.getWindow().getDecorView()).contains("138****8000"));
        tap(code.findViewById(R.id.tv_send_code));
        waitFor(() -> server.login.codes.containsKey("86 13800138000"));
        ((EditText) code.findViewById(R.id.et_input_code)).setText(server.login.codes.get("86 13800138000"));
        tap(code.findViewById(R.id.nextTv));
        waitFor(code::isFinishing);
        shadowOf(verify).receiveResult(sms, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        assertTrue(texts(verify.getWindow().getDecorView()).contains(verify.getString(R.string.forget_password_reset)));
        type(verify, "5678");
        waitFor(verify::isFinishing);
        assertEquals("5678", saved.getString("password"));
        assertEquals(verify.getString(R.string.reset_pwd_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWithoutANumberBindsOneAndTheCodeGoesToIt() throws Exception {
        opened(loggedIn());
        tap(passwordScreen(juvenileMode().get()).findViewById(R.id.tv_get_pass));
        VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class, nextStarted(VerifyCodeActivity.class)).setup().visible().get();
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), code.getString(R.string.to_setting)));
        VerifyPhoneCodeActivity bind = Robolectric.buildActivity(VerifyPhoneCodeActivity.class, nextStarted(VerifyPhoneCodeActivity.class)).setup().visible().get();
        bindPhone(bind, "13700137000");
        waitFor(bind::isFinishing);

        tap(code.findViewById(R.id.tv_send_code));
        waitFor(() -> server.login.codes.containsKey("86 13700137000"));
    }
}
