/*
 * Event reporting a permission result for the matching request code.
 */
package com.live.voice_room.event

data class LivePremissionResBus(var isSuccess: Boolean, var reqCode: Int)
