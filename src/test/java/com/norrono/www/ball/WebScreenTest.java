/*
 * Robolectric tests for the app's web screens. They cover a banner page loaded with the user's id
 * and token, page links that ask for login, a sponsored article that credits gold once, and a news
 * article whose ring timer credits a reading reward. setUp skips the start screens and removes
 * ACT00002 from the activities before anything launches. A test that needs a signed-in user calls
 * AppRun.signIn before feed(), because feed() is what launches the app. Page loads are checked
 * through the WebView's Robolectric shadow, and its installed WebViewClient is called directly to
 * stand for a tap on a link; gold is read from the user's record on StandInServer.
 */
package com.norrono.www.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.ActivityWeb;
import com.norrono.www.activity.MainActivity;
import com.norrono.www.activity.fragment.main.MainFragment;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentball.BallFragment2;
import com.norrono.www.activity.fragment.my.login.Activity_Html;
import com.norrono.www.activity.fragment.my.login.Activity_Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import standin.StandInServer;

/** The web screens: a page with the user's id and token, the login link of a page, a sponsored article's gold. */
@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    /**
     * The data query parameter is the URL-encoded JSON {"action":"login"}, the form the pages'
     * WebViewClient handles by opening the login screen.
     */
    private static final String LOGIN_LINK = "https://material.example/h5/action.php?data=" + URLEncoder.encode("{\"action\":\"login\"}");
    private AppRun run;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppRun.skipStartScreens();
        StandInServer.state().getAsJsonObject("activities").remove("ACT00002"); // no daily login gold to mix with a page's
    }

    @After
    public void tearDown() throws Exception {
        run.close();
        StandInServer.reset();
    }

    /** The first rows of the home feed, once they have come. */
    private RecyclerView feed() throws Exception {
        // The launch happens here, so any sign-in or state change has to come before feed().
        run = AppRun.launch();
        main = Home.start(run);
        View tab = ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("首页")).ballFragment.getView();
        // Checks for null first because the feed list may not exist yet, then waits for more than
        // five items.
        assertTrue(run.waitFor(() -> tab.findViewById(R.id.rl_listview) != null
                && ((RecyclerView) tab.findViewById(R.id.rl_listview)).getAdapter().getItemCount() > 5, 5000));
        return tab.findViewById(R.id.rl_listview);
    }

    private static WebView web(AppRun run) {
        return run.current.findViewById(R.id.webview);
    }

    private static int gold(String userId) {
        // Read from the server's user record, so it shows what was credited, not what a screen
        // shows.
        return AppRun.user(userId).get("goldBalance").getAsInt();
    }

    private void tapSponsoredArticle(RecyclerView list) throws Exception {
        // Taps the ad image in every row whose item_ad view is shown, so several sponsored rows
        // would each be tapped.
        for (View row : Home.rows(list))
            if (row.findViewById(R.id.item_ad) != null && row.findViewById(R.id.item_ad).isShown())
                row.findViewById(R.id.img_ad).performClick();
        assertTrue(run.follow(1000) instanceof ActivityWeb);
    }

    @Test
    public void aBannerPageLoadsWithTheSignedInUsersIdAndToken() throws Exception {
        AppRun.signIn("10003");
        RecyclerView list = feed();
        ((ViewGroup) ((ViewGroup) Home.rows(list).get(0).findViewById(R.id.ad_view)).getChildAt(0)).getChildAt(0).performClick();
        // The first banner of row 0 opens ActivityWeb titled 会员中心.
        assertTrue(run.follow(1000) instanceof ActivityWeb);
        assertEquals("会员中心", ((TextView) run.current.findViewById(R.id.title)).getText().toString());
        // The signed-in user's id 10003 and token test-10003 are filled into the page URL's query.
        assertEquals("https://material.example/portal/member/index.html?userId=10003&accessToken=test-10003",
                shadowOf(web(run)).getLastLoadedUrl());
    }

    @Test
    public void aPagesLoginLinkOpensTheLoginScreenAndOtherLinksLoad() throws Exception {
        RecyclerView list = feed();
        ((ViewGroup) ((ViewGroup) Home.rows(list).get(0).findViewById(R.id.ad_view)).getChildAt(0)).getChildAt(0).performClick();
        run.follow(1000);
        WebView web = web(run);
        // signed out, the page keeps its placeholders
        assertEquals("https://material.example/portal/member/index.html?userId=null&accessToken=null", shadowOf(web).getLastLoadedUrl());
        // An ordinary link is loaded in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://material.example/portal/news.html");
        assertEquals("https://material.example/portal/news.html", shadowOf(web).getLastLoadedUrl());
        // The login link returns true from shouldOverrideUrlLoading and opens Activity_Login at
        // once, so follow(0) needs no wait.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LOGIN_LINK));
        assertTrue(run.follow(0) instanceof Activity_Login);
    }

    @Test
    public void theShopsLoginLinkOpensTheLoginScreen() throws Exception {
        AppRun.signIn("10003");
        feed();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        run.idle(300);
        // The shop button on 我的 opens Activity_Html, whose WebView handles the login link in the
        // same way.
        main.getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(R.id.shop).performClick();
        assertTrue(run.follow(1000) instanceof Activity_Html);
        WebView web = web(run);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LOGIN_LINK));
        assertTrue(run.follow(0) instanceof Activity_Login);
    }

    @Test
    public void aSponsoredArticleCreditsItsGoldOnceThenLoadsItsPage() throws Exception {
        AppRun.signIn("10003");
        RecyclerView list = feed();
        tapSponsoredArticle(list);
        assertTrue(run.waitFor(() -> shadowOf(web(run)).getLastLoadedUrl() != null, 5000));
        // The first visit loads the ad's page and credits gold, giving a balance of 25.
        assertEquals("https://material.example/ad/AD001.html", shadowOf(web(run)).getLastLoadedUrl());
        assertEquals(25, gold("10003"));

        run.back();
        tapSponsoredArticle(list);
        assertTrue(run.waitFor(() -> shadowOf(web(run)).getLastLoadedUrl() != null, 5000));
        // The second visit still loads the page, but the balance stays 25, so the gold is credited
        // only once.
        assertEquals(25, gold("10003"));
    }

    @Test
    public void aNewsArticlesRingResumesAfterTheLedgerAndCreditsTheReadingReward() throws Exception {
        AppRun.signIn("10003");
        // countDown is set to 1 so the ring can appear within the 5000 ms wait below.
        StandInServer.state().getAsJsonObject("activities").getAsJsonObject("ACT00003").getAsJsonObject("activeParam").addProperty("countDown", 1);
        feed();
        BallFragment2 ball = ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("首页")).ballFragment;
        ((ViewGroup) ball.getView().findViewById(R.id.horizontalview)).getChildAt(5).performClick(); // 资讯, a web feed
        // The child fragment's tag ends in 5, the same index as the tapped horizontal item.
        assertTrue(run.waitFor(() -> ball.getChildFragmentManager().findFragmentByTag("BallBaseFragment5") != null, 3000));
        WebView news = ball.getChildFragmentManager().findFragmentByTag("BallBaseFragment5").getView().findViewById(R.id.webview);
        // Calling the feed's WebViewClient with an article link opens ActivityWeb titled 文章详情.
        shadowOf(news).getWebViewClient().shouldOverrideUrlLoading(news, "https://cpu.baidu.com/1002/news/1.html");
        ActivityWeb article = (ActivityWeb) run.follow(1000);
        assertEquals("文章详情", ((TextView) article.findViewById(R.id.title)).getText().toString());
        View ring = article.findViewById(R.id.getgoldcoin);
        assertTrue(run.waitFor(() -> ring.getVisibility() == View.VISIBLE, 5000));

        ring.performClick(); // the timer stops; the ledger opens
        Activity ledger = run.follow(1000);
        ledger.findViewById(R.id.back).performClick();
        // Robolectric does not hand results back by itself, so the ledger's result code and intent
        // are passed to the article screen by hand.
        shadowOf(article).receiveResult(ledger.getIntent(), shadowOf(ledger).getResultCode(), shadowOf(ledger).getResultIntent());
        run.back();
        // Leaving the article must credit the reading reward, bringing 10003's gold to 22.
        assertTrue(run.waitFor(() -> gold("10003") == 22, 5000));
    }

    @Test
    public void aSignedOutTapOnASponsoredArticleClosesTheScreen() throws Exception {
        tapSponsoredArticle(feed());
        // Signed out, the ad screen shows 请求失败, closes itself and never loads a page.
        assertTrue(run.waitFor(() -> run.current.isFinishing(), 5000));
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(web(run)).getLastLoadedUrl());
    }
}
