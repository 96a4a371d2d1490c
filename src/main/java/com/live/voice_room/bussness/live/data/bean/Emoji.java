package com.live.voice_room.bussness.live.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情列表 (one page of expression/list).
 */
public class Emoji {
    private List<Expression> result = new ArrayList<>();

    public List<Expression> getResult() {
        return result;
    }

    public void setResult(List<Expression> result) {
        this.result = result;
    }
}
