package com.norrono.www;

import android.app.Dialog;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norrono.www.activity.GuideActivity;
import com.norrono.www.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (`mvn -B -q test -Dtest=AppStart`): opens the app from its launcher activity as
 * a user does, lets it go its own way, prints each screen that shows, and ends on the main screen after a
 * look at each of its tabs. Where the app waits for the user it acts as a first-time user: it accepts the
 * privacy terms and taps the last guide page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private AppRun run;
    private String shown = "";

    @Test
    public void start() throws Exception {
        run = AppRun.launch();
        // At most 240 rounds, so a start that never reaches the main screen ends the run instead
        // of hanging it.
        for (int step = 0; step < 240 && !(run.current instanceof MainActivity); step++) {
            run.idle(250);
            show();
            Dialog dialog = AppRun.dialog();
            View ok = dialog == null ? null : dialog.findViewById(R.id.ok);
            // The tohtml text marks the privacy dialog. A dialog with only an ok button is left
            // for the app to handle.
            if (ok != null && dialog.findViewById(R.id.tohtml) != null) {
                act("taps 同意", ok);
            }
            if (run.current instanceof GuideActivity) {
                ViewPager pages = run.current.findViewById(R.id.ad_view);
                // The click that leaves the guide sits on the last page. Page there first, then
                // tap whichever kept child has a click listener.
                pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                run.idle(250);
                show();
                for (int i = 0; i < pages.getChildCount(); i++) {
                    if (pages.getChildAt(i).hasOnClickListeners()) {
                        act("taps the last guide page", pages.getChildAt(i));
                    }
                }
            }
            // Moves run.current on to the screen the app opened, so the loop condition sees it.
            run.follow(0);
        }
        run.idle(2000);
        show();
        FragmentTabHost tabs = run.current.findViewById(android.R.id.tabhost);
        // Tab 0 is already showing, so starting at 1 visits each other tab once. A screen without
        // a tab host skips the tour.
        for (int i = 1; tabs != null && i < tabs.getTabWidget().getChildCount(); i++) {
            System.out.println("-> taps tab " + i);
            tabs.setCurrentTab(i);
            run.idle(2000);
            show();
        }
        run.close();
    }

    private void act(String what, View view) throws Exception {
        System.out.println("-> " + what);
        view.performClick();
        run.idle(250);
        show();
    }

    private void show() {
        String screen = run.screen();
        // Printing only on change lists each screen once per appearance, not once per poll.
        if (!screen.equals(shown)) {
            System.out.println("== " + screen);
            shown = screen;
        }
    }
}
