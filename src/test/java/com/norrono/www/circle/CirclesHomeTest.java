package com.norrono.www.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.bean.main.circle.Circle;
import com.norrono.www.activity.fragment.fragmentvipmen.Activity_User.Activity_UserDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleMember;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_SearchCircle;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_Focus_Circle.Activity_CircleFocusMore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import standin.StandInServer;

/** The circle tab (J10-J12, J15): followed circles, categories, follow/unfollow, highlights, search. */
@RunWith(RobolectricTestRunner.class)
public class CirclesHomeTest {

    /**
     * Each test assigns this through Circles.home before anything else, since tearDown closes it.
     */
    private AppRun run;

    @After
    public void tearDown() throws Exception {
        run.close();
        StandInServer.reset();
    }

    /**
     * slot is one of the tab's followed-circle views (view1, view2, view3), each holding its own
     * name view.
     */
    private static String name(View tab, int slot) {
        return ((TextView) tab.findViewById(slot).findViewById(R.id.name)).getText().toString();
    }

    /** The cell of a circle grid at i, as the grid shows it. */
    private static View cell(GridView grid, int i) {
        // With a null convertView, each call builds a fresh, unattached view for position i.
        // Listeners set on it still work, so tests can click a cell's focus button without laying
        // out or scrolling the grid.
        return grid.getAdapter().getView(i, null, grid);
    }

    private static String cellText(GridView grid, int i) {
        return Circles.texts(cell(grid, i), new StringBuilder()).toString();
    }

    @Test
    public void followedCirclesCategoriesAndFollowingFromTheGrid() throws Exception {
        StandInServer.ensureStarted();
        // Gives user 10003 ranks for circles 201 and 202. The steps below show the effect: tapping
        // 201 brings up the paid-user warning dialog, and tapping 202 is refused because the user
        // is the circle's owner.
        JsonObject ranks = new JsonObject();
        ranks.addProperty("201", "2");
        ranks.addProperty("202", "4");
        Circles.record("users", "userId", "10003").getAsJsonObject("account").add("circleRanks", ranks);
        run = Circles.home("10003", "201", "202");
        View tab = Circles.tab(run);
        assertEquals("英超", name(tab, R.id.view1));
        assertEquals("中超", name(tab, R.id.view2));
        // Only two circles are followed, so the third slot is hidden.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.view3).getVisibility());
        LinearLayout menus = tab.findViewById(R.id.horizontalview);
        assertEquals("足球", ((TextView) menus.getChildAt(0).findViewById(R.id.text)).getText().toString());
        FrameLayout grids = tab.findViewById(R.id.id_content);
        GridView football = grids.getChildAt(0).findViewById(R.id.rl_listview);
        assertEquals(2, football.getCount());
        assertTrue(cellText(football, 0).contains("英超") && cellText(football, 0).contains("已关注"));

        cell(football, 0).findViewById(R.id.focus).performClick();
        assertEquals("付费用户取消关注圈子后将不再享受相关权限，请谨慎操作！", ((TextView) AppRun.dialog().findViewById(R.id.info)).getText().toString());
        AppRun.dialog().findViewById(R.id.cancel).performClick();
        cell(football, 1).findViewById(R.id.focus).performClick();
        assertTrue(ShadowToast.showedToast("您是圈主，不能取消关注"));
        assertEquals(2, Circles.following("10003").size());

        menus.getChildAt(1).performClick();
        run.idle(1000);
        // The second menu's grid is the second child of the content frame; it becomes usable after
        // the idle.
        GridView basketball = grids.getChildAt(1).findViewById(R.id.rl_listview);
        assertTrue(cellText(basketball, 0).contains("NBA") && cellText(basketball, 0).contains("关注"));
        cell(basketball, 0).findViewById(R.id.focus).performClick();
        run.idle(1500);
        assertTrue(ShadowToast.showedToast("关注成功"));
        assertTrue(Circles.following("10003").contains(new JsonPrimitive("203")));
        assertEquals("NBA", name(tab, R.id.view3));
    }

    @Test
    public void theHighlightsFeed() throws Exception {
        // Null starts the app without signing anyone in, and no circles are passed.
        run = Circles.home(null);
        Fragment home = ((android.support.v4.app.FragmentActivity) run.current).getSupportFragmentManager().findFragmentByTag("首页");
        // The circle tab is the home fragment's second child fragment; tab 1 of its own tab host
        // is the highlights list tagged "精彩".
        Fragment circles = home.getChildFragmentManager().getFragments().get(1);
        ((FragmentTabHost) circles.getView().findViewById(R.id.tabhost)).setCurrentTab(1);
        run.idle(1500);
        RecyclerView feed = circles.getChildFragmentManager().findFragmentByTag("精彩").getView().findViewById(R.id.rl_listview);
        String rows = Circles.rows(feed).toString();
        // The rows' texts are passed as the failure message, so a failed check shows what the feed
        // held.
        assertTrue(rows, rows.contains("英超争四关键战：付费深度分析"));
    }

    @Test
    public void searchFindsCirclesByName() throws Exception {
        run = Circles.home("10003");
        // Only circle 201's name contains the query.
        Activity_SearchCircle search = Circles.search(run, "英");
        RecyclerView results = search.findViewById(R.id.rl_listview);
        assertEquals(1, Circles.rows(results).size());
        assertTrue(Circles.rows(results).get(0).contains("英超"));
        Activity_CircleDetail page = Circles.open(run, results.getChildAt(0), Activity_CircleDetail.class);
        assertEquals("201", page.getIntent().getStringExtra("circleId"));

        // back() destroys the detail screen and makes the last live screen current, which is the
        // search screen.
        assertEquals(search, run.back());
        ((EditText) search.findViewById(R.id.searchcontent)).setText("网球");
        search.findViewById(R.id.search).performClick();
        run.idle(1000);
        assertTrue(ShadowToast.showedToast("暂无数据"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void searchResultsPastTheFirstPageLoadAtTheEnd() throws Exception {
        StandInServer.ensureStarted();
        // Adds 11 copies of circle 201 with ids "900" to "9010" and matching names, so 12 circles
        // match the query.
        for (int i = 0; i < 11; i++) {
            JsonObject copy = Circles.record("circles", "circleId", "201").deepCopy();
            copy.addProperty("circleId", "90" + i);
            copy.addProperty("circleName", "英超分圈" + i);
            StandInServer.state().getAsJsonArray("circles").add(copy);
        }
        run = Circles.home("10003");
        Activity_SearchCircle search = Circles.search(run, "英");
        // The first page holds ten of the 12 matches.
        assertEquals(10, search.circleLists.size());
        RecyclerView results = search.findViewById(R.id.rl_listview);
        results.requestLayout();
        run.idle(100);
        results.smoothScrollToPosition(results.getAdapter().getItemCount() - 1);
        assertTrue(run.waitFor(() -> search.circleLists.size() > 10, 5000));
        Set<String> ids = new HashSet<>();
        for (Circle c : search.circleLists) ids.add(c.getCircleId());
        // Twelve distinct ids across the pages show that the second page brought the last two
        // circles and repeated none.
        assertEquals(12, ids.size());
    }

    @Test
    public void myFollowedCirclesAndAnotherUsers() throws Exception {
        run = Circles.home("10003", "201", "202");
        // The see-more link lists the circles the user follows; both are in the grid.
        Activity_CircleFocusMore mine = Circles.open(run, Circles.tab(run).findViewById(R.id.seemore), Activity_CircleFocusMore.class);
        run.idle(1000);
        GridView grid = mine.findViewById(R.id.rl_listview);
        assertEquals(2, grid.getCount());
        cell(grid, 1).findViewById(R.id.focus).performClick();
        run.idle(1500);
        assertTrue(ShadowToast.showedToast("已取消关注"));
        assertEquals(1, grid.getCount());
        assertFalse(Circles.following("10003").contains(new JsonPrimitive("202")));

        run.back();
        Activity_CircleDetail page = Circles.open(run, Circles.tab(run).findViewById(R.id.view1), Activity_CircleDetail.class);
        run.idle(1500);
        RecyclerView posts = page.findViewById(R.id.rl_listview);
        Circles.rows(posts);
        Activity_CircleMember members = Circles.open(run, posts.getChildAt(0).findViewById(R.id.member), Activity_CircleMember.class);
        run.idle(1500);
        RecyclerView list = members.findViewById(R.id.rl_listview);
        Circles.rows(list);
        // Row 1 of the member list is user 10002, whose page opens from the row's icon.
        Activity_UserDetail user = Circles.open(run, list.getChildAt(1).findViewById(R.id.icon), Activity_UserDetail.class);
        run.idle(1500);
        assertEquals("10002", user.getIntent().getStringExtra("userId"));
        // The circles tab of the user page shows the FocusCircleFragment with the three circles
        // that user follows. Cell 0 is marked as followed and cell 2 is NBA.
        user.findViewById(R.id.quanzi).performClick();
        run.idle(1500);
        GridView theirs = user.getSupportFragmentManager().findFragmentByTag("FocusCircleFragment").getView().findViewById(R.id.rl_listview);
        assertEquals(3, theirs.getCount());
        assertTrue(cellText(theirs, 2).contains("NBA") && cellText(theirs, 2).contains("关注"));
        assertTrue(cellText(theirs, 0).contains("已关注"));
    }
}
