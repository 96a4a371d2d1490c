/*
 * Holds relative folder prefixes for head and live images and for squ images, audio and video, all
 * fixed in the static initializer. A single INSTANCE exposes the squ prefixes through getters,
 * while the head and live prefixes are read as static fields.
 */
package app.image.path;

public final class ImagePaths {

    public static final String headImgPath;

    public static final String liveImgPath;

    public static final String squImgPath;

    public static final String squAudioPath;

    public static final String squVideoPath;
    public static final ImagePaths INSTANCE;


    public final String getSquImgPath() {
        return squImgPath;
    }

    public final String getSquVideoPath() {
        return squVideoPath;
    }

    public final String getSquAudioPath() {
        return squAudioPath;
    }

    static {
        INSTANCE = new ImagePaths();
        headImgPath = "himg/img/head/";
        liveImgPath = "himg/img/live/";
        squImgPath = "himg/img/squ/img/";
        squAudioPath = "himg/img/squ/au/";
        squVideoPath = "himg/img/squ/vi/";
    }
}
