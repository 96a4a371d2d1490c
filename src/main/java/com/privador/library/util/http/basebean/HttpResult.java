/*
 * Wraps a server response with its payload in obj; the checks below classify it by code, and full
 * success also needs subCode 1.
 */
package com.privador.library.util.http.basebean;

import java.io.Serializable;

public class HttpResult<T> implements Serializable {
    public int code;
    public int subCode;
    public String msg;
    public T obj;
    public long ms;

    public String requestId;

    /**
     * Example: code 200 with subCode 0 passes isGlobalSuccess but not isSuccess.
     */
    public boolean isSuccess() {
        return code == 200 && subCode == 1;
    }
    public boolean isGlobalSuccess(){
        return code == 200;
    }

    public boolean isTokenValid() {
        return code == 422;
    }

    public boolean isBanned() {
        return code == 540 || code == 541;
    }

    public boolean isBlackList() {
        return code == 530;
    }
}
