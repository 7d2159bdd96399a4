/*
 * Checks the 专家 tab's three pages, and the experts list opened from them, against data served by
 * StandInServer. Tests go through the Vip helpers: launch with a user id, or null when signed out;
 * experts to open a page and get its fragment; text and row to find views by their text; follows
 * to ask the server about a follow. Asserts match run.screen() output, where each visible text is
 * wrapped in «» in screen order. tearDown resets the server because tests change follows and
 * routes.
 */
package com.norrono.www.activity.fragment.fragmentvipmen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentball.ExpertSquareFragment;
import com.norrono.www.activity.fragment.my.activity.ActivityMaster;
import com.norrono.www.activity.fragment.my.login.Activity_Login;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The experts tab (专家): square, followed and recommended experts, ranking, more experts by type. */
@RunWith(RobolectricTestRunner.class)
public class ExpertsTabTest {

    private AppRun run;

    @After
    public void tearDown() throws Exception {
        run.close();
        StandInServer.reset();
    }

    @Test
    public void squareFollowedRankingAndMoreByType() throws Exception {
        run = Vip.launch("10003");
        Fragment squareTab = Vip.experts(run, 0);
        String square = run.screen();
        // A substring match makes the order of neighbouring texts matter; the match ends partway
        // through the league text.
        assertTrue(square, square.contains("«足球老张» «68%» «命中率» «周中双线作战，轮换在所难免。» «阿森纳» «英超 "));
        assertTrue(square, square.contains("«切尔西» «免费»"));
        // The hit-rate badge is drawn as the background of ll_user_info, and only its presence is
        // checked.
        assertNotNull(squareTab.getView().findViewById(R.id.ll_user_info).getBackground()); // 近10中7's badge

        Vip.experts(run, 1);
        String focus = run.screen();
        assertTrue(focus, focus.contains("«我的关注» «更多» «足球老张» «推荐专家» «更多» «篮球小王» «+ 关注» «单关专家» «更多» «足球老张» «已关注»"));

        Fragment tab = Vip.experts(run, 2);
        String rank = run.screen();
        assertTrue(rank, rank.contains("«足球老张» «足球专家» «近十单» «红» «红» «黑»"));
        // The followed expert's stats must come before 篮球小王's row in the ranking.
        assertTrue(rank, rank.indexOf("«68%» «平均赔率» «1.92» «已关注» «篮球小王»") > 0);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ad_view).getVisibility());

        tab = Vip.experts(run, 1);
        tab.getView().findViewById(R.id.tv_more_master).performClick();
        assertTrue(run.follow(1000) instanceof ActivityMaster);
        run.idle(1500);
        // endsWith checks the list right after the type tabs; tab_3 switches the type, and the
        // list then shows the other expert, not yet followed.
        assertTrue(run.screen(), run.screen().endsWith("«推荐» «单场» «串关» «足球老张» «近10中7» «已关注»"));
        run.current.findViewById(R.id.tab_3).performClick();
        run.idle(1500);
        assertTrue(run.screen(), run.screen().endsWith("«推荐» «单场» «串关» «篮球小王» «近10中6» «+ 关注»"));
    }

    @Test
    public void followFromTheRankingAndBack() throws Exception {
        run = Vip.launch("10003");
        // Row 1 of the ranking belongs to user 10002. The list is rebuilt after each follow
        // change, so the row is fetched again from the current view instead of reused.
        View row = ((ListView) Vip.experts(run, 2).getView().findViewById(R.id.lv_expert_rank)).getChildAt(1);
        Vip.text(row, "+ 关注").performClick();
        assertTrue(run.waitFor(() -> Vip.follows("10003", "10002"), 3000));
        run.idle(300);
        row = ((ListView) run.current.findViewById(R.id.lv_expert_rank)).getChildAt(1);
        Vip.text(row, "已关注").performClick();
        assertTrue(run.waitFor(() -> !Vip.follows("10003", "10002"), 3000));
        run.idle(300);
        assertNotNull(Vip.text(((ListView) run.current.findViewById(R.id.lv_expert_rank)).getChildAt(1), "+ 关注"));
    }

    @Test
    public void signedOutFollowAndFollowedListAskForSignIn() throws Exception {
        // Signed out, the ranking's follow button and the followed list's 更多 both open
        // Activity_Login; back returns to the tab between the two checks.
        run = Vip.launch(null);
        View row = ((ListView) Vip.experts(run, 2).getView().findViewById(R.id.lv_expert_rank)).getChildAt(0);
        Vip.text(row, "+ 关注").performClick();
        assertTrue(run.follow(0) instanceof Activity_Login);
        run.back();
        Vip.experts(run, 1).getView().findViewById(R.id.tv_more_focus).performClick();
        assertTrue(run.follow(0) instanceof Activity_Login);
    }

    @Test
    public void aFailedRankingShowsItsMessage() throws Exception {
        StandInServer.ensureStarted();
        // route installs the failing handler and returns the previous one, which finally puts back
        // even when the assert fails.
        StandInServer.Handler rank = StandInServer.route("/portal/user/getFollowRanking", r -> {
            throw new StandInServer.Fail("500", "排行榜维护中");
        });
        try {
            run = Vip.launch("10003");
            Vip.experts(run, 2);
            assertTrue(ShadowToast.showedToast("排行榜维护中"));
        } finally {
            StandInServer.route("/portal/user/getFollowRanking", rank);
        }
    }

    @Test
    public void theSquareLoadsItsNextPageAtTheEndAndStopsAtTheLast() throws Exception {
        run = Vip.launch(null);
        ExpertSquareFragment square = (ExpertSquareFragment) Vip.experts(run, 0);
        RecyclerView list = square.getView().findViewById(R.id.rv_match);
        assertEquals(10, square.articList.size());
        // The square loads 10 items first. Scrolling to the end loads the next page for 12 in all;
        // scrolling again keeps 12 because that page was the last.
        for (int size : new int[]{12, 12}) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            run.idle(2000);
            assertEquals(size, square.articList.size());
        }
        assertEquals("5001", square.articList.get(11).getArticleId());
    }

    @Test
    public void followingARecommendedExpertAddsHimToTheFollowedStrip() throws Exception {
        run = Vip.launch("10003");
        View focus = Vip.experts(run, 1).getView();
        // Following 篮球小王 from the recommended list adds him after 足球老张 in the followed strip, and
        // his recommended row then reads 已关注.
        Vip.text(Vip.row(focus.findViewById(R.id.list_view_suggest), "篮球小王"), "+ 关注").performClick();
        assertTrue(run.waitFor(() -> Vip.follows("10003", "10002"), 3000));
        run.idle(1000);
        assertTrue(run.screen(), run.screen().contains("«我的关注» «更多» «足球老张» «篮球小王» «推荐专家» «更多» «篮球小王» «已关注»"));
    }
}
