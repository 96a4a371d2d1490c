// Stand-in for libpag: a loaded PAG animation file (only its path is kept; nothing is decoded).
package org.libpag;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PAGFile {
    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Returns null when the file does not exist. */
    public static PAGFile Load(String path) {
        if (path == null || !new File(path).exists()) return null;
        return new PAGFile(path);
    }

    /** Returns null when the asset does not exist. */
    public static PAGFile Load(AssetManager manager, String path) {
        if (manager == null || path == null) return null;
        try (InputStream in = manager.open(path)) {
            return new PAGFile(path);
        } catch (IOException e) {
            return null;
        }
    }
}
