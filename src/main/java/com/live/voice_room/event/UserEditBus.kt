/*
 * Immutable event payload pairing a mutable integer code with text content.
 */
package com.live.voice_room.event

data class UserEditBus(
    var eventCode: Int,
    val content: String
)
