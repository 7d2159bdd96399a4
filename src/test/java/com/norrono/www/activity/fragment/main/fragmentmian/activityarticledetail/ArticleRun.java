package com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.MainActivity;
import com.norrono.www.activity.fragment.main.MainFragment;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentball.BallFragment2;

import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The app started to its main screen, and an article's detail opened from its row in the home feed. */
public final class ArticleRun {

    public final AppRun run;

    /**
     * Without the daily login and reading rewards (ACT00002, ACT00003) that are not named, whose gold would mix
     * with the gold an action spends.
     */
    public ArticleRun(String... rewards) throws Exception {
        // Start screens and reward activities are settled before launch, so the app never sees the
        // removed rewards.
        AppRun.skipStartScreens();
        for (String code : new String[]{"ACT00002", "ACT00003"})
            if (!java.util.Arrays.asList(rewards).contains(code)) StandInServer.state().getAsJsonObject("activities").remove(code);
        run = AppRun.launch();
        // The first follow takes whatever screen the launch opens; the second must be
        // MainActivity.
        run.follow(5000);
        assertTrue(run.follow(1000) instanceof MainActivity);
        run.idle(500);
    }

    /** Opens the detail from its row in the home feed and waits for the article and its first page of comments. */
    public Activity_ArticleDetail open(String articleId) throws Exception {
        Activity_ArticleDetail a = start(feedRow(articleId));
        // All three must hold: the article loaded, a comment list present and no page still being
        // fetched, so tests read a settled first page.
        assertTrue(run.waitFor(() -> a.articleDetail != null && a.adcLists != null && !a.isGetting, 5000));
        return a;
    }

    /** The article's row in the home feed, under its menu tab (足球 or 篮球, by articleSp). */
    View feedRow(String articleId) throws Exception {
        // An unknown id leaves both null; the feed search then ends in "null is not in the feed".
        String title = null, sp = null;
        for (com.google.gson.JsonElement e : StandInServer.state().getAsJsonArray("articles"))
            if (articleId.equals(e.getAsJsonObject().get("articleId").getAsString())) {
                title = e.getAsJsonObject().get("title").getAsString();
                sp = e.getAsJsonObject().get("articleSp").getAsString();
            }
        // articleSp "2" uses child 3 of the tab strip; any other value, including null, uses child
        // 2.
        int tab = "2".equals(sp) ? 3 : 2;
        BallFragment2 ball = ((MainFragment) ((MainActivity) run.current).getSupportFragmentManager().findFragmentByTag("首页")).ballFragment;
        // The tab strip fills asynchronously, so the wait lasts until the chosen child exists.
        assertTrue(run.waitFor(() -> ((ViewGroup) ball.getView().findViewById(R.id.horizontalview)).getChildCount() > tab, 5000));
        ((ViewGroup) ball.getView().findViewById(R.id.horizontalview)).getChildAt(tab).performClick();
        // The tab's fragment must be attached and its progress hidden, so the feed has loaded
        // before rows are searched.
        assertTrue(run.waitFor(() -> ball.getChildFragmentManager().findFragmentByTag("BallBaseFragment" + tab) != null
                && ball.getChildFragmentManager().findFragmentByTag("BallBaseFragment" + tab).getView().findViewById(R.id.progress).getVisibility() == View.GONE, 5000));
        RecyclerView list = ball.getChildFragmentManager().findFragmentByTag("BallBaseFragment" + tab).getView().findViewById(R.id.rl_listview);
        // A 100000 px tall layout binds every row, so findViewHolderForAdapterPosition is not null
        // for any position; a screen-sized height would leave later rows unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView, t = row.findViewById(R.id.title);
            if (t instanceof TextView && ((TextView) t).getText().toString().equals(title)) return row.findViewById(R.id.item_article);
        }
        throw new AssertionError(title + " is not in the feed");
    }

    /** Taps the feed row; the stand-in answers once the detail is laid out, as a network would. */
    Activity_ArticleDetail start(View row) throws Exception {
        return start(run, row);
    }

    /** Taps a row that opens an article's detail in this run; the stand-in answers once the detail is laid out. */
    public static Activity_ArticleDetail start(AppRun run, View row) throws Exception {
        row.performClick();
        // Holding the StandInServer class lock while the new screen is created keeps a reply that
        // takes the same lock from arriving before the detail is laid out.
        synchronized (StandInServer.class) {
            return (Activity_ArticleDetail) run.follow(1000);
        }
    }

    /** The article's header (title, parts, matches, paywall, tools), the first row of the comment list. */
    static View head(Activity_ArticleDetail a) {
        RecyclerView list = a.findViewById(R.id.rl_listview);
        // Null when the header row is not laid out, for instance after scrolling away from the
        // top.
        return list.getLayoutManager().findViewByPosition(0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view, lets the app and the stand-in answer, and starts the screen it asked for, if any. */
    Activity tap(View v) throws Exception {
        v.performClick();
        // Idles first so any reply is handled before the started screen, if any, is taken.
        run.idle(600);
        return run.follow(400);
    }

    /** Taps a button of the dialog on top. */
    Activity tapDialog(int id) throws Exception {
        return tap(AppRun.dialog().findViewById(id));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String user(String userId, String field) {
        return AppRun.user(userId).get(field).getAsString();
    }

    /** Taps the "more" button of the detail and then the popup's item. */
    public Activity popup(Activity_ArticleDetail a, int item) throws Exception {
        tap(a.findViewById(R.id.more));
        // The popup is not part of the activity's views; it is read from the application's latest
        // popup window.
        return tap(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    /** The row of the comment list at this position (0 is the first comment), scrolled into view. */
    static View row(Activity_ArticleDetail a, int position) {
        RecyclerView list = a.findViewById(R.id.rl_listview);
        // Adapter position 0 is the header, so comment n sits at n + 1; the measure and layout
        // make that holder exist.
        list.scrollToPosition(position + 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position + 1).itemView;
    }

    /** Leaves a screen that closed itself: the screen below it is current again. */
    Activity backTo() throws Exception {
        run.back();
        run.idle(1000);
        return run.current;
    }
}
