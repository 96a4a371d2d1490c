/*
 * Serializable record grouping one user's nickname, avatar URL and id with that user's list of
 * JokeItemBean entries, plus a client-only fold flag. All access is through plain getters and
 * setters.
 */
package com.live.voice_room.bussness.live.features.joke.data.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public final class JokeRoomBean implements Serializable {

    /**
     * Has no default, so getPrankList() returns null until setPrankList is called; callers must
     * check for null before iterating.
     */
    private List<JokeItemBean> prankList;
    private long userId;

    private String nickname = "";
    private String headimgUrl = "";
    /**
     * Expanded or collapsed state for the UI; starts false and is left out of fastjson
     * serialization.
     */
    @JSONField(serialize = false)
    private boolean isFold;

    public final String getHeadimgUrl() {
        return headimgUrl;
    }

    public final String getNickname() {
        return nickname;
    }

    public final List<JokeItemBean> getPrankList() {
        return prankList;
    }

    public final long getUserId() {
        return userId;
    }

    public final boolean isFold() {
        return isFold;
    }

    public final void setFold(boolean isFold) {
        this.isFold = isFold;
    }

    public final void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setPrankList(List<JokeItemBean> prankList) {
        this.prankList = prankList;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }
}
