/*
 * Holds a nickname, a numeric user id and an IM password. Both strings start empty, and their
 * setters throw on null through Kotlin's parameter check, so the getters never return null. userId
 * starts at 0.
 */
package com.live.voice_room.bussness.login.data.bean;

import kotlin.jvm.internal.Intrinsics;

public final class VisitorBean {
    private String nickname = "";
    private long userId;
    private String imPassword = "";

    public final String getImPassword() {
        return this.imPassword;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setImPassword(String imPassword) {
        // "<set-?>" is only the parameter name that the exception message reports.
        Intrinsics.checkNotNullParameter(imPassword, "<set-?>");
        this.imPassword = imPassword;
    }

    public final void setNickname(String nickname) {
        Intrinsics.checkNotNullParameter(nickname, "<set-?>");
        this.nickname = nickname;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
