package com.live.voice_room.bussness.square.data.bean;

import app.model.common.BasePage;

import java.util.List;

/**
 * A BasePage subtype whose result field carries a list of Text entries, null until it is set.
 */
public class Texts extends BasePage {
    public List<Text> result;

    public List<Text> getResult() {
        return this.result;
    }

    public void setResult(List<Text> result) {
        this.result = result;
    }
}
