/*
 * Robolectric tests of a user's profile screen, reached by tapping a row of the experts ranking,
 * either signed in as 10003 or signed out. tab switches among the profile's four tabs and returns
 * the list of whichever fragment is visible. Tests keep that view and re-check it after follow
 * changes. The checks cover screen text, the activity that a tap starts, follow state in
 * StandInServer, and the report the server records. tearDown closes the app and resets server
 * state.
 */
package com.norrono.www.activity.fragment.fragmentvipmen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.fragmentvipmen.Activity_User.Activity_UserDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_TipOff;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.activity.fragment.my.login.Activity_Login;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A user's profile (Activity_UserDetail): header, results row, follow, tabs, report. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {

    /**
     * Holds the launched app; each test assigns it, and tearDown closes it.
     */
    private AppRun run;

    @After
    public void tearDown() throws Exception {
        run.close();
        StandInServer.reset();
    }

    /** Taps the ranking's row i; returns the profile it opens, loaded. */
    private Activity_UserDetail profileFromRanking(int i) throws Exception {
        // Tab 2 of the experts tab is the ranking.
        ListView rank = Vip.experts(run, 2).getView().findViewById(R.id.lv_expert_rank);
        // Position and id are both passed as i; row 0 is user 10001, as the report and follow
        // checks below confirm.
        rank.performItemClick(rank.getChildAt(i), i, i);
        assertTrue(run.follow(1000) instanceof Activity_UserDetail);
        run.idle(1500);
        // The activity that follow reached is now run.current.
        return (Activity_UserDetail) run.current;
    }

    /** Taps the profile's tab (R.id.tiezi, quanzi, guanzhu, fensi); returns the list it shows. */
    private ViewGroup tab(int id) throws Exception {
        run.current.findViewById(id).performClick();
        run.idle(1500);
        // Takes the first visible fragment in the manager's order, which after a switch is the
        // chosen tab's.
        for (android.support.v4.app.Fragment f : ((Activity_UserDetail) run.current).getSupportFragmentManager().getFragments())
            if (f.isVisible()) return f.getView().findViewById(R.id.rl_listview);
        // Reached when no fragment is visible.
        return null;
    }

    @Test
    public void headerResultsTabsAndReport() throws Exception {
        run = Vip.launch("10003");
        Activity_UserDetail profile = profileFromRanking(0);
        // The header shows follow state, counts of posts, circles, follows and fans, the recent
        // results row, and the first post of the user.
        assertTrue(run.screen(), run.screen().contains("«个人主页» «足球老张» «专注英超十年» «已关注» «45» «帖子» «1» «圈子» «3» «关注» «120» «粉丝»"
                + " «近期战绩» «红» «红» «黑» «红» «红» «TA的帖子» «2024-03-04 20:00:00» «英超周中赛事前瞻»"));
        RecyclerView articles = profile.findViewById(R.id.rl_listview);
        articles.getChildAt(0).performClick();
        // getNextStartedActivity reads the started intent without moving to the new screen, so the
        // profile stays current.
        Intent open = shadowOf(profile).getNextStartedActivity();
        assertEquals(Activity_ArticleDetail.class.getName(), open.getComponent().getClassName());
        // The first post row carries articleId 5013.
        assertEquals("5013", open.getStringExtra("articleId"));

        tab(R.id.quanzi);
        // The circles tab lists the circle the user joined, with its fan count and join state.
        assertTrue(run.screen(), run.screen().endsWith("«粉丝» «英超» «5300粉丝» «已关注»"));
        // This user follows nobody, so the following list is hidden and the empty text shows
        // instead.
        assertEquals(View.GONE, tab(R.id.guanzhu).getVisibility());
        assertTrue(run.screen(), run.screen().endsWith("«粉丝» «暂无数据»"));
        // The fans tab includes 10003's own row.
        assertNotNull(Vip.row(tab(R.id.fensi), "球迷阿李"));
        assertTrue(run.screen(), run.screen().endsWith("«粉丝» «球迷阿李» «粉丝数：2» «+ 关注»"));

        profile.findViewById(R.id.more).performClick();
        // The more button opens a popup window; its sure item leads to the report screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sure).performClick();
        assertTrue(run.follow(1000) instanceof Activity_TipOff);
        run.idle(1000);
        run.current.findViewById(R.id.tipoff).performClick();
        // Submitting finishes the report screen once the request succeeds.
        assertTrue(run.waitFor(() -> run.current.isFinishing(), 3000));
        assertTrue(ShadowToast.showedToast("举报成功，我们会尽快处理"));
        JsonObject report = StandInServer.state().getAsJsonArray("reports").get(0).getAsJsonObject();
        // The report is joined as reporter, scope and object: reporter 10003, scope 1 for a user,
        // and reported user 10001.
        assertEquals("10003 1 10001", report.get("userId").getAsString() + " " + report.get("reportScope").getAsString()
                + " " + report.get("beReportObjectId").getAsString());
    }

    @Test
    public void unfollowAndFollowAgainAndTheFansTabFollows() throws Exception {
        run = Vip.launch("10003");
        Activity_UserDetail profile = profileFromRanking(0);
        // The fans list is taken before the unfollow so that the same view can be checked after
        // each change.
        ViewGroup fans = tab(R.id.fensi);
        // Searches the whole window for the header's 已关注 button.
        Vip.text(profile.getWindow().getDecorView(), "已关注").performClick();
        assertTrue(run.waitFor(() -> ShadowToast.showedToast("已取消关注"), 3000));
        run.idle(1000);
        assertFalse(Vip.follows("10003", "10001"));
        assertEquals("+ 关注", ((android.widget.TextView) profile.findViewById(R.id.focus)).getText().toString());
        // 10003 was this user's only listed fan, so unfollowing hides the fans list.
        assertEquals(View.GONE, fans.getVisibility());

        profile.findViewById(R.id.focus).performClick();
        assertTrue(run.waitFor(() -> ShadowToast.showedToast("关注成功"), 3000));
        run.idle(1000);
        assertTrue(Vip.follows("10003", "10001"));
        assertEquals("已关注", ((android.widget.TextView) profile.findViewById(R.id.focus)).getText().toString());
        // Following again brings 10003's row back into the same fans list view.
        assertNotNull(Vip.row(fans, "球迷阿李"));
    }

    @Test
    public void ownProfileHasNoFollowAndSelfFollowIsRefused() throws Exception {
        run = Vip.launch("10003");
        profileFromRanking(0);
        // The row of 10003 in the fans tab is the signed-in user's own row.
        View me = Vip.row(tab(R.id.fensi), "球迷阿李");
        Vip.text(me, "+ 关注").performClick();
        // Following oneself is refused with a toast shown at once, without waiting for a request.
        assertTrue(ShadowToast.showedToast("自己不能关注自己哦"));
        me.performClick();
        assertTrue(run.follow(1000) instanceof Activity_UserDetail);
        run.idle(1500);
        // On one's own profile the follow button and the results history are hidden.
        assertEquals(View.GONE, run.current.findViewById(R.id.focus).getVisibility());
        assertEquals(View.GONE, run.current.findViewById(R.id.history_container).getVisibility());
        assertTrue(run.screen(), run.screen().contains("«球迷阿李» «3» «帖子» «2» «圈子» «1» «关注» «2» «粉丝» «TA的帖子» «2024-03-02 22:00:00» «观赛随笔»"));
    }

    @Test
    public void signedOutFollowAsksForSignIn() throws Exception {
        // Launching with null leaves the app signed out.
        run = Vip.launch(null);
        Activity_UserDetail profile = profileFromRanking(0);
        assertEquals("+ 关注", ((android.widget.TextView) profile.findViewById(R.id.focus)).getText().toString());
        profile.findViewById(R.id.focus).performClick();
        // follow(0) takes the next started activity, which is the sign-in screen.
        assertTrue(run.follow(0) instanceof Activity_Login);
    }
}
