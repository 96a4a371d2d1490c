package com.live.voice_room.event

/**
 * <pre>
 *     desc  : 后台任务事件发送
 * </pre>
 */
data class BackgroundTaskBus(var isBackground: Boolean)
