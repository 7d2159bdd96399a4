/*
 * Tests tab 我的 through MyTab.open, which starts the app with a user signed in and shows the
 * fragment. The checks cover the dashboard's counters and balances for user 10003, the user-centre
 * banner carousel, and the screens its entries open. For web screens, the test checks the
 * WebView's last loaded URL, read through Robolectric's shadow. The server is reset after every
 * test.
 */
package com.norrono.www.activity.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fifthera.ecmall.JSApi;
import com.google.gson.JsonArray;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.ActivityWeb;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.activity.fragment.my.activity.Activity_Recharge;
import com.norrono.www.activity.fragment.my.login.Activity_Html;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Tab 我的: the dashboard, its user-centre banners, the member centre, customer service and the shop. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Set in each test; tearDown closes its run when set.
     */
    private MyTab my;

    @After
    public void tearDown() throws Exception {
        if (my != null) my.run.close();
        StandInServer.reset();
    }

    @Test
    public void theDashboardShowsTheUsersCountersAndBalances() throws Exception {
        my = MyTab.open("10003");
        MyFragment f = my.fragment();
        // The user's data arrives after the tab shows, so the test waits for the name before
        // reading the counters.
        assertTrue(my.run.waitFor(() -> "球迷阿李".equals(f.name.getText().toString()), 5000));
        assertEquals("3", f.number_send.getText().toString());
        assertEquals("1", f.number_focus.getText().toString());
        assertEquals("2", f.number_fans.getText().toString());
        assertEquals("20", f.number_money.getText().toString());
        assertEquals("30", f.number_rmb.getText().toString());
        assertEquals(View.VISIBLE, f.info2.getVisibility());

        // Changing the stored flag makes the next tap act as signed out, without relaunching the
        // app.
        PreferenceUtil.putBoolean(my.main, "hasLogin", false); // signed out, every tap asks for sign-in
        assertTrue(my.tap(R.id.favorite) instanceof Activity_Login);
    }

    @Test
    public void eachBannerOpensTheScreenItNames() throws Exception {
        my = MyTab.open("10003");
        View ads = my.fragment().getView().findViewById(R.id.ad_view);
        ViewPager pages = (ViewPager) ((ViewGroup) ads).getChildAt(0);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(3, pages.getAdapter().getCount());
        Class<?>[] opens = {Activity_Recharge.class, ActivityWeb.class, Activity_ArticleDetail.class};
        for (int i = 0; i < 3; i++) {
            // Switches pages without animation so the page is laid out at its final position.
            pages.setCurrentItem(i, false);
            my.run.idle(300);
            // Pointing current back at the main screen makes follow() report the screen this
            // banner starts, not the previous banner's screen.
            my.run.current = my.main;
            banner(pages, i).performClick();
            assertEquals(opens[i], my.run.follow(2000).getClass());
        }
    }

    /**
     * Pages are matched by position, not by child index: page i sits at a left edge of i times the
     * pager width. For example, with a width of 480, page 2 starts at 960.
     */
    private static View banner(ViewPager pages, int i) {
        for (int c = 0; c < pages.getChildCount(); c++) {
            View v = pages.getChildAt(c);
            if (v.getLeft() == i * pages.getWidth()) return v;
        }
        throw new AssertionError("banner " + i + " not laid out");
    }

    @Test
    public void noBannersHideTheCarousel() throws Exception {
        AppRun.signIn("10003");
        StandInServer.state().add("userCenterBanners", new JsonArray());
        // With an empty banner list, the carousel is hidden.
        my = MyTab.open("10003");
        assertEquals(View.GONE, my.fragment().getView().findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void memberCentreCustomerServiceAndShop() throws Exception {
        my = MyTab.open("10003");
        // The member centre loads with the user's id and access token as query parameters;
        // customer service opens its chat address.
        assertTrue(my.tap(R.id.center) instanceof ActivityWeb);
        assertEquals("https://material.example/portal/member/index.html?userId=10003&accessToken=test-10003", loaded());
        assertTrue(my.tap(R.id.customer_service) instanceof ActivityWeb);
        assertEquals("http://tb.53kf.com/code/client/YOUR_CLIENT_ID/1", loaded());

        assertTrue(my.tap(R.id.shop) instanceof Activity_Html);
        // The shop screen hides its header.
        assertEquals(View.GONE, my.run.current.findViewById(R.id.head).getVisibility());
        assertEquals("about:blank", loaded()); // the shop stand-in's authorised address
        WebView shop = my.run.current.findViewById(R.id.webview);
        shop.loadUrl("about:expired"); // the shop page reports an expired token: the page is authorised again
        ((JSApi) shadowOf(shop).getJavascriptInterface("JSApi")).fail(1);
        // Gives the failure callback time to show its toast and load the authorised page again.
        my.run.idle(300);
        assertEquals("token失效了", ShadowToast.getTextOfLatestToast());
        assertEquals("about:blank", loaded());
    }

    /**
     * Reads the last URL loaded into the current screen's WebView.
     */
    private String loaded() {
        return shadowOf((WebView) my.run.current.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
