package com.norrono.www.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norrono.www.activity.fragment.my.set.bindcard.azlist.AZSideBarView;

/**
 * The A-Z letter bar beside the user lists ("#" for names without a letter); it reports the
 * letter under the finger.
 */
public class RulerWidget extends AZSideBarView {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public RulerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These are set after the base constructor and replace its letters. "#" comes last to
        // match SortUtil, which puts names without a letter at the end.
        letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    }

    public void setOnTouchingLetterChangedListener(final OnTouchingLetterChangedListener listener) {
        setOnLetterChangeListener(new OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // The letter is passed through unchanged.
                listener.onTouchingLetterChanged(letter);
            }
        });
    }
}
