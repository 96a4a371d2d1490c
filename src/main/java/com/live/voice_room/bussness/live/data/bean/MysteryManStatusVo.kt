/*
 * Carries a single isOpen flag, which defaults to false.
 */
package com.live.voice_room.bussness.live.data.bean

data class MysteryManStatusVo(
    var isOpen: Boolean = false
)
