// Stand-in for Umeng share: an image of a share card, from a file or a path/URL.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final File file;
    private final String url;

    public UMImage(Context context, File file) {
        this.file = file;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.file = null;
        this.url = url;
    }

    public File asFileImage() {
        return file;
    }

    public String asUrlImage() {
        return url;
    }
}
