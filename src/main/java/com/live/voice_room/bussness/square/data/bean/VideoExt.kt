package com.live.voice_room.bussness.square.data.bean

/**
 * The "ext" JSON of a published square: the media size of a picture or video, or the card colour
 * of a voice clip.
 */
class VideoExt() {
    var videoWidth: String = "0"
    var videoHeight: String = "0"
    var bgColor: String? = null

    constructor(videoWidth: String, videoHeight: String) : this() {
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
    }

    constructor(bgColor: String) : this() {
        this.bgColor = bgColor
    }
}
