/*
 * Robolectric tests that drive the app from its main screen into the following and fans list
 * screen and into the experts tab, tapping follow buttons. They check both the text rendered on
 * screen and the follow lists that StandInServer holds. Each test starts the app through
 * Vip.launch as a signed-in user and keeps the AppRun in run, and tearDown closes it and resets
 * the server state. myList reaches a list through the 我的 tab. Most assertions compare the ending
 * of run.screen(), so the order of text on screen matters.
 */
package com.norrono.www.activity.fragment.fragmentvipmen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.fragmentvipmen.Activity_User.Activity_UserDetail;
import com.norrono.www.activity.fragment.my.activity.Activity_Focus_Fans.Activity_Fans_Focus;
import com.norrono.www.activity.fragment.my.activity.Activity_Focus_Fans.FocusFansFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The following and fans lists (Activity_Fans_Focus) and their follow toggles. */
@RunWith(RobolectricTestRunner.class)
public class FansFocusTest {

    /**
     * Holds the launched app; each test assigns it, and tearDown closes it.
     */
    private AppRun run;

    @After
    public void tearDown() throws Exception {
        run.close();
        // Clears the follow changes and any other server state a test made, so the next test
        // starts from the same data.
        StandInServer.reset();
    }

    /** From the main screen: tab 我的, then its R.id.focus or R.id.fans; returns the list shown. */
    private ViewGroup myList(int id) throws Exception {
        // Tab index 4 of the main screen is 我的, the tab that holds the focus and fans entries.
        Vip.tab(run, run.current.getWindow().getDecorView(), 4);
        run.current.findViewById(id).performClick();
        // follow returns the activity that the click started, and it must be the list screen.
        assertTrue(run.follow(1000) instanceof Activity_Fans_Focus);
        // Gives the list time to load before its view is returned.
        run.idle(1500);
        return run.current.findViewById(R.id.rl_listview);
    }

    @Test
    public void unfollowFromMyFollowingAndTheExpertsTabShowsIt() throws Exception {
        run = Vip.launch("10003");
        ViewGroup list = myList(R.id.focus);
        // Signed in as 10003, the following list ends with a single followed user who has 120 fans
        // and an 已关注 button.
        assertTrue(run.screen(), run.screen().endsWith("«关注» «足球老张» «粉丝数：120» «已关注»"));
        Vip.text(Vip.row(list, "足球老张"), "已关注").performClick();
        // The unfollow request completes asynchronously, so the test waits for its toast instead
        // of checking at once.
        assertTrue(run.waitFor(() -> ShadowToast.showedToast("已取消关注"), 3000));
        run.idle(1000);
        // The server's followUserIds for 10003 no longer holds 10001.
        assertFalse(Vip.follows("10003", "10001"));
        // Removing the only entry leaves the list showing its empty text.
        assertTrue(run.screen(), run.screen().endsWith("«关注» «暂无数据»"));

        run.back();
        // Experts tab 1 is 关注, which now has nobody to list and falls back to recommended experts.
        Fragment focus = Vip.experts(run, 1);
        assertEquals(View.VISIBLE, focus.getView().findViewById(R.id.tv_no_data).getVisibility());
        assertTrue(run.screen(), run.screen().contains("«推荐专家» «更多» «足球老张» «+ 关注» «篮球小王» «+ 关注»"));
        focus.getView().findViewById(R.id.tv_more_focus).performClick();
        // With no follows, the more button only shows a toast; compare
        // followedExpertsByLetterOpenTheirProfiles, where it opens the list.
        assertTrue(ShadowToast.showedToast("您还没有关注的人"));
    }

    @Test
    public void followBackFromMyFans() throws Exception {
        // The server must be running before its account data is edited.
        StandInServer.ensureStarted();
        JsonArray follows = new JsonArray();
        follows.add("10003");
        // Putting 10003 into 10002's follow list makes 10002 appear among 10003's fans.
        Vip.account("10002").add("followUserIds", follows);
        run = Vip.launch("10003");
        ViewGroup list = myList(R.id.fans);
        assertTrue(run.screen(), run.screen().endsWith("«粉丝» «篮球小王» «粉丝数：87» «+ 关注»"));
        Vip.text(Vip.row(list, "篮球小王"), "+ 关注").performClick();
        assertTrue(run.waitFor(() -> ShadowToast.showedToast("关注成功"), 3000));
        run.idle(1000);
        assertTrue(Vip.follows("10003", "10002"));
        // Following back raises that fan's count from 87 to 88 and switches the button to 已关注.
        assertTrue(run.screen(), run.screen().endsWith("«粉丝» «篮球小王» «粉丝数：88» «已关注»"));

        // Recreating the activity simulates a configuration change.
        Activity_Fans_Focus again = (Activity_Fans_Focus) run.recreate();
        run.idle(1500);
        int lists = 0;
        for (Fragment f : again.getSupportFragmentManager().getFragments())
            if (f instanceof FocusFansFragment) lists++;
        // After recreation there must be exactly one FocusFansFragment, so the list fragment is
        // not added a second time.
        assertEquals(1, lists);
    }

    @Test
    public void followedExpertsByLetterOpenTheirProfiles() throws Exception {
        run = Vip.launch("10003");
        // Because 10003 follows someone here, the more button of the 关注 tab opens the full list.
        Vip.experts(run, 1).getView().findViewById(R.id.tv_more_focus).performClick();
        assertTrue(run.follow(1000) instanceof Activity_Fans_Focus);
        run.idle(500);
        // The list is grouped under letter headers, with the followed user under Z and their
        // recent record shown.
        assertTrue(run.screen(), run.screen().endsWith("«关注» «Z» «足球老张» «近10中7»"));
        View row = Vip.row(run.current.findViewById(R.id.rl_listview), "足球老张");
        assertNotNull(row);
        row.performClick();
        assertTrue(run.follow(1000) instanceof Activity_UserDetail);
        // The profile opens for the tapped user, whose id is passed as the userId extra.
        assertEquals("10001", run.current.getIntent().getStringExtra("userId"));
    }
}
