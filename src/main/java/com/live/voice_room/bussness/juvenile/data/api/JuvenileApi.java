/*
 * Builds parameter maps for the youth-mode endpoints and hands them to one shared HttpClient,
 * returning its Observables to the caller. HolderInstance keeps the single JuvenileApi and the
 * HttpClient as static fields that setters can replace; the class getInstance and
 * Companion.getInstance both read from it. The phone code calls always send isoNum "86" with the
 * phone number.
 */
package com.live.voice_room.bussness.juvenile.data.api;

import com.live.voice_room.bussness.juvenile.data.bean.JuvenileModeBean;

import app.network.http.HttpClient;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class JuvenileApi {
    public static final Companion Companion = new Companion();

    public static final JuvenileApi getInstance() {
        return Companion.getInstance();
    }

    public static final class HolderInstance {
        public static final HolderInstance INSTANCE = new HolderInstance();
        /**
         * Created when HolderInstance loads; setInstance changes what every later getInstance call
         * returns.
         */
        private static JuvenileApi instance = new JuvenileApi();
        /**
         * Each request method reads this at call time, so setApiReadCall affects every request
         * made after it.
         */
        private static HttpClient apiReadCall = new HttpClient();

        private HolderInstance() {
        }

        public final JuvenileApi getInstance() {
            return instance;
        }

        public final void setInstance(JuvenileApi juvenileApi) {
            instance = juvenileApi;
        }

        public final HttpClient getApiReadCall() {
            return apiReadCall;
        }

        public final void setApiReadCall(HttpClient httpClient) {
            apiReadCall = httpClient;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final JuvenileApi getInstance() {
            return HolderInstance.INSTANCE.getInstance();
        }
    }

    public final Observable<JuvenileModeBean> findYouthModelConfig() {
        // Sent with an empty map, so the request carries no parameters.
        return HolderInstance.INSTANCE.getApiReadCall().reqGet("youthModel/findYouthModelConfig", new LinkedHashMap(), JuvenileModeBean.class);
    }

    public final Observable<Object> sendCode(String phone) {
        Map map = MapsKt.mutableMapOf(new Pair("phone", phone), new Pair("isoNum", "86"));
        return HolderInstance.INSTANCE.getApiReadCall().reqPost("youthModel/send/code", map, Object.class);
    }

    public final Observable<Object> checkCode(String phone, String code) {
        Map map = MapsKt.mutableMapOf(new Pair("phone", phone), new Pair("isoNum", "86"), new Pair("code", code));
        return HolderInstance.INSTANCE.getApiReadCall().reqPost("youthModel/check/code", map, Object.class);
    }

    public final Observable<Object> checkPwd(String password) {
        Map map = MapsKt.mutableMapOf(new Pair("password", password));
        // Sent as a GET, with the password in the parameter map.
        return HolderInstance.INSTANCE.getApiReadCall().reqGet("youthModel/check/pwd", map, Object.class);
    }

    public final Observable<JuvenileModeBean> updatePwd(int type, String oldPwd, String newPwd) {
        // Type 1 sends only newPwd, any other type also sends oldPwd: updatePwd(1, "a", "b") gives
        // {type=1, newPwd=b}, updatePwd(2, "a", "b") gives {type=2, oldPwd=a, newPwd=b}.
        Map map = type == 1 ? MapsKt.mutableMapOf(new Pair("type", String.valueOf(type)), new Pair("newPwd", newPwd)) : MapsKt.mutableMapOf(new Pair("type", String.valueOf(type)), new Pair("oldPwd", oldPwd), new Pair("newPwd", newPwd));
        return HolderInstance.INSTANCE.getApiReadCall().reqPost("youthModel/update/pwd", map, JuvenileModeBean.class);
    }

    public final Observable<JuvenileModeBean> updateJuvenileMode(int status) {
        // The status goes as its decimal text, for example "1".
        Map map = MapsKt.mutableMapOf(new Pair("status", String.valueOf(status)));
        return HolderInstance.INSTANCE.getApiReadCall().reqPost("youthModel/setTeenMode", map, JuvenileModeBean.class);
    }
}
