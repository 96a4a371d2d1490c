package com.live.voice_room.event;

/**
 * Event posted when the IM account was signed in elsewhere and this device was kicked offline.
 */
public class ImKickedOffline {
}
