// Stand-in for lzy imagepicker: returns at once the images of the picker folder (none if it is empty).
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageGridActivity extends Activity {

    protected String[] suffixes() {
        return new String[]{".jpg", ".jpeg", ".png", ".webp", ".gif"};
    }

    protected String mimePrefix() {
        return "image/";
    }

    /** True when an empty folder leaves the camera item as the only choice, which answers with no items. */
    protected boolean cameraWhenEmpty() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        int limit = picker.isMultiMode() ? Math.max(picker.getSelectLimit(), 1) : 1;
        ArrayList<ImageItem> items = new ArrayList<>();
        File[] files = picker.getImageFolder(this).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String suffix = suffixOf(file.getName());
                if (items.size() >= limit || !file.isFile() || !Arrays.asList(suffixes()).contains(suffix)) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.name = file.getName();
                item.path = file.getAbsolutePath();
                item.size = file.length();
                item.mimeType = mimePrefix() + suffix.substring(1);
                // A video's length is not read here, so it stays 0.
                item.addTime = mimePrefix().equals("image/") ? file.lastModified() : 0;
                items.add(item);
            }
        }
        if (items.isEmpty() && !cameraWhenEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }

    private static String suffixOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase();
    }
}
