// Stand-in for Aliyun SLS log upload: keeps the upload settings (nothing is sent anywhere).
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerConfig {
    private final Context context;
    private final String endpoint;
    private final String project;
    private final String logstore;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String topic;
    private final Map<String, String> tags = new LinkedHashMap<>();

    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret, String securityToken) throws LogProducerException {
        this.context = context;
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    public void setPacketLogBytes(int num) {
    }

    public void setPacketLogCount(int num) {
    }

    public void setPacketTimeout(int num) {
    }

    public void setMaxBufferLimit(int num) {
    }

    public void setSendThreadCount(int num) {
    }

    public void setPersistent(int num) {
    }

    public void setPersistentFilePath(String path) {
    }

    public void setPersistentForceFlush(int num) {
    }

    public void setPersistentMaxFileCount(int num) {
    }

    public void setPersistentMaxFileSize(int num) {
    }

    public void setPersistentMaxLogCount(int num) {
    }
}
