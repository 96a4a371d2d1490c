/*
 * Mutable holder for a room control notice naming a target user, per the field comments: id,
 * numeric id, nickname, avatar, wealth, charm and platform levels, and the room id. Each field has
 * exactly one getter and one setter with no validation. Strings start empty and numbers start at
 * 0, so a field never set reads as empty or zero rather than null.
 */
package com.live.voice_room.bussness.live.data.imresult;

public final class ControlNotice {

	// 参数： 想要禁言的某人ID
	private long userId;

	// 参数： 想要禁言的昵称
	private String nickname = "";

	// 参数： 想要禁言的某人头像
	private String headimgUrl = "";

	// 参数： 财富等级
	private int wealthLevel;

	// 参数： 魅力等级
	private int charmLevel;

	// 参数： 平台等级
	private int platformLevel;

	// 参数： 用户数字id
	private long numId;

	// 参数： 房间号
	private long roomId;

	public final int getCharmLevel() {
		return charmLevel;
	}

	public final String getHeadimgUrl() {
		return headimgUrl;
	}

	public final String getNickname() {
		return this.nickname;
	}

	public final long getNumId() {
		return numId;
	}

	public final int getPlatformLevel() {
		return platformLevel;
	}

	public final long getRoomId() {
		return roomId;
	}

	public final long getUserId() {
		return userId;
	}

	public final int getWealthLevel() {
		return wealthLevel;
	}

	public final void setCharmLevel(int charmLevel) {
		this.charmLevel = charmLevel;
	}

	public final void setHeadimgUrl(String headimgUrl) {
		this.headimgUrl = headimgUrl;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final void setNumId(long numId) {
		this.numId = numId;
	}

	public final void setPlatformLevel(int platformLevel) {
		this.platformLevel = platformLevel;
	}

	public final void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	public final void setWealthLevel(int wealthLevel) {
		this.wealthLevel = wealthLevel;
	}
}
