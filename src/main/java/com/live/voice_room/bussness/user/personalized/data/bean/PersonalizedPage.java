/*
 * Adds to BasePage the list of PersonalizedBean items returned for one page; result stays null
 * until setResult is called.
 */
package com.live.voice_room.bussness.user.personalized.data.bean;

import app.model.common.BasePage;

import java.util.List;

public final class PersonalizedPage extends BasePage {
    private List<PersonalizedBean> result;

    public final List<PersonalizedBean> getResult() {
        return this.result;
    }

    public final void setResult(List<PersonalizedBean> result) {
        this.result = result;
    }
}
