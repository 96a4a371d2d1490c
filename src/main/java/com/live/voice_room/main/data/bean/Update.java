package com.live.voice_room.main.data.bean;

/**
 * Version check answer: a newer versionNum offers downloadUrl; forciblyUpdate 1 makes the update mandatory; hotVersionNum/hotUserId describe a hot patch (hotUserId "-1" means every user).
 */
public class Update {
    private String version;
    private long versionNum;
    private String describe;
    private String downloadUrl;
    private int forciblyUpdate;
    private int hotVersionNum;
    private String hotUserId;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(long versionNum) {
        this.versionNum = versionNum;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getForciblyUpdate() {
        return forciblyUpdate;
    }

    public void setForciblyUpdate(int forciblyUpdate) {
        this.forciblyUpdate = forciblyUpdate;
    }

    public int getHotVersionNum() {
        return hotVersionNum;
    }

    public void setHotVersionNum(int hotVersionNum) {
        this.hotVersionNum = hotVersionNum;
    }

    public String getHotUserId() {
        return hotUserId;
    }

    public void setHotUserId(String hotUserId) {
        this.hotUserId = hotUserId;
    }

}
