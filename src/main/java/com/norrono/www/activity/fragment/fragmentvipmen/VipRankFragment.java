/*
 * Shows the member ranking as a paged list, using AdapterPersonBase in mode 1, so a row's place in
 * the list decides its medal or number. Paging works as in the follow list: refresh reloads page
 * 1, load-more asks for the next page, and isGetting blocks overlapping requests. It loads as soon
 * as the view is built, with no login check. It reloads only on the "changefouce" string. Because
 * view is never cleared, the view is built, the fragment registered and the first load made once
 * per fragment instance, and unregistering waits for onDestroy.
 */
package com.norrono.www.activity.fragment.fragmentvipmen;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.bean.main.vipmen.UserListBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Vip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Description：排行
 */
public class VipRankFragment extends Fragment {

    public View view;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View footer;
    /**
     * Number of the last page requested; a refresh sets it to 1 and each load-more adds one.
     */
    public int more = 1;
    public Activity _this;
    public boolean isGetting = false;
    private View nodata;
    private View head;

    private AdapterList adapterCirrcleDetail;
    private AdapterPersonBase personAdapter = null;
    /**
     * Rows from every page loaded so far, in server order; the adapter uses the same list, so this
     * order decides the ranking shown.
     */
    public ArrayList<User> vipmenLists;
    ProgressBar progress;

    /**
     * view is never set back to null, so later calls return the view built the first time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _this = getActivity();
        if (view == null) {
            EventBus.getDefault().register(this);
            view = inflater.inflate(R.layout.fragment_ball_base, container, false);
            initView(view);
            setAdapter();
            initHeadView();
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
        nodata = view.findViewById(R.id.nodata);
        head = LayoutInflater.from(_this).inflate(R.layout.fragment_ball_base_head, recyclerView, false);
    }

    public void setAdapter() {

        // Mode 1 draws medals from each row's position inside personAdapter, so the first three
        // entries of vipmenLists get the number1 to number3 images.
        personAdapter = new AdapterPersonBase(getActivity(), 1);
        adapterCirrcleDetail = new AdapterList(personAdapter);
        footer = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, recyclerView, false);

        adapterCirrcleDetail.addFooter(footer);
        recyclerView.setAdapter(adapterCirrcleDetail);
        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
                                                       @Override
                                                       public void onItemClick(View view, int position) {

                                                       }

                                                       @Override
                                                       public void onLoadMore() {

                                                           initData(true);
                                                       }

                                                       @Override
                                                       public void onClickLoadMore() {
                                                       }
                                                   }

                , recyclerView

        );

    }

    /**
     * The opposite of the follow list: hides the ad area and shows the cut area.
     */
    private void initHeadView() {
        head.findViewById(R.id.ad_view).setVisibility(View.GONE);
        head.findViewById(R.id.cutarea).setVisibility(View.VISIBLE);

    }
    /**
     * 网络数据获取
     */

    private void initData(boolean isloadmore) {

        // isGetting blocks a new request until the current one completes.
        if (isGetting) return;
        isGetting = true;
        if (vipmenLists == null) vipmenLists = new ArrayList<>();
        // A refresh restarts at page 1 and clears the rows right away; load-more asks for the next
        // page.
        if (!isloadmore) {
            more = 1;
            vipmenLists.clear();


//            如果没有加载更多，那么就刷新
            adapterCirrcleDetail.notifyDataSetChanged();
        } else {
            more++;
        }

        ServiceMain_Vip.getInstance().getVipRankMember(getActivity(), more, new BaseService.CallBack<UserListBack>() {
            @Override
            public void onSuccess(UserListBack up) {
                // Each page is appended, so the ranking positions keep counting across pages: the
                // first row of page 2 continues after the last row of page 1.
                vipmenLists.addAll(up.getData());
                personAdapter.setData(vipmenLists);
                adapterCirrcleDetail.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                adapterCirrcleDetail.goneFooter(footer);
                progress.setVisibility(View.GONE);
                setNoData();
            }

            @Override
            public void onFailure(String msg) {
                // A failed load keeps the rows already shown; more steps back, so the
                // next load-more asks for the failed page again.
                if (more > 1) more--;
                personAdapter.setData(vipmenLists);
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
     * A null or empty list hides the RecyclerView and shows the empty view; otherwise the reverse.
     */
    public void setNoData() {
        if (vipmenLists == null || vipmenLists.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);

            nodata.setVisibility(View.GONE);
        }
    }

    /**
     * A follow change made in any list reloads the ranking from page 1, because the fans counts
     * may have changed.
     */
    public void onEventMainThread(String event) {
        if (!TextUtils.isEmpty(event)) {
            if ("changefouce".equals(event)) {
                initData(false);
            }
        }
    }

    /**
     * Unregistering here matches the single registration made when the view was first built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
