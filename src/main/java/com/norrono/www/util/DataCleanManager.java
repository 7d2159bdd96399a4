/*
 * Sums and deletes the files in the app's internal cache directory, and in the external one when
 * storage is mounted. The size is formatted as a two-decimal string in KB, MB, GB or TB.
 */
package com.norrono.www.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清除：内部缓存目录和外部缓存目录。
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // A mounted state can still give a null external cache dir; getFolderSize counts that as
        // 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes depth-first so each subdirectory is empty before its own delete; dir itself is kept,
     * and a null or unlistable dir does nothing.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) deleteContents(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        // Sums file lengths, not the disk blocks they occupy.
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    /** 例：1536 → "1.50KB"，0 → "0.00KB" */
    private static String getFormatSize(long size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Sizes under 1024 bytes still show in KB: 512 gives 0.5, then "0.50KB".
        double value = size / 1024.0;
        int i = 0;
        // The loop stops at TB, so larger sizes show as a TB value at or above 1024.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
