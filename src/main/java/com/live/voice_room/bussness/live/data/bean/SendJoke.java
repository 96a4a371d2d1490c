package com.live.voice_room.bussness.live.data.bean;

/**
 * 赠送整蛊礼物的结果 (prank/handsel); nothing reads its content.
 */
public class SendJoke {
}
