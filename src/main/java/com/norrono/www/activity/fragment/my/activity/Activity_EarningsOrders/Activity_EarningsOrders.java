/*
 * Shows the user's earnings screen: three amount fields at the top filled from a server call, and
 * three tabs over a ViewPager with one EarningsOrdersFragment per tab, each given a different type
 * argument. onCreate stores the saved state, then initView builds the tabs and pages, then
 * initData fetches the amounts. Tab clicks and swipes both end in setBase, which restyles the tab
 * titles and slides the underline. Page fragments are stored in onSaveInstanceState and looked up
 * again by setFragment when the activity is recreated.
 */
package com.norrono.www.activity.fragment.my.activity.Activity_EarningsOrders;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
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
import com.norrono.www.bean.Set.IncomeBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;

public class Activity_EarningsOrders extends BaseActivity {
    /**
     * Filled by initData with the settlement, settled and frozen amounts from the income response.
     */
    private TextView allearning,hasearning,freezeearning;
    private ImageView back;
    private Activity_EarningsOrders _this;
    /**
     * Tab underline that setBase moves with a translate animation; it is a TextView in the layout.
     */
    private TextView ivBottomLine;
    /**
     * X offsets in pixels of the second and third tab, set by InitWidth.
     */
    private int position_one;
    private int position_two;
    /**
     * Index of the highlighted tab; setBase reads it to choose where the underline animation
     * starts, then overwrites it.
     */
    private int currIndex = 0;

    private TextView dashang, article, jiaoyi;
    private ViewPager mPager;//页卡内容
    /**
     * Pages in tab order, so a list index matches the MyOnClickListener index and the setBase case
     * number.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    public EarningsOrdersFragment dashangFragment, articleFragment, jiaoyiFragment;
    private NestedScrollView nestedscrollView;
    /**
     * Assigned in onCreate before initView runs, because setFragment reads it to decide whether to
     * restore fragments.
     */
    Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _this = this;
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_earningsoarder);
        initView();
        // Runs after the views exist because its callback writes into the three amount TextViews.
        initData();
    }

    public void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _this.finish();
            }
        });
        allearning = findViewById(R.id.allearning);
        hasearning = findViewById(R.id.hasearning);
        freezeearning = findViewById(R.id.freezeearning);
        InitWidth();
        dashang = (TextView) this.findViewById(R.id.tv_dashang);
        article = (TextView) this.findViewById(R.id.tv_article);
        jiaoyi = (TextView) this.findViewById(R.id.tv_jiaoyi);
        dashang.setOnClickListener(new MyOnClickListener(0));
        article.setOnClickListener(new MyOnClickListener(1));
        jiaoyi.setOnClickListener(new MyOnClickListener(2));
        mPager = (ViewPager) findViewById(R.id.pager);
        // Needs mPager, so it is called only after the pager has been looked up.
        setFragment();
    }

    /**
     * Splits the screen width into thirds with integer division; for a 1080-pixel-wide display
     * position_one is 360 and position_two is 720.
     */
    private void InitWidth() {
        ivBottomLine = (TextView)findViewById(R.id.iv_bottom_line);
        DisplayMetrics dm = new DisplayMetrics();
        _this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        position_one = (int) (dm.widthPixels / 3);
        position_two = position_one * 2;
    }

    private void setFragment() {
        //初始化Fragment

        if (savedInstanceState != null) {
            // On recreation, each fragment is looked up under its key; when the lookup yields null
            // a new instance is made, and the type argument is set again in both cases.
            dashangFragment = (EarningsOrdersFragment) getSupportFragmentManager().getFragment(savedInstanceState, "dashangFragment");
            if (dashangFragment == null) {
                dashangFragment = new EarningsOrdersFragment();
            }
            dashangFragment.setArguments(toSetBundleSend("1"));
            articleFragment = (EarningsOrdersFragment) getSupportFragmentManager().getFragment(savedInstanceState, "articleFragment");
            if (articleFragment == null) {
                articleFragment = new EarningsOrdersFragment();
            }
            articleFragment.setArguments(toSetBundleSend("2"));
            jiaoyiFragment = (EarningsOrdersFragment) getSupportFragmentManager().getFragment(savedInstanceState, "jiaoyiFragment");
            if (jiaoyiFragment == null) {
                jiaoyiFragment = new EarningsOrdersFragment();
            }
            jiaoyiFragment.setArguments(toSetBundleSend("3"));
        } else {
            // First start: types "1", "2" and "3" go to the first, second and third page.
            dashangFragment = new EarningsOrdersFragment();
            dashangFragment.setArguments(toSetBundleSend("1"));
            articleFragment = new EarningsOrdersFragment();
            articleFragment.setArguments(toSetBundleSend("2"));
            jiaoyiFragment = new EarningsOrdersFragment();
            jiaoyiFragment.setArguments(toSetBundleSend("3"));

        }

        // The order added here fixes the page index used by the tab listeners and by setBase.
        fragments.add(dashangFragment);
        fragments.add(articleFragment);
        fragments.add(jiaoyiFragment);

        //给ViewPager设置适配器
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mPager.setCurrentItem(0);//设置当前显示标签页为第一页
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());//页面变化时的监听器
    }

    /**
     * Builds the arguments for one page, holding the type string under the key "type".
     */
    public Bundle toSetBundleSend(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return bundle;
    }
    //头标点击监听

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        /**
         * Page index this tab title switches to when clicked.
         */
        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * ViewPager calls this for swipes and also for tab clicks, because setCurrentItem changes
         * the page.
         */
        public void onPageSelected(int arg0) {
            setBase(arg0);
        }
    }

    /**
     * Clears bold on all three titles, greys the title of the previous tab, makes the selected
     * title black and bold, then slides the underline from the previous tab's offset to the new
     * one. Example on a 1080-pixel display: going from tab 0 to tab 2 builds TranslateAnimation(0,
     * 720, 0, 0). When arg0 equals currIndex no animation is created, and an index outside 0 to 2
     * only changes currIndex.
     */
    public void setBase(int arg0) {
        TextPaint tp = dashang.getPaint();
        tp.setFakeBoldText(false);
        tp = article.getPaint();
        tp.setFakeBoldText(false);
        tp = jiaoyi.getPaint();
        tp.setFakeBoldText(false);
        Animation animation = null;
        switch (arg0) {
            case 0:
                if (currIndex == 1) {
                    animation = new TranslateAnimation(position_one, 0, 0, 0);
                    article.setTextColor(_this.getResources().getColor(R.color.gray));
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(position_two, 0, 0, 0);
                    jiaoyi.setTextColor(_this.getResources().getColor(R.color.gray));
                }
                dashang.setTextColor(_this.getResources().getColor(R.color.black));
                tp = dashang.getPaint();
                tp.setFakeBoldText(true);
                break;
            case 1:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, position_one, 0, 0);
                    dashang.setTextColor(_this.getResources().getColor(R.color.gray));
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(position_two, position_one, 0, 0);
                    jiaoyi.setTextColor(_this.getResources().getColor(R.color.gray));
                }
                article.setTextColor(_this.getResources().getColor(R.color.black));
                tp = article.getPaint();
                tp.setFakeBoldText(true);
                break;
            case 2:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(0, position_two, 0, 0);
                    dashang.setTextColor(_this.getResources().getColor(R.color.gray));
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(position_one, position_two, 0, 0);
                    article.setTextColor(_this.getResources().getColor(R.color.gray));
                }
                jiaoyi.setTextColor(_this.getResources().getColor(R.color.black));
                tp = jiaoyi.getPaint();
                tp.setFakeBoldText(true);
                break;
        }
        // Updated after the switch because each case needs the previous index.
        currIndex = arg0;
        if (animation != null) {
            // Each new animation states its start offset, so the underline continues from where
            // the last one left it.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            ivBottomLine.startAnimation(animation);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (dashangFragment != null && dashangFragment.isVisible()) {
            getSupportFragmentManager().putFragment(outState, "dashangFragment", dashangFragment);
        }
        if (articleFragment != null && articleFragment.isVisible()) {
            getSupportFragmentManager().putFragment(outState, "articleFragment", articleFragment);
        }
        if (jiaoyiFragment != null && jiaoyiFragment.isVisible()) {
            getSupportFragmentManager().putFragment(outState, "jiaoyiFragment", jiaoyiFragment);
        }
    }


    /**
     * A null response or null data leaves the amount fields unchanged; on failure the message is
     * shown as a short toast.
     */
    private void initData() {
        ServiceSet.getInstance().getIncome(_this, new BaseService.CallBack<IncomeBack>() {
            @Override
            public void onSuccess(IncomeBack response) {
                if (response != null) {
                    if(response.getData()!=null) {
                        allearning.setText(response.getData().getSettlement());
                        hasearning.setText(response.getData().getSettled());
                        freezeearning.setText(response.getData().getFreeze());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(_this, msg);
            }
        });
    }
}
