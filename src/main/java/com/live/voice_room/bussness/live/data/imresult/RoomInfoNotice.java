/*
 * Holds a room's summary values and a list of Person entries, each with plain getters and setters
 * and no derived values. Person is an inner class, so each entry is tied to one RoomInfoNotice
 * instance and must be created through one. totalPerson is stored separately, and nothing keeps it
 * equal to the list's size. Strings start empty and their setters reject null, while persons
 * starts as null.
 */
package com.live.voice_room.bussness.live.data.imresult;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RoomInfoNotice {
    private int charmLevel;
    private int charmNum;
    private String coverImg = "";
    /**
     * Null until setPersons runs. The setter stores the given list reference itself, so later
     * changes to that list show through getPersons.
     */
    private List<Person> persons;
    private int popularity;
    private long roomId;
    private String roomName = "";
    private long roomNum;
    private int roomType;
    /**
     * An independent int: setting persons does not update it, so a list of 3 entries can sit
     * beside a totalPerson of 0.
     */
    private int totalPerson;

    /**
     * Non-static, so creating one needs an enclosing RoomInfoNotice, as in notice.new Person().
     * Each Person holds a hidden reference to that outer object for its whole life.
     */
    public final class Person {
        /**
         * Unlike the outer string fields, these two have no initializer. The constructor assigns
         * them, so they hold empty strings once construction ends.
         */
        private String headimgUrl;
        /**
         * id, userId and numId are distinct longs, and nothing here links them.
         */
        private long id;
        private String nickname;
        private long numId;
        private int role;
        private long userId;

        public Person() {
            // Checks the enclosing instance with Intrinsics.checkNotNullParameter before the string fields receive
            // their "" defaults.
            Intrinsics.checkNotNullParameter(RoomInfoNotice.this, "this$0");
            this.nickname = "";
            this.headimgUrl = "";
        }

        public final String getHeadimgUrl() {
            return this.headimgUrl;
        }

        public final long getId() {
            return this.id;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final long getNumId() {
            return this.numId;
        }

        public final int getRole() {
            return this.role;
        }

        public final long getUserId() {
            return this.userId;
        }

        public final void setHeadimgUrl(String headimgUrl) {
            Intrinsics.checkNotNullParameter(headimgUrl, "<set-?>");
            this.headimgUrl = headimgUrl;
        }

        public final void setId(long id) {
            this.id = id;
        }

        public final void setNickname(String nickname) {
            // Throws on null before assigning, so a failed call keeps the previous nickname.
            Intrinsics.checkNotNullParameter(nickname, "<set-?>");
            this.nickname = nickname;
        }

        public final void setNumId(long numId) {
            this.numId = numId;
        }

        public final void setRole(int role) {
            this.role = role;
        }

        public final void setUserId(long userId) {
            this.userId = userId;
        }
    }

    public final int getCharmLevel() {
        return this.charmLevel;
    }

    public final int getCharmNum() {
        return this.charmNum;
    }

    public final String getCoverImg() {
        return this.coverImg;
    }

    public final List<Person> getPersons() {
        return this.persons;
    }

    public final int getPopularity() {
        return this.popularity;
    }

    public final long getRoomId() {
        return this.roomId;
    }

    public final String getRoomName() {
        return this.roomName;
    }

    public final long getRoomNum() {
        return this.roomNum;
    }

    public final int getRoomType() {
        return this.roomType;
    }

    public final int getTotalPerson() {
        return this.totalPerson;
    }

    public final void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public final void setCharmNum(int charmNum) {
        this.charmNum = charmNum;
    }

    public final void setCoverImg(String coverImg) {
        Intrinsics.checkNotNullParameter(coverImg, "<set-?>");
        this.coverImg = coverImg;
    }

    public final void setPersons(List<Person> persons) {
        // Makes no null check and no copy, so passing null makes getPersons return null again.
        this.persons = persons;
    }

    public final void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setRoomName(String roomName) {
        Intrinsics.checkNotNullParameter(roomName, "<set-?>");
        this.roomName = roomName;
    }

    public final void setRoomNum(long roomNum) {
        this.roomNum = roomNum;
    }

    public final void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public final void setTotalPerson(int totalPerson) {
        this.totalPerson = totalPerson;
    }
}
