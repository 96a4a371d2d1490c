/*
 * Holds the figures of one live session as private fields behind getters and setters: room and
 * user ids, room type, start and end times, a duration, income amounts, popularity, attention and
 * charm counts, and a currency label. Only the currency setter does any checking; every other
 * setter stores its argument as given.
 */
package com.live.voice_room.bussness.live.data.bean;

import kotlin.jvm.internal.Intrinsics;

public final class LiveStatisticsBean {
  /**
   * diamondIncome and incomeExcDiamondNum are longs, while totalIncome below is a double. The
   * class does not derive or reconcile any of the three from the others.
   */
  private long diamondIncome;
  private long endTime;
  private long incomeExcDiamondNum;
  /**
   * liveDuration is an int held apart from the long startTime and endTime. It is not computed from
   * them or checked against them, so a caller can set values that disagree.
   */
  private int liveDuration;
  private int popularity;
  private long roomId;
  private int roomType;
  private long startTime;
  private double totalIncome;
  private long userId;
  private int attentionCount;
  private int charmPromotion;
  /**
   * Starts as the empty string, and the only setter rejects null. Through this class's own methods
   * getMoneyCurrency therefore never returns null.
   */
  private String moneyCurrency = "";

  public final int getAttentionCount() {
    return this.attentionCount;
  }

  public final int getCharmPromotion() {
    return this.charmPromotion;
  }

  public final long getDiamondIncome() {
    return this.diamondIncome;
  }

  public final long getEndTime() {
    return this.endTime;
  }

  public final long getIncomeExcDiamondNum() {
    return this.incomeExcDiamondNum;
  }

  public final int getLiveDuration() {
    return this.liveDuration;
  }

  public final String getMoneyCurrency() {
    return this.moneyCurrency;
  }

  public final int getPopularity() {
    return this.popularity;
  }

  public final long getRoomId() {
    return this.roomId;
  }

  public final int getRoomType() {
    return this.roomType;
  }

  public final long getStartTime() {
    return this.startTime;
  }

  public final double getTotalIncome() {
    return this.totalIncome;
  }

  public final long getUserId() {
    return this.userId;
  }

  public final void setAttentionCount(int attentionCount) {
    this.attentionCount = attentionCount;
  }

  public final void setCharmPromotion(int charmPromotion) {
    this.charmPromotion = charmPromotion;
  }

  public final void setDiamondIncome(long diamondIncome) {
    this.diamondIncome = diamondIncome;
  }

  public final void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public final void setIncomeExcDiamondNum(long incomeExcDiamondNum) {
    this.incomeExcDiamondNum = incomeExcDiamondNum;
  }

  public final void setLiveDuration(int liveDuration) {
    this.liveDuration = liveDuration;
  }

  public final void setMoneyCurrency(String moneyCurrency) {
    // Throws if moneyCurrency is null, before the field is touched, so a failed call leaves the
    // old value in place.
    Intrinsics.checkNotNullParameter(moneyCurrency, "<set-?>");
    this.moneyCurrency = moneyCurrency;
  }

  public final void setPopularity(int popularity) {
    this.popularity = popularity;
  }

  public final void setRoomId(long roomId) {
    this.roomId = roomId;
  }

  public final void setRoomType(int roomType) {
    this.roomType = roomType;
  }

  public final void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public final void setTotalIncome(double totalIncome) {
    this.totalIncome = totalIncome;
  }

  public final void setUserId(long userId) {
    this.userId = userId;
  }
}
