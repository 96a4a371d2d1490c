/*
 * Event reporting whether the home drawer is open or closed.
 */
package com.live.voice_room.event

data class HomeDrawerOpentBus(var isOpen: Boolean)
