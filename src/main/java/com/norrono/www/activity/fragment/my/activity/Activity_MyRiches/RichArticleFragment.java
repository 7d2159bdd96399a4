/*
 * Shows a paged article list from getRichArticleList in a RecyclerView, with pull-to-refresh and
 * load-more. onCreateView builds the view once. initView wires the refresh layout and layout
 * manager, setAdapter wraps an article adapter in a list adapter with a footer, and
 * initData(false) loads page 1. Refresh and load-more both go through initData, which uses
 * isGetting to allow one request at a time and the more counter as the page number. Tapping an
 * item opens the article detail screen for that article's id.
 */
package com.norrono.www.activity.fragment.my.activity.Activity_MyRiches;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentball.AdapterArticleBase;
import com.norrono.www.bean.main.ball.Article;
import com.norrono.www.bean.main.ball.ArticleListBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;

public class RichArticleFragment extends Fragment {

    public View view;
    /**
     * Handed to AdapterArticleBase. It is 1 by default, but becomes 0 when arguments exist without
     * a "viewType" entry.
     */
    public int viewType = 1;
    /**
     * Page number of the latest request: reset to 1 on refresh and raised by one for each
     * load-more.
     */
    public int more = 1;

    ProgressBar progress;
    public Activity _this;
    /**
     * True while a request is running. Any initData call made during that time returns without
     * fetching.
     */
    public boolean isGetting = false;
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    public String type;
    public ArrayList<Article> articLists;//数据List
    private View nodata;
    private RecyclerView recyclerView;
    private AdapterList adapterCirrcleDetail;
    private View footer;

    /**
     * A refresh (isMore false) clears the list and starts again at page 1, and a load-more asks
     * for the next page. Example: after pages 1 and 2, more is 2. A load-more asks for page 3, and
     * if it fails more goes back to 2, so the next attempt asks for page 3 again.
     */
    private void initData(final boolean isMore) {
        adapterCirrcleDetail.visibleFooter(footer);

        if (isGetting) return;
        isGetting = true;
        if (articLists == null) articLists = new ArrayList<>();
        if (!isMore) {
            // Clearing and notifying before the request empties the visible list at once during a
            // refresh.
            articLists.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
            more = 1;
        } else {
            more++;
        }
        ServiceSet.getInstance().getRichArticleList(getActivity(), more, new BaseService.CallBack<ArticleListBack>() {
            @Override
            public void onSuccess(ArticleListBack back) {
                if (back != null) {
                    if (back.getData() != null && back.getData().getArticleList() != null) {
                        // Each page is appended to the end of the list. A response without data or
                        // without an article list adds nothing.
                        articLists.addAll(back.getData().getArticleList());
                    }
                }
                // The inner adapter gets the same list instance, then the wrapping adapter
                // redraws.
                myAdapter.setData(articLists);
                adapterCirrcleDetail.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                // Success and failure both release isGetting, stop the spinner and refresh
                // indicator, hide the footer, then update the empty state.
                adapterCirrcleDetail.goneFooter(footer);
                progress.setVisibility(View.GONE);
                setNoData();
            }

            @Override
            public void onFailure(String e) {
                ToastUtils.showShort(getActivity(), e);
                if (isMore) more--;
                isGetting = false;
                swipeRefreshLayout.setRefreshing(false);
                adapterCirrcleDetail.goneFooter(footer);
                progress.setVisibility(View.GONE);
                setNoData();
            }
        });
    }


    private void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.gank_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(false);
            }
        });

        progress = (ProgressBar) view.findViewById(R.id.progress);
        recyclerView = (RecyclerView) view.findViewById(R.id.rl_listview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(_this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
    }


    /**
     * viewType is read before setAdapter runs, so the article adapter is built with it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _this = getActivity();
        if (getArguments() != null) {
            viewType = getArguments().getInt("viewType", 0);
        }

        // Setup and the first load happen only while view is null. A later onCreateView returns
        // the same view without reloading.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ball_base, container, false);
            initView(view);
            setAdapter();
            initData(false);
        }
        return view;
    }

    private AdapterArticleBase myAdapter;

    /**
     * Must run after initView, because it attaches to recyclerView, and before initData, which
     * uses adapterCirrcleDetail and footer.
     */
    public void setAdapter() {
        myAdapter = new AdapterArticleBase(_this, viewType);
        adapterCirrcleDetail = new AdapterList(myAdapter);
        footer = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, recyclerView, false);
        adapterCirrcleDetail.addFooter(footer);
        recyclerView.setAdapter(adapterCirrcleDetail);
        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                initData(true);
            }

            @Override
            public void onClickLoadMore() {
            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(_this, Activity_ArticleDetail.class);
                // The clicked position is used directly as an index into articLists to get the
                // article id.
                intent.putExtra("articleId", articLists.get(position).getArticleId());
                startActivity(intent);

            }
        }, recyclerView);//加载更多监听


        // Looked up from the cached view, which onCreateView has already assigned by the time this
        // runs.
        nodata = view.findViewById(R.id.nodata);
    }

    /**
     * Shows the empty placeholder when no articles are loaded, including after a failed first
     * load.
     */
    public void setNoData() {
        if (articLists == null || articLists.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }

}
