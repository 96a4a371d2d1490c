/*
 * Shows a phone login screen that switches between an SMS-code mode and a password mode, using the
 * boolean passwordLogin, with updateLoginView redrawing the controls. initViews wires the click
 * handlers and two text watchers, reads the optional "isPassword" argument to pick the starting
 * mode, and fills the phone field from UserSession. The watchers and updateLoginView set the login
 * button's enabled state from the current input. onClick checks the input again before passing the
 * phone, the area-code label and the password to the LoginFragmentListener taken from the host
 * context in onAttach.
 */
package com.live.voice_room.bussness.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HFragment;
import com.privador.library.widget.shape.widget.CustomEditText;
import com.privador.library.widget.shape.widget.HRelativeLayout;
import com.live.voice_room.bussness.login.activity.LoginMainActivity;
import com.live.voice_room.bussness.login.activity.VerifyPhoneCodeActivity;
import com.live.voice_room.bussness.login.data.LoginFragmentListener;
import com.live.voice_room.bussness.login.mvp.LoginPasswordControl.ILoginPasswordPresenter;
import com.live.voice_room.bussness.login.mvp.LoginPasswordPresenter;
import com.live.voice_room.common.widget.XEditText;

import app.device.KeyboardUtils;
import app.device.ClickGuard;
import app.device.ToastUtils;
import app.ui.widget.ViewExtensions;
import app.ui.widget.SimpleTextWatcher;
import app.login.contract.LoginMainHost;
import app.user.session.UserSession;

/**
 * Implements LoginMainHost by returning the hosting activity cast to LoginMainActivity, and acts
 * as the click listener for each control wired in initViews.
 */
public final class LoginPasswordFragment extends HFragment<ILoginPasswordPresenter> implements LoginMainHost, View.OnClickListener {

    /**
     * Set in onAttach by casting the host context, so the host must implement
     * LoginFragmentListener or attaching throws ClassCastException; it is set to null in
     * onDestroy.
     */
    public LoginFragmentListener loginListener;

    /**
     * Attached to the phone field in initViews, where it updates the hint, the clear icon and the
     * login button as the number is typed.
     */
    public PhoneNumberWatcher phoneWatcher = new PhoneNumberWatcher();


    @Override
    public int getLayoutId2() {
        return R.layout.login_activity_new;
    }

    @Override
    public void initViews(View rootView) {
        // Starts the area-code label as "+86", because setCountryCode adds the plus sign.
        setCountryCode("86");

        // The layout, area code, forget and clear controls get debounced listeners. The others get
        // plain listeners, and the login button applies its own one-second ClickGuard check in
        // onClick.
        ViewExtensions.setDebouncedClickListener(getView().findViewById(R.id.layout_login_password), this);

        ViewExtensions.setDebouncedClickListener(getView().findViewById(R.id.tv_area_code), this);
        ViewExtensions.setDebouncedClickListener(getView().findViewById(R.id.tv_forget), this);
        ViewExtensions.setDebouncedClickListener(getView().findViewById(R.id.iv_clear), this);
        getView().findViewById(R.id.fl_login).setOnClickListener(this);
        getView().findViewById(R.id.iv_eye).setOnClickListener(this);
        getView().findViewById(R.id.tv_password_login).setOnClickListener(this);
        getView().findViewById(R.id.tv_verification_code_login).setOnClickListener(this);
        getView().findViewById(R.id.iv_login_close).setOnClickListener(this);

        ((CustomEditText) getView().findViewById(R.id.et_password)).addTextChangedListener(passwordWatcher);
        ((XEditText) getView().findViewById(R.id.et_phone_number)).addTextChangedListener(phoneWatcher);


        // A missing bundle or key leaves isP null, which setLoginMode treats the same as any
        // non-"true" value.
        Bundle bundle = getArguments();
        String isP = bundle == null ? null : bundle.getString("isPassword");
        // Only the string "true" switches to password mode here; otherwise passwordLogin keeps its
        // false default and updateLoginView is not called.
        setLoginMode(isP);
        String phone = UserSession.INSTANCE.getPhone();
        // A stored phone is shown only when it is non-empty and not "-1". It is then written with
        // separators, the caret moves to its end, and the field takes focus.
        if (phone.length() > 0 && !phone.equals("-1")) {
            ((XEditText) getView().findViewById(R.id.et_phone_number)).setTextToSeparate(phone);
            // getText may return null, so the caret falls back to position 0.
            Editable phoneText = ((XEditText) getView().findViewById(R.id.et_phone_number)).getText();
            ((XEditText) getView().findViewById(R.id.et_phone_number)).setSelection(phoneText != null ? phoneText.length() : 0);
            ((XEditText) getView().findViewById(R.id.et_phone_number)).requestFocus();
        }
        // Applies the custom font from the app's assets to the area code, phone and password
        // views.
        ViewExtensions.setCustomFont(getView().findViewById(R.id.tv_area_code),getHContext().getAssets());
        ViewExtensions.setCustomFont(getView().findViewById(R.id.et_phone_number),getHContext().getAssets());
        ViewExtensions.setCustomFont(getView().findViewById(R.id.et_password),getHContext().getAssets());
    }

    @Override
    public void loadData() {

    }

    @Override
    public LoginMainActivity getLoginActivity() {
        return (LoginMainActivity) getActivity();
    }

    @Override
    public ILoginPasswordPresenter createPresenter() {
        return new LoginPasswordPresenter();
    }

    /**
     * Shows the code with a leading plus, e.g. "86" becomes "+86".
     */
    public void setCountryCode(String code) {
        ((TextView) getView().findViewById(R.id.tv_area_code)).setText("+" + code);
    }


    /**
     * Returns the area-code label text, not the typed number, with every U+200E character removed,
     * e.g. "+86". onClick sends it as the second argument beside the typed number.
     */
    public final String getPhoneNumber() {
        return ((TextView) getView().findViewById(R.id.tv_area_code)).getText().toString().replace("\u200E","");
    }


    /**
     * false means SMS-code login and true means password login. It changes only through
     * setLoginMode and the two mode-switch clicks.
     */
    public boolean passwordLogin = false;//验证码登录，true为密码登录

    public final boolean isPasswordLogin() {
        return passwordLogin;
    }

    /**
     * Switches to password mode only for the exact string "true" and only when the view and its
     * password-login toggle exist. Any other value, including null, leaves the mode unchanged.
     */
    public final void setLoginMode(String loginMode) {
        if ("true".equals(loginMode) && (getView() != null && getView()
                .findViewById(R.id.tv_password_login) != null )) {
            passwordLogin = true;
            updateLoginView();
        }
    }


    /**
     * SMS mode hides the password row and enables login whenever the separator-free phone text is
     * non-empty, with no validity check. Password mode shows the password row and the forget link,
     * clears the password, and disables login until a watcher enables it again.
     */
    public final void updateLoginView() {
        if (!passwordLogin) {
            ((TextView) getView().findViewById(R.id.tv_mode)).setText(getString(R.string.phone));
            ((TextView) getView().findViewById( R.id.tv_password_login)).setVisibility(View.VISIBLE);
            ((TextView) getView().findViewById( R.id.tv_verification_code_login)).setVisibility(View.GONE);
            ((TextView) getView().findViewById(R.id.tv_forget)).setVisibility(View.GONE);
            ((HRelativeLayout) getView().findViewById(R.id.layout_password)).setVisibility(View.GONE);
            (( TextView) getView().findViewById(R.id.fl_login)).setEnabled(
                    !TextUtils.isEmpty(( (XEditText) getView().findViewById(R.id.et_phone_number)).getNonSeparatorText()));
        }else{
            ((TextView) getView().findViewById(R.id.tv_mode)).setText(getString(R.string.password_login));
            ((TextView) getView().findViewById( R.id.tv_password_login)).setVisibility(View.GONE);

            ((TextView) getView().findViewById(R.id.tv_verification_code_login)).setVisibility(View.VISIBLE);
            ((TextView) getView().findViewById(R.id.tv_forget)).setVisibility(View.VISIBLE);
            ((HRelativeLayout) getView().findViewById(R.id.layout_password)).setVisibility(View.VISIBLE);
            (( TextView) getView().findViewById(R.id.fl_login)).setEnabled(false);
            (( CustomEditText) getView().findViewById(R.id.et_password)).setText("");
        }
    }


    /**
     * Empty text shows the hint, hides the clear icon and disables login. Non-empty text hides the
     * hint and shows the clear icon. A valid number enables login in SMS mode; in password mode it
     * enables login only when the password also has at least 6 characters.
     */
    class PhoneNumberWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            if (TextUtils.isEmpty(s.toString())) {
                ((TextView) getView().findViewById(R.id.tv_hint)).setVisibility(View.VISIBLE);
                ((ImageView) getView().findViewById(R.id.iv_clear)).setVisibility(View.GONE);
                (( TextView) getView().findViewById(R.id.fl_login)).setEnabled(false);
            } else {
                ((TextView) getView().findViewById(R.id.tv_hint)).setVisibility(View.GONE);
                ((ImageView) getView().findViewById(R.id.iv_clear)).setVisibility(View.VISIBLE);
                // An invalid number returns here and leaves the button's previous enabled state as
                // it was.
                if (!KeyboardUtils.isValidPhone(((XEditText) getView().findViewById(R.id.et_phone_number)).getNonSeparatorText())) {
                    return;
                }
                TextView loginTextView = getView().findViewById(R.id.fl_login);
                if (loginTextView != null) {
                    CustomEditText passwordText = getView().findViewById(R.id.et_password);
                    // Example: in password mode with a valid phone, the password "abc12" (5
                    // characters) gives false and "abc123" gives true. In SMS mode the result is
                    // always true.
                    loginTextView.setEnabled(isPasswordLogin() ? passwordText != null && passwordText
                            .getText() != null && passwordText
                            .getText().length() >= 6 : true);
                }
            }
        }
    }


    /**
     * A non-empty password enables login only when it has at least 6 characters and the phone
     * passes isValidPhone, and it shows the eye toggle. An empty password disables login and shows
     * the hint again. There is no upper length check here; onClick rejects more than 16
     * characters.
     */
    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.toString().length() > 0) {
                (( TextView) getView().findViewById(R.id.fl_login)).setEnabled(editable.toString().length() >= 6
                        && KeyboardUtils.isValidPhone(((XEditText) getView().findViewById(R.id.et_phone_number)).getNonSeparatorText()));
                (( TextView) getView().findViewById(R.id.tv_password_hint)).setVisibility(View.GONE);
                (( ImageView) getView().findViewById(R.id.iv_eye)).setVisibility(View.VISIBLE);
            } else {
                (( TextView) getView().findViewById(R.id.fl_login)).setEnabled(false);
                (( TextView) getView().findViewById(R.id.tv_password_hint)).setVisibility(View.VISIBLE);
                (( ImageView) getView().findViewById(R.id.iv_eye)).setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loginListener = ((LoginFragmentListener) context);
    }


    @Override
    public void onDestroy() {
        if (getPresenter() != null) {
            // The presenter is released before the listener is dropped and before super.onDestroy() runs.
            getPresenter().onDestroy(this);
        }
        loginListener = null;
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_close:
                loginListener.closeFragment(getTag()+ "");
                break;
            case R.id.tv_forget:
                // Opens phone verification with the separator-free number and request code 101,
                // whatever the field contains.
                String editString = ((XEditText) getView().findViewById(R.id.et_phone_number)).getNonSeparatorText();
                VerifyPhoneCodeActivity.Launcher.start(getHContext(), editString, 101);
                break;
            case R.id.tv_verification_code_login:
                // Switching to SMS mode redraws the views; updateLoginView then sets the login
                // button's state from the phone text alone.
                passwordLogin = false;
                updateLoginView();
                break;
            case R.id.tv_password_login:
                // Switching to password mode clears the password and disables login through
                // updateLoginView.
                passwordLogin = true;
                updateLoginView();
                break;
            case R.id.iv_clear:
                ((XEditText) getView().findViewById(R.id.et_phone_number)).setText("");
                break;
            case R.id.fl_login:
                // A click within 1000 ms of the previous guarded click is ignored.
                if (ClickGuard.isRapidClick(1000L)) {
                    return;
                }
                String editStr = ((XEditText) getView().findViewById(R.id.et_phone_number)).getNonSeparatorText();
                // An empty number does nothing, while a non-empty invalid number shows the
                // str_please_sure_phone toast.
                if (TextUtils.isEmpty(editStr)) {
                    break;
                }
                if (!KeyboardUtils.isValidPhone(editStr)) {
                    ToastUtils.showToast(R.string.str_please_sure_phone);
                    return;
                }
                if (!passwordLogin) {//短信登录
                    // SMS mode passes the number, the area-code label and a null third argument.
                    loginListener.loginGetCode(editStr, getPhoneNumber(),null);
                } else {//密码登录
                    String password = ((CustomEditText) getView().findViewById(R.id.et_password)).getText() + "";
                    if (TextUtils.isEmpty(password)) {
                        break;
                    }
                    // Only passwords of 6 to 16 characters are sent. For example, 5 or 17
                    // characters show the tips_password toast instead.
                    if (password.length() >= 6 && password.length() <= 16) {
                        loginListener.loginPassword(editStr, getPhoneNumber(), password);
                    }else{
                        ToastUtils.showToast(getString(R.string.tips_password));
                    }
                }
                break;
            case R.id.iv_eye:
                ((ImageView) getView().findViewById(R.id.iv_eye)).setSelected(!((ImageView) getView()
                        .findViewById(R.id.iv_eye)).isSelected());
                // Each branch sets the input type, then moves the caret back to the end of any
                // existing text.
                if (((ImageView) getView().findViewById(R.id.iv_eye)).isSelected()) {
                    (( CustomEditText ) getView().findViewById(R.id.et_password)).setInputType(
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    if ((( CustomEditText ) getView().findViewById(R.id.et_password)).getText().length() > 0) {
                        (( CustomEditText ) getView().findViewById(R.id.et_password)).setSelection((( CustomEditText ) getView()
                                .findViewById(R.id.et_password)).getText().length());
                    }
                } else {
                    (( CustomEditText ) getView().findViewById(R.id.et_password)).setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    if ((( CustomEditText ) getView().findViewById(R.id.et_password)).getText().length() > 0) {
                        (( CustomEditText ) getView().findViewById(R.id.et_password)).setSelection((( CustomEditText ) getView()
                                .findViewById(R.id.et_password)).getText().length());
                    }
                }
                // Applies the custom font again after each input-type change so the password field
                // keeps the same typeface in both states.
                ViewExtensions.setCustomFont(getView().findViewById(R.id.et_password),getHContext().getAssets());
        }
    }

}
