/*
 * Hosts a four-tab pager of the user's posts. The screen has four text tabs, a bottom-line
 * indicator and a ViewPager whose four fragments are either built new or recovered from saved
 * state in setFragment. Tab clicks and swipes both end in setBase through the pager's page-change
 * listener. setBase bolds and colours the chosen tab, greys the previous one, and slides the
 * indicator between the quarter-width offsets computed in InitWidth. currIndex is the state shared
 * across calls: it remembers the last handled page so setBase knows where the slide starts.
 */
package com.norrono.www.activity.fragment.my.activity.Activity_Send_Fragment;

import android.content.Intent;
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
 * 我的发帖
 */
public class Activity_Send extends BaseActivity {


    /**
     * Self reference used inside the anonymous listeners for finish, startActivity and resource
     * lookups.
     */
    private Activity_Send activity;
    /**
     * Kept from onCreate so setFragment can look for fragments stored by onSaveInstanceState; it
     * is null on a fresh start.
     */
    Bundle savedInstanceState;
    //返回
    private ImageView back;

    //点击按钮
    private TextView delete,all,spread,unfree,hot;

    /**
     * Indicator under the tabs, moved only by the TranslateAnimation in setBase; it is used purely
     * as a view to animate.
     */
    private TextView ivBottomLine;

    //fragment列表
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private ViewPager mPager;
    /**
     * Page last handled by setBase, 0 to 3; it starts at 0 to match setCurrentItem(0) in
     * setFragment.
     */
    private int currIndex = 0;

    /**
     * Page 0. The other three pages share the SendFragment type and differ only in the "from"
     * value of their arguments.
     */
    public SendBaseFragment allFragment;
    public SendFragment spreadFragment;
    public SendFragment chargeFragment;
    public SendFragment hotFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        activity = this;
        // Stored before initView runs, so that setFragment, which initView calls, sees the restore
        // bundle.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        // The layout must be set before initView looks up any view by id.
        initView();
    }

    private void initView() {
        //返回背景图片
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        //点击按钮
        delete = (TextView) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Activity_SendDelete, the two-tab screen below.
                startActivity(new Intent(activity, Activity_SendDelete.class));
            }
        });
        //4个按钮组成的条状屏幕
        InitWidth();
        all = (TextView) findViewById(R.id.tv_all);
        spread = (TextView) findViewById(R.id.tv_spread);
        unfree = (TextView) findViewById(R.id.tv_unfree);
        hot = (TextView) findViewById(R.id.tv_hot);
        // Each listener only holds its page index and moves the pager; the page-change callback
        // that follows does the styling.
        all.setOnClickListener(new MyOnClickListener(0));
        spread.setOnClickListener(new MyOnClickListener(1));
        unfree.setOnClickListener(new MyOnClickListener(2));
        hot.setOnClickListener(new MyOnClickListener(3));
        mPager = (ViewPager) findViewById(R.id.pager);
        setFragment();
    }

    /**
     * Left edges of tabs 1 to 3 in pixels; tab 0 sits at 0.
     */
    private int position_one, position_two, position_three;
    /*
    条状屏幕初始化
     */
    private void InitWidth() {
        ivBottomLine = (TextView) findViewById(R.id.iv_bottom_line);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Example: a 1080-pixel-wide screen gives 270, 540 and 810. The int cast truncates, so a
        // 1081-pixel screen also gives 270.
        position_one = (int) (width / 4.0);
        position_two = position_one * 2;
        position_three = position_one * 3;
    }
    /*
    fragment加载
     */
    private void setFragment()

    {
        // On recreation, each page is looked up under the key onSaveInstanceState used. A key that
        // was never saved yields null, and a new fragment is made instead.
        if (savedInstanceState != null) {

            allFragment = (SendBaseFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "allFragment");
            if (allFragment == null) {
                allFragment = new SendBaseFragment();
            }

            // Arguments are set again on recovered fragments as well, so each page receives the
            // same bundle as on a fresh start.
            allFragment.setArguments(toSetBundleBall("1", "", ""));

            spreadFragment = (SendFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "spreadFragment");
            if (spreadFragment == null) {
                spreadFragment = new SendFragment();
            }
            spreadFragment.setArguments(toSetBundleSend(2));

            chargeFragment = (SendFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "chargeFragment");
            if (chargeFragment == null) {
                chargeFragment = new SendFragment();
            }
            chargeFragment.setArguments(toSetBundleSend(3));

            hotFragment = (SendFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "hotFragment");
            if (hotFragment == null) {
                hotFragment = new SendFragment();
            }
            hotFragment.setArguments(toSetBundleSend(4));
        } else {

            allFragment = new SendBaseFragment();
            allFragment.setArguments(toSetBundleBall("1", "", ""));

            spreadFragment = new SendFragment();
            spreadFragment.setArguments(toSetBundleSend(2));

            chargeFragment = new SendFragment();
            chargeFragment.setArguments(toSetBundleSend(3));

            hotFragment = new SendFragment();
            hotFragment.setArguments(toSetBundleSend(4));

        }
        // List order fixes page indices 0 to 3, which must match the MyOnClickListener indices and
        // the cases in setBase.
        fragments.add(allFragment);
        fragments.add(spreadFragment);
        fragments.add(chargeFragment);
        fragments.add(hotFragment);
        // 给ViewPager设置适配器
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // The listener is attached only after this call, so setBase does not run for the first
        // page; the starting tab styling comes from the layout.
        mPager.setCurrentItem(0);// 设置当前显示标签页为第一页
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器

    }

    /**
     * Builds page 0's arguments. SendBaseFragment reads these same three keys, including
     * "auditStateauditState" exactly as written.
     */
    public Bundle toSetBundleBall(String queryType, String promotionState, String auditState) {
        Bundle b = new Bundle();
        b.putString("queryType", queryType);
        b.putString("promotionState", promotionState);
        b.putString("auditStateauditState", auditState);
        return b;
    }

    /**
     * Builds a single-int bundle; pages 1, 2 and 3 receive 2, 3 and 4.
     */
    public Bundle toSetBundleSend(int from) {
        Bundle b = new Bundle();
        b.putInt("from", from);
        return b;
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);

        // A fragment is stored under its key only if isVisible is true at save time; any fragment
        // not stored is rebuilt new in setFragment.
        if (allFragment != null) {
            if (allFragment.isVisible()) {
                getSupportFragmentManager().putFragment(savedState, "allFragment", allFragment);
            }
        }
        if (spreadFragment != null) {
            if (spreadFragment.isVisible()) {
                getSupportFragmentManager().putFragment(savedState, "spreadFragment", spreadFragment);
            }
        }
        if (chargeFragment != null) {
            if (chargeFragment.isVisible()) {
                getSupportFragmentManager().putFragment(savedState, "chargeFragment", chargeFragment);
            }
        }
        if (hotFragment != null) {
            if (hotFragment.isVisible()) {
                getSupportFragmentManager().putFragment(savedState, "hotFragment", hotFragment);
            }
        }
    }

    /*
    点击事件
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page this tab selects, 0 to 3, set once in the constructor.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }
    /*
    页面选择监听器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Fires for both swipes and tab clicks, because clicks also go through setCurrentItem.
         */
        public void onPageSelected(int arg0) {
            setBase(arg0);
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }
    /*
    基本参数设定
     */
    public void setBase(int arg0) {
        // All four tabs are un-bolded first, so only the selected tab ends up bold.
        TextPaint tp;
        tp = all.getPaint();
        tp.setFakeBoldText(false);
        tp = spread.getPaint();
        tp.setFakeBoldText(false);
        tp = unfree.getPaint();
        tp.setFakeBoldText(false);
        tp = hot.getPaint();
        tp.setFakeBoldText(false);
        Animation animation = null;
        // Each case greys the previous tab and slides the line from the previous offset to the new
        // one, then makes the target tab black and bold. Example: going from page 1 to page 3 on a
        // 1080-pixel screen slides from 270 to 810.
        switch (arg0) {
            case 0:
                // If currIndex already equals arg0, no branch matches: animation stays null,
                // nothing is greyed, and the line does not move.
                if (currIndex == 1) {
                    animation = new TranslateAnimation(position_one, 0, 0, 0);
                    spread.setTextColor(activity.getResources().getColor(R.color.gray));
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(position_two, 0, 0, 0);
                    unfree.setTextColor(activity.getResources().getColor(R.color.gray));
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(position_three, 0, 0, 0);
                    hot.setTextColor(activity.getResources().getColor(R.color.gray));
                }
                all.setTextColor(activity.getResources().getColor(R.color.black));
                tp = all.getPaint();
                tp.setFakeBoldText(true);
                break;
            case 1:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, position_one, 0, 0);
                    all.setTextColor(activity.getResources().getColor(R.color.gray));
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(position_two, position_one, 0, 0);
                    unfree.setTextColor(activity.getResources().getColor(R.color.gray));
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(position_three, position_one, 0, 0);
                    hot.setTextColor(activity.getResources().getColor(R.color.gray));
                }
                spread.setTextColor(activity.getResources().getColor(R.color.black));
                tp = spread.getPaint();
                tp.setFakeBoldText(true);
                break;
            case 2:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, position_two, 0, 0);
                    all.setTextColor(activity.getResources().getColor(R.color.gray));
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(position_one, position_two, 0, 0);
                    spread.setTextColor(activity.getResources().getColor(R.color.gray));
                } else if (currIndex == 3) {
                    animation = new TranslateAnimation(position_three, position_two, 0, 0);
                    hot.setTextColor(activity.getResources().getColor(R.color.gray));
                }
                unfree.setTextColor(activity.getResources().getColor(R.color.black));
                tp = unfree.getPaint();
                tp.setFakeBoldText(true);
                break;
            case 3:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, position_three, 0, 0);
                    all.setTextColor(activity.getResources().getColor(R.color.gray));
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(position_one, position_three, 0, 0);
                    spread.setTextColor(activity.getResources().getColor(R.color.gray));
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(position_two, position_three, 0, 0);
                    unfree.setTextColor(activity.getResources().getColor(R.color.gray));
                }
                hot.setTextColor(activity.getResources().getColor(R.color.black));
                tp = hot.getPaint();
                tp.setFakeBoldText(true);
        }
        // Updated before the animation starts, so the next call slides from this page.
        currIndex = arg0;
        if (animation != null) {
            // Fill-after keeps the line at the end offset; without it, the line would snap back to
            // its layout position under tab 0.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            ivBottomLine.startAnimation(animation);
        }

    }

}
