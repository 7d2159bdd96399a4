package com.norrono.www.activity.fragment.my;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandInServer;

/** The app started from its launcher, signed in, on the main screen's tab 我的. */
final class MyTab {

    final AppRun run;
    final MainActivity main;

    private MyTab(AppRun run, MainActivity main) {
        this.run = run;
        this.main = main;
    }

    /** Signs the user in, starts the app past the splash and selects tab 我的 (no daily login reward to mix with the balances). */
    static MyTab open(String userId) throws Exception {
        AppRun.skipStartScreens();
        // Removed before launch, so the main screen's first load doesn't see the activity.
        StandInServer.state().getAsJsonObject("activities").remove("ACT00002");
        AppRun.signIn(userId);
        AppRun run = AppRun.launch();
        // The first follow passes the splash screen. The second must reach MainActivity, or the
        // assertion fails.
        run.follow(5000);
        Activity main = run.follow(1000);
        assertTrue(main instanceof MainActivity);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Gives the tab's fragment time to create its view before fragment().getView() is called.
        run.idle(1000);
        return new MyTab(run, (MainActivity) main);
    }

    MyFragment fragment() {
        return (MyFragment) main.getSupportFragmentManager().findFragmentByTag("我的");
    }

    /** Taps a view of tab 我的 and follows the screen it opens. */
    Activity tap(int id) throws Exception {
        // Earlier steps may have left run.current on another screen. The click is on the main
        // screen, so following starts from there.
        run.current = main;
        fragment().getView().findViewById(id).performClick();
        return run.follow(2000);
    }

    /** Taps a view of the current screen and follows the screen it opens (null if none). */
    Activity tapOn(int id) throws Exception {
        run.current.findViewById(id).performClick();
        return run.follow(1000);
    }

    /** Waits until the current screen shows this text. */
    boolean shows(String text) throws InterruptedException {
        // Returns false after 5 s rather than throwing, so callers wrap it in assertTrue.
        return run.waitFor(() -> run.screen().contains(text), 5000);
    }

    /** Shows page i of the current screen's pager; returns the view with this id in that page's fragment. */
    View page(int i, int id) throws InterruptedException {
        ViewPager pager = run.current.findViewById(R.id.pager);
        pager.setCurrentItem(i);
        // The pause lets the pager attach the page's fragment before its view is read; an
        // unattached page's getView() is null.
        run.idle(1500);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(id);
    }

    /** Taps a view of the pop-up window showing last. */
    void tapInPopup(int id) throws Exception {
        // Only the latest pop-up is reachable, so it must be the one opened just before.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        run.idle(1000);
    }

    /** Taps OK on the dialog showing last (other screens' dialogs may have come and gone since). */
    static void confirm() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // getShownDialogs also keeps dismissed dialogs, so the list is searched from newest to
        // oldest for one still showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                shown.get(i).findViewById(R.id.ok).performClick();
                return;
            }
        }
        throw new AssertionError("no dialog showing");
    }

    /** The rows of a list (a RecyclerView) in view; a hidden footer is not counted. */
    static int rows(View list) {
        // Counts adapter items, so rows not laid out or scrolled out of view are counted too.
        return ((RecyclerView) list).getAdapter().getItemCount();
    }
}
