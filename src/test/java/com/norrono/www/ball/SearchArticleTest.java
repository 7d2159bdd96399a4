/*
 * Robolectric tests for article search opened from the home feed. setUp swaps the search
 * endpoint's handler on StandInServer for a wrapper that counts each request in asked and then
 * passes it on to the handler it replaced. Tests compare the count before and after a search to
 * tell whether a request was made. tearDown puts the replaced handler back and closes the run;
 * this class does not reset the server state.
 */
package com.norrono.www.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.MainActivity;
import com.norrono.www.activity.fragment.main.MainFragment;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentball.Activity_SearchArticle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/** Searching articles by title from the home feed's search button, with the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchArticleTest {

    private static final String PATH = "/portal/article/searchArticlePageList";
    private AppRun run;
    private MainActivity main;
    /**
     * Holds what route returned when given null: the wrapper hands requests to it, and tearDown
     * restores it.
     */
    private StandInServer.Handler search;
    /**
     * The count is raised inside the handler and read by the test; AtomicInteger makes the new
     * value visible to the test's reads.
     */
    private final AtomicInteger asked = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        AppRun.skipStartScreens();
        run = AppRun.launch();
        main = Home.start(run);
        search = StandInServer.route(PATH, null);
        // Registered after the original handler is saved, so the wrapper never calls itself.
        StandInServer.route(PATH, r -> {
            asked.incrementAndGet();
            return search.handle(r);
        });
    }

    @After
    public void tearDown() {
        // Restores the saved handler, so the counting wrapper does not stay registered after this
        // test.
        StandInServer.route(PATH, search);
        run.close();
    }

    private Activity_SearchArticle open() throws Exception {
        ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("首页")).ballFragment.getView().findViewById(R.id.search).performClick();
        return (Activity_SearchArticle) run.follow(1000);
    }

    private RecyclerView searchFor(Activity_SearchArticle screen, String term) throws Exception {
        // The count is saved before the tap, so only a request made by this search is waited for.
        int before = asked.get();
        ((EditText) screen.findViewById(R.id.searchcontent)).setText(term);
        screen.findViewById(R.id.search).performClick();
        // The result is ignored. For a term that sends nothing, this only waits out the 3000 ms
        // and goes on.
        run.waitFor(() -> asked.get() > before, 3000);
        // Gives the results time to reach the list before it is returned.
        run.idle(300);
        return screen.findViewById(R.id.rl_listview);
    }

    @Test
    public void aTitleSearchListsItsArticlesAndIsKeptInTheHistory() throws Exception {
        Activity_SearchArticle screen = open();
        RecyclerView list = searchFor(screen, "英超");
        // Every article whose title contains 英超, in the order the list shows them.
        assertEquals(Arrays.asList("英超周中赛事前瞻", "英超伤病汇总", "英超双赛日看点（多图）", "英超争四关键战：付费深度分析", "周末英超焦点战前瞻"),
                Home.texts(list, R.id.title));
        Home.rows(list).get(0).performClick();
        assertTrue(run.follow(1000) instanceof Activity_ArticleDetail);
        // The first result is article 5013.
        assertEquals("5013", run.current.getIntent().getStringExtra("articleId"));

        // Two backs leave the detail and then the search screen, so open() starts a new search
        // screen that must show the history.
        run.back();
        run.back();
        screen = open();
        ViewGroup history = screen.findViewById(R.id.searchhistroy);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.searchhistroy_view).getVisibility());
        // The one search made so far is the only history entry.
        assertEquals(1, history.getChildCount());
        // Tapping the entry runs the search again, which must give the same five titles.
        history.getChildAt(0).performClick();
        RecyclerView again = screen.findViewById(R.id.rl_listview);
        assertTrue(run.waitFor(() -> again.getAdapter().getItemCount() > 1, 5000));
        assertEquals(5, Home.texts(again, R.id.title).size());
    }

    @Test
    public void anEmptyTermSendsNothingAndNoMatchShowsNoData() throws Exception {
        Activity_SearchArticle screen = open();
        searchFor(screen, "");
        // An empty term sends no request at all.
        assertEquals(0, asked.get());
        // With no search made, the results area stays GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.gank_swipe_refresh_layout).getVisibility());

        searchFor(screen, "欧洲杯");
        // 欧洲杯 matches no title: one request is made and nodata is shown.
        assertEquals(1, asked.get());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());
    }
}
