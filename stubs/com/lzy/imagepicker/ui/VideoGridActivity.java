// Stand-in for lzy imagepicker: returns at once the videos of the picker folder (none if it has none).
package com.lzy.imagepicker.ui;

public class VideoGridActivity extends ImageGridActivity {

    @Override
    protected String[] suffixes() {
        return new String[]{".mp4", ".3gp", ".webm"};
    }

    @Override
    protected String mimePrefix() {
        return "video/";
    }
}
