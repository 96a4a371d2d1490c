/*
 * Builds the login HTTP calls. Each method puts its parameters into a map and passes it, with a
 * relative path and a response class, to one shared HttpClient, then returns that client's
 * Observable. The single LoginApi and the client live in HolderInstance, which creates both in its
 * static initializer. getInstance reaches the LoginApi through Companion. Code login and
 * third-party login also attach the session's invite code when it is non-empty.
 */
package com.live.voice_room.bussness.login.data.api;

import com.live.voice_room.bussness.login.data.bean.Code;
import com.live.voice_room.bussness.login.data.bean.VisitorBean;
import com.live.voice_room.bussness.user.userInfo.data.bean.UserInfo;

import app.network.http.HttpClient;
import app.user.session.UserSession;

import io.reactivex.Observable;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * login api
 **/

public final class LoginApi {

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * The JVM runs the static block once, the first time the holder is used, so both getters
     * return objects unless a setter stores something else.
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

        /**
         * Every method reads the client at call time, so replacing it redirects all later
         * requests.
         */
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

    public static final LoginApi getInstance() {
        return Companion.getInstance();
    }

    /**
     *email verification code
     */
    public final Observable<Object> loginEmailGetCode(String email) {
        // The email code request sends a single email field.
        Map map = MapsKt.mapOf(new Pair<>("email", email));
        Observable result = HolderInstance.INSTANCE.getApiReadCall()
                .reqPost("login/send/emailCode", map, Object.class);
        return result;
    }

    /**
     *Phone number verification code
     */
    public final Observable<Object> loginGetCode(
            String phone,
            String isoNum
    ) {
        Map map = MapsKt.mapOf(
                new Pair<>("phone", phone), new Pair<>("isoNum", isoNum)
        );
        Observable result =
                HolderInstance.INSTANCE.getApiReadCall().reqPost("login/send/code", map, Object.class);
        return result;
    }

    public final Observable<UserInfo> loginEmail(
            String email,
            String code
    ) {
        Map map = MapsKt.mapOf(
                new Pair<>("email", email), new Pair<>("code", code)
        );
        Observable result =
                HolderInstance.INSTANCE.getApiReadCall().reqPost("login/email", map,
                        UserInfo.class);
        return result;
    }

    /**
     * User Login Certification
     */
    public final Observable<UserInfo> loginForCode(
            String phone,
            String isoNum,
            String code,
            String deviceId
    ) {
        Map map = MapsKt.mapOf(
                new Pair<>("phone", phone), new Pair<>("isoNum", isoNum),
                new Pair<>("code", code), new Pair<>("deviceId", deviceId)
        );
        // inviteCode is added only when the session holds a non-empty code; otherwise the request
        // carries just the four base fields.
        if (UserSession.INSTANCE.getInviteCode()
                .length() > 0) {
            map.put("inviteCode", UserSession.INSTANCE.getInviteCode());
        }

        Observable result =
                HolderInstance.INSTANCE.getApiReadCall().reqPost("login/code", map, UserInfo.class);
        return result;
    }

    /**
     * visitor
     */
    public final Observable<VisitorBean> loginVisitor() {
        // Visitor login, the country-code lookup and logout each send an empty map.
        LinkedHashMap map = new LinkedHashMap();
        Observable result = HolderInstance.INSTANCE.getApiReadCall()
                .reqPost("login/visitor", (Map) map, VisitorBean.class);
        return result;
    }

    /**
     *countryArea
     */
    public final Observable<Code> getCode() {
        LinkedHashMap map = new LinkedHashMap();
        // The country-code lookup is the only GET; every other call here is a POST.
        Observable result = HolderInstance.INSTANCE.getApiReadCall()
                .reqGet("country/code/get", (Map) map, Code.class);
        return result;
    }

    /**
     *Phone Login Validation
     */
    public final Observable<UserInfo> loginPassword(
            String phone,
            String isoNum,
            String pwd
    ) {
        Map map = MapsKt.mapOf(
                new Pair<>("phone", phone), new Pair<>("isoNum", isoNum),
                new Pair<>("pwd", pwd)
        );
        Observable result =
                HolderInstance.INSTANCE.getApiReadCall().reqPost("login/pwd", map, UserInfo.class);
        return result;
    }

    /**
     *Third Party Login
     */
    public final Observable<UserInfo> loginOther(
            String otherId,
            int otherType,
            String inviteCode
    ) {
        // otherType is sent as its decimal string, for example 3 becomes "3". The invite code is
        // taken from the session, as in loginForCode.
        String typeValue = String.valueOf(otherType);
        Map map = MapsKt.mapOf(
                new Pair<>("otherId", otherId), new Pair<>("otherType", typeValue)
        );
        if (UserSession.INSTANCE.getInviteCode()
                .length() > 0) {
            map.put("inviteCode", UserSession.INSTANCE.getInviteCode());
        }

        Observable result = HolderInstance.INSTANCE.getApiReadCall()
                .reqPost("login/other", map, UserInfo.class);
        return result;
    }

    /**
     *logout
     */
    public final Observable<VisitorBean> logout() {
        LinkedHashMap map = new LinkedHashMap();
        Observable result = HolderInstance.INSTANCE.getApiReadCall()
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
