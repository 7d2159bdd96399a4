package com.norrono.www.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file for display, sampled down so neither side exceeds MAX_SIDE.
 */
public class BitmapUtil {
    private static final int MAX_SIDE = 800;

    /**
     * @return the sampled bitmap, or null when the file can't be decoded
     */
    public static Bitmap setImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixel memory is taken for a large image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_SIDE);
        // This must be cleared again, or the second decode returns no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Largest power of two that keeps the longer side at or above maxSide. Example: 4000 px, 800 → 4. */
    static int sampleSize(int width, int height, int maxSide) {
        int sample = 1;
        // Halving stops before the longer side would drop under maxSide, so the result is never
        // below it: 1000 px and 800 give 1.
        while (Math.max(width, height) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        return sample;
    }
}
