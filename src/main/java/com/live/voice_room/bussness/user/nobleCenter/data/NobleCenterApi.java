/*
 * Wraps four noble-feature server endpoints behind a lazily created singleton. Each public method
 * builds a fresh string-to-string parameter map and passes it, with one of the relative paths held
 * in the fields, to the shared HttpClient. The call returns an Observable typed to a bean class:
 * getObject is used where one object comes back and getList where a list does. Callers reach the
 * class only through getInstance, because the constructor is private.
 */
package com.live.voice_room.bussness.user.nobleCenter.data;

import com.live.voice_room.bussness.user.anchorCenter.data.bean.NobleType;
import com.live.voice_room.bussness.user.nobleCenter.data.bean.NobleConfig;
import com.live.voice_room.bussness.user.nobleCenter.data.bean.NobleIncome;
import com.live.voice_room.bussness.user.nobleCenter.data.bean.NobleRecord;

import app.network.http.HttpClient;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class NobleCenterApi {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile NobleCenterApi nobleCenterApi;
    private String noble = "noble/config/type";
    private String noble_income_list = "noble/income/list";
    private String noble_config_open_list = "noble/config/open/list";

    private String noble_my_record = "noble/my/record";
    /**
     * Created once in the private constructor and shared by every request method, so all four
     * calls go through the same client.
     */
    private HttpClient apiRealCall;


    private NobleCenterApi() {
        apiRealCall = new HttpClient();
    }

    public static NobleCenterApi getInstance() {
        if (nobleCenterApi == null) {
            synchronized (NobleCenterApi.class) {
                // The second null check, inside the lock, stops two threads that both passed the
                // first check from each creating an instance.
                if (nobleCenterApi == null) {
                    nobleCenterApi = new NobleCenterApi();
                }
            }
        }
        return nobleCenterApi;
    }


    /**
     * 按类型获取贵族配置
     */
    public Observable<NobleType> noble(int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        // type is sent as its decimal string, for example 3 becomes "3".
        params.put("type", String.valueOf(type));
        return apiRealCall.getObject(noble, params, NobleType.class);
    }

    /**
     * 获取可开通列表数据结构
     */
    public Observable<List<NobleConfig>> noble_config_open_list() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The map is empty, so this request carries no parameters.
        return apiRealCall.getList(noble_config_open_list, params, NobleConfig.class);
    }

    /**
     * 贵族列表数据
     */
    public Observable<List<NobleIncome>> noble_income_list(Long roomId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // toString is called directly on the boxed Long, so a null roomId throws here before any
        // request is made.
        params.put("roomId", roomId.toString());
        return apiRealCall.getList(noble_income_list, params, NobleIncome.class);
    }

    /**
     * 我的贵族信息数据
     */
    public Observable<NobleRecord> noble_my_record() {
        HashMap<String, String> params = new HashMap<String, String>();
        return apiRealCall.getObject(noble_my_record, params, NobleRecord.class);
    }


}
