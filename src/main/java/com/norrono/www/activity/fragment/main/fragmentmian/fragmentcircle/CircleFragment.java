/*
 * Hosts two tabs, "进圈" and "精彩", which show CircleInFragment and CircleJingCaiFragment inside a
 * FragmentTabHost using the child fragment manager. onCreateView builds the host once and keeps
 * the view. initTab adds the tabs with custom indicators, and every tab change recolors the
 * indicators through updateTab, so the current one is red and the others gray.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.norrono.www.R;

public class CircleFragment extends Fragment implements TabHost.OnTabChangeListener {
    public  Activity _this;
    View view;
    public FragmentTabHost tabHost;
    /**
     * title and fragments are matched by index, so both arrays must keep the same length and
     * order.
     */
    String[] title=new String[]{"进圈","精彩"};
    Class[] fragments=new Class[]{CircleInFragment.class,CircleJingCaiFragment.class};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _this =getActivity();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_vipmen, container, false);
            tabHost = (FragmentTabHost) view.findViewById(R.id.tabhost);
            // The child fragment manager keeps the tab fragments nested in this fragment, and
            // contentLayout holds the tab being shown.
            tabHost.setup(_this, getChildFragmentManager(), R.id.contentLayout);
            //去掉tabhost分割线
            tabHost.getTabWidget().setDividerDrawable(null);
            tabHost.setOnTabChangedListener(this);
            initTab();
        }
        return view;
    }
    /**
     * Tab 0 starts red because it is the current tab when first added, before any change event has
     * run updateTab.
     */
    public View getTabView(int pos , String[] titles) {
        View view = LayoutInflater.from(_this).inflate(R.layout.item_tab_ball, null);
        ((TextView)view.findViewById(R.id.tab_indicator_hint)).setText(titles[pos]); //hint
        if(pos==0){
            ((TextView)view.findViewById(R.id.tab_indicator_hint)).setTextColor(Color.RED);
        }
        return view;
    }

    @Override
    public void onTabChanged(String s) {
        updateTab();
    }
    private void updateTab() {
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View view = tabWidget.getChildAt(i);
            if (i == tabHost.getCurrentTab()) {
                //選中
                ((TextView) view.findViewById(R.id.tab_indicator_hint)).setTextColor(Color.RED);
            } else {
                //不選中
                ((TextView) view.findViewById(R.id.tab_indicator_hint)).setTextColor(getResources().getColor(R.color.gray));
            }
        }
    }
    /**
     * 增加Tab
     */
    public void initTab() {
        // Only indexes 0 and 1 add a tab: tab 1 gets an empty Bundle and tab 0 none. setTag is
        // overwritten on each pass, leaving the last index, 1.
        for(int i=0;i<title.length;i++){
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(title[i]).setIndicator(getTabView(i, title));
            if(i==0){
                tabHost.addTab(tabSpec,fragments[i],null);
            }else if(i==1){
                Bundle bundle=new Bundle();
                tabHost.addTab(tabSpec, fragments[i], bundle);
            }
            tabHost.setTag(i);
        }
    }
}
