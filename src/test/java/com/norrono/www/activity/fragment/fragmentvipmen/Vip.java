package com.norrono.www.activity.fragment.fragmentvipmen;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.MainActivity;

/** For the tests of the experts tab and the user screens: the app started to its main screen, tabs tapped, rows found. */
final class Vip {

    /** Launches the app signed in as userId (null: signed out) and follows it to the main screen, with no launch ad. */
    static AppRun launch(String userId) throws Exception {
        AppRun.skipStartScreens();
        if (userId != null) AppRun.signIn(userId);
        AppRun run = AppRun.launch();
        // The first follow's result is not checked; only the second must land on MainActivity.
        run.follow(5000);
        assertTrue(run.follow(1000) instanceof MainActivity);
        run.idle(300);
        return run;
    }

    /** Taps tab i of the tab host in root; returns the fragment it shows. */
    static Fragment tab(AppRun run, View root, int i) throws Exception {
        FragmentTabHost host = root.findViewById(android.R.id.tabhost);
        // The main screen uses the platform tab host id; the nested experts host uses the app's
        // own id.
        if (host == null) host = root.findViewById(R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(i).performClick();
        run.idle(1500);
        FragmentActivity a = (FragmentActivity) run.current;
        Fragment main = a.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
        // On the main screen the tab's fragment is the one at contentLayout. A nested host keeps
        // its tabs in the child manager of that outer fragment, so the outer tab must still be the
        // one at contentLayout.
        return host.getId() == android.R.id.tabhost ? main : main.getChildFragmentManager().findFragmentById(R.id.contentLayout);
    }

    /** Main screen tab 专家, then its tab i (0 广场, 1 关注, 2 排行). */
    static Fragment experts(AppRun run, int i) throws Exception {
        Fragment vip = tab(run, run.current.getWindow().getDecorView(), 2);
        return tab(run, vip.getView(), i);
    }

    /** The first row under root showing the text, or null. */
    static View row(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Only direct children that are ViewGroups count as rows, so a bare TextView child is
            // never returned.
            if (child instanceof ViewGroup && (text(child, text) != null)) return child;
        }
        return null;
    }

    /** The TextView under v showing exactly the text, or null. */
    static TextView text(View v, String text) {
        // Text is trimmed and must match exactly. The search is depth-first and the first match
        // wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** The stand-in's account part of the user. */
    static JsonObject account(String userId) {
        return AppRun.user(userId).getAsJsonObject("account");
    }

    /** Whether the stand-in has follower following the user. */
    static boolean follows(String follower, String userId) {
        JsonArray ids = account(follower).getAsJsonArray("followUserIds");
        // An account with no follow list yet counts as following nobody.
        return ids != null && ids.contains(new JsonPrimitive(userId));
    }
}
