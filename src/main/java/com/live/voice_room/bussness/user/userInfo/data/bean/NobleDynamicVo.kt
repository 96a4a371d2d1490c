/*
 * Carries a noble level, its dynamic-effect URL and a preview flag that defaults to off.
 */
package com.live.voice_room.bussness.user.userInfo.data.bean

data class NobleDynamicVo(
    //贵族等级
    var nobleLevel: Int,
    //贵族动效地址
    var urlDynamic: String?,
    //是否处于预览状态
    var isPreView: Boolean = false
)
