/*
 * Reaches MainActivity as a later start does and checks its tab bar, back-to-exit, routing by
 * intent extras and the one-time guide overlays. setUp calls AppRun.skipStartScreens; the
 * JsonObject it returns is written back to the server's guideImages in tearDown. startMain follows
 * two screens to arrive at MainActivity. Tests read MainActivity's and MainFragment's fields
 * directly, so renaming those fields breaks these tests.
 */
package com.norrono.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Process;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.fragmentvipmen.VipMenFragment;
import com.norrono.www.activity.fragment.main.MainFragment;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.activity.fragment.my.set.Activity_Set;
import com.norrono.www.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The main screen as a later start reaches it: tabs, back to leave, routing from other screens, guide overlays. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppRun run;
    private JsonObject guideImages;

    @Before
    public void setUp() throws Exception {
        guideImages = AppRun.skipStartScreens();
    }

    @After
    public void tearDown() {
        run.close();
        StandInServer.state().add("guideImages", guideImages);
    }

    private MainActivity startMain() throws Exception {
        run = AppRun.launch();
        // The first hop leaves the splash within 5000 ms and the second leaves the screen after it
        // within 1000 ms; MainActivity must appear after exactly these two hops.
        run.follow(5000);
        Activity main = run.follow(1000);
        assertTrue(main instanceof MainActivity);
        // The idle gives the first tab's fragments time to attach before tests look them up by
        // tag.
        run.idle(500);
        return (MainActivity) main;
    }

    /**
     * Compares a tab's hint text colour and the resource its icon was created from. Per the
     * asserts, a selected tab is red with a light icon, and an unselected one is gray with a
     * common icon.
     */
    private static void assertTab(TabWidget tabs, int i, int color, int icon) {
        View tab = tabs.getChildTabViewAt(i);
        assertEquals(color, ((TextView) tab.findViewById(R.id.tab_indicator_hint)).getCurrentTextColor());
        assertEquals(icon, shadowOf(((ImageView) tab.findViewById(R.id.tab_indicator_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fiveTabsAndTheSelectedOneIsLitAndRed() throws Exception {
        MainActivity main = startMain();
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        TabWidget tabs = host.getTabWidget();
        String[] titles = {"首页", "赛事", "专家", "任务", "我的"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tab_indicator_hint)).getText().toString());
        }
        assertTab(tabs, 0, Color.RED, R.mipmap.ic_home_light);
        // Tab fragments are tagged with their tab titles, so the home fragment is found under
        // "首页".
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
        assertEquals(2, ((ViewPager) home.getView().findViewById(R.id.pager)).getAdapter().getCount());

        host.setCurrentTab(2);
        run.idle(200);
        assertTab(tabs, 2, Color.RED, R.mipmap.zhuanjia_light);
        assertTab(tabs, 0, main.getResources().getColor(R.color.gray), R.mipmap.ic_home_common);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("专家") instanceof VipMenFragment);
    }

    @Test
    public void recreatedOnTheHomeTabItKeepsTheBallPage() throws Exception {
        startMain();
        // recreate rebuilds the activity, and the new instance's home fragment must still show its
        // ballFragment.
        MainActivity again = (MainActivity) run.recreate();
        run.idle(500);
        MainFragment home = (MainFragment) again.getSupportFragmentManager().findFragmentByTag("首页");
        assertTrue(home.ballFragment.isVisible());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity main = startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // exitStatus returns null when the action does not exit the process. The first back press
        // only shows the toast, and the second exits with status 0 and kills the process.
        assertNull(AppRun.exitStatus(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Integer.valueOf(0), AppRun.exitStatus(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void otherScreensRouteToTheTabTheyName() throws Exception {
        MainActivity main = startMain();
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        // The settings screen's logout needs a signed-in state to clear.
        PreferenceUtil.putBoolean(main, "hasLogin", true);
        run.start(new Intent(main, Activity_Set.class));
        run.current.findViewById(R.id.logout).performClick();
        // Logout asks for confirmation first. Its ok returns to this same MainActivity on tab 4
        // (我的) with hasLogin cleared.
        AppRun.dialog().findViewById(R.id.ok).performClick();
        assertEquals(main, run.follow(0));
        assertEquals(4, host.getCurrentTab());
        assertFalse(PreferenceUtil.getBoolean(main, "hasLogin"));

        host.setCurrentTab(0);
        // Tab 0 is selected first so the move to tab 4 can only come from the extras: toWhere "my"
        // picks the tab, and toWhereAndOther "login" then opens Activity_Login.
        run.start(new Intent(main, MainActivity.class).putExtra("toWhere", "my").putExtra("toWhereAndOther", "login"));
        assertEquals(4, host.getCurrentTab());
        assertTrue(run.follow(0) instanceof Activity_Login);
    }

    @Test
    public void eachGuideOverlayShowsOnce() throws Exception {
        MainActivity main = startMain();
        // The first overlay shows on the first start, and tiaoguo hides it.
        assertEquals(View.VISIBLE, main.yindao1.getVisibility());
        main.tiaoguo.performClick();
        assertEquals(View.GONE, main.yindao1.getVisibility());

        ViewPager home = main.findViewById(R.id.pager);
        home.setCurrentItem(1);
        run.idle(200);
        assertEquals(View.VISIBLE, main.yindao3.getVisibility());
        main.ok2.performClick();
        // Moving the pager away from page 1 and back selects it again, and yindao3 must stay
        // hidden once ok2 has dismissed it.
        home.setCurrentItem(0);
        home.setCurrentItem(1);
        run.idle(200);
        assertEquals(View.GONE, main.yindao3.getVisibility());

        // A fresh start must keep yindao1 hidden, so the dismissal outlasts the activity.
        run.close();
        main = startMain();
        assertEquals(View.GONE, main.yindao1.getVisibility());
    }
}
