/*
 * Hosts a FragmentTabHost whose tab content is placed in contentLayout, inflating and setting up
 * the layout only once and returning the cached view on later calls. initTab adds no tabs in this
 * class. getTabView builds an indicator that shows a label from the given array, with red text for
 * position 0. Every tab change recolours all indicators, so only the current tab is red and the
 * others are gray.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

import android.app.Activity;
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

/**
 * 约圈的标签页模块
 */
public class Circle_VipMen_Fragment extends Fragment implements TabHost.OnTabChangeListener {
	/**
	 * Cached root view, kept across onCreateView calls so the tab host is not set up twice.
	 */
	View view;
	public FragmentTabHost tabHost;
	public Activity _this;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_this = getActivity();
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_vipmen, container, false);
			tabHost = ((FragmentTabHost) view.findViewById(R.id.tabhost));
			// setup must run before any tab is added; tab fragments are managed by the child
			// fragment manager.
			tabHost.setup(_this, getChildFragmentManager(),
					R.id.contentLayout);
			tabHost.setOnTabChangedListener(this);
			TabWidget tabWidget = tabHost.getTabWidget();
			tabWidget.setDividerDrawable(null);
			tabWidget
					.setBackgroundResource(R.drawable.shape_corner_title);
			initTab();
		}
		return view;
	}
	public void initTab() {}
	/**
	 * position must be a valid index into strings; position 0 starts red to match the host's
	 * initial current tab.
	 */
	public View getTabView(int position, String[] strings) {
		View view = LayoutInflater.from(_this).inflate(R.layout.item_tab_ball,
				null);
		((TextView) view.findViewById(R.id.tab_indicator_hint)).setText(strings[position]);
		if (position == 0) {
			((TextView) view.findViewById(R.id.tab_indicator_hint))
					.setTextColor(0xffff0000);
		}
		return view;
	}
	@Override
	public void onTabChanged(String arg0) {
		updateTab();
	}
	/**
	 * Assumes every indicator contains a tab_indicator_hint TextView, as getTabView produces.
	 */
	private void updateTab() {
		TabWidget tabWidget = tabHost.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View view = tabWidget.getChildAt(i);
			if (i == tabHost.getCurrentTab())
				((TextView) view.findViewById(R.id.tab_indicator_hint))
						.setTextColor(0xffff0000);
			else
				((TextView) view.findViewById(R.id.tab_indicator_hint))
						.setTextColor(getResources().getColor(R.color.gray));
		}
	}
}
