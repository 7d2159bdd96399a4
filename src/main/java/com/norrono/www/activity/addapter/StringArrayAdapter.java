/*
 * Builds each menu row as a centred TextView in code and colours it by comparing its position with
 * the one selected index. setSelectedItem stores that index and redraws the list, so every row is
 * recoloured on its next getView.
 */
package com.norrono.www.activity.addapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrono.www.R;

/**
 * Menu list of names; the selected row is white with red text, the others grey.
 */
public class StringArrayAdapter extends ArrayAdapter<String> {

    /**
     * -1 leaves every row grey until a position is chosen.
     */
    private int selected = -1;

    public StringArrayAdapter(Context context, String[] objects) {
        super(context, 0, objects);
    }

    public void setSelectedItem(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(15);
            // 15 dp of padding in pixels, e.g. 45 px at density 3.
            int padding = (int) (15 * getContext().getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
        }
        textView.setText(getItem(position));
        // Background and text colour are both set on every call, so a reused row never keeps the
        // old selection look.
        boolean isSelected = position == selected;
        textView.setBackgroundColor(isSelected ? 0xFFFFFFFF : 0xFFF2F2F2);
        textView.setTextColor(getContext().getResources().getColor(isSelected ? R.color.mainred : R.color.textDefault));
        return textView;
    }
}
