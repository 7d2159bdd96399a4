/*
 * Shows deleted posts in a two-tab pager whose two pages are SendDeleteFragment instances told
 * apart only by their "queryType" argument, "1" or "2". The pages are built new or recovered from
 * the saved bundle in setFragment. Tab clicks move the ViewPager, and its page-change listener
 * calls setBase to restyle both tabs and slide the bottom line between 0 and half the screen
 * width. currIndex holds the last handled page, so each slide starts from where the previous one
 * ended.
 */
package com.norrono.www.activity.fragment.my.activity.Activity_Send_Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.base.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 删帖
 */
public class Activity_SendDelete extends BaseActivity {

    //总activity
    private Activity_SendDelete activity;
    /**
     * Kept from onCreate so setFragment can look for saved fragments; it is null on a fresh start.
     */
    Bundle savedInstanceState;

    //返回
    private ImageView back;
    //tv
    private TextView deletebyother,deletebyself;

    /**
     * Bottom indicator, moved only by the animation in setBase.
     */
    private TextView ivBottomLine;


    //创建fragmentlist
    private ArrayList<Fragment> fragments = new ArrayList<>();
    //viewpager实例
    private ViewPager mPager;
    /**
     * Last page handled by setBase, 0 or 1; it starts at 0 to match setCurrentItem(0).
     */
    private int currIndex = 0;
    //fragments
    public SendDeleteFragment otherFragment;
    /**
     * Page 1; page 0 differs only by its "queryType" value.
     */
    public SendDeleteFragment selfFragment;




    /**
     * 加载管理layout
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        activity = this;
        // Assigned before initView so that setFragment sees the restore bundle.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senddelete);
        initView();
    }

    /**
     * 定义title
     */
    private void initView() {

        //返回
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        //tv
        InitWidth();
        deletebyother = (TextView) findViewById(R.id.tv_deletebyother);
        deletebyself = (TextView) findViewById(R.id.tv_deletebyself);
        deletebyother.setOnClickListener(new MyOnClickListener(0));
        deletebyself.setOnClickListener(new MyOnClickListener(1));
        mPager = (ViewPager) findViewById(R.id.pager);
        setFragment();
    }

    /**
     * Left edge of the second tab in pixels.
     */
    private int position_one;
    /**
     * 底部线滑动
     */
    private void InitWidth() {
        ivBottomLine = (TextView) findViewById(R.id.iv_bottom_line);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Example: a 1080-pixel-wide screen gives 540; an odd width such as 1081 truncates to 540.
        position_one = (int) (width / 2.0);
    }


    private void setFragment()

    {
        // A key that onSaveInstanceState did not store yields null here, and a new fragment is
        // created instead.
        if (savedInstanceState != null) {

            otherFragment = (SendDeleteFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "otherFragment");
            if (otherFragment == null) {
                otherFragment = new SendDeleteFragment();
            }

            // Arguments are set again after recovery, so page 0 always queries "1" and page 1
            // always queries "2".
            otherFragment.setArguments(toSetBundleSend("1"));

            selfFragment = (SendDeleteFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "selfFragment");
            if (selfFragment == null) {
                selfFragment = new SendDeleteFragment();
            }
            selfFragment.setArguments(toSetBundleSend( "2"));


        } else {

            otherFragment = new SendDeleteFragment();
            otherFragment.setArguments(toSetBundleSend( "1"));

            selfFragment = new SendDeleteFragment();
            selfFragment.setArguments(toSetBundleSend( "2"));

        }
        // List order fixes the page indices that MyOnClickListener and the cases in setBase rely
        // on.
        fragments.add(otherFragment);
        fragments.add(selfFragment);
        // 给ViewPager设置适配器
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // The listener is attached only after this call, so setBase does not run for the first
        // page.
        mPager.setCurrentItem(0);// 设置当前显示标签页为第一页
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器

    }

    public Bundle toSetBundleSend(String queryType) {
        Bundle b = new Bundle();
        b.putString("queryType", queryType);
        return b;
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);

        // Only fragments that are visible at save time are stored; any other page is rebuilt new
        // on restore.
        if (otherFragment != null) {
            if (otherFragment.isVisible()) {
                getSupportFragmentManager().putFragment(savedState, "otherFragment", otherFragment);
            }
        }
        if (selfFragment != null) {
            if (selfFragment.isVisible()) {
                getSupportFragmentManager().putFragment(savedState, "selfFragment", selfFragment);
            }
        }

    }

    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page this tab selects, 0 or 1.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int arg0) {
            // Reached by both swipes and tab clicks.
            setBase(arg0);
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    public void setBase(int arg0) {
        TextPaint tp;
        // Both tabs are un-bolded first, so only the chosen tab ends up bold.
        tp = deletebyother.getPaint();
        tp.setFakeBoldText(false);
        tp = deletebyself.getPaint();
        tp.setFakeBoldText(false);
        Animation animation = null;
        // A move from 1 to 0 slides from position_one to 0, and a move from 0 to 1 slides the
        // other way. If arg0 equals currIndex, the animation stays null and only the target tab is
        // restyled.
        switch (arg0) {
            case 0:
                if (currIndex == 1) {
                    animation = new TranslateAnimation(position_one, 0, 0, 0);
                    deletebyself.setTextColor(activity.getResources().getColor(R.color.gray));
                }
                deletebyother.setTextColor(activity.getResources().getColor(R.color.black));
                tp = deletebyother.getPaint();
                tp.setFakeBoldText(true);
                break;
            case 1:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, position_one, 0, 0);
                    deletebyother.setTextColor(activity.getResources().getColor(R.color.gray));
                }
                deletebyself.setTextColor(activity.getResources().getColor(R.color.black));
                tp = deletebyself.getPaint();
                tp.setFakeBoldText(true);
                break;
        }
        // Recorded before animating, so the next change starts from this page.
        currIndex = arg0;
        if (animation != null) {
            // Fill-after keeps the line at the end offset; without it, the line would return to
            // its layout position.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            ivBottomLine.startAnimation(animation);
        }

    }

}
