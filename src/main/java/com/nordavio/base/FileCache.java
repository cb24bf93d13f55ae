package com.nordavio.base;

import java.io.File;

/**
 * Where the app keeps its cached files.
 */
public class FileCache {

    /** The image cache directory (external cache when there is one), created when missing. */
    public static File getAppImageCacheDirectory() {
        File root = App.getInstance().getExternalCacheDir();
        if (root == null) {
            root = App.getInstance().getCacheDir();
        }
        File dir = new File(root, "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
