/*
 * Holds a user's medal display data as a serializable bean that fastjson reads and writes. The
 * outer object carries one icon described by the guar fields (status, expiry and scale) plus a
 * list of SubMedal entries, each with its own icon, status, expiry and type. Callers get a
 * displayable icon through getValidIcon or getValidMedal, which return it only while its status
 * matches and its millisecond expiry has not passed. Getters that compute values are marked
 * serialize = false, so only the stored fields are written back out.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class Medal implements Serializable {
    private float guarAnimScaleRate;
    private long guarExpireTime;
    private String guarIcon;
    private String guarStatus;
    private List<SubMedal> medalList;
    private String nobleStatus;
    private long userId;

    public static class SubMedal implements Serializable {
        /**
         * These defaults apply when the payload omits a field: scale 1, empty icon, and expiry 0,
         * which getValidMedal always treats as expired.
         */
        public float medalAnimScaleRate = 1.0f;
        public long medalExpireTime = 0;
        public String medalIcon = "";
        public int medalStatus = 0;
        public int businessType;

        /**
         * A rate of zero or below falls back to 1, so 0 or -0.5 gives 1 while 1.5 stays 1.5.
         */
        @JSONField(serialize = false)
        public float getScale() {
            return medalAnimScaleRate <= 0 ? 1 : medalAnimScaleRate;
        }


        /**
         * The three type checks compare businessType against different constants, so at most one
         * of them is true for a given medal.
         */
        @JSONField(serialize = false)
        public boolean isVipMedal() {
            return businessType == 6;
        }

        @JSONField(serialize = false)
        public boolean isFirstRecharge() {
            return businessType == 3;
        }

        @JSONField(serialize = false)
        public boolean isNobleMedal() {
            return businessType == 2;
        }

        /**
         * Returns the icon only when medalStatus is 1 and the expiry is at or after the current
         * time in milliseconds. In every other case it returns an empty string, never null,
         * whereas getValidIcon returns null.
         */
        @JSONField(serialize = false)
        public String getValidMedal() {
            if (medalStatus == 1 && medalExpireTime >= System.currentTimeMillis()) {
                return medalIcon;
            }
            return "";
        }
    }

    /**
     * Setting 1.0f here keeps the scale usable when the payload has no guarAnimScaleRate. Unlike
     * SubMedal.getScale, an explicit 0 from JSON is kept as it is.
     */
    public Medal() {
        guarAnimScaleRate = 1.0f;
    }

    public float getGuarAnimScaleRate() {
        return guarAnimScaleRate;
    }

    public long getGuarExpireTime() {
        return guarExpireTime;
    }

    public String getGuarIcon() {
        return guarIcon;
    }

    public String getGuarStatus() {
        return guarStatus;
    }

    public List<SubMedal> getMedalList() {
        return medalList;
    }

    public String getNobleStatus() {
        return nobleStatus;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Only type 1 is handled, and any other type returns null. The status is compared as the
     * string "1" after a null check, and the expiry must be strictly later than now.
     */
    public String getValidIcon(int type) {
        if (type == 1) {
            if (guarStatus != null && guarStatus.equals("1") && guarExpireTime > System.currentTimeMillis()) {
                return guarIcon;
            }
        }
        return null;
    }

    public void setGuarAnimScaleRate(float guarAnimScaleRate) {
        this.guarAnimScaleRate = guarAnimScaleRate;
    }

    public void setGuarExpireTime(long guarExpireTime) {
        this.guarExpireTime = guarExpireTime;
    }

    public void setGuarIcon(String guarIcon) {
        this.guarIcon = guarIcon;
    }

    public void setGuarStatus(String guarStatus) {
        this.guarStatus = guarStatus;
    }

    public void setMedalList(List<SubMedal> medalList) {
        this.medalList = medalList;
    }

    public void setNobleStatus(String nobleStatus) {
        this.nobleStatus = nobleStatus;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
