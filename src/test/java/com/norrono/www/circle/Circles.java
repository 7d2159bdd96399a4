package com.norrono.www.circle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.CircleFragment;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_SearchCircle;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The circle tests' way in: the app started signed in, on 首页 → 圈子; and what a list shows. */
final class Circles {

    /**
     * Starts the app as userId (null: signed out), following the circles given (if any), past the start-up
     * screens and guides, on the circle tab.
     */
    static AppRun home(String userId, String... follows) throws Exception {
        // Marks the start screens and both guides as already seen, so none of them covers the
        // circle tab.
        AppRun.skipStartScreens();
        AppRun.stored("isShowedShouYeYinDao");
        AppRun.stored("isShowedQuanZiYinDao");
        if (follows.length > 0) {
            com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
            for (String id : follows) ids.add(id);
            record("users", "userId", userId).getAsJsonObject("account").add("followCircleIds", ids);
        }
        // Signed in before launch, so the app starts with this user.
        if (userId != null) AppRun.signIn(userId);
        AppRun run = AppRun.launch();
        // After these two follow() calls, run.current is the screen holding tv_tab_circle.
        run.follow(5000);
        run.follow(1000);
        run.idle(300);
        run.current.findViewById(R.id.tv_tab_circle).performClick();
        run.idle(1500);
        return run;
    }

    /** The view of the circle tab's 进圈 page (CircleInFragment). */
    static View tab(AppRun run) {
        Fragment home = ((FragmentActivity) run.current).getSupportFragmentManager().findFragmentByTag("首页");
        // Finds the circle fragment by its type, not its index; null if it is not there yet.
        for (Fragment f : home.getChildFragmentManager().getFragments())
            if (f instanceof CircleFragment) return f.getChildFragmentManager().findFragmentByTag("进圈").getView();
        return null;
    }

    /** From the circle tab: 搜索, types the words and taps 搜索; the search screen with its results. */
    static Activity_SearchCircle search(AppRun run, String words) throws Exception {
        Activity_SearchCircle search = open(run, tab(run).findViewById(R.id.search), Activity_SearchCircle.class);
        ((EditText) search.findViewById(R.id.searchcontent)).setText(words);
        search.findViewById(R.id.search).performClick();
        run.idle(1000);
        return search;
    }

    /** Taps the view and starts the activity it asks for. */
    static <T> T open(AppRun run, View view, Class<T> type) throws Exception {
        view.performClick();
        // cast throws if a different activity was started, so a wrong screen fails here.
        return type.cast(run.follow(3000));
    }

    /** The texts of a list's rows (every TextView in each row joined), laid out as a screen would. */
    static List<String> rows(RecyclerView list) {
        // A RecyclerView binds no rows until measured and laid out: 1080 x 5000 px, exactly. Rows
        // below 5000 px are left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        // Only the rows that got laid out are read.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i), new StringBuilder()).toString());
        return rows;
    }

    static StringBuilder texts(View v, StringBuilder out) {
        // Depth first, each TextView's text followed by one space, so callers match parts with
        // contains().
        if (v instanceof TextView) out.append(((TextView) v).getText()).append(' ');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The stand-in's record of an entry of a list (users, circles, articles) by its id field. */
    static JsonObject record(String list, String idField, String id) {
        for (JsonElement e : StandInServer.state().getAsJsonArray(list))
            if (id.equals(e.getAsJsonObject().get(idField).getAsString())) return e.getAsJsonObject();
        return null;
    }

    /** The ids of the circles the user follows, as the stand-in keeps them. */
    static com.google.gson.JsonArray following(String userId) {
        // The live array, so later follows and unfollows show up in it.
        return record("users", "userId", userId).getAsJsonObject("account").getAsJsonArray("followCircleIds");
    }
}
