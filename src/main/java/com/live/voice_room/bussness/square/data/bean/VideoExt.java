package com.live.voice_room.bussness.square.data.bean;

/**
 * The "ext" JSON of a published square: the media size of a picture or video, or the card colour
 * of a voice clip. A Java bean, so that fastjson finds its no-argument constructor.
 */
public class VideoExt {
    private String videoWidth = "0";
    private String videoHeight = "0";
    private String bgColor;

    public VideoExt() {
    }

    public VideoExt(String videoWidth, String videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public VideoExt(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
