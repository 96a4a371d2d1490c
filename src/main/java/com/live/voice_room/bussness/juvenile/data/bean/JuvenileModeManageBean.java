/*
 * Plain mutable record of a date and a list of per-user entries, each holding a user id, a play
 * time and a shown flag, with no logic of its own. Constructors build an entry from an id alone,
 * an id with the flag, or nothing; a record can be built empty or with its date and list.
 */
package com.live.voice_room.bussness.juvenile.data.bean;

import java.util.ArrayList;
import java.util.List;

public final class JuvenileModeManageBean {
    private long date;
    /**
     * setUserInfo and the two-argument constructor keep the given list reference as it is.
     */
    private List<JuvenileUserInfo> userInfo = new ArrayList();

    // For fastjson, which reads the stored record back.
    public JuvenileModeManageBean() {
    }

    public JuvenileModeManageBean(long j, List<JuvenileUserInfo> list) {
        this.date = j;
        this.userInfo = list;
    }

    public final long getDate() {
        return this.date;
    }

    public final void setDate(long j) {
        this.date = j;
    }

    public final List<JuvenileUserInfo> getUserInfo() {
        return this.userInfo;
    }

    public final void setUserInfo(List<JuvenileUserInfo> list) {
        this.userInfo = list;
    }

    public static final class JuvenileUserInfo {
        private boolean isShow;
        private long playTime;
        private long userId;

        // For fastjson, which reads the stored record back.
        public JuvenileUserInfo() {
        }

        /**
         * Leaves isShow false and playTime 0.
         */
        public JuvenileUserInfo(long j) {
            this.userId = j;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final void setUserId(long j) {
            this.userId = j;
        }

        public final long getPlayTime() {
            return this.playTime;
        }

        public final void setPlayTime(long j) {
            this.playTime = j;
        }

        public final boolean isShow() {
            return this.isShow;
        }

        public final void setShow(boolean show) {
            this.isShow = show;
        }

        /**
         * Leaves playTime at 0.
         */
        public JuvenileUserInfo(long j, boolean z) {
            this.userId = j;
            this.isShow = z;
        }
    }
}
