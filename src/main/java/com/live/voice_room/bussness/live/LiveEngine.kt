package com.live.voice_room.bussness.live

import app.config.AppContext
import app.rtc.events.RtcEventDispatcher
import app.rtc.events.RtcEventListener
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import io.agora.rtc.RtcEngine

/**
 * 直播间 RTC 引擎: one RtcEngine for the whole app, created on demand, whose callbacks are fanned
 * out to the registered listeners (the live fragments).
 */
class LiveEngine private constructor() {

    /** Null until initRtcEngine (or joinChannel) creates it, and again after release. */
    @get:JvmName("rtcEngineValue")
    var rtcEngine: RtcEngine? = null
        private set

    /** Same as rtcEngine, for the callers that ask for it as a call. */
    fun getRtcEngine(): RtcEngine? = rtcEngine

    private val dispatcher = RtcEventDispatcher()

    /** The channel joined last, null when not in a channel. */
    var channelName: String? = null
        private set

    /** Creates the engine once; later calls keep the existing one. */
    fun initRtcEngine() {
        if (rtcEngine == null) {
            rtcEngine = RtcEngine.create(AppContext.appContext, AGORA_APP_ID, dispatcher)
        }
    }

    /**
     * Joins the room channel with the room's RTC token (empty when the room has none). The engine
     * is created first when needed.
     */
    fun joinChannel(channel: String?, uid: Int) {
        initRtcEngine()
        val token = LiveRoomManager.getInstance().agoraToken?.swToken
        channelName = channel
        rtcEngine?.joinChannel(token, channel, "", uid)
    }

    fun leaveChannel() {
        rtcEngine?.leaveChannel()
        channelName = null
    }

    /** Leaves the channel and destroys the engine; the listeners stay registered. */
    fun release() {
        leaveChannel()
        rtcEngine?.release()
        rtcEngine = null
    }

    fun addEventHandler(listener: RtcEventListener) {
        dispatcher.addListener(listener)
    }

    fun removeEventHandler(listener: RtcEventListener) {
        dispatcher.removeListener(listener)
    }

    fun clearEventHandlers() {
        dispatcher.clearListeners()
    }

    companion object {
        /** The RTC app id is not part of the sources; the stand-in engine accepts any value. */
        private const val AGORA_APP_ID = ""

        private val holder: LiveEngine by lazy { LiveEngine() }

        @get:JvmName("instanceValue")
        val instance: LiveEngine
            get() = holder

        fun getInstance(): LiveEngine = holder

        /**
         * The exit paths release "the engine" through this: it is the same single LiveEngine, so
         * release() leaves the channel and destroys the RtcEngine.
         */
        fun getRtcEngine(): LiveEngine = holder
    }
}
