/*
 * Handles a tap on a push notification and has no screen of its own. It reads the notification
 * payload from the launch intent and hands the payload's extras to LinkRouter to open the target.
 * It finishes whether or not the payload parses.
 */
package com.live.voice_room.bussness.jpush;

import android.text.TextUtils;

import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;

import app.device.Logger;
import app.link.LinkRouter;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

public final class JPushOpenClickActivity extends HActivity<HMvpPresenter<?>> {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {
        handleNotificationIntent();
    }

    public final void handleNotificationIntent() {
        String jPushMsgInfo = null;
        Logger.log("用户点击打开了通知");
        // The payload comes from the intent's data URI first, and from the JMessageExtra extra
        // only when that is absent or empty.
        if (getIntent().getData() != null) {
            jPushMsgInfo = String.valueOf(getIntent().getData());
        }
        if (TextUtils.isEmpty(jPushMsgInfo)) {
            if (getIntent().getExtras() != null) {
                jPushMsgInfo = getIntent().getExtras().getString("JMessageExtra");
            }
        }

        // With nothing to route, the activity closes at once.
        if (TextUtils.isEmpty(jPushMsgInfo)) {
            finish();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jPushMsgInfo);
            // optString and optInt give an empty string or 0 for missing keys instead of throwing,
            // so only malformed JSON reaches the catch.
            String msgId = jsonObject.optString("msg_id");
            // Narrowed to a byte and used only in the log line.
            byte platform = (byte) jsonObject.optInt("rom_type");
            String title = jsonObject.optString("n_title");
            String content = jsonObject.optString("n_content");
            String extras = jsonObject.optString("n_extras");
            Logger.log("jPushMsgInfo-----msgId：" + msgId + " ,title：" + title + " ,content：" + content + " ,extras：" + extras + " ,platform：" + platform);
            LinkRouter.instance.startFromNotification(this, extras);
        } catch (JSONException e) {
            Logger.log("parse notification error");
        }
        // Reached after a successful route or a parse error, so the activity does not stay open
        // either way.
        finish();
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
