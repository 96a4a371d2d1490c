/*
 * Carries one polled seat record as private fields with plain getters and setters: a room id, a
 * user id, two seat numbers, a start time and two int codes. No method checks or links the values.
 */
package com.live.voice_room.bussness.live.data.bean;

public final class MarryPollingResult {
  private int controlLianmai;
  private int lianmaiType;
  /**
   * optSeatNum and seatNum are separate ints. Setting one never changes the other.
   */
  private int optSeatNum;
  private long roomId;
  private int seatNum;
  /**
   * startTime is a long stored as given. Nothing here compares it with a clock or with any other
   * value.
   */
  private long startTime;
  private long userId;

  public final int getControlLianmai() {
    return this.controlLianmai;
  }

  public final int getLianmaiType() {
    return this.lianmaiType;
  }

  public final int getOptSeatNum() {
    return this.optSeatNum;
  }

  public final long getRoomId() {
    return this.roomId;
  }

  public final int getSeatNum() {
    return this.seatNum;
  }

  public final long getStartTime() {
    return this.startTime;
  }

  public final long getUserId() {
    return this.userId;
  }

  public final void setControlLianmai(int controlLianmai) {
    this.controlLianmai = controlLianmai;
  }

  public final void setLianmaiType(int lianmaiType) {
    this.lianmaiType = lianmaiType;
  }

  public final void setOptSeatNum(int optSeatNum) {
    this.optSeatNum = optSeatNum;
  }

  public final void setRoomId(long roomId) {
    this.roomId = roomId;
  }

  public final void setSeatNum(int seatNum) {
    this.seatNum = seatNum;
  }

  public final void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public final void setUserId(long userId) {
    this.userId = userId;
  }
}
