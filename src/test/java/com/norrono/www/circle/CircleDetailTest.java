/*
 * Drives the circle detail screen under Robolectric through the Circles helpers. Each test starts
 * the app as a chosen user and opens a circle, either from the circle tab's first entry or from
 * search. It then reads the header row and the post list, taps the follow, send and notice views,
 * and checks toasts, started activities and the follow lists kept in StandInServer's state. The
 * run field holds the session a test opened, and tearDown closes it and resets the server so every
 * test starts from the same state.
 */
package com.norrono.www.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_NoticeDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_SearchCircle;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_SendArticle;
import com.google.gson.JsonPrimitive;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A circle's page (J13): header, posts, notices, follow, the posting gate and its one-time guide. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailTest {

    /**
     * Assigned by followedCircle or Circles.home in every test; tearDown calls close on it without
     * a null check, so a test must assign it before anything can fail.
     */
    private AppRun run;

    @After
    public void tearDown() throws Exception {
        run.close();
        // Resetting after close undoes follow and unfollow changes, so the next test sees the
        // seeded follow lists again.
        StandInServer.reset();
    }

    /** 首页 → 圈子 → the first followed circle (10003 follows 英超 here). */
    private Activity_CircleDetail followedCircle(String userId) throws Exception {
        // Only 10003 gets circle 201 written into its follow list before launch; 10002 and 10001
        // keep whatever follows the server state already holds.
        run = "10003".equals(userId) ? Circles.home(userId, "201") : Circles.home(userId);
        // view1 is the tab's first circle entry, which the tests expect to be 英超 (circle 201) for
        // each user they pass in.
        Activity_CircleDetail page = Circles.open(run, Circles.tab(run).findViewById(R.id.view1), Activity_CircleDetail.class);
        // Gives the page's requests time to answer, so the header and posts are filled before any
        // test reads them.
        run.idle(1500);
        return page;
    }

    /** The page's header: the first row of its post list. */
    private static View head(Activity_CircleDetail page) {
        RecyclerView posts = page.findViewById(R.id.rl_listview);
        // Circles.rows measures and lays the list out at 1080 by 5000, which is what creates its
        // child views; without it getChildAt(0) can return null.
        Circles.rows(posts);
        return posts.getChildAt(0);
    }

    /**
     * Fails with a cast or null error when id is not a TextView under root, so a layout change
     * surfaces as a test error rather than a wrong value.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeaderPostsAndANoticeShow() throws Exception {
        Activity_CircleDetail page = followedCircle("10003");
        assertEquals("英超", text(head(page), R.id.name));
        assertEquals("英超赛事讨论", text(head(page), R.id.label));
        assertEquals("已关注", text(head(page), R.id.focus));
        assertEquals("英超圈发帖须知", text(head(page), R.id.announcement1));
        RecyclerView posts = page.findViewById(R.id.rl_listview);
        List<String> rows = Circles.rows(posts);
        // Row 0 is the header, so row 1 is the first post; the check on the last row also pins
        // which post ends the list.
        assertTrue(rows.toString(), rows.get(1).contains("英超周中赛事前瞻") && rows.get(rows.size() - 1).contains("周末英超焦点战前瞻"));

        Activity_NoticeDetail notice = Circles.open(run, head(page).findViewById(R.id.announcement1), Activity_NoticeDetail.class);
        // The notice opens as its own activity, so its text is read from that activity's decor
        // view, not from the circle page.
        assertEquals("发帖请注明比赛，禁止广告。", text(notice.getWindow().getDecorView(), R.id.noticecontent));
    }

    @Test
    public void thePostingGuideShowsOnce() throws Exception {
        Activity_CircleDetail page = followedCircle("10003");
        assertEquals(View.VISIBLE, page.findViewById(R.id.yindao4).getVisibility());
        page.findViewById(R.id.ok).performClick();
        // Tapping ok hides the guide layer on this page instance.
        assertEquals(View.GONE, page.findViewById(R.id.yindao4).getVisibility());
        run.back();
        page = Circles.open(run, Circles.tab(run).findViewById(R.id.view1), Activity_CircleDetail.class);
        // A fresh page instance in the same session starts with the guide hidden, so the dismissal
        // outlives the page it was made on.
        assertEquals(View.GONE, page.findViewById(R.id.yindao4).getVisibility());
    }

    @Test
    public void postingNeedsAFollowAndFollowingOpensTheEditor() throws Exception {
        run = Circles.home("10003");
        Activity_SearchCircle search = Circles.search(run, "NBA");
        RecyclerView results = search.findViewById(R.id.rl_listview);
        Circles.rows(results);
        // The first search result for NBA is circle 203, as the intent extras checked below
        // confirm; 10003 starts with no follows seeded here.
        Activity_CircleDetail page = Circles.open(run, results.getChildAt(0), Activity_CircleDetail.class);
        run.idle(1500);
        page.findViewById(R.id.sendarticle).performClick();
        assertTrue(ShadowToast.showedToast("要先关注才能发帖哦"));
        // While the user does not follow the circle, send only shows a toast and starts no
        // activity.
        assertNull(shadowOf(page).getNextStartedActivity());

        head(page).findViewById(R.id.focus).performClick();
        run.idle(1000);
        assertTrue(ShadowToast.showedToast("关注成功"));
        assertEquals("已关注", text(head(page), R.id.focus));
        // Following writes 203 into the user's followCircleIds in the server state, and the header
        // label switches at once.
        assertTrue(Circles.following("10003").contains(new JsonPrimitive("203")));
        Activity_SendArticle editor = Circles.open(run, page.findViewById(R.id.sendarticle), Activity_SendArticle.class);
        assertEquals("203", editor.getIntent().getStringExtra("key"));
        assertEquals("NBA", editor.getIntent().getStringExtra("name"));
    }

    @Test
    public void aFollowerLeavesAtOnceAPaidMemberIsWarnedTheOwnerCannotLeave() throws Exception {
        Activity_CircleDetail page = followedCircle("10003");
        head(page).findViewById(R.id.focus).performClick();
        run.idle(1000);
        assertTrue(ShadowToast.showedToast("已取消关注"));
        assertFalse(Circles.following("10003").contains(new JsonPrimitive("201")));
        // Each followedCircle call replaces run, so the current session is closed first; tearDown
        // closes only the last one. The server is not reset in between, and each user's record
        // stays separate.
        run.close();

        page = followedCircle("10002");
        head(page).findViewById(R.id.focus).performClick();
        // No idle is needed before reading the dialog: for a paying member the click opens the
        // warning at once, and the unfollow waits for ok.
        assertEquals("付费用户取消关注圈子后将不再享受相关权限，请谨慎操作！", ((TextView) AppRun.dialog().findViewById(R.id.info)).getText().toString());
        AppRun.dialog().findViewById(R.id.ok).performClick();
        run.idle(1000);
        assertFalse(Circles.following("10002").contains(new JsonPrimitive("201")));
        run.close();

        page = followedCircle("10001");
        head(page).findViewById(R.id.focus).performClick();
        run.idle(500);
        // The owner gets a toast and keeps circle 201 in the list, unlike the two cases above.
        assertTrue(ShadowToast.showedToast("您是圈主，不能取消关注"));
        assertTrue(Circles.following("10001").contains(new JsonPrimitive("201")));
    }
}
