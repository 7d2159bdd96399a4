package com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.MainActivity;

import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The app started to its main screen, then an article's detail opened as the feed's rows open it (extra articleId). */
final class ArticleRun {

    final AppRun run;

    /** Without the reading reward (ACT00003), whose gold would mix with the gold an action spends. */
    ArticleRun() throws Exception {
        this(false);
    }

    ArticleRun(boolean readingReward) throws Exception {
        AppRun.clearStored();
        AppRun.stored("isNotYinSiNewUser");
        AppRun.stored("isNotNewUser");
        StandInServer.ensureStarted();
        StandInServer.state().add("guideImages", new JsonObject());
        if (!readingReward) StandInServer.state().getAsJsonObject("activities").remove("ACT00003");
        run = AppRun.launch();
        run.follow(5000);
        assertTrue(run.follow(1000) instanceof MainActivity);
        run.idle(500);
    }

    /** Opens the detail and waits for the article and its first page of comments. */
    Activity_ArticleDetail open(String articleId) throws Exception {
        Activity_ArticleDetail a = start(articleId);
        assertTrue(run.waitFor(() -> a.articleDetail != null && a.adcLists != null && !a.isGetting, 5000));
        return a;
    }

    Activity_ArticleDetail start(String articleId) throws Exception {
        Intent in = new Intent(run.current, Activity_ArticleDetail.class);
        in.putExtra("articleId", articleId);
        // the stand-in answers once the screen is laid out, as a network would
        synchronized (StandInServer.class) {
            return (Activity_ArticleDetail) run.start(in);
        }
    }

    /** The article's header (title, parts, matches, paywall, tools), the first row of the comment list. */
    static View head(Activity_ArticleDetail a) {
        RecyclerView list = a.findViewById(R.id.rl_listview);
        return list.getLayoutManager().findViewByPosition(0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view, lets the app and the stand-in answer, and starts the screen it asked for, if any. */
    Activity tap(View v) throws Exception {
        v.performClick();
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
        for (com.google.gson.JsonElement u : StandInServer.state().getAsJsonArray("users"))
            if (userId.equals(u.getAsJsonObject().get("userId").getAsString()))
                return u.getAsJsonObject().get(field).getAsString();
        return null;
    }

    /** Taps the "more" button of the detail and then the popup's item. */
    Activity popup(Activity_ArticleDetail a, int item) throws Exception {
        tap(a.findViewById(R.id.more));
        return tap(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    /** The row of the comment list at this position (0 is the first comment), scrolled into view. */
    static View row(Activity_ArticleDetail a, int position) {
        RecyclerView list = a.findViewById(R.id.rl_listview);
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
