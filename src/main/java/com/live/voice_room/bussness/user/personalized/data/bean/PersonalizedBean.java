/*
 * Describes one personalization item, such as an avatar frame or chat bubble, that fastjson reads
 * from and writes to JSON, and feeds a multi-type list adapter through getItemType. The type field
 * chooses both the adapter view type and which label table getLabelName uses. wearMark and
 * isSelect carry the worn and currently highlighted states that the fragments toggle. String
 * fields start as "" and their setters reject null, so callers can read them without null checks.
 */
package com.live.voice_room.bussness.user.personalized.data.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ganyu.jp.haihai.shg.R;

import app.device.TopActivityResources;

import kotlin.jvm.internal.Intrinsics;

public final class PersonalizedBean implements MultiItemEntity {

    private String animationFile = "";
    private int businessType;
    private int configId;
    private String iconFile = "";
    private long id;
    /**
     * Selection is local UI state; serialize = false keeps it out of any JSON that fastjson writes
     * from this bean.
     */
    @JSONField(serialize = false)
    private boolean isSelect;
    private int lableType;
    private int levelMark;
    private String name = "";
    private long userId;
    private long validEndTime;
    private long validStartTime;
    /**
     * Only the value 1 counts as worn in isWear; any other value, including the default 0, is
     * treated as not worn.
     */
    private int wearMark;
    /**
     * Defaults to 1, so a bean that is never given a type is laid out and labelled as type 1.
     */
    private int type = 1;

    public final String getAnimationFile() {
        return this.animationFile;
    }

    public final int getBusinessType() {
        return this.businessType;
    }

    public final int getConfigId() {
        return this.configId;
    }

    public final String getIconFile() {
        return this.iconFile;
    }

    public final long getId() {
        return this.id;
    }

    /**
     * Returns type as the view type that the multi-item adapter uses to pick a row layout.
     */
    @Override
    public int getItemType() {
        return this.type;
    }

    /**
     * Maps the pair (type, lableType) to a string resource. Types 1 and 4 know lableType 1 and 2,
     * and types 2 and 3 know 1 to 5. Every other pair yields "", including lableType 0, which is
     * set on the default entries. For example, type 4 with lableType 2 gives R.string.label_xy,
     * while type 4 with lableType 3 gives "". serialize = false keeps this derived text out of
     * JSON output.
     */
    @JSONField(serialize = false)
    public final String getLabelName() {
        TopActivityResources topActivityResources;
        int resId;
        int type = this.type;
        if (type != 1) {
            if (type == 2 || type == 3) {
                int lableType = this.lableType;
                if (lableType == 1) {
                    topActivityResources = TopActivityResources.INSTANCE;
                    resId = R.string.ordinary;
                } else if (lableType == 2) {
                    topActivityResources = TopActivityResources.INSTANCE;
                    resId = R.string.label_xy;
                } else if (lableType == 3) {
                    topActivityResources = TopActivityResources.INSTANCE;
                    resId = R.string.label_wm;
                } else if (lableType == 4) {
                    topActivityResources = TopActivityResources.INSTANCE;
                    resId = R.string.label_cs;
                } else if (lableType == 5) {
                    topActivityResources = TopActivityResources.INSTANCE;
                    resId = R.string.label_sh;
                } else {
                    return "";
                }
            } else if (type == 4) {
                int lableType = this.lableType;
                if (lableType == 1) {
                    topActivityResources = TopActivityResources.INSTANCE;
                    resId = R.string.ordinary;
                } else if (lableType == 2) {
                    topActivityResources = TopActivityResources.INSTANCE;
                    resId = R.string.label_xy;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            int lableType = this.lableType;
            if (lableType == 1) {
                topActivityResources = TopActivityResources.INSTANCE;
                resId = R.string.ordinary;
            } else if (lableType == 2) {
                topActivityResources = TopActivityResources.INSTANCE;
                resId = R.string.label_xy;
            } else {
                return "";
            }
        }
        // Reached only when a branch above picked a resource id; the text is looked up through
        // TopActivityResources.INSTANCE rather than through a passed-in Context.
        return topActivityResources.getString(resId);
    }

    public final int getLableType() {
        return this.lableType;
    }

    public final int getLevelMark() {
        return this.levelMark;
    }

    public final String getName() {
        return this.name;
    }

    public final int getType() {
        return this.type;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final long getValidEndTime() {
        return this.validEndTime;
    }

    public final long getValidStartTime() {
        return this.validStartTime;
    }

    public final int getWearMark() {
        return this.wearMark;
    }

    public final boolean isSelect() {
        return this.isSelect;
    }

    /**
     * Derived from wearMark and excluded from serialization, so it is not written out as a
     * separate property.
     */
    @JSONField(serialize = false)
    public final boolean isWear() {
        return this.wearMark == 1;
    }

    public final void setAnimationFile(String animationFile) {
        // Kotlin null check: a null argument throws instead of replacing the "" default.
        Intrinsics.checkNotNullParameter(animationFile, "<set-?>");
        this.animationFile = animationFile;
    }

    public final void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public final void setConfigId(int configId) {
        this.configId = configId;
    }

    public final void setIconFile(String iconFile) {
        Intrinsics.checkNotNullParameter(iconFile, "<set-?>");
        this.iconFile = iconFile;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setLableType(int lableType) {
        this.lableType = lableType;
    }

    public final void setLevelMark(int levelMark) {
        this.levelMark = levelMark;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public final void setValidStartTime(long validStartTime) {
        this.validStartTime = validStartTime;
    }

    public final void setWearMark(int wearMark) {
        this.wearMark = wearMark;
    }
}
