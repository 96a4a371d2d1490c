/*
 * Event carrying a user id and whether that user is now followed.
 */
package com.live.voice_room.event

data class AttentionBus(var userId: Long, var isAttention: Boolean)
