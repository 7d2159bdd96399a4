/*
 * Adds three tabs (square, follow, rank) to the tabHost inherited from Circle_VipMen_Fragment.
 * Each title is paired with a fragment class by index.
 */
package com.norrono.www.activity.fragment.fragmentvipmen;

import android.os.Bundle;
import android.widget.TabHost;

import com.norrono.www.activity.fragment.main.fragmentmian.Circle_VipMen_Fragment;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentball.ExpertFocusFragment;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentball.ExpertRankFragment;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentball.ExpertSquareFragment;

public class VipMenFragment extends Circle_VipMen_Fragment {
    /**
     * Must keep the same length and order as title, since index i picks both arrays.
     */
    Class[] fragments = new Class[]{ExpertSquareFragment.class, ExpertFocusFragment.class, ExpertRankFragment.class};
    String[] title = new String[]{"广场", "关注", "排行"};

    @Override
    public void initTab() {
        super.initTab();

        for (int i = 0; i < title.length; i++) {

            TabHost.TabSpec spec = tabHost.newTabSpec(title[i]).setIndicator(getTabView(i, title));
            Bundle bundle = new Bundle();
            // Only the first tab gets arguments (viewType 4, an empty type and a code); the other
            // tabs receive an empty Bundle.
            if (i == 0) {
                bundle.putInt("viewType", 4);
                bundle.putString("type", "");
                bundle.putString("code", "MGC00001");
            }
            tabHost.addTab(spec, fragments[i], bundle);
            // The tag is overwritten on every pass, so after the loop it holds 2, the last index.
            tabHost.setTag(i);
        }

    }
}
