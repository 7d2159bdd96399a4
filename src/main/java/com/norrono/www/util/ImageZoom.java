package com.norrono.www.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes smaller JPEG copies of photos for upload.
 */
public class ImageZoom {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Writes src scaled so its longer side is at most MAX_SIDE, as a JPEG, to dst.
     *
     * @return true when dst was written
     */
    public boolean imageZoom(String src, String dst) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        // A file that can't be decoded leaves these sizes not positive, so nothing is written.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        // Power-of-two sampling only gets near MAX_SIDE, and the exact scale follows. For example,
        // 4000×3000 decodes at sample 2 to 2000×1500, then scale 0.64 gives 1280×960.
        options.inSampleSize = BitmapUtil.sampleSize(options.outWidth, options.outHeight, MAX_SIDE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return false;
        }
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Images already within MAX_SIDE are not enlarged.
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // The original is freed as soon as the scaled copy exists. The finally block frees
            // whichever bitmap is left.
            bitmap.recycle();
            bitmap = scaled;
        }
        File out = new File(dst);
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Resolves a picked image Uri to a file and returns the path of its zoomed copy under
     * DirsUtil.getSD_PHOTOS(). A Uri without a file path is copied there first. Falls back to the
     * unzoomed path when zooming fails.
     */
    public static String getPhoto(Context context, Uri uri) {
        String path = null;
        // A file Uri gives its path directly. Other Uris are asked for the media DATA column,
        // which may be missing or point to an unreadable file.
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        // The same timestamp names both the copy and its "_Small" version.
        String name = System.currentTimeMillis() + "";
        if (path == null || !new File(path).canRead()) {
            path = DirsUtil.getSD_PHOTOS() + "/" + name + ".jpg";
            // null is returned only when the Uri can be neither read as a file nor copied.
            if (!copy(context, uri, new File(path))) {
                return null;
            }
        }
        String dst = DirsUtil.getSD_PHOTOS() + "/" + name + "_Small.jpg";
        // If zooming fails, the caller still gets the usable full-size path.
        return new ImageZoom().imageZoom(path, dst) ? dst : path;
    }

    private static boolean copy(Context context, Uri uri, File to) {
        to.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
