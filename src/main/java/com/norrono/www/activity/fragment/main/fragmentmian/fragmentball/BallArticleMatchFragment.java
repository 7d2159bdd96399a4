/*
 * Shows a paged list of articles for one match, whose id comes from the "matchId" argument.
 * onCreateView builds the view once, then wraps AdapterArticleBase in AdapterList with a loading
 * footer. Swipe-to-refresh reloads from page 1, and AdapterList's load-more callback fetches the
 * next page. initData sends matchId, the page counter and the last refreshTime to
 * ServiceMain_Ball, appends the returned articles to articLists, and swaps between the list and
 * the no-data view. The isGetting flag keeps at most one request in flight.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentball;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.bean.main.ball.Article;
import com.norrono.www.bean.main.ball.ArticleListBasetList;
import com.norrono.www.bean.main.ball.Banner;
import com.norrono.www.defaultview.ImageCycleView;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;

public class BallArticleMatchFragment extends Fragment {
    public Activity _this;

    public View view;

    public View cutarea;
    public ImageCycleView mAdView;

    public String matchId;//要显示的id

    //广告条
    public ArrayList<Banner> adsList = null;
    public ArrayList<String> mImageUrl = new ArrayList<>();
    public ArrayList<String> mImageTitle = new ArrayList<>();

    private AdapterArticleBase myAdapter;
    private AdapterList adapterCirrcleDetail;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;
    private View head, nodata;
    private View footer;

    /**
     * Page number sent with each request. It is set to 1 after a refresh, raised by one for each
     * load-more, and lowered again if that load-more fails.
     */
    public int more = 1;

    ProgressBar progress;
    public ArrayList<Article> articLists;

    public boolean isGetting = false;

    /**
     * Starts empty, is replaced by the server's refresh time after every successful load, and is
     * then sent with the next request, including refreshes.
     */
    public String refreshTime = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _this = getActivity();
        if (getArguments()!=null){
            matchId = getArguments().getString("matchId");
        }
        // The inflated view is kept in a field. When the fragment's view is created again, the
        // cached view is returned and no new load starts.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ball_base, container, false);
            initView(view);
            setAdapter();
            initData(false);
        }
        return view;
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(_this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The header is inflated with the RecyclerView as parent only to get layout params;
        // attachToRoot is false.
        head = LayoutInflater.from(_this).inflate(R.layout.fragment_ball_base_head, recyclerView, false);
        cutarea = head.findViewById(R.id.cutarea);
        mAdView = (ImageCycleView) head.findViewById(R.id.ad_view);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        LinearLayout.LayoutParams imageProrate = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
        imageProrate.width = width;
        // The banner keeps a 3:1 ratio to the screen width. For example, a width of 1080 px gives
        // a height of 360 px.
        imageProrate.height = width / 3;
        mAdView.setLayoutParams(imageProrate);
        nodata = view.findViewById(R.id.nodata);
    }

    public void setAdapter() {
        myAdapter = new AdapterArticleBase(_this, 3);
        // AdapterList wraps myAdapter. Data reaches myAdapter through setData, while change
        // notifications go to the wrapper.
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
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(_this, Activity_ArticleDetail.class);
                // position is used directly as an index into articLists to look up the tapped
                // article's id.
                intent.putExtra("articleId", articLists.get(position).getArticleId());
                startActivity(intent);
            }

            @Override
            public void onClickLoadMore() {
            }
        }, recyclerView);
    }

    private void initData(final boolean more) {
        adapterCirrcleDetail.visibleFooter(footer);
        // isGetting is set while a request runs, so this guard blocks overlapping requests.
        if (isGetting) {
            return;
        }
        isGetting = true;
        if (articLists == null) {
            articLists = new ArrayList<>();
        }
        // A refresh empties the list and redraws at once, so old rows disappear while the request
        // runs, and paging restarts at page 1.
        if (!more) {
            articLists.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
            this.more = 1;
        } else {
            this.more++;
        }
        ServiceMain_Ball.getInstance().getMatchArticleList(getActivity(), matchId, this.more, refreshTime, new BaseService.CallBack<ArticleListBasetList>() {
            @Override
            public void onSuccess(ArticleListBasetList back) {
                // Returned articles are appended to the shared list, and the same list reference
                // is handed to myAdapter again on each success.
                articLists.addAll(back.getData().getArticleList());
                refreshTime=back.getData().getRefreshTime();
                myAdapter.setData(articLists);
                adapterCirrcleDetail.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                adapterCirrcleDetail.goneFooter(footer);// 取消
                progress.setVisibility(View.GONE);
                setNoData();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(getActivity(), msg);
                // Only a failed load-more rolls the page back. For example, page 3 returns to 2,
                // so the next load-more asks for page 3 again.
                if (more) {
                    BallArticleMatchFragment.this.more--;
                }
                // isGetting is cleared on the failure path as well as on success, so later
                // refreshes and load-mores are not blocked.
                isGetting = false;
                swipeRefreshLayout.setRefreshing(false);
                adapterCirrcleDetail.goneFooter(footer);// 取消
                progress.setVisibility(View.GONE);
                setNoData();
            }
        });
    }


    /**
     * Shows the no-data view in place of the list when articLists is null or empty, and the list
     * otherwise. It runs after every success and every failure.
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
