package com.live.voice_room.event;

/**
 * Event posted when the phone's clock differs from the server's by more than 30 seconds.
 */
public class PhoneTimeWrongBus {
}
