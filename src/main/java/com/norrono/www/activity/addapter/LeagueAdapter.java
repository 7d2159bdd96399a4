/*
 * Shows each league name as a rounded TextView, filled red with white text when its position is in
 * the selection list and outlined otherwise. Each selection setter updates that list of positions,
 * redraws the grid and returns a two-element count array computed from the Item array. The string
 * array and the Item array are matched by index: the league shown at position i is counted through
 * items[i].
 */
package com.norrono.www.activity.addapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrono.www.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of leagues to pick several of. The selection setters return {matches in the selected
 * leagues, matches in the others}.
 */
public class LeagueAdapter extends ArrayAdapter<String> {

    private Item[] items;
    /**
     * Holds positions, not codes; setSelectedItem(int) keeps duplicates out, while the list
     * overload copies its input as given.
     */
    private List<Integer> selected = new ArrayList<Integer>();

    /** A league: its name (shown from the adapter's strings), code and number of matches. */
    public static class Item {
        private String code;
        private int count;

        public Item(String name, String code, int count) {
            this.code = code;
            this.count = count;
        }

        public String getCode() {
            return code;
        }
    }

    public LeagueAdapter(Context context, String[] objects, Item[] items) {
        super(context, 0, objects);
        this.items = items;
    }

    public List<Integer> getSelectedPosiontion() {
        return selected;
    }

    public Item[] getItems() {
        return items;
    }

    public int[] setSelectedItem(int position) {
        if (!selected.contains(position)) {
            selected.add(position);
        }
        return counts();
    }

    /** Replaces the whole selection. */
    public int[] setSelectedItem(List<Integer> positions) {
        selected = new ArrayList<Integer>(positions);
        return counts();
    }

    public int[] setUnslectedItem(int position) {
        // Integer.valueOf makes this remove(Object), deleting the position's value; remove(int)
        // would instead delete whatever sits at that index of the list.
        selected.remove(Integer.valueOf(position));
        return counts();
    }

    /**
     * Adds each item's count to slot 0 if its position is selected, else to slot 1; e.g. counts 5,
     * 3 and 7 with position 1 selected give {3, 12}. notifyDataSetChanged runs first, so every
     * setter also refreshes the grid.
     */
    private int[] counts() {
        notifyDataSetChanged();
        int[] checkRemained = new int[2];
        for (int i = 0; i < items.length; i++) {
            checkRemained[selected.contains(i) ? 0 : 1] += items[i].count;
        }
        return checkRemained;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are built in code rather than inflated, so super gets resource 0 and a recycled
        // view is one of the TextViews made here.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            // 8 dp of vertical padding converted to pixels; e.g. density 2 gives 16 px.
            int padding = (int) (8 * getContext().getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
        }
        textView.setText(getItem(position));
        boolean isSelected = selected.contains(position);
        textView.setBackgroundResource(isSelected ? R.drawable.corner3dp_redfull : R.drawable.corner3dp_garyline_nofull);
        textView.setTextColor(getContext().getResources().getColor(isSelected ? R.color.white : R.color.textDefault));
        return textView;
    }
}
