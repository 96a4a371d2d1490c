// Stand-in for Agora RTC SDK: the CDN transcoding layout (picture size, users, images, audio settings).
package io.agora.rtc.live;

import io.agora.rtc.video.AgoraImage;

import java.util.ArrayList;

public class LiveTranscoding {

    public enum AudioSampleRateType {
        TYPE_32000, TYPE_44100, TYPE_48000
    }

    public enum AudioCodecProfileType {
        LC_AAC, HE_AAC
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha = 1f;
        public int audioChannel;
    }

    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public int videoGop = 30;
    public AudioSampleRateType audioSampleRate = AudioSampleRateType.TYPE_48000;
    public int audioBitrate = 48;
    public int audioChannels = 1;
    public AudioCodecProfileType audioCodecProfile = AudioCodecProfileType.LC_AAC;
    public AgoraImage watermark;
    public AgoraImage backgroundImage;
    public String userConfigExtraInfo;
    private ArrayList<TranscodingUser> users = new ArrayList<>();

    public ArrayList<TranscodingUser> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<TranscodingUser> users) {
        this.users = users == null ? new ArrayList<>() : users;
    }

    public int getUserCount() {
        return users.size();
    }
}
