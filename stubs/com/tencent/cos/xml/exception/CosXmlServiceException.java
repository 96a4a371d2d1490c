// Stand-in for Tencent COS: a failure reported by the storage.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public String errorCode;
    public String requestId;

    public CosXmlServiceException(String message) {
        super(message);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }
}
