/*
 * Shows a paged list of one user's articles in a swipe-to-refresh RecyclerView, fetched from
 * ServiceMain_Vip for the "userId" argument. On first creation, onCreateView calls initView to
 * find the views, setAdapter to wrap AdapterArticleBase in an AdapterList with a footer, and
 * initData(false) to load page 1. After that, pull-to-refresh calls initData(false) and the
 * adapter's load-more callback calls initData(true). Both paths share articLists, more and
 * isGetting with the network callbacks, and after each response setNoData shows either the list or
 * the empty view.
 */
package com.norrono.www.activity.fragment.fragmentvipmen.Activity_User;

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
import com.norrono.www.bean.main.ball.ArticleListBack1;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Vip;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;

/**
 * 用户文章
 */

public class UserArticleFragment extends Fragment {

    /**
     * Host activity, captured in onCreateView. It is the Context for the layout manager, the
     * adapter, the footer inflation and the detail intent.
     */
    public Activity _this;
    public String userId;
    public ArrayList<Article> articLists;
    ProgressBar progress;

    public View view;
    private View nodata;
    private RecyclerView recyclerView;
    private AdapterList adapterCirrcleDetail;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AdapterArticleBase myAdapter;
    public boolean isGetting = false;
    private View footer;
    /**
     * Page number sent with each request. Example: a refresh sets it to 1, and two load-mores then
     * request 2 and 3. If the page-3 request fails, it drops back to 2, so the next load-more asks
     * for 3 again.
     */
    public int more = 1;

    /**
     * 初始化数据
     */
    private void initData(final boolean load) {
        // The footer is shown before the busy check, so it appears even when this call returns
        // early. The callback of the pending request hides it.
        adapterCirrcleDetail.visibleFooter(footer);
        // isGetting is set below and cleared in the callbacks, so this guard blocks a second
        // request while one is pending.
        if (isGetting) {
            return;
        }
        isGetting = true;
        if (articLists == null) {
            articLists = new ArrayList<>();
        }
        // A refresh (load false) empties the list and restarts at page 1; a load-more advances the
        // page, and onFailure steps it back.
        if (!load) {
            articLists.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
            more = 1;
        } else {
            more++;

        }
        ServiceMain_Vip.getInstance().getUserArticle(getActivity(), userId, more, new BaseService.CallBack<ArticleListBack1>() {
            @Override
            public void onSuccess(ArticleListBack1 data) {
                // Results are appended; a refresh cleared the list above.
                articLists.addAll(data.getData());
                // Notifications go through adapterCirrcleDetail because that wrapper, not
                // myAdapter, is the adapter set on the RecyclerView.
                myAdapter.setData(articLists);
                adapterCirrcleDetail.notifyDataSetChanged();

                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                adapterCirrcleDetail.goneFooter(footer);
                progress.setVisibility(View.GONE);
                setNoData();
            }

            @Override
            public void onFailure(String reason) {
                ToastUtils.showShort(getActivity(), reason);
                // Only a load-more advanced the page, so only a load-more rolls it back. A failed
                // refresh leaves more at 1 and the list empty, and setNoData then shows the empty
                // view.
                if (load) more--;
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
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为一个垂直滚动的布局
        recyclerView.setLayoutManager(mLayoutManager);
        nodata = view.findViewById(R.id.nodata);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // _this must be set before initView and setAdapter, which both use it as their Context.
        _this = getActivity();
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
        // The view is inflated and the first load is requested only once. Later calls return the
        // same view without a new request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ball_base, container, false);
            initView(view);
            setAdapter();
            initData(false);
        }
        return view;
    }

    public void setAdapter() {
        // Must run after initView, because it passes recyclerView as the footer's parent and
        // attaches the adapter to it.
        myAdapter = new AdapterArticleBase(_this, 5);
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
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(_this, Activity_ArticleDetail.class);
                // The tapped position is used directly as an index into articLists.
                intent.putExtra("articleId", articLists.get(position).getArticleId());
                startActivity(intent);
            }
        }, recyclerView);
    }

    public void setNoData() {
        // A null list, as before the first load creates it, counts as empty.
        if (articLists == null || articLists.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }
}
