package com.norrono.www.defaultview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * Banner carousel whose pages take 80% of the width, so the next banner shows beside the current
 * one; it turns the pages by itself.
 */
public class ImageCycleView2 extends ImageCycleView {

    public ImageCycleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // pageWidth below 1 lets the next page show beside the current one; the margin separates
        // them.
        pageWidth = 0.8f;
        viewPager.setPageMargin(20);
    }

    public void setImageResources(List<String> urls, List<String> titles, ImageCycleViewListener listener) {
        // Always hides titles and always cycles automatically.
        setImageResources(urls, titles, listener, false, true);
    }
}
