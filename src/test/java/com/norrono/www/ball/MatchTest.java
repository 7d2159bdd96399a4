/*
 * Robolectric tests for the 赛事 tab. They reach the main screen with Home.start, switch to tab 1,
 * wait for the match list to load, and then tap rows by position. Home.rows lays the whole list
 * out first, so any row can be tapped. Each test launches its own run in setUp; tearDown closes it
 * and resets StandInServer, which also undoes the match removed by the second test.
 */
package com.norrono.www.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.MainActivity;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_MatchDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

/** The 赛事 tab: today's matches, a match's detail and the articles about it. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    private AppRun run;
    private JsonObject guides;

    @Before
    public void setUp() throws Exception {
        guides = AppRun.skipStartScreens();
        run = AppRun.launch();
    }

    @After
    public void tearDown() throws Exception {
        run.close();
        StandInServer.reset();
    }

    private RecyclerView matches() throws Exception {
        MainActivity main = Home.start(run);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        // Lets the tab switch attach the 赛事 fragment before it is found by tag.
        run.idle(300);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("赛事").getView().findViewById(R.id.rl_listview);
        // Polls for up to 5000 ms until the adapter holds more than one item, so the matches have
        // arrived before rows are read.
        assertTrue(run.waitFor(() -> list.getAdapter().getItemCount() > 1, 5000));
        return list;
    }

    @Test
    public void todaysMatchesOpenADetailWithItsArticles() throws Exception {
        RecyclerView list = matches();
        // 9004 is tomorrow's
        assertEquals(Arrays.asList("曼城", "阿森纳", "上海海港"), Home.texts(list, R.id.hometeam));
        // Row 0 is taken to be the 曼城 match, whose detail must show 英超 and 利物浦.
        Home.rows(list).get(0).performClick();
        assertTrue(run.follow(1000) instanceof Activity_MatchDetail);
        RecyclerView articles = run.current.findViewById(R.id.rl_listview);
        assertTrue(run.waitFor(() -> articles.getAdapter().getItemCount() > 1, 5000));
        assertEquals("英超", ((TextView) run.current.findViewById(R.id.matchname2)).getText().toString());
        assertEquals("利物浦", ((TextView) run.current.findViewById(R.id.guestteamname)).getText().toString());
        // Home.texts skips rows without a shown title, so only the two article rows are listed.
        assertEquals(Arrays.asList("英超双赛日看点（多图）", "英超争四关键战：付费深度分析"), Home.texts(articles, R.id.title));

        // Row 1 of the article list is the second title, article 5004.
        Home.rows(articles).get(1).performClick();
        assertTrue(run.follow(1000) instanceof Activity_ArticleDetail);
        assertEquals("5004", run.current.getIntent().getStringExtra("articleId"));
    }

    @Test
    public void aMatchWithoutArticlesShowsNoDataAndAnUnknownMatchItsMessage() throws Exception {
        RecyclerView list = matches();
        // Row 2 is the 上海海港 match, which has no articles, so its detail shows nodata.
        Home.rows(list).get(2).performClick();
        run.follow(1000);
        View nodata = run.current.findViewById(R.id.nodata);
        assertTrue(run.waitFor(() -> nodata.getVisibility() == View.VISIBLE, 5000));

        // Removes the first match from the server only; the list still holds the row loaded
        // earlier.
        StandInServer.state().getAsJsonArray("matches").remove(0);
        run.back();
        Home.rows(list).get(0).performClick();
        run.follow(1000);
        // Reopening that row now fetches a match the server no longer has, and the detail shows
        // 赛事不存在.
        assertTrue(run.waitFor(() -> "赛事不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
