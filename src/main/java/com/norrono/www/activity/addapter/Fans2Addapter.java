/*
 * Binds each circle map to a reused or newly inflated row: the icon is loaded through
 * xUtilsImageUtils with a default picture, the name is set as text, and the text colour marks the
 * one selected position. Calling changeSelected stores that position and redraws the grid, so
 * every row is recoloured on its next getView pass.
 */
package com.norrono.www.activity.addapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.net.xUtilsImageUtils;

import java.util.List;
import java.util.Map;

/**
 * Grid of circles (icon and name from the "circleIcon" and "circleName" keys); the selected
 * circle's name is shown in red.
 */
public class Fans2Addapter extends ArrayAdapter<Map<String, Object>> {

    private int resourceId;
    /**
     * -1 matches no position, so no name is red until changeSelected is called.
     */
    private int selected = -1;

    public Fans2Addapter(Context context, int resource, List<Map<String, Object>> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    public void changeSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so icon, text and colour are all set on each call; skipping the colour
        // would let a recycled row keep the previous item's red.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        }
        Map<String, Object> item = getItem(position);
        xUtilsImageUtils.display((ImageView) convertView.findViewById(R.id.icon), R.mipmap.defaulticon,
                (String) item.get("circleIcon"), true);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText((String) item.get("circleName"));
        name.setTextColor(getContext().getResources().getColor(position == selected ? R.color.mainred : R.color.textDefault));
        return convertView;
    }
}
