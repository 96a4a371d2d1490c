/*
 * Sends user profile edits to the "user/update" endpoint through one lazily created shared
 * instance. Both methods add the user id to the caller's map and post it, and differ only in one
 * extra flag.
 */
package com.live.voice_room.bussness.user.userInfo.data;

import app.network.http.HttpClient;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 更新用户信息.
 */

public class UserUpdateApi {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile UserUpdateApi userUpdateApi;
    private String updateInfoURL = "user/update";
    private HttpClient apiRealCall;

    private UserUpdateApi() {
        this.apiRealCall = new HttpClient();
    }

    /**
     * Checks once without the lock and again inside it, so only the first concurrent callers block
     * and only one instance is made.
     */
    public static UserUpdateApi getInstance() {
        if (userUpdateApi == null) {
            synchronized (UserUpdateApi.class) {
                if (userUpdateApi == null) {
                    userUpdateApi = new UserUpdateApi();
                }
            }
        }
        return userUpdateApi;
    }

    /**
     * 更新修改用户信息.
     */
    public Observable<Object> updateUserInfo(long userId, HashMap<String, String> params) {
        // Mutates the caller's map; an existing "id" entry is overwritten by userId.
        params.put("id", String.valueOf(userId));
        return apiRealCall.postObject(updateInfoURL, params, Object.class);
    }

    /**
     * 更新修改用户信息 单独修改性别.
     */
    public Observable<Object> updateUserInfoSex(long userId, HashMap<String, String> params) {
        params.put("id", String.valueOf(userId));
        // Same request as updateUserInfo, with "isUpdateIMUserInfo" forced to "0".
        params.put("isUpdateIMUserInfo", "0");
        return apiRealCall.postObject(updateInfoURL, params, Object.class);
    }
}
