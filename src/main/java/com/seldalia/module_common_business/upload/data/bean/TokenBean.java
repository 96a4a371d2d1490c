package com.seldalia.module_common_business.upload.data.bean;

/**
 * Temporary upload credentials; timeOut is the expiry as epoch milliseconds. serverType says
 * which storage takes the upload: 1 OSS, 2 COS.
 */
public class TokenBean {
    private String keyId;
    private String keySecret;
    private String sToken;
    private String endpoint;
    private String bucket;
    private long timeOut;
    private String prefixUrl;
    private int serverType;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getKeySecret() {
        return keySecret;
    }

    public void setKeySecret(String keySecret) {
        this.keySecret = keySecret;
    }

    public String getSToken() {
        return sToken;
    }

    public void setSToken(String sToken) {
        this.sToken = sToken;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public String getPrefixUrl() {
        return prefixUrl;
    }

    public void setPrefixUrl(String prefixUrl) {
        this.prefixUrl = prefixUrl;
    }


    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public boolean isOssServer() {
        return serverType == 1;
    }

    public boolean isCosServer() {
        return serverType == 2;
    }
}
