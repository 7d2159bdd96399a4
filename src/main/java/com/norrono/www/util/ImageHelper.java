/*
 * Makes a circular avatar from the centred square of any bitmap.
 */
package com.norrono.www.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * 图片处理：圆形头像。
 */
public class ImageHelper {

    /** Crops the centre square of the bitmap and masks it to a circle. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The opaque circle is drawn first so SRC_IN below keeps the photo's pixels only where the
        // circle is; the reverse order would show nothing.
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Example: 400×300 gives side 300, left 50, top 0, cutting 50 pixels from each side.
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
        return output;
    }
}
