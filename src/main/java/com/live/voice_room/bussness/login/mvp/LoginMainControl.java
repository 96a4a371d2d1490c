package com.live.voice_room.bussness.login.mvp;

import android.content.Intent;
import android.os.Bundle;

import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo;

import app.login.contract.LoginMainView;
import io.reactivex.Observer;

/**
 * Contract of the login host screen: LoginMainActivity hands each login step to this presenter.
 */
public interface LoginMainControl {

    abstract class ILoginMainPresenter extends HMvpPresenter<LoginMainView> {

        @Override
        public void onCreate(Intent intent, Bundle savedInstanceState) {
            onIntentReceived(intent, savedInstanceState);
        }

        public abstract void onIntentReceived(Intent params, Bundle state);

        public abstract void loginWithPhoneCode(String phone, String area, String code);

        public abstract void loginWithPassword(String email, String code);

        /** With a null observer the presenter handles the reply itself. */
        public abstract void sendVerificationCode(String email, Observer<Object> observer);

        public abstract void registerWithPhone(String phoneNumber, String areaCode, Observer<Object> observer);

        public abstract void saveLoginInfo(UserInfo userInfo, int ordType);

        public abstract void loginThirdParty(String otherId, int otherType, String otherToken);

        public abstract void bindAccount(String phoneNumber, String areaCode, String password);

        public abstract void checkAccount(String sex);

        public abstract void loginWithSocial(String headImgUrl, String sex, String birthday, String age, String country);
    }
}
