package com.live.voice_room.bussness.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.main.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

import app.user.session.UserSession;

public class LoginMainActivityTest extends AppTest {
    private static final AtomicLong numbers = new AtomicLong(13800000000L);
    /** A number of this test's own. */
    private final String phone = String.valueOf(numbers.incrementAndGet());
    private LoginMainActivity login;

    private void open() {
        login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
    }

    private Fragment fragment(String tag) {
        return login.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private <T extends View> T view(String fragment, int id) {
        return fragment(fragment).requireView().findViewById(id);
    }

    /** A user of the server who has logged in before, with a gender and the given password. */
    private JSONObject registered(String password) {
        JSONObject user = server.newUser("用户");
        user.put("phone", Long.parseLong(phone));
        user.put("isoNum", 86);
        user.put("sex", 1);
        user.put("password", password);
        return user;
    }

    /** Ticks the agreement and opens the phone login, by code or (from its own entry) by password. */
    private void openPhoneLogin(int entry) {
        open();
        tap(login.findViewById(R.id.tv_agreement));
        tap(login.findViewById(entry));
    }

    /** Asks for a code for the number; the code screen opens. */
    private void requestCode(String phone) throws InterruptedException {
        openPhoneLogin(R.id.view_login_mode_phone_login);
        this.<EditText>view("LoginPasswordFragment", R.id.et_phone_number).setText(phone);
        tap(view("LoginPasswordFragment", R.id.fl_login));
        waitFor(() -> fragment("VerificationCodeFragment") != null);
    }

    private void typeCode(String code) {
        this.<EditText>view("VerificationCodeFragment", R.id.et_verification_code).setText(code);
    }

    private static String sentCode(String phone) {
        return server.login.codes.get("86 " + phone);
    }

    private void assertLoggedInAs(JSONObject user) throws InterruptedException {
        nextStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(UserSession.INSTANCE.isLoggedIn());
        assertEquals(user.getLongValue("id"), UserSession.getUserId());
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        JSONObject user = registered(null);
        requestCode(phone);
        typeCode(sentCode(phone));
        assertLoggedInAs(user);
    }

    @Test
    public void wrongCodeIsRefusedWithServerMessage() throws Exception {
        requestCode(phone);
        String code = sentCode(phone);
        typeCode(code.equals("0000") ? "1111" : "0000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        assertEquals(code, sentCode(phone));
    }

    @Test
    public void emptyOrMalformedNumberIsRefusedByTheApp() throws Exception {
        openPhoneLogin(R.id.view_login_mode_phone_login);
        EditText number = view("LoginPasswordFragment", R.id.et_phone_number);
        TextView submit = view("LoginPasswordFragment", R.id.fl_login);
        assertFalse(submit.isEnabled());
        number.setText(phone);
        number.setText(phone.substring(1));
        tap(submit);
        assertEquals(login.getString(R.string.str_please_sure_phone), ShadowToast.getTextOfLatestToast());
        number.setText("");
        assertFalse(submit.isEnabled());
        assertNull(sentCode(phone));
    }

    @Test
    public void arrivingSmsFillsInTheCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        JSONObject user = registered(null);
        requestCode(phone);
        String code = sentCode(phone);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{smsPdu("【V SHOW】您的验证码是" + code + "，5分钟内有效")});
        sms.putExtra("format", "3gpp");
        login.sendBroadcast(sms);
        assertLoggedInAs(user);
        assertEquals(code, this.<EditText>view("VerificationCodeFragment", R.id.et_verification_code).getText().toString());
    }

    @Test
    public void firstLoginChoosesGenderBeforeMain() throws Exception {
        requestCode(phone);
        typeCode(sentCode(phone));
        waitFor(() -> fragment("SelectSexFragment") != null);
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        tap(view("SelectSexFragment", R.id.tv_lady));
        nextStarted(MainActivity.class);
        JSONObject user = server.users.get(UserSession.getUserId());
        assertEquals(phone, user.getString("phone"));
        assertEquals(2, user.getIntValue("sex"));
        assertTrue(UserSession.INSTANCE.isLoggedIn());
    }

    @Test
    public void anAccountLoggedInAfterAnUnfinishedOneHasItsOwnPasswordState() throws Exception {
        JSONObject unfinished = registered("secret1");
        unfinished.put("sex", 0);
        unfinished.put("existPass", 1);
        requestCode(phone);
        typeCode(sentCode(phone));
        waitFor(() -> fragment("SelectSexFragment") != null);
        assertEquals(1, UserSession.INSTANCE.getExistPass());
        tap(view("SelectSexFragment", R.id.tv_close));
        tap(view("VerificationCodeFragment", R.id.iv_login_return));

        String other = String.valueOf(numbers.incrementAndGet());
        JSONObject user = server.newUser("用户");
        user.put("phone", Long.parseLong(other));
        user.put("isoNum", 86);
        user.put("sex", 1);
        this.<EditText>view("LoginPasswordFragment", R.id.et_phone_number).setText(other);
        tap(view("LoginPasswordFragment", R.id.fl_login));
        waitFor(() -> fragment("VerificationCodeFragment") != null);
        typeCode(sentCode(other));
        assertLoggedInAs(user);
        assertEquals(0, UserSession.INSTANCE.getExistPass());
    }

    @Test
    public void phoneAndPasswordLogIn() throws Exception {
        JSONObject user = registered("secret1");
        openPhoneLogin(R.id.tv_password_login);
        EditText password = view("LoginPasswordFragment", R.id.et_password);
        TextView submit = view("LoginPasswordFragment", R.id.fl_login);
        this.<EditText>view("LoginPasswordFragment", R.id.et_phone_number).setText(phone);
        password.setText("secre");
        assertFalse(submit.isEnabled());
        password.setText("secret2");
        tap(submit);
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        password.setText("secret1");
        tap(submit);
        assertLoggedInAs(user);
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        JSONObject user = registered("secret1");
        openPhoneLogin(R.id.tv_password_login);
        this.<EditText>view("LoginPasswordFragment", R.id.et_phone_number).setText(phone);
        tap(view("LoginPasswordFragment", R.id.tv_forget));
        VerifyPhoneCodeActivity verify = Robolectric.buildActivity(VerifyPhoneCodeActivity.class,
                nextStarted(VerifyPhoneCodeActivity.class)).setup().get();
        tap(verify.findViewById(R.id.tv_get_code));
        waitFor(() -> sentCode(phone) != null);
        verify.<EditText>findViewById(R.id.et_input_code).setText(sentCode(phone));
        tap(verify.findViewById(R.id.fl_modify));
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                nextStarted(ResetPasswordActivity.class)).setup().get();
        assertTrue(verify.isFinishing());
        reset.<EditText>findViewById(R.id.et_input_pwd).setText("newpass1");
        reset.<EditText>findViewById(R.id.et_input_pwd_confirm).setText("newpass2");
        tap(reset.findViewById(R.id.confirmTv));
        assertEquals(reset.getString(R.string.two_password_error), ShadowToast.getTextOfLatestToast());
        reset.<EditText>findViewById(R.id.et_input_pwd_confirm).setText("newpass1");
        tap(reset.findViewById(R.id.confirmTv));
        waitFor(() -> "newpass1".equals(user.getString("password")));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn));
        assertTrue(reset.isFinishing());
        assertNull(sentCode(phone));
    }

    @Test
    public void signInWithoutTheAppInstalledSaysSo() {
        int users = server.users.size();
        open();
        tap(login.findViewById(R.id.iv_login_mode_weixin));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_agreement_hint).getVisibility());
        tap(login.findViewById(R.id.tv_agreement));
        tap(login.findViewById(R.id.iv_login_mode_weixin));
        assertEquals(login.getString(R.string.share_not_install_app), ShadowToast.getTextOfLatestToast());
        assertEquals(users, server.users.size());
    }

    /** An SMS as the network delivers it (3GPP SMS-DELIVER, text in UCS-2). */
    private static byte[] smsPdu(String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                                   // no service centre address
        pdu.write(0x04);                                   // SMS-DELIVER
        pdu.write(0x04);                                   // sender: 4 digits,
        pdu.write(0x81);                                   // national numbering
        pdu.write(0x01);                                   // "1068" in swapped semi-octets
        pdu.write(0x86);
        pdu.write(0x00);                                   // protocol id
        pdu.write(0x08);                                   // UCS-2
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00}); // time stamp
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.writeBytes(text);
        return pdu.toByteArray();
    }
}
