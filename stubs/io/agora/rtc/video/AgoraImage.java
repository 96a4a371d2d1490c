// Stand-in for Agora RTC SDK: an image placed on the transcoded CDN picture.
package io.agora.rtc.video;

public class AgoraImage {
    public String url;
    public int x;
    public int y;
    public int width;
    public int height;
}
