/*
 * View contract for the login screen: show loading, enable or disable submit, and expose its
 * activity.
 */
package app.login.contract;

import com.live.voice_room.bussness.login.activity.LoginMainActivity;

import app.ui.marker.Tagged;

public interface LoginMainView  extends Tagged  {

    void showLoading();

    void setSubmitEnabled(boolean isEnable);

    LoginMainActivity getLoginActivity();
}
