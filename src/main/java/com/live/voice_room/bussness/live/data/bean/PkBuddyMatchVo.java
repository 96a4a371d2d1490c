package com.live.voice_room.bussness.live.data.bean;

/**
 * buddy pk 匹配的结果 (pk/buddy/match); nothing reads its content.
 */
public class PkBuddyMatchVo {
}
