// Stand-in for lzy imagepicker: one picked image or video.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    /** For a video: its length in milliseconds. */
    public long addTime;
}
