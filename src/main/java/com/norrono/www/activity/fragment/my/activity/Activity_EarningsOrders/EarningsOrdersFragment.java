/*
 * Shows a paged list of income transactions for the "type" argument, fetched with
 * ServiceSet.getIncomeList. Adapter_RechargeList draws the rows, and AdapterList wraps it to add a
 * footer view and detect load-more. Pull-to-refresh clears the list and asks for page 1, while
 * load-more asks for the next page. The fragment and its callbacks share three pieces of state:
 * rechargeItems holds the items, more holds the page number and isGetting marks a request in
 * flight. The views must be bound before the adapter is set, and the adapter must exist before any
 * data is requested.
 */
package com.norrono.www.activity.fragment.my.activity.Activity_EarningsOrders;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.activity.fragment.my.activity.Adapter_RechargeList;
import com.norrono.www.bean.Set.Transaction;
import com.norrono.www.bean.Set.TransactionInList;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;

public class EarningsOrdersFragment extends Fragment {
    /**
     * Read from the "type" argument and passed unchanged to getIncomeList; it stays null when the
     * fragment has no arguments.
     */
    public String type;
    public Activity _this;
    /**
     * Kept across view recreation, so onCreateView returns the same inflated tree, and its binding
     * and first load run only once per fragment instance.
     */
    public View view;
    private View nodata;

    /**
     * Holds every page loaded so far, in request order; the same list object is handed to
     * adapter_ordersList, so clearing it also empties what the inner adapter shows.
     */
    ArrayList<Transaction> rechargeItems = new ArrayList<>();

    RecyclerView recyclerView;//定义RecyclerView
    SwipeRefreshLayout swipeRefreshLayout;//下拉
    private AdapterList adapterEarning;
    private Adapter_RechargeList adapter_ordersList;//自定义适配器
    private View footer;
    /**
     * Page number of the latest request: 1 after a refresh, incremented by each load-more, and
     * stepped back when a load-more fails.
     */
    public int more = 0;
    public boolean isGetting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        _this = getActivity();

        if (getArguments() != null) {
            type = getArguments().getString("type");
        }

        // On later calls the cached view is returned as is, keeping the loaded rows and skipping a
        // second first load.
        if (view == null) {
            // 初始化view
            view = inflater.inflate(R.layout.fragment_senddetele, container, false);  //关联布局
            // 绑定控件
            initView(view);

            // Needs recyclerView from initView; initData in turn needs adapterEarning and footer,
            // which are created here.
            setAdapter();

            initData(false);

        }

        return view;
    }


    private void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.gank_swipe_refresh_layout);//下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(false);
            }
        });


        recyclerView = (RecyclerView) view.findViewById(R.id.rl_listview);//声明RecycleView

        LinearLayoutManager manager = new LinearLayoutManager(_this);

        manager.setOrientation(LinearLayoutManager.VERTICAL); // 设置 recyclerview 布局方式为纵向
        recyclerView.setLayoutManager(manager);

        nodata = view.findViewById(R.id.nodata);
    }

    public void setAdapter() {

        adapter_ordersList = new Adapter_RechargeList(_this, 1);

        // The wrapper owns the footer and the scroll-based load-more detection; it is the adapter
        // attached to the RecyclerView, so notifications go to it.
        adapterEarning = new AdapterList(adapter_ordersList);

        // Inflated against recyclerView for its layout params, but not attached; AdapterList shows
        // it as its footer.
        footer = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, recyclerView, false);
        adapterEarning.addFooter(footer);
        recyclerView.setAdapter(adapterEarning); // 设置适配器

        // Of the three callbacks, only onLoadMore does anything: it requests the next page.
        adapterEarning.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onItemClick(View view, int pos) {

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

    private void initData(final boolean isloadmore) {
        // The footer is shown before the isGetting check, so a skipped call still shows it; the
        // running request's callback hides it again.
        adapterEarning.visibleFooter(footer);

        // isGetting is set while a request runs, so this check stops overlapping requests.
        if (isGetting) {
            return;
        }

        if (rechargeItems == null) {
            rechargeItems = new ArrayList<>();
        }

        // A refresh drops the old rows at once and restarts paging. For example, after pages 1 to
        // 3 are loaded, more is 3; a refresh sets it to 1, and the next load-more asks for page 2.
        if (!isloadmore) {
            rechargeItems.clear();
            adapterEarning.notifyDataSetChanged();
            more = 1;
        } else {
            more++;
        }
        isGetting = true;


        ServiceSet.getInstance().getIncomeList(_this, type, more, new BaseService.CallBack<TransactionInList>() {
            @Override
            public void onSuccess(TransactionInList bean) {
                // New rows go after the existing ones, so pages stay in the order they arrived.
                rechargeItems.addAll(bean.getData());

                adapter_ordersList.setData(rechargeItems);

                adapterEarning.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                adapterEarning.goneFooter(footer);
                // Chooses between the list and the empty view from the updated item count.
                setNoData();
            }

            @Override
            public void onFailure(String msg) {
                // On a failed load-more the page counter is rolled back, so the next load-more asks
                // for the failed page again.
                if (isloadmore) {
                    // For example, a failed load-more for page 4 puts more back to 3, so the next
                    // load-more asks for page 4 again; a failed refresh keeps more at 1.
                    more--;
                }
                ToastUtils.showShort(getActivity(), msg);
                isGetting = false;
                swipeRefreshLayout.setRefreshing(false);
                adapterEarning.goneFooter(footer);
                setNoData();
            }
        });
    }

    /**
     * Shows the nodata view instead of the list when no items are held, whether after a refresh or
     * a failure.
     */
    public void setNoData() {
        if (rechargeItems == null || rechargeItems.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }
}
