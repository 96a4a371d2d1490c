/*
 * Holds a gift count, default 1, with its display text.
 */
package com.live.voice_room.bussness.live.data.bean

data class GiftNumberVo(
    var num: Int = 1,
    var str: String = ""
)
