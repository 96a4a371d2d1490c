package com.live.voice_room.main.data.bean;

/**
 * Daily sign-in state: hasGet 1 means today's award is taken; diamondFun is the award; linkUrl opens as transferType says.
 */
public class SignVo {
    private String taskId;
    private int hasGet;
    private int diamondFun;
    private String linkUrl;
    private int transferType;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getHasGet() {
        return hasGet;
    }

    public void setHasGet(int hasGet) {
        this.hasGet = hasGet;
    }

    public int getDiamondFun() {
        return diamondFun;
    }

    public void setDiamondFun(int diamondFun) {
        this.diamondFun = diamondFun;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getTransferType() {
        return transferType;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

}
