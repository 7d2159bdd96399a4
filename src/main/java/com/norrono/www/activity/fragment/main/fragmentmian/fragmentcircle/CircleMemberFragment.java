/*
 * Shows a vertical, pull-to-refresh, paged list of circle members fetched through ServiceMain_Vip
 * for the circleId and type passed in the arguments. The first onCreateView inflates the layout,
 * registers with EventBus, then runs initView, setAdapter, initHeadView and initData(false) in
 * that order, because each step uses views or adapters set by the one before. onDestroyView
 * detaches and drops the cached view and unregisters, so the next onCreateView rebuilds the list
 * and registers again. An "applytocirclemember" string event reloads page 1, and paging uses the
 * shared `more` and `isGetting` fields.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.fragmentvipmen.AdapterPersonBase;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.bean.main.vipmen.UserListBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Vip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CircleMemberFragment extends Fragment{
    public Activity _this;
    public String type;
    /**
     * Stays 1 only when no arguments are set. If arguments exist but lack "viewType", getInt's
     * default makes it 0. It is passed to AdapterPersonBase to pick its row style.
     */
    public int viewType = 1;
    public String circleId;
    ProgressBar progress;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private AdapterList adapterCirrcleDetail;
    public View view;
    private View nodata;
    /**
     * Current page number. Refresh sets it to 1, load-more raises it, and a failed load-more
     * lowers it.
     */
    public int more = 1;
    public boolean isGetting = false;
    private View head;
    private View footer;

    public ArrayList<User> vipmenLists;
    private AdapterPersonBase personAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _this = getActivity();
        // Arguments are read on every onCreateView, even when the cached view is reused.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            viewType = getArguments().getInt("viewType",0);
            circleId = getArguments().getString("circleId");
        }
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ball_base, container, false);
            // Registration is tied to building the view, and pairs with the unregister in
            // onDestroyView, which clears view so each rebuild registers once.
            EventBus.getDefault().register(this);
            initView(view);
            setAdapter();
            initHeadView();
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
        nodata = (View) v.findViewById(R.id.nodata);
        // The header is inflated but not attached to the list; initHeadView only toggles its
        // children.
        head = (View) LayoutInflater.from(_this).inflate(R.layout.fragment_ball_base_head, recyclerView, false);
    }

    public void setAdapter() {
        // viewType must be read from the arguments before this runs, because the adapter receives
        // it at construction.
        personAdapter = new AdapterPersonBase(getActivity(),viewType);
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
        }, recyclerView);
    }

    private void initHeadView() {
        // A null or empty type shows the cut area and hides the banner; any other type shows the
        // banner instead.
        if(TextUtils.isEmpty(type)){
            head.findViewById(R.id.ad_view).setVisibility(View.GONE);
            head.findViewById(R.id.cutarea).setVisibility(View.VISIBLE);
        }else{
            head.findViewById(R.id.cutarea).setVisibility(View.GONE);
            head.findViewById(R.id.ad_view).setVisibility(View.VISIBLE);
        }
    }

    private void initData(final boolean isAdd) {
        // Drops the call while a request is running; isGetting is set only after the list and page
        // are reset.
        if (isGetting) return;
        if (vipmenLists == null) {
            vipmenLists = new ArrayList<>();
        }
        if (!isAdd) {
            // A refresh empties the list and notifies immediately, so stale members vanish before
            // the reply.
            vipmenLists.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
            more = 1;
        } else {
            more++;
        }
        isGetting = true;
        // circleId and type are null when the fragment was created without arguments.
        ServiceMain_Vip.getInstance().getMember( getActivity(),circleId, type ,more, new BaseService.CallBack<UserListBack>() {
            @Override
            public void onSuccess(UserListBack data) {
                // Appends the returned page and rebinds the adapter to the same accumulated list.
                vipmenLists.addAll(data.getData());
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
                // Undoes the page increment so the next load-more retries the same page, for
                // example back from 3 to 2.
                if (isAdd) more--;
                //设置空界面的adapter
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


    public void setNoData(){
        // The list is visible only when it holds at least one member; otherwise the no-data view
        // replaces it.
        if (vipmenLists == null||vipmenLists.size()==0) {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }



    /**
     * eventbus获取事件
     */
    public void onEventMainThread(String event) {
        // EventBus delivers String events here on the main thread. Empty events are ignored, and
        // the reload still passes the isGetting guard, so it is skipped while a request runs.
        if(TextUtils.isEmpty(event))return;
        if ("applytocirclemember".equals(event)) {
            //加入圈子成功
            initData(false);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (view != null) {
            // Clears the children of the old parent so the cached view can be inflated into a new
            // container, then drops the reference so the next onCreateView rebuilds it.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeAllViews();
            }
            view = null;
        }
        // Unregisters on every view destruction, matching the registration made when the view was
        // built.
        EventBus.getDefault().unregister(this);
    }



}
