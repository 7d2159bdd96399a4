/*
 * Stacks a ViewPager, a title TextView and a row of dots in one FrameLayout. setImageResources
 * stores the lists and the listener, builds one dot per URL, installs a fresh CycleAdapter and
 * starts the timer when autoCycle is set. The cycle Runnable moves one page forward every 3000 ms,
 * wrapping at the end, and reposts itself. Scroll-state changes, attaching and setImageResources
 * all remove any pending copy before posting again, so the timer is not doubled. Every page
 * selection goes through showPage, which recolours the dots and updates the title.
 */
package com.norrono.www.defaultview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.net.xUtilsImageUtils;

import java.util.List;

/**
 * Banner carousel: a ViewPager of network images with page dots, an optional title line and
 * optional auto cycling every 3 seconds. A tap on an image reports its position.
 */
public class ImageCycleView extends FrameLayout {

    protected ViewPager viewPager;
    /**
     * Fraction of the pager width that each page takes; 1 fills the width, and a subclass can
     * lower it so neighbouring pages show.
     */
    protected float pageWidth = 1f;
    private LinearLayout dots;
    private TextView title;
    private List<String> imageUrls;
    private List<String> imageTitles;
    private ImageCycleViewListener listener;
    private boolean showTitle, autoCycle;

    /**
     * Posted to this view's handler; it keeps rescheduling even with 0 or 1 images and only skips
     * the page change in those cases.
     */
    private Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // imageUrls is null until setImageResources runs, so count falls back to 0.
            int count = imageUrls == null ? 0 : imageUrls.size();
            if (count > 1) {
                // The modulo wraps the last page back to the first: with 4 images, page 3 goes to
                // (3+1)%4 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            // Reposting itself keeps the timer alive until a removeCallbacks call stops it.
            postDelayed(this, 3000);
        }
    };

    public interface ImageCycleViewListener {
        /**
         * position is the index into the urls list, and imageView is the view that was tapped.
         */
        void onImageClick(int position, View imageView);
    }

    public ImageCycleView(Context context) {
        // Passes null attrs so that instances built in code get the same setup as inflated ones.
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setSingleLine();
        title.setPadding(20, 0, 0, 16);
        // FrameLayout draws later children on top, so the title at bottom-left and the dots at
        // bottom-right sit over the pager.
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag by the user restarts the wait before the next automatic page.
                removeCallbacks(cycle);
                // Only the idle state reposts, so nothing is pending while a scroll is in progress
                // and the full 3000 ms starts when it settles.
                if (state == ViewPager.SCROLL_STATE_IDLE && autoCycle) {
                    postDelayed(cycle, 3000);
                }
            }
        });
    }

    /**
     * Shows the images at urls; titles line up with urls. showTitle shows the current page's
     * title over the image, autoCycle turns the pages by itself.
     */
    public void setImageResources(List<String> urls, List<String> titles, ImageCycleViewListener listener,
                                  boolean showTitle, boolean autoCycle) {
        // The lists are stored, not copied; the adapter reads imageUrls each time it needs a count
        // or a URL.
        this.imageUrls = urls;
        this.imageTitles = titles;
        this.listener = listener;
        this.showTitle = showTitle;
        this.autoCycle = autoCycle;
        // Old dots are cleared first, so calling this again does not add a second row.
        dots.removeAllViews();
        // urls must be non-null here; each URL gets one 14 by 14 pixel dot with 6 pixel side
        // margins and 20 pixels below.
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
            params.setMargins(6, 0, 6, 20);
            dots.addView(dot, params);
        }
        // A single image hides the dot row: one URL gives GONE, two or more give VISIBLE.
        dots.setVisibility(urls.size() > 1 ? VISIBLE : GONE);
        viewPager.setAdapter(new CycleAdapter());
        // setAdapter does not fire onPageSelected for the first page, so the dots and title for
        // page 0 are painted here directly.
        showPage(0);
        // Clears any pending cycle before deciding whether to start one, so repeated calls do not
        // speed up the paging.
        removeCallbacks(cycle);
        if (autoCycle) {
            postDelayed(cycle, 3000);
        }
    }

    /**
     * Gives each dot a new oval background: opaque white for the selected position and partly
     * transparent white for the others.
     */
    private void showPage(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(shape);
        }
        // The title shows only when showTitle is set and titles has an entry at position; with 3
        // titles, position 4 hides it instead of reading past the list.
        boolean hasTitle = showTitle && imageTitles != null && position < imageTitles.size();
        title.setText(hasTitle ? imageTitles.get(position) : "");
        title.setVisibility(hasTitle ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the timer, so it is started again here; removing first keeps a second
        // copy from being queued.
        removeCallbacks(cycle);
        if (autoCycle) {
            postDelayed(cycle, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting Runnable so it no longer pages a view that has left the window.
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    /**
     * Builds one ImageView per page when the pager asks for it and removes it on destroy; the view
     * doubles as the page key, hence the identity check in isViewFromObject.
     */
    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the live list size; setImageResources assigns imageUrls before it installs
            // this adapter.
            return imageUrls.size();
        }

        @Override
        public float getPageWidth(int position) {
            // Every page gets the same width, taken from pageWidth.
            return pageWidth;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            xUtilsImageUtils.displayFIT_XY(imageView, R.mipmap.ic_error, imageUrls.get(position));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is read at tap time, so it may be null, or replaced by a later
                    // setImageResources call.
                    if (listener != null) {
                        listener.onImageClick(position, v);
                    }
                }
            });
            // The adapter contract leaves it to instantiateItem to add the page view to the
            // container.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView made in instantiateItem when the pager drops a page.
            container.removeView((View) object);
        }
    }
}
