/*
 * Holds the credentials, endpoint, bucket and expiry returned by the log token request;
 * SlsLogManager reads them to build or refresh its log producer configuration.
 */
package com.privador.library.util.log.oss;

public final class OssLogTokenBean {
    /**
     * The String fields start empty rather than null, so getters return "" until set, and only a
     * setter given null makes them null.
     */
    private String keyId = "";
    private String keySecret = "";
    private String sToken = "";
    private String prefixUrl = "";
    private String endpoint = "";
    private String bucket = "";
    /**
     * SlsLogManager compares this with System.currentTimeMillis(), so the default 0 counts as
     * already expired.
     */
    private long timeOut;


    public final String getBucket() {
        return this.bucket;
    }

    public final String getEndpoint() {
        return this.endpoint;
    }

    public final String getKeyId() {
        return this.keyId;
    }

    public final String getKeySecret() {
        return this.keySecret;
    }

    public final String getPrefixUrl() {
        return this.prefixUrl;
    }

    public final String getSToken() {
        return this.sToken;
    }

    public final long getTimeOut() {
        return this.timeOut;
    }

    public final void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public final void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public final void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public final void setKeySecret(String keySecret) {
        this.keySecret = keySecret;
    }

    public final void setPrefixUrl(String prefixUrl) {
        this.prefixUrl = prefixUrl;
    }

    public final void setSToken(String sToken) {
        this.sToken = sToken;
    }

    public final void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }
}
