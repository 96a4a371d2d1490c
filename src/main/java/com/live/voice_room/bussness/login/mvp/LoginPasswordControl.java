package com.live.voice_room.bussness.login.mvp;

import com.privador.library.ui.base.mvp.HMvpPresenter;

import app.login.contract.LoginMainHost;

/**
 * Contract of the phone / password login step; the requests themselves go through the host
 * activity's LoginFragmentListener.
 */
public interface LoginPasswordControl {

    abstract class ILoginPasswordPresenter extends HMvpPresenter<LoginMainHost> {
    }
}
