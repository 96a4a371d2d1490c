/*
 * Turns push-notification data and intent extras into app navigation. startFromNotification parses
 * a JSON extras string, turns its linkUrl into one of the "jpush_*" extras and restarts
 * SplashActivity with them. handleIntent reads those extras, plus a linkUrl and transferType, and
 * routes by a fixed priority. During the launch flow it only repackages the chosen value into a
 * bundle for MainActivity; otherwise it opens the target screen directly. The alias/tag helpers
 * compare values saved in PrefsStore with the current user ID and a constant app tag.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privador.library.ui.common.H5Activity;
import com.live.voice_room.bussness.chat.view.activity.ChatNewActivity;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.login.activity.LoginMainActivity;
import com.live.voice_room.bussness.pay.activity.RechargeMasonryNewActivity;
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity;
import com.live.voice_room.main.view.activity.MainActivity;
import com.live.voice_room.main.view.activity.SplashActivity;

import app.activity.ActivityStack;
import app.chat.userid.ImManager;
import app.device.PrefsStore;
import app.user.session.UserSession;

import org.jetbrains.annotations.NotNull;

/**
 * LinkRouter 路由器
 */
public final class LinkRouter {
    /**
     * Does nothing without a context and prefers the current top activity as the starting context.
     * If the JSON fails to parse, jobj stays null and SplashActivity still starts with an empty
     * bundle.
     */
    public final void startFromNotification(Context context, String notificationExtras){
        if(context == null){
            return;
        }
        Context topContext = ActivityStack.Companion.getManager().getTopActivity();

        Intent intent = new Intent(topContext != null ? topContext : context, SplashActivity.class);
        Bundle bundle = new Bundle();

        JSONObject jobj = null;
        try {
            jobj = JSON.parseObject(notificationExtras);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only one extra is chosen per link. A link containing "http" becomes "jpush_h5url". A
        // "hihi:enteruserimmsg" link yields the text after its last '=' as the user ID. A
        // "hihi:enterRoom" link yields the room ID, kept only if it parses as a positive long.
        String linkUrl = jobj != null ? jobj.getString("linkUrl") : null;
        if (!TextUtils.isEmpty(linkUrl)) {
            String new_userid = linkUrl;
            // Both spellings are checked because replace is case-sensitive. For session user 42,
            // "userid=*" becomes "userid=42".
            if (linkUrl.contains("userid=*")) {
                new_userid = new_userid.replace("userid=*", "userid=" + UserSession.getUserId());
            }
            if (linkUrl.contains("userId=*")) {
                new_userid = new_userid.replace("userId=*", "userId=" + UserSession.getUserId());
            }

            if (new_userid.contains("http")) {
                bundle.putString("jpush_h5url", new_userid);
            } else if (linkUrl.startsWith("hihi:enteruserimmsg")) {
                String userId = linkUrl.substring(linkUrl.lastIndexOf("=") + 1);
                String nickname = jobj.getString("sendNickname");
                if (!TextUtils.isEmpty(userId)) {
                    bundle.putString("jpush_userId", userId);
                    bundle.putString("jpush_nickName", nickname);
                }
            } else if (linkUrl.startsWith("hihi:enterRoom")) {
                // The room ID is the text after the last '='. For example, a link ending in "=123"
                // gives "123", while one ending in "=0" or "=abc" adds no extra.
                String roomId = linkUrl.substring(linkUrl.lastIndexOf("=") + 1);
                if (!TextUtils.isEmpty(roomId)) {
                    try {
                        long roomIdLong = Long.parseLong(roomId);
                        if (roomIdLong > 0) {
                            bundle.putString("jpush_roomId", roomId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        intent.putExtras(bundle);
        // NEW_TASK is required when the context is not an Activity, and CLEAR_TOP removes
        // activities above an existing SplashActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        (topContext != null ? topContext : context).startActivity(intent);
    }

    public final void
    handleIntent(Context context, Intent intent, boolean isLaunchFlow, boolean isLogin, String linkURL, int transferType) {
        // Extras missing from the intent default to "". The first non-empty source wins, in this
        // order: linkUrl, h5Url, roomId, userId, rechargeMasonry. With isLaunchFlow set, each
        // branch only forwards its value to MainActivity under the same key.
        if (context == null) {
            return;
        }

        String userId = intent.getStringExtra("jpush_userId");
        if (userId == null) {
            userId = "";
        }

        String nickname = intent.getStringExtra("jpush_nickName");
        if (nickname == null) {
            nickname = "";
        }

        String roomId = intent.getStringExtra("jpush_roomId");
        if (roomId == null) {
            roomId = "";
        }

        String h5Url = intent.getStringExtra("jpush_h5url");
        if (h5Url == null) {
            h5Url = "";
        }

        String rechargeMasonry = intent.getStringExtra("to_recharge_masonry_new_activity");
        if (rechargeMasonry == null) {
            rechargeMasonry = "";
        }

        // The intent's linkUrl replaces the argument only when non-empty. Likewise, transferType
        // is replaced only when the extra is non-zero, so an extra of 0 keeps the passed value.
        String linkUrl = linkURL;
        if (!TextUtils.isEmpty(intent.getStringExtra("linkUrl"))) {
            linkUrl = intent.getStringExtra("linkUrl");
            if (linkUrl == null) {
                linkUrl = "";
            }
        }

        if (intent.getIntExtra("transferType", 0) != 0) {
            transferType = intent.getIntExtra("transferType", 0);
        }

        if (!TextUtils.isEmpty(linkUrl)){
            if (isLaunchFlow) {
                Bundle bundle = new Bundle();
                bundle.putString("linkUrl", linkUrl);
                bundle.putInt("transferType", transferType);

                MainActivity.Companion.startWithBundle(context, bundle);
            } else {
                // Type 1 opens the in-app H5 page. Type 2 opens links starting with "http" in the
                // external browser. Type 3 handles in-app http pages, user pages and rooms. Any
                // other value does nothing.
                switch (transferType) {
                    case 1:{//跳转站内 Html Activity
                        // The "*" placeholders are filled only when logged in; a logged-out user
                        // gets the URL with "*" left in place.
                        if(UserSession.INSTANCE.isLoggedIn()){
                            if (linkUrl.contains("userid=*")) {
                                linkUrl = linkUrl.replace("userid=*", "userid=" + UserSession.getUserId());
                            }

                            if (linkUrl.contains("userId=*")) {
                                linkUrl = linkUrl.replace("userId=*", "userId=" + UserSession.getUserId());
                            }
                        }

                        H5Activity.Launcher.start(context, linkUrl);
                    }
                    break;
                    case 2:{//跳转站外跳转外部浏览器
                        if (linkUrl.startsWith("http")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                            context.startActivity(browserIntent);
                        }
                    }
                    break;
                    case 3:{//跳转站内 调取 APP 功能
                        if (linkUrl.startsWith("http")) {
                            if (UserSession.INSTANCE.isLoggedIn()){
                                if (linkUrl.contains("userid=*")) {
                                    linkUrl = linkUrl.replace("userid=*", "userid=" + UserSession.getUserId());
                                }
                                if (linkUrl.contains("userId=*")) {
                                    linkUrl = linkUrl.replace("userId=*", "userId=" + UserSession.getUserId());
                                }
                            }

                            H5Activity.Launcher.start(context, linkUrl);
                        } else if (linkUrl.startsWith("hihi:enterUser")) {
                            // Stops if the login check fails. That call's name suggests it may
                            // prompt for login, but its code is not part of this file.
                            if(!UserSession.INSTANCE.ensureLoggedInWithDialog()){
                                return;
                            }

                            // The user ID is everything after the first '='. For example,
                            // "hihi:enterUser?uid=77" gives 77. A parse failure is logged and
                            // nothing opens.
                            String uid = linkUrl.substring(linkUrl.indexOf("=") + 1);
                            try {
                                long uidLong = Long.parseLong(uid);
                                UserMainActivity.Companion.startWithUserId(context, uidLong);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (linkUrl.startsWith("hihi:enterRoom")) {
                            String rid = linkUrl.substring(linkUrl.indexOf("=") + 1);
                            int ac_i = 0;
                            long rid_l = 0;
                            try {
                                // The optional "&ac=" suffix splits the link. The room ID lies
                                // between the first '=' and that suffix, and the rest maps to an
                                // action code: longhu 1, jinli 2, adLove 3, anything else 0. For
                                // example, "hihi:enterRoom?id=55&ac=jinli" gives room 55 with
                                // action 2.
                                int startIndex = linkUrl.lastIndexOf("&ac=");
                                if (startIndex == -1) {
                                    rid_l = Long.parseLong(rid);
                                } else {
                                    rid_l = Long.parseLong(linkUrl.substring(linkUrl.indexOf("=") + 1, startIndex));
                                    String ac_s = linkUrl.substring(startIndex + "&ac=".length());
                                    switch (ac_s) {
                                        case "longhu": {
                                            ac_i = 1;
                                        }
                                        break;

                                        case "jinli": {
                                            ac_i = 2;
                                        }
                                        break;

                                        case "adLove": {
                                            ac_i = 3;
                                        }
                                        break;

                                        default: {
                                            ac_i = 0;
                                        }
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A room ID of 0 means parsing failed or the value was zero; 0 or -1
                            // stops here. Entry is also skipped while a live room is already
                            // active.
                            if (rid_l == 0 || rid_l == -1) {
                                return;
                            }

                            if (LiveRoomManager.Companion.getInstance().isLiveRoom()) {
                                return;
                            }

                            LiveStartConfigBuilder config = new LiveStartConfigBuilder();
                            config.setRoomId(rid_l);
                            config.setAction(ac_i);
                            LiveStartHelperNew.instance.enterLiveRoom(context, config);
                        }
                    }
                    break;
                }
            }
        }else if(!TextUtils.isEmpty(h5Url)){
            if (isLaunchFlow) {
                Bundle bundle = new Bundle();
                bundle.putString("jpush_h5url", h5Url);
                MainActivity.Companion.startWithBundle(context, bundle);
            } else {
                H5Activity.Launcher.start(context, h5Url);
            }
        }else if(!TextUtils.isEmpty(roomId)){
            if (isLaunchFlow) {
                Bundle bundle = new Bundle();
                bundle.putString("jpush_roomId", roomId);
                MainActivity.Companion.startWithBundle(context, bundle);
            } else {
                // Room entry needs isLogin. A room ID that fails to parse stays 0 and is still
                // passed to the config.
                if (isLogin) {
                    initPushService();

                    long nRoomId = 0;
                    try {
                        nRoomId = Long.parseLong(roomId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LiveStartConfigBuilder config = new LiveStartConfigBuilder();
                    config.setRoomId(nRoomId);
                    LiveStartHelperNew.instance.enterLiveRoom(context, config);
                }
            }
        }else if(!TextUtils.isEmpty(userId)){
            if (isLaunchFlow) {
                Bundle bundle = new Bundle();
                bundle.putString("jpush_userId", userId);
                bundle.putString("jpush_nickName", nickname);
                MainActivity.Companion.startWithBundle(context, bundle);
            } else {
                initPushService();
                ChatNewActivity.Companion.start(context, userId, nickname);
            }
        }else if(!TextUtils.isEmpty(rechargeMasonry)){
            if (isLaunchFlow) {
                Bundle bundle = new Bundle();
                bundle.putString("to_recharge_masonry_new_activity", rechargeMasonry);
                MainActivity.Companion.startWithBundle(context, bundle);
            } else {
                if(UserSession.INSTANCE.isLoggedIn()){
                    RechargeMasonryNewActivity.Companion.start(context);
                }else{
                    // Calls Kotlin's generated default-argument entry for the login screen when
                    // the user is not logged in. The mask 6 selects which parameters take their
                    // defaults, so the two false values passed are not the ones used.
                    LoginMainActivity.Companion.start$default(LoginMainActivity.Companion, context, false, false, 6, null);
                }
            }
        }else{
            // With no target at all, the launch flow still opens MainActivity; otherwise nothing
            // happens.
            if (isLaunchFlow) {
                MainActivity.Companion.start(context);
            }
        }
    }

    //按掩码使用默认参数
    public static void handleIntentWithDefaults(LinkRouter router, Context context, Intent intent, boolean isLaunchFlow,
            boolean isLogin, String linkURL, int transferType, int defaultMask, Object unused) {
        // Each mask bit swaps one argument for its default: 4 sets isLaunchFlow to false, 8 sets
        // isLogin to false, 0x10 sets linkURL to "" and 0x20 sets transferType to 0. For example,
        // mask 0x30 clears linkURL and transferType and keeps both booleans.
        router.handleIntent(context, intent, (defaultMask & 4) != 0 ? false : isLaunchFlow,
                (defaultMask & 8) != 0 ? false : isLogin, (defaultMask & 0x10) != 0 ? "" : linkURL,
                (defaultMask & 0x20) != 0 ? 0 : transferType);
    }

    //region Alias/Tag
    public final void syncAlias(){
        if (!UserSession.INSTANCE.isLoggedIn()) {
            return;
        }
        if (!isAliasChanged()) {
            return;
        }
    }

    public final void syncTag(){
        if (!isTagChanged()) {
            return;
        }
    }

    /**
     * The alias counts as changed when none is stored or it differs from the current user ID
     * string. A stored "42" for user 42 is unchanged. When logged out, getUserId returns "", so
     * any stored non-empty alias counts as changed.
     */
    public final boolean isAliasChanged() {
        String oldAlias = getAlias();
        return TextUtils.isEmpty(oldAlias) || !getUserId().equals(oldAlias);
    }

    public final boolean isTagChanged() {
        String oldTag = getTag();
        // The tag is compared with the constant from getAppTag, so a stored tag is unchanged only
        // when it matches that constant exactly.
        return TextUtils.isEmpty(oldTag) || !getAppTag().equals(oldTag);
    }

    @NotNull
    public final String getUserId() {
        if (!UserSession.INSTANCE.isLoggedIn()) {
            return "";
        }
        return String.valueOf(UserSession.getUserId());
    }

    @NotNull
    public final String getAlias() {
        // Read from the "jpush_alia" key; setAlias writes it and clearAlias stores "" there.
        String oldAlias = PrefsStore.getInstance().getString("jpush_alia");
        return oldAlias;
    }

    public final void setAlias(@NotNull String alia){
        PrefsStore.getInstance().putString("jpush_alia", alia);
    }

    public final void clearAlias(){
        setAlias("");
    }

    public final String getTag() {
        String oldTag = PrefsStore.getInstance().getString("jpush_tag");
        return oldTag;
    }

    @NotNull
    public final String getAppTag() {
        return "vvshow";
    }
    //endregion

    public final void initPushService() {
        // Starts automatic IM login only when the IM session is not already logged in.
        // handleIntent calls this before entering a room by ID or opening a chat.
        if (!ImManager.INSTANCE.isLoggedIn()) {
            ImManager.INSTANCE.autoLogin();
        }
    }

    private LinkRouter(){}

    public static final LinkRouter instance = new LinkRouter();

    public static int routeMode = 1;
}
