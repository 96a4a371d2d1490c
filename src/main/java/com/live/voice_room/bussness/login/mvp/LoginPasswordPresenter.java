package com.live.voice_room.bussness.login.mvp;

/**
 * Presenter of LoginPasswordFragment; it only follows the fragment's lifecycle.
 */
public class LoginPasswordPresenter extends LoginPasswordControl.ILoginPasswordPresenter {
}
