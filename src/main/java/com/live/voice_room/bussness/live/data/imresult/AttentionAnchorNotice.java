/*
 * Data carried by a follow notice in a live room: the user who followed (UserInfo), the user they
 * followed (FollowUserInfo) and the room id. The outer class only holds references to the two
 * nested profiles and never creates them, so both stay null until their setters are called. The
 * nested classes share the same identity and level fields. Only UserInfo adds a medal and the
 * isRedName check, which compares its two ids.
 */
package com.live.voice_room.bussness.live.data.imresult;

import com.live.voice_room.bussness.user.userInfo.data.bean.Medal;

public final class AttentionAnchorNotice {

	// 参数： 粉丝信息
	private UserInfo userInfo;

	// 参数： 关注的主播信息
	private FollowUserInfo followUserInfo;

	// 参数： 房间的ID
	private long roomId;

	public final FollowUserInfo getFollowUserInfo() {
		return this.followUserInfo;
	}

	public final long getRoomId() {
		return this.roomId;
	}

	public final UserInfo getUserInfo() {
		return this.userInfo;
	}

	public final void setFollowUserInfo(FollowUserInfo followUserInfo) {
		this.followUserInfo = followUserInfo;
	}

	public final void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public final void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Profile of the followed user. String fields start empty and numeric fields start at 0, so a
	 * partly filled instance still returns non-null names and avatar URLs unless a setter was
	 * given null.
	 */
	public static final class FollowUserInfo {
		// 参数： 魅力等级
		private int charmLevel;

		//         参数： 用户的头像
		private String headimgUrl = "";

		//         参数： 用户的昵称
		private String nickname = "";

		// 参数： 用户数字id
		private long numId;

		//         参数： 用户的平台等级
		private int platformLevel;

		//         参数： id
		private long userId;

		//         参数： 用户的财富等级
		private int wealthLevel;

		public final int getCharmLevel() {
			return this.charmLevel;
		}

		public final String getHeadimgUrl() {
			return this.headimgUrl;
		}

		public final String getNickname() {
			return this.nickname;
		}

		public final long getNumId() {
			return this.numId;
		}

		public final int getPlatformLevel() {
			return this.platformLevel;
		}

		public final long getUserId() {
			return this.userId;
		}

		public final int getWealthLevel() {
			return this.wealthLevel;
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

		public final void setUserId(long userId) {
			this.userId = userId;
		}

		public final void setWealthLevel(int wealthLevel) {
			this.wealthLevel = wealthLevel;
		}
	}

	/**
	 * Profile of the follower. It has the same fields as FollowUserInfo plus a medal, which stays
	 * null until setUserMedal is called.
	 */
	public static final class UserInfo {
		// 参数： 魅力等级
		private int charmLevel;

		//         参数： 用户的头像
		private String headimgUrl = "";

		//         参数： 用户的昵称
		private String nickname = "";

		// 参数： 用户数字id
		private long numId;

		//         参数： 用户的平台等级
		private int platformLevel;

		//         参数： id
		private long userId;

		//         参数： 用户的财富等级
		private int wealthLevel;

		//		用户勋章
		private Medal userMedal;

		public final int getCharmLevel() {
			return this.charmLevel;
		}

		public final String getHeadimgUrl() {
			return this.headimgUrl;
		}

		public final String getNickname() {
			return this.nickname;
		}

		public final long getNumId() {
			return this.numId;
		}

		public final int getPlatformLevel() {
			return this.platformLevel;
		}

		public final long getUserId() {
			return this.userId;
		}

		public final Medal getUserMedal() {
			return this.userMedal;
		}

		public final int getWealthLevel() {
			return this.wealthLevel;
		}

		/**
		 * 是否显示红名
		 */
		public final boolean isRedName() {
			// True whenever userId and numId differ. For example, userId 1001 with numId 1001
			// gives false, and userId 1001 with numId 8888 gives true. With both left at their
			// default 0 it gives false.
			return userId != numId;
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

		public final void setUserId(long userId) {
			this.userId = userId;
		}

		/**
		 * Stores the medal reference as passed, so a null medal stays null.
		 */
		public final void setUserMedal(Medal medal) {
			this.userMedal = medal;
		}

		public final void setWealthLevel(int wealthLevel) {
			this.wealthLevel = wealthLevel;
		}
	}
}
