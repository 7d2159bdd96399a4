package com.norrono.www.activity.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.my.activity.Activity_Recharge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Tab 我的: the dashboard and its user-centre banners. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private MyTab my;

    @After
    public void tearDown() throws Exception {
        if (my != null) my.run.close();
        StandInServer.reset();
    }

    @Test
    public void aBannerOpensTheScreenItNames() throws Exception {
        my = MyTab.open("10003");
        View ads = my.fragment().getView().findViewById(R.id.ad_view);
        ViewPager pages = (ViewPager) ((ViewGroup) ads).getChildAt(0);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(3, pages.getAdapter().getCount());
        my.run.current = my.main;
        pages.getChildAt(0).performClick();
        assertTrue(my.run.follow(2000) instanceof Activity_Recharge);
    }
}
