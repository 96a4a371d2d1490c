package com.live.voice_room.event;

/**
 * Event posted when the user confirms the system maintenance notice.
 */
public class MaintainBus {
}
