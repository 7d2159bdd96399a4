/*
 * Draws the letters as equal slices of the view's height and maps a touch's y to the slice under
 * it. The touched index both colours that letter red and suppresses repeat callbacks while the
 * finger stays in one slice; lifting or cancelling resets it, so the bar turns grey again.
 */
package com.norrono.www.activity.fragment.my.set.bindcard.azlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical bar of index letters; touching or sliding over it reports the letter under the
 * finger each time it changes.
 */
public class AZSideBarView extends View {

    /**
     * One character ahead of A to Z, 27 entries in all, each taking 1/27 of the height.
     */
    protected String[] letters = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touched = -1;
    private OnLetterChangeListener listener;

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    public AZSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == touched ? Color.RED : Color.GRAY);
            // Baseline at the slice top plus half of slice height plus text size, which roughly
            // centres the letter; e.g. 20 px slices and 12 px text put letter 0's baseline at 16
            // px.
            canvas.drawText(letters[i], getWidth() / 2f, itemHeight * i + (itemHeight + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // E.g. height 540 and y 100 give 100 / 540 * 27 = 5, index 5, which is E.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touched = -1;
        } else if (index >= 0 && index < letters.length && index != touched) {
            touched = index;
            if (listener != null) {
                listener.onLetterChange(letters[index]);
            }
        }
        invalidate();
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }
}
