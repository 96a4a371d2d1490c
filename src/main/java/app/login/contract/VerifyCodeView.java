/*
 * Tagged view contract for phone-code verification: show a countdown value, submit the code with
 * phone and invite code, clear input, and expose its activity.
 */
package app.login.contract;

import com.live.voice_room.bussness.login.activity.VerifyPhoneCodeActivity;

import app.ui.marker.Tagged;

public interface VerifyCodeView extends Tagged {
    void showCountdown(int currentTimes);

    void submitVerify(String codes, String phone, String inviteCode);

    void clearInput();

    VerifyPhoneCodeActivity getVerifyActivity();
}
