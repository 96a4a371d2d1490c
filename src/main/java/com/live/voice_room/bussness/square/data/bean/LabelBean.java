/*
 * Describes one label with a check flag, creation time, id, name, type and usage count. isSysLabel
 * derives whether the label is a system label from its type.
 */
package com.live.voice_room.bussness.square.data.bean;

import kotlin.jvm.internal.Intrinsics;

public final class LabelBean {
    private boolean check;
    private long createTime;
    private int id;
    /**
     * Defaults to an empty string, and the setter rejects null, so this field is never null.
     */
    private String labelName = "";
    private int type;
    private int usedNum;

    /**
     * The check flag starts false and is changed only through setCheck.
     */
    public final boolean getCheck() {
        return this.check;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final int getId() {
        return this.id;
    }

    public final String getLabelName() {
        return this.labelName;
    }

    public final int getType() {
        return this.type;
    }

    public final int getUsedNum() {
        return this.usedNum;
    }

    /**
     * Only type 1 counts. The default 0, or any other value such as 2, returns false.
     */
    public final boolean isSysLabel() {
        return this.type == 1;
    }

    public final void setCheck(boolean check) {
        this.check = check;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLabelName(String labelName) {
        // Throws on null, which keeps the non-null invariant on labelName.
        Intrinsics.checkNotNullParameter(labelName, "<set-?>");
        this.labelName = labelName;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUsedNum(int usedNum) {
        this.usedNum = usedNum;
    }
}
