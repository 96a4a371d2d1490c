/*
 * Event requesting the listed permissions, tagged with a request code.
 */
package com.live.voice_room.event

data class LivePremissionReqBus(
    var permission: Array<String>,
    var reqCode: Int
)
