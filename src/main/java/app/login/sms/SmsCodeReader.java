/*
 * On construction, asks the given activity for SMS read and receive permissions. Once request code
 * 1111 is granted, it registers an SMSReceiver on that activity for SMS_RECEIVED broadcasts. The
 * receiver field stays null until that grant arrives. The owner calls unregisterReceiver to detach
 * it, which does nothing if no receiver was ever registered.
 */
package app.login.sms;

import android.content.IntentFilter;

import com.privador.library.ui.base.HActivity;
import com.live.voice_room.bussness.login.SMSReceiver;

/**
 * 申请短信权限通过后注册广播监听短信验证码
 */
public final class SmsCodeReader {
    public SMSReceiver receiver;
    public final HActivity<?> activity;

    public SmsCodeReader(HActivity<?> context) {

        activity = context;
        context.requestPermissions(1111, new String[]{
                "android.permission.READ_SMS",
                "android.permission.RECEIVE_SMS"}, new HActivity.ActivityPermissionListener() {
            @Override
            public void onPermissionGranted(int requestCode) {
                // Only the grant for the request made here leads to registration; grants for other
                // request codes routed to this listener are ignored.
                if (requestCode != 1111) return;
                onPermissionsGranted(SmsCodeReader.this);
            }

            @Override
            public void onPermissionDenied(int requestCode, boolean isNeverAsked) {


            }
        });
    }


    public static void onPermissionsGranted(SmsCodeReader owner) {
        owner.registerReceiver();
    }

    public void registerReceiver() {

        this.receiver = new SMSReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        activity.registerReceiver(this.receiver, filter);
    }

    public void unregisterReceiver() {
        if (activity != null && receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }
}
