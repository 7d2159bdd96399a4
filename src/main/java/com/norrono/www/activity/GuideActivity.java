/*
 * Shows a pager of four images for first-time users; tapping the last page records that the user
 * is no longer new and opens MainActivity. The adapter builds each page from a numeric string,
 * which it parses with Integer.parseInt and passes to setImageResource. ImageViews that leave the
 * pager go into a cache list for reuse.
 */
package com.norrono.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.First;
import com.norrono.www.db.MyDbUtils;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

    private ViewPager mAdView;
    ImageCycleAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
        initData();
    }

    private void initView() {
        mAdView = (ViewPager) findViewById(R.id.ad_view);
        pagerAdapter = new ImageCycleAdapter();
    }

    private void initData() {
        ArrayList<String> imageUrl = new ArrayList<>();
        ArrayList<String> imageTitle = new ArrayList<>();

        // Each entry must parse as an int in instantiateItem, and the number of entries sets the
        // page count.
        imageUrl.add("2131624003");
        imageUrl.add("2131624004");
        imageUrl.add("2131624005");
        imageUrl.add("2131624006");
        imageTitle.add("");
        imageTitle.add("");
        imageTitle.add("");
        imageTitle.add("");

        pagerAdapter.setData(imageUrl, imageTitle);
        mAdView.setAdapter(pagerAdapter);
        mAdView.setCurrentItem(0);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Stores a First record named isNotNewUser with isFirst 1 through MyDbUtils.addOrUpdate.
     */
    public void updateNotNewUser() {
        First first = new First();
        first.setName("isNotNewUser");
        first.setIsFirst("1");
        MyDbUtils.addOrUpdate(first);
    }

    /**
     * 轮播图片适配
     */
    private class ImageCycleAdapter extends PagerAdapter {
        /**
         * 图片视图缓存列表
         */
        private ArrayList<ImageView> mImageViewCacheList = new ArrayList<>();
        /**
         * 图片资源列表
         */
        private ArrayList<String> mAdUrl = new ArrayList<>();
        /**
         * 广告标题列表
         */
        private ArrayList<String> mAdTitle = new ArrayList<>();

        public void setData(ArrayList<String> adUrl, ArrayList<String> adTitle) {
            this.mAdUrl = adUrl;
            this.mAdTitle = adTitle;
        }

        @Override
        public int getCount() {
            return mAdUrl.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its ImageView, the one that instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            container.removeView(view);
            // The removed view goes into the cache so the next instantiateItem call can reuse it.
            mImageViewCacheList.add(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view;
            // When the cache is empty a new CENTER_CROP ImageView is created; otherwise the oldest
            // cached view is reused.
            if (mImageViewCacheList.isEmpty()) {
                view = new ImageView(GuideActivity.this);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                view = mImageViewCacheList.remove(0);
            }
            view.setImageResource(Integer.parseInt(mAdUrl.get(position)));
            container.addView(view);
            // Only the last position gets the listener that ends the guide.
            if (position == (mAdUrl.size() - 1)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateNotNewUser();
                        startActivity(new Intent(GuideActivity.this, MainActivity.class));
                        GuideActivity.this.finish();
                    }
                });
            }
            return view;
        }
    }
}
