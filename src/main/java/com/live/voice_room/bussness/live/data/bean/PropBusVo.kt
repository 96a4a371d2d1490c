/*
 * Carries an integer type, a show-dialog flag and a string payload.
 */
package com.live.voice_room.bussness.live.data.bean

data class PropBusVo(
    var type: Int = 0,
    var isShowDialog: Boolean = false,
    var data: String = ""
)
