/*
 * Builds absolute paths under the external storage root by joining with File, so they have no
 * trailing separator; the directories are not created here.
 */
package com.norrono.www.util;

import android.os.Environment;

import java.io.File;

/**
 * App folders on external storage: <sd>/norrono/download and <sd>/norrono/photos (no trailing "/").
 */
public class DirsUtil {
    private static final String APP_DIR = "norrono";

    private static String getDir(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), APP_DIR), name).getAbsolutePath();
    }

    public static String getSD_DOWNLOADS() {
        return getDir("download");
    }

    public static String getSD_PHOTOS() {
        return getDir("photos");
    }
}
