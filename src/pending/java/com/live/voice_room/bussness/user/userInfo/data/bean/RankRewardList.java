package com.live.voice_room.bussness.user.userInfo.data.bean;

import app.common.network.model.base.BaseResponse;

import java.util.List;

/**
 * result is public and null until set, so callers should null-check it before iterating.
 */
public class RankRewardList extends BaseResponse {
       public List<RankRewards> result;

    public List<RankRewards> getResult() {
        return result;
    }

    public void setResult(List<RankRewards> result) {
        this.result = result;
    }
}
