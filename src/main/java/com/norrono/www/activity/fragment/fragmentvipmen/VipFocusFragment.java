/*
 * Shows the members the logged-in user follows in a paged list, using AdapterPersonBase in mode 0
 * wrapped by AdapterList, which adds a footer and fires load-more. initData either reloads page 1
 * or asks for the next page, and isGetting lets only one request run at a time. The list reloads
 * on pull-to-refresh and on the "changefouce" and "login_ok" EventBus strings. If the user is not
 * logged in when the view is built, the login screen opens instead of a load.
 */
package com.norrono.www.activity.fragment.fragmentvipmen;

import android.app.Activity;
import android.content.Intent;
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
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.bean.main.vipmen.UserListBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Vip;
import com.norrono.www.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Description：关注
 */
public class VipFocusFragment extends Fragment {

    /**
     * Root view. onDestroyView sets it to null, so each onCreateView builds it again.
     */
    public View view;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View footer;
    /**
     * Number of the last page requested; a refresh sets it to 1 and each load-more adds one.
     */
    public int more = 1;
    public Activity _this;
    /**
     * True while a request is in flight; both callbacks reset it to false.
     */
    public boolean isGetting = false;
    private View nodata;
    private View head;

    private AdapterList adapterCirrcleDetail;
    private AdapterPersonBase personAdapter = null;
    /**
     * Rows gathered from all pages loaded so far; the adapter holds this same list object.
     */
    public ArrayList<User> vipmenLists;
    ProgressBar progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _this = getActivity();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ball_base, container, false);
            // Registering here and unregistering in onDestroyView keeps one registration per built
            // view.
            EventBus.getDefault().register(this);

            initView(view);
            setAdapter();
            initHeadView();
            // Without login nothing is loaded, so the list stays empty until a "login_ok" event
            // calls initData.
            boolean hasLogin = PreferenceUtil.getBoolean(_this, "hasLogin");
            if (hasLogin) {
                initData(false);
            } else {
                Intent intent = new Intent(_this, Activity_Login.class);
                _this.startActivity(intent);
            }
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
        head = LayoutInflater.from(_this).inflate(R.layout.fragment_ball_base_head, recyclerView, false);
        nodata = view.findViewById(R.id.nodata);
    }

    /**
     * Must run after initView, because it reads recyclerView. Only onLoadMore does anything; it
     * asks for the next page.
     */
    public void setAdapter() {

        personAdapter = new AdapterPersonBase(getActivity(), 0);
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

    private void initHeadView() {
        head.findViewById(R.id.cutarea).setVisibility(View.GONE);
        head.findViewById(R.id.ad_view).setVisibility(View.VISIBLE);

    }
    /**
     * 网络数据获取
     */

    private void initData(boolean isloadmore) {
        // isGetting is set true while a request is pending, so this guard stops overlapping
        // requests.
        if (isGetting) return;
        isGetting = true;
        if (vipmenLists == null) vipmenLists = new ArrayList<>();
        // A refresh clears the rows and notifies at once, so old rows disappear before the reply,
        // and restarts at page 1. For example, after two load-mores more is 3, and a refresh sets
        // it back to 1.
        if (!isloadmore) {
            vipmenLists.clear();
            //            如果没有加载更多，那么就刷新
            adapterCirrcleDetail.notifyDataSetChanged();

            more = 1;
        } else {
            more++;
        }

        // The callbacks run after the request ends; nothing in them checks whether the view has
        // since been destroyed.
        ServiceMain_Vip.getInstance().getVipFocusMember(getActivity(), more, new BaseService.CallBack<UserListBack>() {
            @Override
            public void onSuccess(UserListBack up) {
                // The new page is appended to the existing rows; setData hands over the same list
                // object each time.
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
                // A failed load-more steps more back, so the next attempt asks for the same page
                // again; a failed refresh leaves more at 1 and an empty list, which setNoData then
                // shows as the empty view.
                if (isloadmore) more--;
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
     * EventBus calls onEventMainThread on the main thread for every posted String. Both events
     * reload page 1, and the isGetting guard drops the reload while a request is already running.
     */
    public void onEventMainThread(String event) {
        if (!TextUtils.isEmpty(event)) {
            if ("changefouce".equals(event)) {
                initData(false);
            }
            if ("login_ok".equals(event)) {
                initData(false);
            }
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        if (view != null) {
            // Detaches the view from its old container before the view is dropped.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeAllViews();
            }
            view = null;
        }
        EventBus.getDefault().unregister(this);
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
}
