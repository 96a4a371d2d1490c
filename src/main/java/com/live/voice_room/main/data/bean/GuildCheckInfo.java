/*
 * Holds a single int flag, isGuildPerson, with accessors; no values are defined or checked here.
 */
package com.live.voice_room.main.data.bean;

public class GuildCheckInfo {

    public int isGuildPerson;

    public int getIsGuildPerson() {
        return isGuildPerson;
    }

    public void setIsGuildPerson(int isGuildPerson) {
        this.isGuildPerson = isGuildPerson;
    }
}
