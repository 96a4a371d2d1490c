/*
 * Builds the requests for four server calls and hands them to LiveApi's read-call client,
 * returning the RxJava Observable that the client gives back. Each method packs its arguments into
 * a map of strings, picks a path, and calls reqGetList, reqGet or reqPost on
 * LiveApi.HolderInstance.INSTANCE.getApiReadCall(). HolderInstance keeps the paths and the shared
 * instance in static fields. The config, lottery and record paths are read through getters on each
 * call, so calling one of their setters changes the path for every later request. getInstance,
 * Companion and HolderInstance all return the same static instance.
 */
package com.live.voice_room.bussness.live.features.box.data;

import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.features.box.data.bean.KoiConfig;
import com.live.voice_room.bussness.live.features.box.data.bean.KoiLottery;
import com.live.voice_room.bussness.live.features.box.data.bean.KoiRank;
import com.live.voice_room.bussness.live.features.box.data.bean.PropExchangeVo;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ActivityKoiApi {
    public static final Companion Companion = new Companion();

    /** Kotlin callers reach the shared instance as ActivityKoiApi.getInstance(). */
    public static ActivityKoiApi getInstance() {
        return Companion.getInstance();
    }

    /**
     * Sends a list request. For example, record(1, 2) puts queryTag "1" and scene "2" into the map
     * and asks the record path for a list of KoiRank.
     */
    public final Observable<List<KoiRank>> record(int queryTag, int scene) {
        // A LinkedHashMap keeps insertion order, so the parameters reach the client in the order
        // they are put.
        Map params = (Map) (new LinkedHashMap());
        params.put("queryTag", String.valueOf(queryTag));
        params.put("scene", String.valueOf(scene));
        Observable result = LiveApi.HolderInstance
                .INSTANCE
                .getApiReadCall()
                .reqGetList(HolderInstance.INSTANCE.getRecord(), params, KoiRank.class);
        // Throws if the client returned null, so this method never hands a null Observable to its
        // caller.
        Intrinsics.checkNotNullExpressionValue(result, "apiReadCall.reqGetList(record, map as Map<String, String>, KoiRank::class.java)");
        return result;
    }

    /**
     * Posts to the lottery path. All three numbers become decimal strings through String.valueOf;
     * for example, roomId 1001 is sent as "1001".
     */
    public final Observable<KoiLottery> lottery(int scene, int lotteryNum, long roomId) {
        Map params = (Map) (new LinkedHashMap());
        params.put("scene", String.valueOf(scene));
        params.put("lotteryNum", String.valueOf(lotteryNum));
        params.put("roomId", String.valueOf(roomId));
        Observable result = LiveApi.HolderInstance
                .INSTANCE
                .getApiReadCall()
                .reqPost(HolderInstance.INSTANCE.getLottery(), params, KoiLottery.class);
        Intrinsics.checkNotNullExpressionValue(result, "apiReadCall.reqPost(lottery, map as Map<String, String>, KoiLottery::class.java)");
        return result;
    }

    /**
     * 道具兑换
     */
    public final Observable<PropExchangeVo> propExchange(String goodsFlag, int exchangeNum) {
        // Rejects a null goodsFlag before any map or request is built.
        Intrinsics.checkNotNullParameter(goodsFlag, "goodsFlag");
        Map params = (Map) (new LinkedHashMap());
        params.put("goodsFlag", goodsFlag);
        params.put("exchangeNum", String.valueOf(exchangeNum));
        // Reads the constant propExchange directly instead of through a getter, so this path
        // cannot be changed at run time the way the other three can.
        Observable result = LiveApi.HolderInstance
                .INSTANCE
                .getApiReadCall()
                .reqPost(HolderInstance.propExchange,
                        params,
                        PropExchangeVo.class);
        Intrinsics.checkNotNullExpressionValue(result, "apiReadCall.reqPost(propExchange, map as Map<String, String>, PropExchangeVo::class.java)");
        return result;
    }

    /**
     * Requests the config path with reqGet and types the result as one KoiConfig, where record
     * asks for a list.
     */
    public final Observable<KoiConfig> getConfig(int scene, long roomId) {
        Map params = (Map) (new LinkedHashMap());
        params.put("scene", String.valueOf(scene));
        params.put("roomId", String.valueOf(roomId));
        Observable result = LiveApi.HolderInstance
                .INSTANCE
                .getApiReadCall()
                .reqGet(HolderInstance.INSTANCE.getConfig(),
                        params,
                        KoiConfig.class);
        Intrinsics.checkNotNullExpressionValue(result, "apiReadCall.reqGet(config, map as Map<String, String>, KoiConfig::class.java)");
        return result;
    }

    /**
     * getInstance here forwards to HolderInstance, so both routes return the same object.
     */
    public static final class Companion {
        private Companion() {}

        public final ActivityKoiApi getInstance() {
            return HolderInstance.INSTANCE.getInstance();
        }
    }

    public static final class HolderInstance {
        public static final String propExchange = "mall/goods/exchange";
        public static final String propList = "mall/goods/list";

        public static final HolderInstance INSTANCE = new HolderInstance();
        /**
         * The single shared ActivityKoiApi, created when HolderInstance is first loaded. After
         * setInstance replaces it, every getInstance route returns the new object.
         */
        private static ActivityKoiApi instance = new ActivityKoiApi();

        /**
         * A mutable path. getConfig reads it on each request, so setConfig affects only requests
         * made afterwards.
         */
        private static String config = "activity/jinli/once/config";

        private static String lottery = "activity/jinli/lottery";

        private static String record = "activity/jinli/user/record";

        private HolderInstance() {}

        public final ActivityKoiApi getInstance() {
            return instance;
        }

        public final void setInstance(ActivityKoiApi instance) {
            // Rejects null, and the field starts non-null, so getInstance never returns null.
            Intrinsics.checkNotNullParameter(instance, "<set-?>");
            HolderInstance.instance = instance;
        }

        public final String getConfig() {
            return config;
        }

        public final void setConfig(String config) {
            Intrinsics.checkNotNullParameter(config, "<set-?>");
            HolderInstance.config = config;
        }

        public final String getLottery() {
            return lottery;
        }

        public final void setLottery(String lottery) {
            Intrinsics.checkNotNullParameter(lottery, "<set-?>");
            HolderInstance.lottery = lottery;
        }

        public final String getRecord() {
            return record;
        }

        public final void setRecord(String record) {
            Intrinsics.checkNotNullParameter(record, "<set-?>");
            HolderInstance.record = record;
        }
    }
}
