package com.live.voice_room.event

/**
 * <pre>
 *     desc  : 更新个人信息事件操作
 * </pre>
 */
data class UpdateUserHeaderBus(var isUpdate: Boolean)
