// Stand-in for lzy imagepicker: returns at once the videos of the picker folder; with none, the
// camera item is the only choice, and it answers with no items.
package com.lzy.imagepicker.ui;

import com.lzy.imagepicker.ImagePicker;

public class VideoGridActivity extends ImageGridActivity {

    @Override
    protected String[] suffixes() {
        return new String[]{".mp4", ".3gp", ".webm"};
    }

    @Override
    protected String mimePrefix() {
        return "video/";
    }

    @Override
    protected boolean cameraWhenEmpty() {
        return ImagePicker.getInstance().isShowCamera();
    }
}
