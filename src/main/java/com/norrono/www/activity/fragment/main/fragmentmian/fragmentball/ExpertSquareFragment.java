/*
 * Shows a paged list of articles in a RecyclerView wrapped by AdapterList, which adds a loading
 * footer and reports load-more requests and item clicks. initData(false) starts again at page 1,
 * for the first load and for swipe-refresh; initData(true) asks for the next page when AdapterList
 * calls for more. Each page's articles are appended to articList, which is then handed to the
 * inner adapter. isGetting, page and lastRefreshTime are shared by all requests, and setNoData
 * switches between the list and the empty view after every response.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentball;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.bean.main.ball.Article;
import com.norrono.www.bean.main.ball.PlazaArticle;
import com.norrono.www.bean.main.ball.PlazaArticleBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Expert;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpertSquareFragment extends Fragment {

    //region 变量声明
    public boolean isGetting = false;
    /**
     * Holds every loaded page in display order; onItemClick uses the tapped position as an index
     * into it.
     */
    public ArrayList<Article> articList;
    /**
     * The page most recently requested; a reload resets it to 1.
     */
    public int page = 1;
    private Activity _this;
    private View view;
    private Bundle savedInstanceState;
    private FragmentManager fm;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private AdapterExpertSquareBase adapter;
    private AdapterList adapterList;
    private View nodata;
    /**
     * Null on the first request; after that it holds the refresh time from the last successful
     * response and is sent with every later request, including a swipe-refresh that resets page to
     * 1.
     */
    private String lastRefreshTime;
    //endregion

    //region 函数（生命周期函数）
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //获取当前上下文对象
        _this = getActivity();
        //初始化savedInstanceState
        this.savedInstanceState = savedInstanceState;
        //创建本类与其他类变量之间的联系对象
        fm = getChildFragmentManager();
        //展示布局
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_expert_square, container, false);
            initView(view);
            // setAdapter must run before initData, because initData calls adapterList right away.
            setAdapter();
            initData(false);
            bindEvent();

        }
        return view;
    }
    //endregion

    //region 绑定事件
    private void bindEvent() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(false);
            }
        });
    }
    //endregion

    //region 获取数据
    private void initData(final boolean isAdd) {

        // The footer is shown even when the call is then skipped because a request is already
        // running.
        adapterList.visibleFooter();
        // isGetting is set while a request runs, so overlapping loads are skipped.
        if (isGetting) {
            return;
        }
        isGetting = true;
        if (articList == null) {
            articList = new ArrayList<Article>();
        }

        // page is raised before the request is sent. If the request fails it is lowered again, so
        // the next load-more asks for the same page: a failed request for page 3 sets page back to
        // 2, and the next attempt asks for 3 again.
        if (isAdd) {
            page += 1;
        } else {
            // The list is cleared and the adapter notified at once, so old rows disappear while
            // page 1 loads.
            articList.clear();
            adapterList.notifyDataSetChanged();
            page = 1;
        }

        ServiceMain_Expert.getInstance().getPlazaArticlePageList(_this, page, lastRefreshTime, new BaseService.CallBack<PlazaArticleBack>() {

            @Override
            public void onSuccess(PlazaArticleBack plazaArticleBack) {

                if (plazaArticleBack != null && plazaArticleBack.getData() != null) {

                    PlazaArticle plazaArticle = plazaArticleBack.getData();

                    List<Article> articleList = plazaArticle.getArticleList();   ///  广场资讯列表
                    if (articleList != null && articleList.size() > 0) {
                        articList.addAll(articleList);
                    }

                    plazaArticle.getAdvertInterval();                            ///  广告频次
                    lastRefreshTime = plazaArticle.getRefreshTime();             ///  数据刷新时间

                    // The same articList instance is passed each time, so the inner adapter always
                    // holds every page loaded so far.
                    adapter.setData(articList);
                    adapter.notifyDataSetChanged();

                    swipeRefreshLayout.setRefreshing(false);

                }
                // isGetting is reset and the footer hidden whether or not the response carried
                // data, so later loads are not blocked.
                isGetting = false;
                adapterList.goneFooter();
                setNoData();
            }

            @Override
            public void onFailure(String msg) {

                ToastUtils.showShort(_this, msg);
                if (isAdd) {
                    page -= 1;
                }
                isGetting = false;
                swipeRefreshLayout.setRefreshing(false);
                adapterList.goneFooter();
                setNoData();
            }
        });

    }
    //endregion

    //region 初始化View
    private void initView(View v) {

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.srl_expert_square);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_match);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        nodata = v.findViewById(R.id.nodata);
    }
    //endregion

    //region 设置适配器
    private void setAdapter() {

        adapter = new AdapterExpertSquareBase(_this);
        // AdapterList wraps the article adapter and adds the footer row, and the RecyclerView is
        // given the wrapper, not the inner adapter.
        adapterList = new AdapterList(adapter);
        View footerView = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, recyclerView, false);
        adapterList.addFooter(footerView);
        recyclerView.setAdapter(adapterList);
        adapterList.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                initData(true);
            }

            @Override
            public void onClickLoadMore() {

            }

            @Override
            public void onItemClick(View view, int position) {
                // The position is used directly as the index into articList to find the article id
                // that the detail screen receives.
                Intent intent = new Intent(_this, Activity_ArticleDetail.class);
                intent.putExtra("articleId", articList.get(position).getArticleId());
                startActivity(intent);
            }
        }, recyclerView);
    }
    //endregion

    //region 设置NOData
    private void setNoData() {

        // The empty view is shown whenever no articles are loaded, including before the first
        // response and after a refresh whose request failed.
        if (articList == null || articList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }
    //endregion
}
