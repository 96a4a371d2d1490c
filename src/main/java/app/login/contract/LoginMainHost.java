/*
 * Contract for a tagged host that exposes its login activity.
 */
package app.login.contract;

import com.live.voice_room.bussness.login.activity.LoginMainActivity;

import app.ui.marker.Tagged;

public interface LoginMainHost extends Tagged {
    LoginMainActivity getLoginActivity();
}
