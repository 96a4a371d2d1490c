/*
 * Turns an incoming SMS broadcast into a verification-code event. It decodes every PDU, joins the
 * message bodies in order, and pulls out the first run of four digits. It posts an SmsEvent
 * carrying only those digits to the default EventBus, but only if the body also contains one of
 * three case-sensitive marker strings. Subscribers to SmsEvent receive the code.
 */
package com.live.voice_room.bussness.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public final class SMSReceiver extends BroadcastReceiver {

    public static final class SmsEvent {

        public String sms;

        public final String getSms() {
            return sms;
        }

        public SmsEvent(String sms) {
            super();
            this.sms = sms;
        }

    }

    public final String extractCode(String message){
        // Matches the first four consecutive digits anywhere in the text. For "code 123456" it
        // returns "1234", because longer runs are not rejected.
        final Pattern pattern = Pattern.compile("(\\d{4})");
        final Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            return matcher.group(0); // 4桁の数字
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or missing extras ends the call without any event.
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle != null) {
            // 获取所有短信
            Object[] rawSmsArray = (Object[]) bundle.get("pdus"); // 此处为短信固定标准值"pdus"为固定值
            if (rawSmsArray == null || rawSmsArray.length == 0) {
                return;
            }
            // 获取制式
            String format = intent.getStringExtra("format");
            // Each part is decoded with the broadcast's format extra. A multi-part text yields
            // several parts whose bodies are joined below.
            SmsMessage[] messages = new SmsMessage[rawSmsArray.length];
            for (int i = 0; i < messages.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) rawSmsArray[i], format);

            }

            int l = rawSmsArray.length;
            StringBuilder fullBody = new StringBuilder();
            for (int i = 0; i < l; i++) {
                SmsMessage sms = messages[i];
                sms.getDisplayOriginatingAddress();
                fullBody.append(messages[i].getDisplayMessageBody());
            }
            String body = fullBody.toString();

            // Returns null when no four-digit run exists.
            String code = extractCode(body);

            // A text with no code is ignored.
            if (TextUtils.isEmpty(code)) return;

            // The marker match is case-sensitive. A text with a code but no marker is also
            // ignored.
            if (body.contains("V SHOW") || body.contains("VIVA") || body.contains("Vshow")) {
                EventBus.getDefault().post(new SmsEvent(code));
            } else {
                return;
            }

        }
    }
}
