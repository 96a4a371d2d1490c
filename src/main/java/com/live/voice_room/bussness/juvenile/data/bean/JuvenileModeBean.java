/*
 * Holds a youth-mode response: a status, a list of restrictions each with a type and a text value,
 * and a password. The defaults (status 2, an empty list, empty password) stay when a response
 * leaves those fields out. The activity reads status 1 as on, type 2 as night time and type 3 as a
 * duration parsed to a long.
 */
package com.live.voice_room.bussness.juvenile.data.bean;

import java.util.ArrayList;
import java.util.List;

public final class JuvenileModeBean {
    /**
     * 2 is the value the activity's subscriber acts on to close a restricted screen.
     */
    private int status = 2;
    private List<Restrictions> restrictions = new ArrayList();
    private String password = "";

    public final List<Restrictions> getRestrictions() {
        return this.restrictions;
    }

    public final void setRestrictions(List<Restrictions> list) {
        this.restrictions = list;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public static final class Restrictions {
        private String descValue = "";
        private int type;

        public final String getDescValue() {
            return this.descValue;
        }

        public final void setDescValue(String descValue) {
            this.descValue = descValue;
        }

        public final int getType() {
            return this.type;
        }

        public final void setType(int type) {
            this.type = type;
        }
    }
}
