package com.norrono.www.defaultview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image inside a ring: the ring is drawn in the border colour and the progress (0-360
 * degrees, clockwise from the top) is drawn over it in the progress colour.
 */
public class IdentityImageView extends FrameLayout {

    private ImageView bigCircleImageView;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF ring = new RectF();
    private int borderWidth;
    private int borderColor;
    private int progressColor;
    private float progress;

    public IdentityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bigCircleImageView = new ImageView(context);
        bigCircleImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(bigCircleImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint.setStyle(Paint.Style.STROKE);
    }

    public ImageView getBigCircleImageView() {
        return bigCircleImageView;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        // Padding equal to the ring width keeps the image inside the ring instead of under it.
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        invalidate();
    }

    /** colorRes is a colour resource id. */
    public void setBorderColor(int colorRes) {
        borderColor = getResources().getColor(colorRes);
        invalidate();
    }

    /** colorRes is a colour resource id. */
    public void setProgressColor(int colorRes) {
        progressColor = getResources().getColor(colorRes);
        invalidate();
    }

    /** progress is the swept angle in degrees, 0 to 360. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the ring and progress are painted over the image.
        super.dispatchDraw(canvas);
        // A width of 0, the default, draws neither the ring nor the progress.
        if (borderWidth <= 0) {
            return;
        }
        // A stroke is centred on the rectangle edge, so the rectangle is inset by half the width;
        // a 10 px ring on a 100 px view uses 5 to 95.
        float half = borderWidth / 2f;
        ring.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(progressColor);
        // -90 starts the sweep at the top; a positive progress sweeps clockwise.
        canvas.drawArc(ring, -90, progress, false, paint);
    }
}
