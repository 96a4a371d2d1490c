/*
 * Plain holder for one API call log record, with request parameters, response, HTTP status,
 * timing, device, user and version fields. Each field has a getter and setter with no logic
 * between them.
 */
package com.privador.library.util.log.oss;

import androidx.annotation.Keep;

@Keep
public final class SlsLogBean {
    /**
     * Every field is a String with no initializer, including status codes, durations and
     * timestamps. Numbers must be turned into text before they are set, and fields that are never
     * set stay null.
     */
    private String apiHttpStatus; //HTTP 状态码
    private String apiParam;      //请求参数
    private String apiRandom;     //唯一标识
    private String apiRespose;   //返回结果
    private String apiTimeMS;     //耗时时长
    private String apiType;       //请求类型
    private String apiUrl;        //请求的API
    private String deviceId;      //设备id
    /**
     * logType, otherData and versionNum have no fixed format here; whatever string a caller sets
     * is stored as is.
     */
    private String logType;
    private String otherData;
    private String timeLocal;     //时间戳
    private String timeMS;        //时间戳--毫秒
    private String userId;        //用户id
    private String versionName;   // 版本号
    private String versionNum;

    /**
     * Each getter returns its field unchanged, or null if the matching setter was never called.
     */
    public final String getApiHttpStatus() {
        return this.apiHttpStatus;
    }

    public final String getApiParam() {
        return this.apiParam;
    }

    public final String getApiRandom() {
        return this.apiRandom;
    }

    public final String getApiRespose() {
        return this.apiRespose;
    }

    public final String getApiTimeMS() {
        return this.apiTimeMS;
    }

    public final String getApiType() {
        return this.apiType;
    }

    public final String getApiUrl() {
        return this.apiUrl;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final String getLogType() {
        return this.logType;
    }

    public final String getOtherData() {
        return this.otherData;
    }

    public final String getTimeLocal() {
        return this.timeLocal;
    }

    public final String getTimeMS() {
        return this.timeMS;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final String getVersionNum() {
        return this.versionNum;
    }

    /**
     * Setters do no checks; null is stored like any other value and replaces the previous one.
     */
    public final void setApiHttpStatus(String apiHttpStatus) {
        this.apiHttpStatus = apiHttpStatus;
    }

    public final void setApiParam(String apiParam) {
        this.apiParam = apiParam;
    }

    public final void setApiRandom(String apiRandom) {
        this.apiRandom = apiRandom;
    }

    /**
     * The name apiRespose is spelled this way in both accessors, so callers must use it exactly.
     */
    public final void setApiRespose(String apiRespose) {
        this.apiRespose = apiRespose;
    }

    public final void setApiTimeMS(String apiTimeMS) {
        this.apiTimeMS = apiTimeMS;
    }

    public final void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public final void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setLogType(String logType) {
        this.logType = logType;
    }

    public final void setOtherData(String otherData) {
        this.otherData = otherData;
    }

    public final void setTimeLocal(String timeLocal) {
        this.timeLocal = timeLocal;
    }

    public final void setTimeMS(String timeMS) {
        this.timeMS = timeMS;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }
}
