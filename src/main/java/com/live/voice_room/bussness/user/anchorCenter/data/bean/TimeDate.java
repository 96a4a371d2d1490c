package com.live.voice_room.bussness.user.anchorCenter.data.bean;

/**
 * A month header row in the record list: the header text of its records' month.
 */
public final class TimeDate {
    public String date;
}
