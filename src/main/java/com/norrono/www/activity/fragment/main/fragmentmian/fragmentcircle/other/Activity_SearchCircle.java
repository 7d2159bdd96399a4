/*
 * Searches circles by text and shows the results in a paged list. The list supports
 * pull-to-refresh and loads more when scrolled to the end. A fresh search starts from the search
 * button or a saved-history entry: it resets the page to 1, empties the shared result list and
 * fetches the first page. Load-more increments the page and appends the result. The outer activity
 * owns circleLists, and the inner adapter is given that same reference, so item clicks and drawing
 * both read one list. After every response, setNoData swaps between the list and the empty-state
 * view according to whether that list has items.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.main.circle.Circle;
import com.norrono.www.bean.main.circle.CircleList;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.Set;

public class Activity_SearchCircle extends BaseActivity {
    private ImageView back;
    private TextView search;
    private EditText searchcontent;
    private View searchhistroy_view;
    private LinearLayout searchhistroy;
    private View clear, nodata;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The last submitted query, reused by refresh and load-more so that every page follows the
     * same text.
     */
    private String searchcontentStr;

    /**
     * Null until the first initData call, which creates it; afterwards it is cleared or appended
     * to in place, never replaced.
     */
    public ArrayList<Circle> circleLists;
    public AdapterSearchCircle circleAdapter = null;
    /**
     * Page counter: reset to 1 by a fresh search and incremented by each load-more; it is sent
     * with the search text.
     */
    public int more = 0;
    /**
     * Guards initData against starting a second request; it is set when a request goes out and
     * cleared in the callbacks.
     */
    public boolean isGetting = false;
    public AdapterList adapterCirrcleDetail;//带上拉加载的adapter
    private View footer;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchcircle);
        initView();
        setAdapter();
        initSearchData();
    }

    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input does nothing. Non-empty input is saved to history before the history
                // panel is hidden and page 1 is requested.
                searchcontentStr = searchcontent.getText().toString();
                if (!TextUtils.isEmpty(searchcontentStr)) {
                    PreferenceUtil.putArray(Activity_SearchCircle.this, "search_histroy_circle", searchcontentStr, false);
                    searchhistroy_view.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    initData(false, searchcontentStr);
                }
            }
        });
        searchcontent = (EditText) findViewById(R.id.searchcontent);
        searchhistroy_view = findViewById(R.id.searchhistroy_view);
        searchhistroy = (LinearLayout) findViewById(R.id.searchhistroy);
        clear = findViewById(R.id.clear);
        // This first listener only clears the stored history; when history exists, initSearchData
        // replaces it with one that also hides the panel.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.putArray(Activity_SearchCircle.this, "search_histroy_circle", "", true);
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.gank_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting the page to 0 is overwritten, since initData(false) sets the page to 1
                // anyway.
                more = 0;
                initData(false, searchcontentStr);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rl_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        nodata = findViewById(R.id.nodata);
    }

    public void setAdapter() {

        circleAdapter = new AdapterSearchCircle();
        adapterCirrcleDetail = new AdapterList(circleAdapter);
        // The footer is inflated against the RecyclerView for its layout params but not attached
        // there; the wrapper adapter owns it, and it starts hidden.
        footer = LayoutInflater.from(Activity_SearchCircle.this).inflate(R.layout.defaultview_refresh_footer, recyclerView, false);
        adapterCirrcleDetail.addFooter(footer);
        adapterCirrcleDetail.goneFooter(footer);
        recyclerView.setAdapter(adapterCirrcleDetail);
        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more reuses the current query and is ignored while a request is in flight.
                initData(true, searchcontentStr);
            }

            @Override
            public void onClickLoadMore() {

            }

            @Override
            public void onItemClick(View view, int position) {
                if (position < 0) return;
                Intent it = new Intent(Activity_SearchCircle.this, Activity_CircleDetail.class);
                it.putExtra("circleId", circleLists.get(position).getCircleId());
                startActivity(it);
            }
        }, recyclerView);
    }

    public void initSearchData() {
        // The history panel is shown only for a non-empty set, and each stored entry becomes one
        // tappable TextView.
        Set<String> searchhistroys = PreferenceUtil.getArray(this, "search_histroy_circle");
        if (searchhistroys != null && searchhistroys.size() != 0) {
            searchhistroy_view.setVisibility(View.VISIBLE);
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchhistroy_view.setVisibility(View.GONE);
                    PreferenceUtil.putArray(Activity_SearchCircle.this, "search_histroy_circle", "", true);
                }
            });
            for (final String history : searchhistroys) {
                final TextView tv = new TextView(this);
                tv.setText(history);
                tv.setTextSize(15);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchhistroy_view.setVisibility(View.GONE);
                        // A history tap copies the entry into the box, moves the cursor to its end
                        // and runs a fresh search; unlike the search button, it does not save the
                        // entry again.
                        searchcontentStr = tv.getText().toString();
                        searchcontent.setText(searchcontentStr);
                        searchcontent.setSelection(searchcontent.getText().toString().length());
                        initData(false, searchcontentStr);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setPadding(50, 10, 50, 10);
                searchhistroy.addView(tv, layoutParams);
            }
        } else {
            searchhistroy_view.setVisibility(View.GONE);
        }
    }

    private void initData(final boolean isLoadMore, String searchContent) {
        // Returning here leaves the page counter untouched, so a load-more dropped at this point
        // does not skip a page.
        if (isGetting) {
            return;
        }
        if (circleLists == null) {
            circleLists = new ArrayList<>();
        }
        // A fresh search sets the page to 1 and empties the list, and the redraw clears the screen
        // before results arrive. Two later load-mores then request pages 2 and 3.
        if (!isLoadMore) {
            more = 1;
            circleLists.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
        } else {
            more++;
        }

        isGetting = true;
        ServiceMain_Circle.getInstance().getSearchCircleList(this, searchContent, more, new BaseService.CallBack<CircleList>() {
            @Override
            public void onSuccess(CircleList circleList) {
                isGetting = false;
                // A null body or null data list leaves the refresh spinner and the footer
                // untouched.
                if (circleList != null && circleList.getData() != null) {
                    // An empty page still toasts and then falls through: nothing is appended, and
                    // setNoData shows the empty view only if the list as a whole is empty.
                    if (circleList.getData().size() == 0) {
                        ToastUtils.showShort(Activity_SearchCircle.this, "暂无数据");
                    }
                    circleLists.addAll(circleList.getData());
                    // The adapter keeps this same reference, so later appends are visible to it
                    // once notified.
                    circleAdapter.setData(circleLists);
                    adapterCirrcleDetail.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    adapterCirrcleDetail.goneFooter(footer);
                    setNoData();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(Activity_SearchCircle.this, msg);
                // Only load-more rolls back: a failed page 3 returns the counter to 2, so the next
                // load-more asks for page 3 again. A fresh search stays on page 1.
                if (isLoadMore) more--;
                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                adapterCirrcleDetail.goneFooter(footer);
                setNoData();
            }
        });
    }

    /**
     * A null or empty list hides the RecyclerView and shows the nodata view; any items reverse
     * that.
     */
    public void setNoData() {
        if (circleLists != null && circleLists.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Its own circleLists field shadows the activity's and starts as an empty list, so
     * getItemCount returns 0 before the first setData.
     */
    class AdapterSearchCircle extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<Circle> circleLists = new ArrayList<Circle>();

        public void setData(ArrayList<Circle> circleLists) {
            this.circleLists = circleLists;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_circle, parent, false);
            return new MyHolder(view);
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView name, fans;

            public MyHolder(View view) {
                super(view);
                icon = (ImageView) view.findViewById(R.id.icon);
                name = (TextView) view.findViewById(R.id.name);
                fans = (TextView) view.findViewById(R.id.fans);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;
            // A null entry skips binding, so that row keeps whatever the recycled holder last
            // showed.
            Circle circle = circleLists.get(position);
            if (circle != null) {
                xUtilsImageUtils.display(myHolder.icon, R.mipmap.defaulticon, circle.getCircleIcon(), false);
                myHolder.name.setText(circle.getCircleName());
                myHolder.fans.setText(circle.getFansTotal());
            }
        }

        @Override
        public int getItemCount() {
            return circleLists.size();
        }

    }
}
