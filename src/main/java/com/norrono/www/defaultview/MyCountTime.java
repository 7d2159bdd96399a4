package com.norrono.www.defaultview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * Countdown on a "get code" button: each tick shows the seconds left followed by tickText, and
 * the end shows finishText. While counting the view can take the background countingBackground
 * (a drawable resource, null keeps it) and stays disabled unless clickable is true.
 */
public class MyCountTime extends CountDownTimer {

    private Context context;
    private View view;
    private String finishText;
    private String tickText;
    private Integer countingBackground;
    private boolean clickable;
    private Drawable background;

    public MyCountTime(Context context, long millisInFuture, long countDownInterval, View view,
                       String finishText, String tickText, Integer countingBackground, boolean clickable) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.view = view;
        this.finishText = finishText;
        this.tickText = tickText;
        this.countingBackground = countingBackground;
        this.clickable = clickable;
        // Kept at construction so onFinish can restore the background the view had before
        // counting.
        this.background = view.getBackground();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Reapplied on every tick, not once at the start.
        view.setEnabled(clickable);
        if (countingBackground != null) {
            // Reloaded from resources on each tick.
            view.setBackground(context.getResources().getDrawable(countingBackground));
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(millisUntilFinished / 1000 + "s" + tickText);
        }
    }

    @Override
    public void onFinish() {
        // Re-enabled at the end whatever clickable was.
        view.setEnabled(true);
        view.setBackground(background);
        if (view instanceof TextView) {
            ((TextView) view).setText(finishText);
        }
    }
}
