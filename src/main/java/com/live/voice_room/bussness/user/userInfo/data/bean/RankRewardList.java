/*
 * A paged list of RankRewards: BasePage supplies the paging data and this class adds the result
 * list.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean;

import app.model.common.BasePage;

import java.util.List;

public class RankRewardList extends BasePage {
       /**
        * The field is public and has accessors too, so both paths reach the same list.
        */
       public List<RankRewards> result;

    public List<RankRewards> getResult() {
        return result;
    }

    public void setResult(List<RankRewards> result) {
        this.result = result;
    }
}
