/*
 * Event payload carrying a single mutable flag for the login state.
 */
package com.live.voice_room.event

data class UserLoginBus(
    var isLogin: Boolean
)
