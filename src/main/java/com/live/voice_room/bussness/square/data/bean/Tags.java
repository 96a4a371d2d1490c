package com.live.voice_room.bussness.square.data.bean;

import java.util.LinkedList;
import java.util.List;

/**
 * A SquareItem that carries a list of LabelBean tags.
 */
public class Tags extends SquareItem {
    /**
     * Starts as an empty LinkedList, so the list is non-null unless setTags is given null.
     */
    public List<LabelBean> tags = new LinkedList<>();

    public List<LabelBean> getTags() {
        return this.tags;
    }

    public void setTags(List<LabelBean> tags) {
        this.tags = tags;
    }
}
