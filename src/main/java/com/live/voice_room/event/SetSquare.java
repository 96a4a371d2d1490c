package com.live.voice_room.event;

/**
 * Event posted after a square post is published, so the square list reloads.
 */
public class SetSquare {
}
