package com.live.voice_room.bussness.login.mvp;

import com.privador.library.ui.base.mvp.HMvpPresenter;

import app.login.contract.LoginStepView;

/**
 * Contract of the code entry step: a resend countdown and the blinking cursor under the next
 * empty digit.
 */
public interface VerificationCodeControl {

    abstract class IVerificationCodePresenter extends HMvpPresenter<LoginStepView> {

        /** Locks resend and counts the seconds down through LoginStepView.setStep. */
        public abstract void startCountdown();

        /** Calls LoginStepView.resetState on a steady tick, which blinks the cursor. */
        public abstract void startTicking();
    }
}
