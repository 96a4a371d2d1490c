package com.live.voice_room.bussness.live.data.bean;

/**
 * 整蛊解救送礼的结果 (prank/handsel/rescue); nothing reads its content.
 */
public class Joke {
}
