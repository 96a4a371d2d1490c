package com.live.voice_room.bussness.login.mvp;

import com.privador.library.ui.base.mvp.HMvpPresenter;

import app.login.contract.VerifyCodeView;

/**
 * Contract of the phone check / phone binding screen.
 */
public interface VerifyPhoneCodeControl {

    abstract class IVerifyPhoneCodePresenter extends HMvpPresenter<VerifyCodeView> {

        /** Sends an SMS code and starts the resend countdown. */
        public abstract void sendCode(String phone, String area);

        /** Binds the phone to the logged-in account. */
        public abstract void bindPhone(String phone, String area, String code);

        /** Checks the code before the password reset. */
        public abstract void verifyCode(String phone, String area, String code);
    }
}
