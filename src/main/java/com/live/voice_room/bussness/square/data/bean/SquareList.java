package com.live.voice_room.bussness.square.data.bean;

import app.model.common.BasePage;

import java.util.List;

/**
 * A BasePage subtype whose result field carries a list of Square posts; result stays null until it
 * is set or filled.
 */
public class SquareList extends BasePage {
    public List<Square> result;

    public List<Square> getResult() {
        return result;
    }

    public void setResult(List<Square> result) {
        this.result = result;
    }
}
