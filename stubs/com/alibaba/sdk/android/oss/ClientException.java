// Stand-in for Aliyun OSS: a failure on this side (e.g. the source file cannot be read).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
