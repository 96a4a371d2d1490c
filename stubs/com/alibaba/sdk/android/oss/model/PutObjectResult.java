// Stand-in for Aliyun OSS: result of an upload: the address of the stored copy.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final String eTag;
    private final String requestId;
    private final String objectUrl;

    public PutObjectResult(String eTag, String requestId, String objectUrl) {
        this.eTag = eTag;
        this.requestId = requestId;
        this.objectUrl = objectUrl;
    }

    public String getETag() {
        return eTag;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getObjectUrl() {
        return objectUrl;
    }
}
