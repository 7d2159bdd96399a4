/*
 * Builds a tab strip whose tabs depend on the "from" argument: 2 gives two tabs, and 3 or 4 gives
 * three, each hosting a SendBaseFragment. initTab passes every tab a bundle with queryType set to
 * from as text, plus promotionState and auditStateauditState values chosen by tab index and from.
 * onTabChanged restyles all tab labels so the selected one is red on the pink ellipse and the rest
 * are gray. getTabView gives tab 0 the selected look when it is created, matching the host's first
 * selection.
 */
package com.norrono.www.activity.fragment.my.activity.Activity_Send_Fragment;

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

public class SendFragment extends Fragment implements TabHost.OnTabChangeListener {
    public FragmentTabHost tabHost;
    View view;
    public Activity _this;
    /**
     * Both arrays are filled only in the switch in onCreateView. initTab reads title.length, so it
     * needs from to be 2, 3 or 4.
     */
    Class[] fragments = null;
    String[] title;//审核通过，审核中，不通过
    int from = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _this = getActivity();
        // The view and tab host are built once and reused, but the tabs are rebuilt on every
        // onCreateView. clearAllTabs at the start of initTab keeps them from piling up.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_vipmen, container, false);
            tabHost = (FragmentTabHost) view.findViewById(R.id.tabhost);
            tabHost.setup(_this, getChildFragmentManager(), R.id.contentLayout);
            tabHost.getTabWidget().setDividerDrawable(null);
            tabHost.setOnTabChangedListener(this);
        }
        if (getArguments() != null) {
            // Re-read on every view creation; when the key is absent, from is 0.
            from = getArguments().getInt("from", 0);
        }
        switch (from) {
            case 2:
                title = new String[]{"可推广", "已推广"};
                fragments = new Class[]{SendBaseFragment.class, SendBaseFragment.class};
                break;
            case 3:
            case 4:
                title = new String[]{"审核通过", "审核中", "不通过"};
                fragments = new Class[]{SendBaseFragment.class, SendBaseFragment.class, SendBaseFragment.class};
                break;
        }
        initTab();
        return view;
    }

    public void initTab() {
        tabHost.clearAllTabs();
        // For from 2, tab 0 gets promotionState "1" and tab 1 gets "2", with the audit filter
        // empty. Otherwise tabs 0, 1 and 2 get auditStateauditState "3", "1" and "2", with
        // promotionState empty. For example, with from 3 the second tab's bundle holds queryType
        // "3", promotionState "" and auditStateauditState "1".
        for (int i = 0; i < title.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(title[i]).setIndicator(getTabView(i, title));
            switch (i) {
                case 0:
                    Bundle bundle1 = new Bundle();
                    // Concatenation turns the int into text, so from 3 becomes "3".
                    bundle1.putString("queryType", "" + from);
                    if (from == 2) {
                        bundle1.putString("promotionState", "1");
                        bundle1.putString("auditStateauditState", "");
                    } else {
                        bundle1.putString("promotionState", "");
                        bundle1.putString("auditStateauditState", "3");
                    }
                    tabHost.addTab(tabSpec, fragments[i], bundle1);
                    break;
                case 1:
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("queryType", "" + from);
                    if (from == 2) {
                        bundle2.putString("promotionState", "2");
                        bundle2.putString("auditStateauditState", "");
                    } else {
                        bundle2.putString("promotionState", "");
                        bundle2.putString("auditStateauditState", "1");
                    }
                    tabHost.addTab(tabSpec, fragments[i], bundle2);
                    break;
                case 2:
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("queryType", "" + from);
                    bundle3.putString("promotionState", "");
                    bundle3.putString("auditStateauditState", "2");
                    tabHost.addTab(tabSpec, fragments[i], bundle3);
                    break;
            }

            // Overwritten on every pass, so after the loop the host's tag holds the last index,
            // such as 2 for three tabs.
            tabHost.setTag(i);
        }

    }

    public View getTabView(int i, String[] title) {
        // Each tab label is its own inflated view, and the index picks its text from the given
        // titles.
        View v = LayoutInflater.from(_this).inflate(R.layout.item_tab_send, null);
        TextView hint = (TextView) v.findViewById(R.id.tab_indicator_hint);
        hint.setText(title[i]);
        if (i == 0) {
            ((TextView) v.findViewById(R.id.tab_indicator_hint)).setTextColor(Color.RED);
            // setBackground restores the padding that setting the drawable would otherwise reset.
            setBackground(((TextView) v.findViewById(R.id.tab_indicator_hint)), R.drawable.ellipse_redline_pinkfull);
        }
        return v;
    }

    @Override
    public void onTabChanged(String tabId) {
        updateTab();
    }


    /**
     * setBackground
     *
     * @param drawableResId
     */
    public void setBackground(TextView textview, int drawableResId) {
        int paddingl = textview.getPaddingLeft();
        int paddingr = textview.getPaddingRight();
        int paddingt = textview.getPaddingTop();
        int paddingb = textview.getPaddingBottom();
        textview.setBackgroundResource(drawableResId);
        // 设置背景会使原有的paddingLeft,paddingRight,paddingTop,paddingBottom失效，因此重新设置。
        textview.setPadding(paddingl, paddingt, paddingr, paddingb);
    }


    /**
     * 根据当前选中项设置Tab的样式
     */
    private void updateTab() {
        // Walks every tab indicator and compares its index with the current tab. Labels are found
        // by R.id.tab_indicator_hint, the same id that getTabView fills.
        TabWidget tabWidget = tabHost.getTabWidget();
        int count = tabWidget.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = tabWidget.getChildAt(i);
            if (i == tabHost.getCurrentTab()) {
                ((TextView) view.findViewById(R.id.tab_indicator_hint)).setTextColor(Color.RED);
                setBackground(((TextView) view.findViewById(R.id.tab_indicator_hint)),
                        R.drawable.ellipse_redline_pinkfull);
            } else {
                ((TextView) view.findViewById(R.id.tab_indicator_hint)).setTextColor(getResources()
                        .getColor(R.color.gray));
                // Unselected tabs get gray text on the borderless gray ellipse.
                setBackground(((TextView) view.findViewById(R.id.tab_indicator_hint)),
                        R.drawable.ellipse_noline_grayfull);
            }
        }

    }
}
