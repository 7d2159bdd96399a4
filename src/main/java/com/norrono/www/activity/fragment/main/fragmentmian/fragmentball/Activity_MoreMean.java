/*
 * Shows a three-column grid of menu names taken from a serializable "menus" list in the intent and
 * lets the user pick one. initView passes that list to the inner adapter once, and each cell shows
 * one name. Tapping a cell returns its position under "position" as an OK result and closes the
 * activity. The back image closes it without setting a result.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentball;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.main.ball.Menu;

import java.util.ArrayList;
import java.util.List;

public class Activity_MoreMean extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moremean);
        // This must run before initView, which hands menus to the adapter. getExtras() is
        // dereferenced directly, so the intent must carry extras; if there is no "menus" entry the
        // list is null and the grid is empty.
        menus = (ArrayList<Menu>) getIntent().getExtras().getSerializable("menus");
        initView();
    }

    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rl_listview);
        // Three columns laid out top to bottom, so items 0, 1 and 2 fill the first row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        adapter = new Adapter_Menu();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps this same list reference rather than a copy.
        adapter.setData(menus);
        adapter.notifyDataSetChanged();
    }

    ArrayList<Menu> menus;
    private Adapter_Menu adapter;

    /**
     * Extends the raw Adapter type, so onBindViewHolder casts each holder to GrideHolder.
     */
    class Adapter_Menu extends RecyclerView.Adapter {
        private List<Menu> list;

        public void setData(ArrayList<Menu> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reward, viewGroup, false);
            return new GrideHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            GrideHolder viewHolder = (GrideHolder) holder;
            Menu index = list.get(position);
            // The second label of the shared item layout is hidden, so each cell shows only the
            // menu name.
            viewHolder.textView2.setVisibility(View.GONE);
            viewHolder.textView.setText(index.getMenuName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The position is captured when the cell is bound; for example, tapping the
                    // third cell returns 2, which is an index into the "menus" list the caller
                    // passed in.
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty grid instead of a NullPointerException.
            return list == null ? 0 : list.size();
        }

        public class GrideHolder extends RecyclerView.ViewHolder {
            TextView textView;
            TextView textView2;

            public GrideHolder(View v) {
                super(v);
                textView = (TextView) v.findViewById(R.id.tab_indicator_hint);
                textView2 = (TextView) v.findViewById(R.id.tab_indicator_hint2);
            }
        }
    }
}
