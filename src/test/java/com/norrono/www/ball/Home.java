package com.norrono.www.ball;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrono.www.AppRun;
import com.norrono.www.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** Reaches the main screen from the app's start (no privacy, guide or launch-ad screens) and reads lists. */
final class Home {

    private Home() {
    }

    /** Starts the app from its launcher and follows it to the main screen. */
    static MainActivity start(AppRun run) throws Exception {
        run.follow(5000);
        Activity main = run.follow(1000);
        assertTrue(main instanceof MainActivity);
        run.idle(300);
        return (MainActivity) main;
    }

    /** The list's rows (headers and footer included), all laid out so that each can be tapped. */
    static List<View> rows(RecyclerView list) {
        // Lays the list out 1080 wide and 100000 tall so every row is bound.
        // findViewHolderForAdapterPosition gives null for a row that was not laid out, so a list
        // taller than this fails here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    /** The text of the view with this id in each row that has one and shows it. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            View v = row.findViewById(id);
            // Views that are not shown are skipped, so the texts match what a user sees in each
            // row.
            if (v instanceof TextView && v.isShown()) texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }
}
