/*
 * Shows a vertical, pull-to-refresh, paged list of articles fetched through ServiceMain_Ball, with
 * a banner header sized to the screen width. onCreateView builds everything once, calling
 * initView, setAdapter and initData(false) in that order: setAdapter needs recyclerView from
 * initView, and initData needs adapterCirrcleDetail and footer from setAdapter. A swipe refresh
 * reloads page 1, and the load-more callback of the wrapping AdapterList asks for the next page.
 * The fields `isGetting`, `more` and `refreshTime` are shared by every request, and they keep one
 * request in flight and track which page comes next.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentball.AdapterArticleBaseJingCai;
import com.norrono.www.bean.main.ball.Article;
import com.norrono.www.bean.main.ball.ArticleListBasetList;
import com.norrono.www.bean.main.ball.Banner;
import com.norrono.www.defaultview.ImageCycleView;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;

public class CircleJingCaiFragment extends Fragment {
    /**
     * Host activity, captured in onCreateView and used as the context for inflating views and for
     * the layout manager.
     */
    public Activity _this;
    ProgressBar progress;
    public ImageCycleView mAdView;
    private SwipeRefreshLayout swipeRefreshLayout;
    public ArrayList<Banner> adsList = null;
    public ArrayList<String> mImageUrl = new ArrayList<String>();
    public ArrayList<String> mImageTitle = new ArrayList<String>();
    private RecyclerView recyclerView;
    public ArrayList<Article> articLists;
    private AdapterList adapterCirrcleDetail;
    public View view;
    public View cutarea;
    private View nodata;
    /**
     * Page number of the last request. A refresh resets it to 1, a load-more raises it before the
     * call, and a failed load-more lowers it again.
     */
    public int more
            = 1;
    /**
     * True while a request is in flight, so initData returns early and a swipe cannot overlap a
     * load-more; both callbacks clear it.
     */
    public boolean isGetting = false;
    /**
     * Starts empty and is replaced by the value in each successful response, then sent back with
     * the next request.
     */
    public String refreshTime = "";
    private View head;
    private View footer;
    private AdapterArticleBaseJingCai myAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _this = getActivity();
        // The built view is cached, so a later onCreateView returns the existing list without
        // inflating again or refetching.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ball_base, container, false);
            initView(view);
            setAdapter();
            initData(false);
        }
        return view;
    }

    private void initView(View v) {
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.gank_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(false);
            }
        });
        progress = (ProgressBar) v.findViewById(R.id.progress);
        recyclerView = (RecyclerView) v.findViewById(R.id.rl_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The header is inflated with recyclerView only for layout params and is not attached; it
        // is used here to reach the banner and cut area.
        head = (View) LayoutInflater.from(_this).inflate(R.layout.fragment_ball_base_head, recyclerView, false);
        cutarea = (View) head.findViewById(R.id.cutarea);
        mAdView = (ImageCycleView) head.findViewById(R.id.ad_view);
        //设置高度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
        linearParams.width = widthPixels;
        // The banner height is one third of the screen width, so a 1080 px wide screen gives a 360
        // px tall banner. The cast requires the banner's parent in the head layout to be a
        // LinearLayout.
        linearParams.height = widthPixels / 3;
        mAdView.setLayoutParams(linearParams);
        nodata = (View) v.findViewById(R.id.nodata);
    }

    public void setAdapter() {
        // The article adapter holds the rows, and AdapterList wraps it to add the footer and the
        // load-more hook bound to recyclerView.
        myAdapter = new AdapterArticleBaseJingCai(_this, 0);
        adapterCirrcleDetail = new AdapterList(myAdapter);
        footer = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, recyclerView, false);
        adapterCirrcleDetail.addFooter(footer);
        recyclerView.setAdapter(adapterCirrcleDetail);
        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLoadMore() {
                // Reaching the end of the list appends the next page.
                initData(true);
            }

            @Override
            public void onClickLoadMore() {

            }
        }, recyclerView);
    }

    private void initData(final boolean isAdd) {
        // Shows the loading footer; both callbacks hide it again.
        adapterCirrcleDetail.visibleFooter(footer);
        if (isGetting) return;
        isGetting = true;
        if (articLists == null) {
            articLists = new ArrayList<>();
        }
        // A refresh empties the list and notifies at once, so old rows disappear before the
        // response arrives.
        if (!isAdd) {
            articLists.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
            more = 1;
        } else {
            // For example, after page 1 has loaded, a load-more requests page 2.
            more++;
        }
        ServiceMain_Ball.getInstance().getMessageList( getActivity(), "MJC00001", more, refreshTime, new BaseService.CallBack<ArticleListBasetList>() {
            @Override
            public void onSuccess(ArticleListBasetList data) {
                // Appends the returned page to the accumulated list, then keeps the server's
                // refresh time for the following call.
                articLists.addAll(data.getData().getArticleList());
                refreshTime = data.getData().getRefreshTime();

                // The same list instance is handed to the adapter on every response.
                myAdapter.setData(articLists);
                adapterCirrcleDetail.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                adapterCirrcleDetail.goneFooter(footer);
                progress.setVisibility(View.GONE);
                setNoData();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(getActivity(), msg);
                // Rolls back a failed load-more so the retry asks for the same page: if page 2
                // fails, more returns to 1 and the next load-more requests 2 again. A failed
                // refresh leaves more at 1 and the list empty, so the no-data view shows.
                if (isAdd) {
                    more--;
                }
                isGetting = false;
                swipeRefreshLayout.setRefreshing(false);
                adapterCirrcleDetail.goneFooter(footer);
                progress.setVisibility(View.GONE);
                setNoData();
            }
        });
    }


    /**
     * Runs after every response and shows either the list or the placeholder, depending on whether
     * any articles are held.
     */
    public void setNoData(){
        if (articLists == null||articLists.size()==0) {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }
}
