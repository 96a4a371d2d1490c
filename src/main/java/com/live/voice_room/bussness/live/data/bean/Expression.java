package com.live.voice_room.bussness.live.data.bean;

import java.io.Serializable;

/**
 * 表情: one entry of expression/list. type 1 is a plain animated expression; 2 and 3 also carry a
 * random result (dice, lucky number).
 */
public class Expression implements Serializable {
    private long id;
    private String name;
    private String icon;
    private String animationFile;
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAnimationFile() {
        return animationFile;
    }

    public void setAnimationFile(String animationFile) {
        this.animationFile = animationFile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
