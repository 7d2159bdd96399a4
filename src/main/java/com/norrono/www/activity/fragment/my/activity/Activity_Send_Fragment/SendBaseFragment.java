/*
 * Shows a paged, pull-to-refresh list of the user's articles, filtered by the three strings taken
 * from its arguments. onCreateView builds and wires everything once and keeps the view for later
 * calls. initData asks ServiceSet.getMyArticle for a page after the stored timeline and appends
 * the result to articLists, which myAdapter shows inside the footer-wrapping AdapterList.
 * isGetting stops overlapping requests, and both callbacks clear it, hide the footer and spinner,
 * and switch between the list and the empty view. initView must run before setAdapter, which needs
 * recyclerView, and both must run before initData.
 */
package com.norrono.www.activity.fragment.my.activity.Activity_Send_Fragment;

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
import com.norrono.www.bean.main.ball.Banner;
import com.norrono.www.defaultview.ImageCycleView;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;

/**
 * 我的发帖—所有帖子总
 */
public class SendBaseFragment extends Fragment {

    /**
     * Host activity, captured in onCreateView and used as the context for the layout manager,
     * adapters and intents.
     */
    public Activity _this;

    /**
     * Cached root view. It is inflated only while null, so a later onCreateView returns the same
     * tree without fetching again.
     */
    public View view;
    /**
     * This and the next two strings are passed unchanged to getMyArticle on every request.
     */
    public String queryType;

    public String promotionState;

    public String auditStateauditState;

    public View cutarea;
    //广告列表//暂时没用
    public ArrayList<Banner> adsList = null;
    /**
     * Paging cursor taken from the last successful response; null asks for the first page.
     */
    public String timeline;
    /**
     * True while a request is in flight; a second initData call returns early until a callback
     * resets it.
     */
    public boolean isGetting = false;
    public ImageCycleView mAdView;
    public ArrayList<String> mImageTitle = new ArrayList<>();
    public ArrayList<String> mImageUrl = new ArrayList<>();

    //主体
    public ArrayList<Article> articLists;
    private RecyclerView recyclerView;

    private AdapterArticleBase myAdapter;
    private AdapterList adapterCirrcleDetail;

    //下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;
    private View footer;
    ProgressBar progress;
    //无数据
    private View nodata;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        _this = getActivity();
        // Arguments are read on every call, but only the first call, when view is still null,
        // fetches with them.
        if (getArguments() != null) {
             queryType = getArguments().getString("queryType");
            promotionState = getArguments().getString("promotionState");
            auditStateauditState = getArguments().getString("auditStateauditState"); }
        if (view==null) {
            view = inflater.inflate(R.layout.fragment_ball_base, container, false);
            //初始化
            initView(view);
            setAdapter();
            //数据源
            initData(false);


        }
        return view;
    }


    /**
     * 从服务器
     * @param b true:加载更多, false:重新加载
     */
    private void initData(final boolean b) {
        // The footer is shown before the in-flight check, so it appears even when this call
        // returns early; the running request's callback hides it again.
        adapterCirrcleDetail.visibleFooter(footer);
        if (isGetting) {
            return;
        }
        isGetting = true;
        if (articLists == null) {
            articLists = new ArrayList<>();
        }
        // A reload empties the list and clears the cursor before the request, so the results
        // replace the old rows instead of being appended.
        if (!b) {
            articLists.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
            timeline = null;
        }
        ServiceSet.getInstance().getMyArticle(getActivity(), timeline, queryType
                , promotionState
                , auditStateauditState
                , new BaseService.CallBack<ArticleListBack>() {
                    @Override
                    public void onFailure(String s) {
                        // The list is left as it was, so a failed load-more keeps the earlier
                        // rows, and the empty view appears only if nothing was ever loaded.
                        ToastUtils.showShort(getActivity(), s);
                        isGetting = false;
                        swipeRefreshLayout.setRefreshing(false);
                        adapterCirrcleDetail.goneFooter(footer);
                        progress.setVisibility(View.GONE);
                        setNoData();
                    }

                    @Override
                    public void onSuccess(ArticleListBack articleListBack) {
                        // If the response, its data or its article list is null, the cursor and
                        // list stay unchanged, but the UI is still reset below.
                        if (articleListBack != null
                                && articleListBack.getData() != null
                                && articleListBack.getData().getArticleList() != null) {
                            // The cursor is advanced before the rows are added, so the next
                            // load-more continues after this page.
                            timeline = articleListBack.getData().getTimeline();
                            articLists.addAll(articleListBack.getData().getArticleList());
                        }
                        myAdapter.setData(articLists);
                        adapterCirrcleDetail.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        isGetting = false;
                        adapterCirrcleDetail.goneFooter(footer);
                        progress.setVisibility(View.GONE);
                        setNoData();
                    }
                });
    }

    /**
     * 初始化
     * @param view
     */
    private void initView(View view) {
        //下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.gank_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always reloads from the first page.
                initData(false);
            }
        });
        progress = (ProgressBar) view.findViewById(R.id.progress);
        //主体recyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.rl_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//实列化是垂直
        recyclerView.setLayoutManager(layoutManager);

        nodata = view.findViewById(R.id.nodata);


    }

    public void setAdapter() {
        myAdapter = new AdapterArticleBase(_this, 2);
        // AdapterList wraps myAdapter and adds the footer row and the load-more and item-click
        // callbacks.
        adapterCirrcleDetail = new AdapterList(myAdapter);

        // Inflated against recyclerView for its layout params but not attached; AdapterList takes
        // ownership of the footer.
        footer = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, recyclerView, false);
        adapterCirrcleDetail.addFooter(footer);
        recyclerView.setAdapter(adapterCirrcleDetail);
        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onItemClick(View view, int pos) {
                //跳转到详情
                Intent intent = new Intent(_this, Activity_ArticleDetail.class);
                // The position is used directly as an index into articLists.
                intent.putExtra("articleId", articLists.get(pos).getArticleId());
                startActivity(intent);

            }

            @Override
            public void onLoadMore() {
                // Asks for the next page after the current timeline, appending to the list.
                initData(true);

            }

            @Override
            public void onClickLoadMore() {

            }
        }, recyclerView);
    }
    //没信息页显示
    public void setNoData() {
        // The empty view replaces the list when the list is null or empty, and otherwise stays
        // hidden.
        if (articLists == null || articLists.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }

}
