package com.live.voice_room.main.data.bean;

import java.util.List;

/**
 * Search history kept in preferences as JSON, newest first.
 */
public class SearchData {
    private List<String> searchs;

    public List<String> getSearchs() {
        return searchs;
    }

    public void setSearchs(List<String> searchs) {
        this.searchs = searchs;
    }

}
