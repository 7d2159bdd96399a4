/*
 * Lists paged transaction records in a pull-to-refresh RecyclerView, filtered by a time range and
 * a transaction type picked from two bottom pop-ups. On creation it reads the "type" extra, which
 * hides the type picker when it equals "gold", wraps the list adapter with a paging footer, then
 * asks the server for the type list. Only a non-empty type reply starts the first record query,
 * using the first type. Every query goes through initData, which keeps one request in flight,
 * resets to page 1 on a fresh query and appends pages on load-more. Each reply also fills the
 * income and expense totals, and the load view dims the screen while either pop-up is open.
 */
package com.norrono.www.activity.fragment.my.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.Set.Transaction;
import com.norrono.www.bean.Set.TransactionListBack;
import com.norrono.www.bean.Set.TransactionListType;
import com.norrono.www.bean.Set.TransactionListTypeList;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;

public class Activity_Orders extends BaseActivity {
    /**
     * Self reference set first in onCreate so anonymous listeners and callbacks can pass the
     * activity as a context or call finish on it.
     */
    public Activity_Orders _this;
    TextView title, time_tx, getmoney, setmoney, style_tx;
    View time, style;
    private RecyclerView mRecyclerView_recharge;
    ImageView back;
    View mian;
    /**
     * Time option views in display order; setBackground highlights one by index 0 to 3, so this
     * order must match the indexes the click handlers pass.
     */
    private ArrayList<TextView> times;
    private PopupWindow pop, popStyle;
    /**
     * Inner adapter that receives the records; it is wrapped by adapterCirrcleDetail, which is
     * given the footer and the load-more listener and is the adapter the RecyclerView actually
     * uses.
     */
    private Adapter_RechargeList adapter_ordersList;
    private AdapterList adapterCirrcleDetail;
    /**
     * Records accumulated across pages; created lazily in initData, cleared on each fresh query
     * and appended to on every successful reply.
     */
    public ArrayList<Transaction> rechargeItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View load, footer, nodata;
    /**
     * Replaced in onCreate by the "type" intent extra, which is null if absent; it is sent with
     * each record query and compared with "gold" to pick the title and the picker visibility.
     */
    private String type = "";
    /**
     * Page number sent with the query: 1 after a fresh query, incremented before a load-more
     * request and decremented if that request fails.
     */
    public int more = 1;
    /**
     * True while a record request is in flight; initData returns early while it is set, and both
     * callbacks clear it.
     */
    public boolean isGetting = false;
    /**
     * Set when a fresh query is asked for during a running request; whichever callback ends that
     * request clears it and starts the fresh query instead of showing the outdated result.
     */
    private boolean pendingRefresh = false;
    /**
     * Time range code sent with the query; "2" is the same code the second time option (one week)
     * sets.
     */
    String timeType = "2";
    /**
     * Default transaction type code, replaced by the first server type once initStyle succeeds.
     */
    String transactionListType = "TLX00001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        setContentView(R.layout.activity_orders);
        // Order matters: initView finds the RecyclerView and the other views that setAdapter and
        // initStyle's callback use, and setAdapter creates adapterCirrcleDetail, which initData
        // touches first.
        initView();
        setAdapter();
        initStyle();

    }

    private ArrayList<TextView> styles;
    /**
     * Transaction types from the server, shown in the type pop-up, whose item positions index into
     * this list. It stays empty until initStyle succeeds.
     */
    ArrayList<TransactionListType> data = new ArrayList<>();

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        mian = findViewById(R.id.mian);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _this.finish();

            }
        });
        getmoney = (TextView) findViewById(R.id.getmoney);
        setmoney = (TextView) findViewById(R.id.setmoney);
        style_tx = (TextView) findViewById(R.id.style_tx);

        style = findViewById(R.id.style);
        // "gold" hides the type picker and shows the gold-coin detail title; any other value,
        // including null, shows the picker and the transaction-record title.
        if ("gold".equals(type)) {
            style.setVisibility(View.GONE);
            title.setText("金币明细");
        } else {
            style.setVisibility(View.VISIBLE);
            title.setText("交易记录");
        }
        style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up is built on the first tap and reused afterwards, and each tap toggles
                // it.
                if (popStyle == null) popwindowsStyle();
                // When it is opened, the adapter inside the pop-up is handed the current type list
                // and refreshed, so types that arrived after the pop-up was built still appear.
                if (popStyle.isShowing()) {
                    popStyle.dismiss();
                    load.setVisibility(View.GONE);
                } else {
                    ((Adapter_TransactionListType) ((RecyclerView)popStyle.getContentView().findViewById(R.id.listview)).getAdapter()).setData(data);
                    ((Adapter_TransactionListType) ((RecyclerView)popStyle.getContentView().findViewById(R.id.listview)).getAdapter()).notifyDataSetChanged();
                    popStyle.showAtLocation(mian, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    load.setVisibility(View.VISIBLE);

                }

            }
        });

        time = findViewById(R.id.time);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same build-once-then-toggle pattern as the type picker; the dim overlay follows
                // the pop-up's visibility.
                if (pop == null) {
                    popwindows();
                }
                if (pop.isShowing()) {
                    pop.dismiss();
                    load.setVisibility(View.GONE);
                } else {
                    pop.showAtLocation(mian, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    load.setVisibility(View.VISIBLE);
                }
            }
        });
        time_tx = (TextView) findViewById(R.id.time_tx);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.gank_swipe_refresh_layout);//下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture starts a fresh query from page 1 with the current filters.
                initData(false);
            }
        });
        mRecyclerView_recharge = (RecyclerView) findViewById(R.id.rl_listview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(_this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView_recharge.setLayoutManager(mLayoutManager);
        load = findViewById(R.id.load);
        // The overlay shown while a pop-up is open is drawn at 70% opacity.
        load.setAlpha(0.7f);
        nodata = findViewById(R.id.nodata);
    }

    public void setAdapter() {
        adapter_ordersList = new Adapter_RechargeList(_this, 1);
        adapterCirrcleDetail = new AdapterList(adapter_ordersList);
        // Inflated with the list as parent but not attached to it, so it gets suitable layout
        // params while AdapterList is the one that adds it.
        footer = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, mRecyclerView_recharge, false);
        adapterCirrcleDetail.addFooter(footer);
        mRecyclerView_recharge.setAdapter(adapterCirrcleDetail);
        // Load-more from the wrapper appends the next page; item clicks and click-to-load-more do
        // nothing here.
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

            }
        }, mRecyclerView_recharge);
    }

    private void initStyle() {
        ServiceSet.getInstance().getTransactionListType(_this, new BaseService.CallBack<TransactionListTypeList>() {
            @Override
            public void onSuccess(TransactionListTypeList response) {
                // An empty reply leaves data empty and the defaults in place, and this path then
                // makes no record query, so the list stays blank until a refresh or filter choice.
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    data = response.getData();

                    transactionListType = data.get(0).getTransactionTypeCode();
                    style_tx.setText(data.get(0).getTransactionTypeName());
                    initData(false);
                }
            }

            @Override
            public void onFailure(String msg) {

                // Failure only shows the message; no record query is started from here.
                ToastUtils.showShort(_this, msg);

            }
        });
    }

    /**
     * Single entry point for record queries: false clears the list and restarts at page 1, true
     * asks for the page after more. Example: after two load-mores more is 3, and a pull refresh
     * sets it back to 1.
     */
    private void initData(final boolean isLoadMore) {
        // The loading footer is shown before the in-flight check, so even a dropped call shows it;
        // the running request's callback hides it again.
        adapterCirrcleDetail.visibleFooter(footer);
        // Only one request runs at a time; a load-more that arrives meanwhile is dropped, while a
        // fresh query is remembered and started once the running request ends.
        if (isGetting) {
            if (!isLoadMore) pendingRefresh = true;
            return;
        }
        isGetting = true;
        if (rechargeItems == null) {
            rechargeItems = new ArrayList<>();
        }
        if (!isLoadMore) {
            rechargeItems.clear();
            // Refreshes the list right away so the cleared state shows while the new page loads.
            adapterCirrcleDetail.notifyDataSetChanged();
            more = 1;
        } else {
            // The page number advances before the request and is stepped back if it fails.
            more++;

        }


        // The query carries the current time range, transaction type code, page number and the
        // screen's type extra, and the callback updates this activity's views.
        ServiceSet.getInstance().getTransactionList(_this, "" + timeType, transactionListType, more, type, new BaseService.CallBack<TransactionListBack>() {


            @Override
            public void onSuccess(TransactionListBack response) {
                // A fresh query was asked for during this request, so this reply matches outdated
                // filters: it is dropped, the flag is freed and the fresh query starts, which also
                // resets more to 1.
                if (pendingRefresh) {
                    pendingRefresh = false;
                    isGetting = false;
                    initData(false);
                    return;
                }
                // Appends rather than replaces; a fresh query has already emptied the list.
                rechargeItems.addAll(response.getData().getTradeRecordVos());

                // Totals are overwritten by every reply, so they show whatever the latest reply
                // reports.
                getmoney.setText(response.getData().getIncomeTotal());
                setmoney.setText(response.getData().getExpendTotal());
                adapter_ordersList.setData(rechargeItems);
                adapterCirrcleDetail.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                // Cleared only after the views are updated; then the footer is hidden and the
                // empty view is decided from the full list.
                isGetting = false;
                adapterCirrcleDetail.goneFooter(footer);
                setNoData();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(_this, msg);
                // Steps the page back so the next load-more asks for the same page again. Example:
                // more goes from 2 to 3 before the request and back to 2 here.
                if (isLoadMore) more--;
                isGetting = false;
                // A fresh query asked for meanwhile still runs; isGetting was cleared just above,
                // so it is not dropped.
                if (pendingRefresh) {
                    pendingRefresh = false;
                    initData(false);
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                adapterCirrcleDetail.goneFooter(footer);
                setNoData();

            }
        });
    }

    /**
     * Shows either the list or the empty view, never both, based on the accumulated records; a
     * null list counts as empty.
     */
    public void setNoData() {
        if (rechargeItems == null || rechargeItems.size() <= 0) {
            mRecyclerView_recharge.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView_recharge.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the time pop-up. Each of the four options sets a code from "1" to "4" and the label
     * under the picker, highlights itself, closes the pop-up and starts a fresh query.
     */
    public void popwindows() {
        View popView2 = LayoutInflater.from(_this).inflate(R.layout.dialog_choosetime, null);
        // Clearing the reused list keeps it at four views, so indexes 0 to 3 stay aligned with the
        // options.
        if (times == null) {
            times = new ArrayList<>();
        } else {
            times.clear();
        }
        ((TextView) popView2.findViewById(R.id.title)).setText("选择时间");
        TextView cancel = (TextView) popView2.findViewById(R.id.cancel);
        TextView month_now = (TextView) popView2.findViewById(R.id.month_now);
        month_now.setText("当天");
        times.add(month_now);
        TextView month_3 = (TextView) popView2.findViewById(R.id.month_3);
        month_3.setText("近一周");
        times.add(month_3);
        TextView mouth_1 = (TextView) popView2.findViewById(R.id.year_half);
        mouth_1.setText("近一月");
        times.add(mouth_1);
        TextView year = (TextView) popView2.findViewById(R.id.year);
        year.setText("近三月");
        times.add(year);
        month_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeType = "1";
                time_tx.setText("当天");
                // Index 0 selects this view; the next two arguments style the selected view and
                // the last two the others, with a colour resource used as the unselected
                // background.
                setBackground(0, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                // Dismissing runs the shared listener, which hides the overlay.
                pop.dismiss();
                initData(false);
            }
        });
        month_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeType = "2";
                time_tx.setText("近一周");
                setBackground(1, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
                initData(false);
            }
        });
        mouth_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeType = "3";
                time_tx.setText("近一月");
                setBackground(2, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
                initData(false);
            }
        });
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeType = "4";
                time_tx.setText("近三月");
                setBackground(3, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
                initData(false);
            }
        });
        // Cancel only closes the pop-up; the current filter is kept.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // Focusable, with a background drawable and outside touch enabled, so taps outside or the
        // back key close it; any dismissal runs poponDismissListener.
        pop = new PopupWindow(popView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Builds the type pop-up as a three-column grid. Tapping an item marks it current, copies the
     * code and name at that position in data, starts a fresh query and closes the pop-up.
     */
    public void popwindowsStyle() {
        View popView2 = LayoutInflater.from(_this).inflate(R.layout.dialog_choosearea, null);

        ((TextView) popView2.findViewById(R.id.title)).setText("选择交易类型");
        TextView cancel = (TextView) popView2.findViewById(R.id.cancel);
        RecyclerView listView = (RecyclerView) popView2.findViewById(R.id.listview);
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager1);
        final Adapter_TransactionListType adpter = new Adapter_TransactionListType(_this);
        listView.setAdapter(adpter);
        adpter.setOnItemClickListener(new Adapter_TransactionListType.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                adpter.setCurrunt(pos);
                adpter.notifyDataSetChanged();
                // pos indexes data, the same list the style click handler hands to this adapter
                // before each show, so positions line up.
                transactionListType = data.get(pos).getTransactionTypeCode();
                style_tx.setText(data.get(pos).getTransactionTypeName());
                initData(false);
                popStyle.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is hidden here directly; the dismiss listener hides it as well.
                load.setVisibility(View.GONE);
                popStyle.dismiss();

            }
        });
        // Fixed height of 500 pixels, unlike the time pop-up, which wraps its content.
        popStyle = new PopupWindow(popView2, ViewGroup.LayoutParams.MATCH_PARENT, 500, false);
        popStyle.setBackgroundDrawable(new BitmapDrawable());
        popStyle.setOutsideTouchable(true);
        popStyle.setFocusable(true);
        popStyle.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Restyles every view in arr: the one at index gets the selected colours, all others the
     * normal ones, and an index out of range leaves all normal. Padding is read from the first
     * view before any change and reapplied to each, because setting a background resource can
     * replace a view's padding with the drawable's own.
     */
    public void setBackground(int index, ArrayList<TextView> arr, int textColor_sel, int background_sel, int textColor_nor, int background_nor) {


        int paddingLeft = arr.get(0).getPaddingLeft();
        int paddingRight = arr.get(0).getPaddingRight();
        int paddingTop = arr.get(0).getPaddingTop();
        int paddingBottom = arr.get(0).getPaddingBottom();
        for (int i = 0; i < arr.size(); i++) {
            if (i == index) {
                arr.get(i).setTextColor(getResources().getColor(textColor_sel));
                arr.get(i).setBackgroundResource(background_sel);
                arr.get(i).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                arr.get(i).setTextColor(getResources().getColor(textColor_nor));
                arr.get(i).setBackgroundResource(background_nor);
                arr.get(i).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    /**
     * Shared by both pop-ups, so every way of closing them hides the dim overlay.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            load.setVisibility(View.GONE);
        }

    }
}
