/*
 * Bundles a status code, a message and a progress value into one mutable object.
 */
package com.live.voice_room.main.data.bean;

public final class BuglyEntity {

    private int pathStatus;
    private String msg;
    private float progress;  //处理进度

    /**
     * The second argument, named path, is stored in msg. progress is not set here and stays 0.0f
     * until setProgress is called.
     */
    public BuglyEntity(int status,String path) {
        this.pathStatus = status;
        this.msg = path;
    }

    public final String getMsg() {
        return msg;
    }

    public final int getPathStatus() {
        return pathStatus;
    }

    public final float getProgress() {
        return progress;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setPathStatus(int pathStatus) {
        this.pathStatus = pathStatus;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
    }
}
