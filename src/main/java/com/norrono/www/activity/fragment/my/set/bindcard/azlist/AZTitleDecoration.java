/*
 * Finds section starts by comparing each row's sort letter with the previous row's through the
 * list's AZBaseAdapter. getItemOffsets reserves a gap of the title height above every section
 * start, and onDraw fills that gap with the background colour and the letter. Both go through
 * titleOf, so the space made and the title drawn match row by row; with any other adapter no
 * titles appear.
 */
package com.norrono.www.activity.fragment.my.set.bindcard.azlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrono.www.R;

/**
 * Draws a title bar with the section letter above the first row of each letter of an
 * AZBaseAdapter list.
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {

    private TitleAttributes attributes;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static class TitleAttributes {
        int height;
        int textSize;
        int textPadding;
        int textColor;
        int backgroundColor;

        /**
         * Default look: a 24 dp bar with 14 dp text indented 15 dp, stored in pixels; e.g. at
         * density 2 the bar is 48 px high and the text 28 px.
         */
        public TitleAttributes(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            height = (int) (24 * density);
            textSize = (int) (14 * density);
            textPadding = (int) (15 * density);
            textColor = context.getResources().getColor(R.color.textDefault);
            backgroundColor = 0xFFF2F2F2;
        }
    }

    public AZTitleDecoration(TitleAttributes attributes) {
        this.attributes = attributes;
        paint.setTextSize(attributes.textSize);
    }

    private String titleOf(RecyclerView parent, int position) {
        // A negative position comes from a view with no adapter position; such a view gets no
        // title.
        if (!(parent.getAdapter() instanceof AZBaseAdapter) || position < 0) {
            return null;
        }
        AZBaseAdapter adapter = (AZBaseAdapter) parent.getAdapter();
        String letters = adapter.getSortLetters(position);
        // E.g. initials A, A, B: position 0 gets A, position 1 none, position 2 gets B.
        return position == 0 || !letters.equals(adapter.getSortLetters(position - 1)) ? letters : null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, titleOf(parent, parent.getChildAdapterPosition(view)) != null ? attributes.height : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = titleOf(parent, parent.getChildAdapterPosition(child));
            if (title == null) {
                continue;
            }
            // The bar fills the offset space above the child, from its top minus the title height
            // to its top.
            int bottom = child.getTop();
            paint.setColor(attributes.backgroundColor);
            c.drawRect(parent.getPaddingLeft(), bottom - attributes.height, parent.getWidth() - parent.getPaddingRight(), bottom, paint);
            paint.setColor(attributes.textColor);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The bar's centre minus half of ascent plus descent puts the text's middle on that
            // centre, since ascent is negative; e.g. a 48 px bar ending at 200 with ascent -26 and
            // descent 6 gives baseline 176 + 10 = 186.
            c.drawText(title, parent.getPaddingLeft() + attributes.textPadding,
                    bottom - attributes.height / 2f - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }
}
