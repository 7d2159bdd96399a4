/*
 * Shows three tabs of MasterBaseFragment pages, one per tab type, and switches between them by
 * hiding every page and then showing or adding the chosen one in a single transaction. onCreate
 * reads the starting tab from the intent. It then finds the views, fills tabTypes and wires the
 * tab clicks, in that order, because setSelect needs both the tab views and the type strings.
 * Pages are cached in fragments and also tagged with their tab type, so after the activity is
 * recreated the fragment manager's restored pages are found by tag instead of being added a second
 * time.
 */
package com.norrono.www.activity.fragment.my.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentball.MasterBaseFragment;
import com.norrono.www.base.BaseActivity;

public class ActivityMaster extends BaseActivity {

    private ActivityMaster _this;
    private Bundle savedInstanceState;
    private FragmentManager fragmentManager;

    // 自定义控件集合
    private TextView[] tabs;
    private ImageView back;
    private int defaultTabIndex = 0;
    private String[] tabTypes;

    // 页卡集合
    private MasterBaseFragment[] fragments = new MasterBaseFragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);

        // Values of 3 or more fall back to the first tab, so an extra of 5 opens tab 0.
        defaultTabIndex = getIntent().getIntExtra("defaultTabIndex", 0);
        if (defaultTabIndex >= 3)
            defaultTabIndex = 0;

        setContentView(R.layout.activity_master);
        // Kept so setSelect and hideFragment know whether restored pages may already sit in the
        // fragment manager.
        this.savedInstanceState = savedInstanceState;
        fragmentManager = getSupportFragmentManager();

        initView();
        initDate();
        initEvent();
        setSelect(defaultTabIndex,tabTypes[defaultTabIndex]);
    }

    // 对界面中的相关控件进行初始化
    private void initView() {
        tabs = new TextView[3];
        tabs[0] = (TextView) findViewById(R.id.tab_1);
        tabs[1] = (TextView) findViewById(R.id.tab_2);
        tabs[2] = (TextView) findViewById(R.id.tab_3);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _this.finish();
            }
        });
    }


    private void initDate() {
        // Each entry is both the tabType argument passed to its page and the tag its page is added
        // under, so tab 1 gets tag and type "1".
        tabTypes = new String[]{"-1", "1", "2"};
    }

    private void initEvent() {
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each listener keeps its own tab index.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect(index, tabTypes[index]);
                }
            });
        }
    }

    // 设置选中页卡的样式并切换fragment
    protected void setSelect(int i, String tabType) {

        // Resets all three tabs to the plain style before the chosen one is highlighted.
        for (TextView textView : tabs) {
            textView.setBackground(null);
            textView.setTextSize(14);
            textView.setTypeface(Typeface.DEFAULT);
        }

        TextView tv_select = tabs[i];
        tv_select.setBackground(_this.getResources().getDrawable(R.drawable.bg_tab_checked));
        tv_select.setTextSize(16);
        tv_select.setTypeface(Typeface.DEFAULT_BOLD);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Hides every known page first, so only the page shown or added below stays visible.
        this.hideFragment(fragmentTransaction);

        MasterBaseFragment fragment = fragments[i];
        String fragmentTag = tabTypes[i];

        // There are three cases. A cached page is shown again. After recreation, a page restored
        // under the tab's tag is shown. Otherwise a new page carrying the tab type is added to
        // R.id.content.
        if (fragment == null) {
            // 如果当前状态不为空，可以恢复fragment
            if (savedInstanceState != null) {
                fragment = (MasterBaseFragment) fragmentManager.findFragmentByTag(fragmentTag);
                // 如果页卡的fragment不存在，创建新的，并添加到FragmentTransaction中
                if (fragment == null) {
                    fragment = new MasterBaseFragment();
                    fragment.setArguments(toSetBundle(tabType));
                    fragmentTransaction.add(R.id.content, fragment, fragmentTag);
                } else {
                    fragmentTransaction.show(fragment);
                }
            } else {
                fragment = new MasterBaseFragment();
                fragment.setArguments(toSetBundle(tabType));
                fragmentTransaction.add(R.id.content, fragment, fragmentTag);
            }
        } else {
            // A cached page gets its tab type argument set again before it is shown.
            fragment.setArguments(toSetBundle(tabType));
            fragmentTransaction.show(fragment);
        }
        // Cached so later switches to this tab reuse the page instead of searching by tag.
        fragments[i] = fragment;

        fragmentTransaction.commit();
    }

    // 隐藏所有的fragment
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        for (int i = 0; i < fragments.length; i++) {
            MasterBaseFragment frg = fragments[i];
            if (frg != null) {
                fragmentTransaction.hide(frg);
            } else {
                // Pages not yet cached may still exist after recreation, so they are found by
                // their tag and hidden too.
                if (savedInstanceState != null) {
                    frg = (MasterBaseFragment) fragmentManager.findFragmentByTag(tabTypes[i]);
                    // 那么也要进行隐藏
                    if (frg != null) {
                        fragmentTransaction.hide(frg);
                    }
                }
            }
        }
    }

    /**
     * Wraps a tab type in the bundle each page receives under the key tabType.
     */
    public Bundle toSetBundle(String tabType) {//设置
        Bundle args = new Bundle();

        args.putString("tabType", tabType);

        return args;
    }
}
