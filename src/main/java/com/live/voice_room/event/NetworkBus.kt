/*
 * Event reporting whether the network is currently available or not.
 */
package com.live.voice_room.event

data class NetworkBus(var enable: Boolean)
