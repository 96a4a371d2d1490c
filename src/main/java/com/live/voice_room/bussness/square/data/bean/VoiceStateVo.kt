/*
 * Holds a playback state number and the square id it applies to.
 */
package com.live.voice_room.bussness.square.data.bean

data class VoiceStateVo(var playState: Int, var squareId: String = "")
