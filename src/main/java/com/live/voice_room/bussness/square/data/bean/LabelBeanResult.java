package com.live.voice_room.bussness.square.data.bean;

import java.util.List;

/**
 * Reply of the label (topic) list request.
 */
public class LabelBeanResult {
    private List<LabelBean> result;

    public List<LabelBean> getResult() {
        return this.result;
    }

    public void setResult(List<LabelBean> result) {
        this.result = result;
    }
}
