package com.privador.library.ui.common.web;

/**
 * A request from a web page to the app: mType says what to do (e.g. 1112 enter room roomId,
 * 1113 open the profile of roomId), roomType the kind of room.
 */
public class JsDataVo {
    public int mType;
    public long roomId;
    public int roomType;

    public JsDataVo(int type, long roomId, int liveType) {
        this.mType = type;
        this.roomId = roomId;
        this.roomType = liveType;
    }
}
