/*
 * Builds RxJava observables for four love-activity endpoints. Each one hands a path, a string
 * parameter map and a result class to the LiveApi read call. One shared instance lives in
 * HolderInstance and is reached through Companion or the static getInstance; setInstance replaces
 * it for all later callers. Three paths are constants. The record path is mutable and is read on
 * each recordList call.
 */
package com.live.voice_room.bussness.live.features.love.data;

import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.features.love.data.bean.LoveGift;
import com.live.voice_room.bussness.live.features.love.data.bean.LoveLottery;
import com.live.voice_room.bussness.live.features.love.data.bean.LoveRecord;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ActivityLoveApi {

    public static final class HolderInstance {
        private HolderInstance() {}

        /**
         * The instance is created eagerly when HolderInstance is initialised, so getInstance never
         * returns null unless setInstance is given null.
         */
        private static ActivityLoveApi instance = new ActivityLoveApi();
        public static final HolderInstance INSTANCE = new HolderInstance();
        public final ActivityLoveApi getInstance() {
            return instance;
        }
        public static final String activity_love_all = "activity/love/all";
        public static final String activity_love_lottery = "activity/love/lottery";
        public static final String activityLovePropNum = "gift/lotteryPropNum";
        /**
         * Not final, so setRecord changes the path used by every later recordList call;
         * observables built earlier already hold the old path.
         */
        private static String record = "activity/love/user/record";

        public final String getRecord() {
            return record;
        }

        public final void setInstance(ActivityLoveApi activityLoveApi) {
            instance = activityLoveApi;
        }

        public final void setRecord(String value) {
            record = value;
        }
    }

    public static final Companion Companion = new Companion();

    /** Kotlin callers reach the shared instance as ActivityLoveApi.getInstance(). */
    public static ActivityLoveApi getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {

        private Companion() {}

        public final ActivityLoveApi getInstance() {
            return HolderInstance.INSTANCE.getInstance();
        }
    }

    public final Observable<List<LoveGift>> loveGiftList() {
        // The empty map sends the gift-list request with no parameters.
        HashMap<String, String> hashMap = new HashMap<>();
        Observable<List<LoveGift>> observable = LiveApi.HolderInstance.INSTANCE.getApiReadCall().reqGetList(HolderInstance.activity_love_all, hashMap, LoveGift.class);
        return observable;
    }

    /**
     * Each number is sent as its decimal string; for example, roomId 1234567890123L becomes
     * "1234567890123", so the full long survives.
     */
    public final Observable<LoveLottery> loveLottery(int activityConfigId, int lotteryNum, long roomId) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("activityConfigId", String.valueOf(activityConfigId));
        hashMap.put("lotteryNum", String.valueOf(lotteryNum));
        hashMap.put("roomId", String.valueOf(roomId));
        Observable<LoveLottery> observable = LiveApi.HolderInstance.INSTANCE.getApiReadCall().reqPost(HolderInstance.activity_love_lottery, hashMap, LoveLottery.class);
        return observable;
    }

    public final Observable<String> activityLovePropNum(int type) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("type", String.valueOf(type));
        // retry(2L) resubscribes up to twice after an error, giving at most three attempts; the
        // third failure reaches the subscriber. No other call here retries.
        Observable<String> retry = LiveApi.HolderInstance.INSTANCE.getApiReadCall().reqGet(HolderInstance.activityLovePropNum, hashMap, String.class).retry(2L);
        return retry;
    }

    public final Observable<LoveRecord> recordList(int pageNo, int pageSize) {
        // LinkedHashMap keeps pageNo ahead of pageSize when the map is iterated, unlike the
        // HashMap used by the other calls.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        Observable<LoveRecord> observable = LiveApi.HolderInstance.INSTANCE.getApiReadCall().reqGet(HolderInstance.INSTANCE.getRecord(), map, LoveRecord.class);
        return observable;
    }

}
