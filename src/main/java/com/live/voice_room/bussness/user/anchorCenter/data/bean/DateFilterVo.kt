/*
 * Date filter with a type, plus start and end times as Long.
 */
package com.live.voice_room.bussness.user.anchorCenter.data.bean

data class DateFilterVo(
    var filterType: Int = 1,
    var startTime: Long = 0,
    var endTime: Long = 0,
)
