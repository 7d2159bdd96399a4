package com.norrono.www.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.MainActivity;
import com.norrono.www.activity.fragment.main.MainFragment;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentball.Activity_MoreMean;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentball.BallFragment2;
import com.norrono.www.activity.fragment.my.login.Activity_Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import standin.StandInServer;

/** The home feed: menu tabs, banners, pages of articles, the login-only menu and the full menu grid. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Each test assigns this, through start() or AppRun.launch(), because tearDown calls close()
     * on it without a null check.
     */
    private AppRun run;
    private MainActivity main;
    private BallFragment2 ball;

    /**
     * Runs before every launch so that the app opens past the consent and guide screens. The guide
     * images it returns are dropped here, because StandInServer.reset() in tearDown brings them
     * back.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.skipStartScreens();
    }

    @After
    public void tearDown() throws Exception {
        run.close();
        StandInServer.reset();
        AppRun.clearStored();
    }

    private void start() throws Exception {
        run = AppRun.launch();
        // Home.start's result is used as the main screen, and its fragment tagged "首页" exposes
        // ballFragment as a field.
        main = Home.start(run);
        ball = ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("首页")).ballFragment;
        // Waits up to 5 s for at least one menu view in the strip. The result is not asserted, so
        // a slow answer surfaces later as a failed menu or tab assertion.
        run.waitFor(() -> ball.getView().findViewById(R.id.horizontalview) != null
                && ((ViewGroup) ball.getView().findViewById(R.id.horizontalview)).getChildCount() > 0, 5000);
    }

    private LinearLayout menuStrip() {
        return ball.getView().findViewById(R.id.horizontalview);
    }

    /** The list of menu tab i once its first answer has come. */
    private RecyclerView feed(int i) throws Exception {
        // The tab's fragment appears under its tag only after the tab is chosen. If it is still
        // missing after 3 s, the next line fails with a NullPointerException.
        run.waitFor(() -> ball.getChildFragmentManager().findFragmentByTag("BallBaseFragment" + i) != null, 3000);
        View tab = ball.getChildFragmentManager().findFragmentByTag("BallBaseFragment" + i).getView();
        // The progress view going to GONE marks the first answer for this tab, and the assert
        // turns a 5 s timeout into a failure.
        assertTrue(run.waitFor(() -> tab.findViewById(R.id.progress).getVisibility() == View.GONE, 5000));
        return tab.findViewById(R.id.rl_listview);
    }

    /**
     * Counts the wrapped adapter, so the header row, which Home.rows puts at index 0, is left out:
     * ten articles plus one sponsored row give 11.
     */
    private static int articles(RecyclerView list) {
        return ((AdapterList) list.getAdapter()).adapter.getItemCount();
    }

    /** Scrolls to the list's end as a user does, which asks for the next page. */
    private void loadMore(RecyclerView list) throws Exception {
        int before = articles(list);
        // Lays the list out and lets it settle for 100 ms before scrolling, so the scroll has
        // child views to move through.
        list.requestLayout();
        run.idle(100);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The wait is not asserted: when the last page brings nothing new, it simply times out
        // after 5 s and the count is left as it was.
        run.waitFor(() -> articles(list) > before, 5000);
    }

    @Test
    public void menusBannersAndPagesOfArticlesToTheLastPage() throws Exception {
        start();
        List<String> menus = new ArrayList<>();
        for (int i = 0; i < menuStrip().getChildCount(); i++)
            menus.add(((TextView) menuStrip().getChildAt(i)).getText().toString());
        // The strip's order fixes the indexes used by later tests: 1 is the login-only menu, 2
        // football, 4 featured.
        assertEquals(Arrays.asList("热门", "关注", "足球", "篮球", "精选", "资讯"), menus);

        RecyclerView list = feed(0);
        // ten articles and, after the fifth, the sponsored one
        assertEquals(11, articles(list));
        assertEquals(Collections.singletonList("体育装备节"), Home.texts(list, R.id.title_ad));
        List<String> titles = Home.texts(list, R.id.title);
        // the header's top item, then the newest article
        assertEquals(Arrays.asList("湖人对勇士：置顶前瞻", "英超周中赛事前瞻"), titles.subList(0, 2));
        assertTrue(Home.texts(list, R.id.money).contains("28红钻"));

        loadMore(list);
        // The second page adds three articles: 11 + 3 = 14.
        assertEquals(14, articles(list));
        // the header keeps its one top item
        assertEquals(1, ((ViewGroup) Home.rows(list).get(0).findViewById(R.id.toplinearlayout)).getChildCount());
        loadMore(list);
        // A third request brings nothing, so the count staying at 14 shows the previous page was
        // the last.
        assertEquals(14, articles(list));

        // Row 0 is the header, so row 1 is the newest article; its click opens the detail screen
        // with that article's id.
        Home.rows(list).get(1).findViewById(R.id.item_article).performClick();
        assertTrue(run.follow(1000) instanceof Activity_ArticleDetail);
        assertEquals("5013", run.current.getIntent().getStringExtra("articleId"));
    }

    @Test
    public void aMenuAnsweredWhileTheAppIsInTheBackgroundOpensItsFirstTab() throws Exception {
        run = AppRun.launch();
        run.follow(5000);
        // The lock on StandInServer.class is held from starting MainActivity until it is
        // backgrounded. As the test's name states, the menu is meant to be answered only while the
        // screen is in the background.
        synchronized (StandInServer.class) {
            main = (MainActivity) run.follow(1000);
            run.background();
        }
        ball = ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("首页")).ballFragment;
        // Gives the answer a second to arrive while the screen is stopped. Foregrounding must then
        // still show tab 0 with its 11 rows.
        run.idle(1000);
        run.foreground();
        assertEquals(11, articles(feed(0)));
    }

    @Test
    public void closingTheSponsoredRowRemovesItFromThisFeedOnlyAndForGood() throws Exception {
        start();
        // Opens the football tab first so that its list exists and can be checked for being
        // untouched.
        menuStrip().getChildAt(2).performClick();
        RecyclerView football = feed(2);
        int footballRows = articles(football);
        menuStrip().getChildAt(0).performClick();
        RecyclerView list = feed(0);
        for (View row : Home.rows(list))
            if (row.findViewById(R.id.title_ad) != null && row.findViewById(R.id.title_ad).isShown())
                row.findViewById(R.id.from_close).performClick();
        // Closing the one sponsored row takes the hot list from 11 to 10, while the football list
        // keeps its count.
        assertEquals(10, articles(list));
        assertEquals(footballRows, articles(football));
        loadMore(list);
        // The next page adds three rows with no sponsored one, so the closed row stays gone on
        // later pages: 10 + 3 = 13.
        assertEquals(13, articles(list));
        assertTrue(Home.texts(list, R.id.title_ad).isEmpty());
    }

    @Test
    public void pullingToRefreshShowsANewArticleFirst() throws Exception {
        start();
        RecyclerView list = feed(0);
        JsonObject posted = StandInServer.state().getAsJsonArray("articles").get(0).getAsJsonObject().deepCopy();
        posted.addProperty("articleId", "5999");
        posted.addProperty("title", "刚刚发布的前瞻");
        posted.addProperty("createTime", "2025-01-01 08:00:00");
        StandInServer.state().getAsJsonArray("articles").add(posted);
        // the pull gesture ends in the layout's refresh listener
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(list.getParent())).onRefresh();
        assertTrue(run.waitFor(() -> Home.texts(list, R.id.title).contains("刚刚发布的前瞻"), 5000));
        // Index 1 because index 0 is the header's top item.
        assertEquals("刚刚发布的前瞻", Home.texts(list, R.id.title).get(1));
    }

    @Test
    public void bannersOpenWhatTheyName() throws Exception {
        start();
        RecyclerView list = feed(0);
        // The header's ad_view holds the banner pages in its first child; page 1 names article
        // 5004.
        ViewGroup pages = (ViewGroup) ((ViewGroup) Home.rows(list).get(0).findViewById(R.id.ad_view)).getChildAt(0);
        pages.getChildAt(1).performClick();
        assertTrue(run.follow(1000) instanceof Activity_ArticleDetail);
        assertEquals("5004", run.current.getIntent().getStringExtra("articleId"));
        // Closes the detail screen so the main screen is current again for the single-banner
        // click.
        run.back();
        // the single banner opens recharging, which asks a signed-out user to sign in
        ball.getView().findViewById(R.id.guanggao).performClick();
        assertTrue(run.follow(1000) instanceof Activity_Login);
    }

    @Test
    public void theLoginOnlyMenuAsksToSignInAndReloadsOnceSignedIn() throws Exception {
        start();
        menuStrip().getChildAt(1).performClick();
        assertTrue(run.follow(1000) instanceof Activity_Login);
        // Closes the login screen without signing in; run.current goes back to the main screen.
        run.back();

        AppRun.signIn("10003");
        menuStrip().getChildAt(1).performClick();
        RecyclerView list = feed(1);
        // 10003 follows 足球老张 only: his 8 articles and the sponsored one
        assertEquals(9, articles(list));
        assertEquals(Collections.singleton("足球老张"), new HashSet<>(Home.texts(list, R.id.name)));

        // signing in as 篮球小王, who follows nobody, reloads the feed
        run.start(new Intent(main, Activity_Login.class));
        ((EditText) run.current.findViewById(R.id.phonenumber)).setText("13800000002");
        ((EditText) run.current.findViewById(R.id.passwordnumber)).setText("abc12345");
        run.current.findViewById(R.id.login).performClick();
        // The list dropping to no rows shows that the feed was reloaded for the new account, whose
        // follow list is empty, and the tab then shows its no-data view.
        assertTrue(run.waitFor(() -> articles(list) == 0, 5000));
        assertEquals(View.VISIBLE, ball.getChildFragmentManager().findFragmentByTag("BallBaseFragment1").getView().findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void theFeaturedTabShowsANewlyRegisteredAuthor() throws Exception {
        // a user as sign-up makes one: no userType
        JsonObject newcomer = new JsonObject();
        // The new user has only a userId, a nickname and an empty account, as sign-up leaves it.
        newcomer.addProperty("userId", "10004");
        newcomer.addProperty("nickName", "用户0004");
        newcomer.add("account", new JsonObject());
        StandInServer.state().getAsJsonArray("users").add(newcomer);
        JsonObject posted = StandInServer.state().getAsJsonArray("articles").get(0).getAsJsonObject().deepCopy();
        posted.addProperty("articleId", "5999");
        posted.addProperty("authorId", "10004");
        posted.addProperty("createTime", "2025-01-01 08:00:00");
        StandInServer.state().getAsJsonArray("articles").add(posted);
        start();
        menuStrip().getChildAt(4).performClick();
        RecyclerView list = feed(4);
        assertEquals("用户0004", Home.texts(list, R.id.name).get(0));
    }

    @Test
    public void aRefusedPageShowsItsMessageAndNoData() throws Exception {
        StandInServer.ensureStarted();
        // route returns the handler it replaces, and the finally block puts that handler back so
        // later tests get pages again. The thrown Fail carries a code and a message.
        StandInServer.Handler pages = StandInServer.route("/portal/article/getArticlePageList", r -> {
            throw new StandInServer.Fail("500", "服务器繁忙");
        });
        try {
            start();
            feed(0);
            // The first feed(0) waits for the failed answer; the refusal's message shows as a
            // toast and the list stays empty.
            assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
            assertEquals(0, articles(feed(0)));
        } finally {
            StandInServer.route("/portal/article/getArticlePageList", pages);
        }
    }

    @Test
    public void aMenuPickedFromTheGridOpensItsTab() throws Exception {
        start();
        ball.getView().findViewById(R.id.more).performClick();
        // Peeking leaves the started intent queued, so follow() can still start the grid, and the
        // same intent is needed for receiveResult below.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity grid = run.follow(1000);
        assertTrue(grid instanceof Activity_MoreMean);
        RecyclerView cells = grid.findViewById(R.id.rl_listview);
        assertEquals(Arrays.asList("热门", "关注", "足球", "篮球", "精选", "资讯"), Home.texts(cells, R.id.tab_indicator_hint));
        Home.rows(cells).get(4).performClick();
        // Hands the grid's result code and intent to the main screen by hand, since the grid's
        // result is not delivered to it otherwise, then closes the grid.
        shadowOf(main).receiveResult(asked, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        run.back();
        // 精选 lists every article in the other row layout
        RecyclerView list = feed(4);
        // Row 1 is the newest article, as in the hot tab.
        assertEquals(11, articles(list));
        assertEquals("英超周中赛事前瞻", Home.texts(list, R.id.title).get(1));
        // The chosen menu's label is drawn in mainred.
        assertEquals(main.getResources().getColor(R.color.mainred), ((TextView) menuStrip().getChildAt(4)).getCurrentTextColor());
    }
}
