package com.live.voice_room.bussness.login.data.api;

import com.live.voice_room.bussness.login.data.bean.Code;
import com.live.voice_room.bussness.login.data.bean.VisitorBean;
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo;

import app.network.http.HttpClient;
import app.user.session.UserSession;

import i.b.z;

import j.m.MapsKt;
import j.r.c.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * login api
 **/

public final class LoginApi {

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Holds the shared LoginApi and HttpClient. Both are created in the static block when this
     * class is first used. The setters replace them for every later caller.
     */
    public static final class HolderInstance {
        public static final HolderInstance INSTANCE = new HolderInstance();
        private static LoginApi instance;
        private static HttpClient apiReadCall;

        private HolderInstance() {
        }

        public final LoginApi getInstance() {
            return this.instance;
        }


        public final HttpClient getApiReadCall() {
            return this.apiReadCall;
        }

        public final void setApiReadCall(HttpClient client) {
            this.apiReadCall = client;
        }

        public final void setInstance(LoginApi loginApi) {
            this.instance = loginApi;
        }

        static {
            instance = new LoginApi();
            apiReadCall = new HttpClient();
        }
    }

    /**
     * Reads the holder each time, so after setInstance every caller gets the new instance.
     */
    public static final LoginApi getInstance() {
        return Companion.getInstance();
    }

    /**
     *email verification code
     */
    public final z<Object> loginEmailGetCode(String email) {
        Map map = MapsKt.i(new Pair<>("email", email));
        z result = HolderInstance.INSTANCE.getApiReadCall()
                .reqPost("login/send/emailCode", map, Object.class);
        return result;
    }

    /**
     *Phone number verification code
     */
    public final z<Object> loginGetCode(
            String phone,
            String isoNum
    ) {
        // The area code is sent under the key "isoNum", the same key loginForCode and
        // loginPassword use.
        Map map = MapsKt.i(
                new Pair<>("phone", phone), new Pair<>("isoNum", isoNum)
        );
        z result =
                HolderInstance.INSTANCE.getApiReadCall().reqPost("login/send/code", map, Object.class);
        return result;
    }

    public final z<UserInfo> loginEmail(
            String email,
            String code
    ) {
        Map map = MapsKt.i(
                new Pair<>("email", email), new Pair<>("code", code)
        );
        z result =
                HolderInstance.INSTANCE.getApiReadCall().reqPost("login/email", map,
                        UserInfo.class);
        return result;
    }

    /**
     * User Login Certification
     */
    public final z<UserInfo> loginForCode(
            String phone,
            String isoNum,
            String code,
            String deviceId
    ) {
        Map map = MapsKt.i(
                new Pair<>("phone", phone), new Pair<>("isoNum", isoNum),
                new Pair<>("code", code), new Pair<>("deviceId", deviceId)
        );
        // inviteCode is sent only when the stored value is non-empty. An empty code means the key
        // is left out, not sent blank.
        if (UserSession.INSTANCE.getInviteCode()
                .length() > 0) {
            map.put("inviteCode", UserSession.INSTANCE.getInviteCode());
        }

        z result =
                HolderInstance.INSTANCE.getApiReadCall().reqPost("login/code", map, UserInfo.class);
        return result;
    }

    /**
     * visitor
     */
    public final z<VisitorBean> loginVisitor() {
        // An empty map is still passed, because reqPost takes a parameter map even when the
        // endpoint needs none.
        LinkedHashMap map = new LinkedHashMap();
        z result = HolderInstance.INSTANCE.getApiReadCall()
                .reqPost("login/visitor", (Map) map, VisitorBean.class);
        return result;
    }

    /**
     *countryArea
     */
    public final z<Code> getCode() {
        LinkedHashMap map = new LinkedHashMap();
        z result = HolderInstance.INSTANCE.getApiReadCall()
                .reqGet("country/code/get", (Map) map, Code.class);
        return result;
    }

    /**
     *Phone Login Validation
     */
    public final z<UserInfo> loginPassword(
            String phone,
            String isoNum,
            String pwd
    ) {
        Map map = MapsKt.i(
                new Pair<>("phone", phone), new Pair<>("isoNum", isoNum),
                new Pair<>("pwd", pwd)
        );
        z result =
                HolderInstance.INSTANCE.getApiReadCall().reqPost("login/pwd", map, UserInfo.class);
        return result;
    }

    /**
     *Third Party Login
     */
    public final z<UserInfo> loginOther(
            String otherId,
            int otherType,
            String inviteCode
    ) {
        // otherType is sent as its decimal string; for example, 3 becomes "3".
        String typeValue = String.valueOf(otherType);
        Map map = MapsKt.i(
                new Pair<>("otherId", otherId), new Pair<>("otherType", typeValue)
        );
        // Same inviteCode rule as loginForCode: it is added only when the stored code is
        // non-empty.
        if (UserSession.INSTANCE.getInviteCode()
                .length() > 0) {
            map.put("inviteCode", UserSession.INSTANCE.getInviteCode());
        }

        z result = HolderInstance.INSTANCE.getApiReadCall()
                .reqPost("login/other", map, UserInfo.class);
        return result;
    }

    /**
     *logout
     */
    public final z<VisitorBean> logout() {
        LinkedHashMap map = new LinkedHashMap();
        z result = HolderInstance.INSTANCE.getApiReadCall()
                .reqPost("login/logout", (Map) map, VisitorBean.class);
        return result;
    }

    public static final class Companion {

        public final LoginApi getInstance() {
            return HolderInstance.INSTANCE.getInstance();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
