/*
 * Shows the user's recharge transactions page by page, with pull-to-refresh, load-more at the list
 * end and a popup that filters by time range. initData(false) clears the list and asks for page 1,
 * and initData(true) asks for the next page. isGetting and requestId together keep overlapping
 * requests from mixing results. Each reply is appended to rechLists, which feeds
 * Adapter_RechargeList wrapped in AdapterList for the loading footer. The dateType picked in the
 * popup goes with every request. onCreate must call initView, setAdapter and initData in that
 * order, since each step uses views or adapters made by the one before.
 */
package com.norrono.www.activity.fragment.my.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.Set.Transaction;
import com.norrono.www.bean.Set.TransactionInList;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;

public class Activity_RechargeList extends BaseActivity {

    ImageView back;
    TextView select;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView_recharge;
    private Adapter_RechargeList adapter_rechargeList;
    /**
     * Accumulates every loaded page; created on first use in initData, cleared on each refresh,
     * and the same list is passed to the adapter after each page.
     */
    public  ArrayList<Transaction> rechLists;
    private AdapterList adapterCirrcleDetail;
    private View footer;
    /**
     * Page number of the last request; reset to 1 on refresh and raised by one for each load-more.
     */
    public int more=1;
    /**
     * Guards against overlapping load-mores; a refresh supersedes a running request. Both callbacks
     * clear it, so a request that never calls back blocks all later load-mores.
     */
    public boolean isGetting = false;
    /**
     * Identifies the latest request. Callbacks from older requests are ignored.
     */
    private int requestId = 0;
    public Activity_RechargeList _this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargelist);
        initView();
        setAdapter();
        initData(false);
    }

    private void initView() {
        // Root view used as the anchor when the filter popup is shown.
        mian = findViewById(R.id.mian);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _this.finish();
            }
        });

        select = (TextView) findViewById(R.id.select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built once on the first tap and reused; each tap toggles it, and
                // the dim overlay load follows its visibility.
                if (pop==null) popwindows();
                if (pop.isShowing()){
                    pop.dismiss();
                    load.setVisibility(View.GONE);
                }else {
                    pop.showAtLocation(mian, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    load.setVisibility(View.VISIBLE);
                }
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.gank_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts from page 1; its new request id makes any pending
                // load-more reply be dropped.
                initData(false);
            }
        });
        mRecyclerView_recharge = (RecyclerView) findViewById(R.id.rl_listview);
        LinearLayoutManager linearLayoutManage = new LinearLayoutManager(_this);
        linearLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView_recharge.setLayoutManager(linearLayoutManage);
        load = findViewById(R.id.load);
        load.setAlpha(0.7f);
    }

    public void setAdapter(){
        adapter_rechargeList=new Adapter_RechargeList(_this,0);
        // Wrapping the list adapter lets AdapterList add the footer view and report when the list
        // end is reached on mRecyclerView_recharge.
        adapterCirrcleDetail=new AdapterList(adapter_rechargeList);
        footer = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, mRecyclerView_recharge, false);
        adapterCirrcleDetail.addFooter(footer);
        mRecyclerView_recharge.setAdapter(adapterCirrcleDetail);
        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }

            @Override
            public void onLoadMore() {
                // Reaching the list end asks for the next page; initData drops the call while
                // another request is running.
                initData(true);
            }

            @Override
            public void onClickLoadMore() {

            }
        }, mRecyclerView_recharge);
    }

    /**
     * Time-range code sent with every list request; each popup option sets its own code (month_now
     * "1", month_3 "2", year_half "3", year "4"), and "2" is the starting value.
     */
    String dateType="2";
    private void initData(final boolean loadMore) {
        // The footer is shown even when the guard below returns early; the running request's
        // callback hides it later.
        adapterCirrcleDetail.visibleFooter(footer);
        if (isGetting && loadMore) {
            return;
        }
        isGetting = true;
        // Each call takes a new id and older replies are discarded; e.g. a load-more gets id 3, a
        // refresh then gets id 4, and the reply for id 3 is ignored because requestId is now 4.
        final int id = ++requestId;
        if (rechLists == null) {
            rechLists = new ArrayList<>();
        }
        if (!loadMore) {
            // Old rows are removed and the view is told right away, so they vanish before the new
            // page arrives.
            rechLists.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
            more = 1;
        }else{
            // The page number goes up before the request and is rolled back if the request
            // fails, so a failed page is requested again on the next load-more.
            more++;
        }
        ServiceSet.getInstance().getRechargeList(_this,dateType, more, new BaseService.CallBack<TransactionInList>() {
            @Override
            public void onSuccess(TransactionInList rechargeLists) {
                if (id != requestId) return;
                // Pages are appended in arrival order; after a refresh the list was just cleared,
                // so it holds page 1 only.
                rechLists.addAll(rechargeLists.getData());
                adapter_rechargeList.setData(rechLists);
                adapter_rechargeList.notifyDataSetChanged();
                // Both refresh and load-more end here, so the spinner, the guard and the footer
                // are all reset together.
                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                adapterCirrcleDetail.goneFooter(footer);
            }

            @Override
            public void onFailure(String string) {
                // A stale failure neither rolls back the page nor resets isGetting; the newer
                // request owns both.
                if (id != requestId) return;
                if (loadMore) more--;
                ToastUtils.showShort(_this,string);
                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                adapterCirrcleDetail.goneFooter(footer);
            }
        });
    }
    View mian;
    private PopupWindow pop;
    /**
     * Builds the time filter popup: each of the four options stores its dateType, highlights
     * itself, closes the popup and reloads from page 1, while cancel only closes it.
     */
    public void popwindows(){
        View contentView = LayoutInflater.from(_this).inflate(R.layout.dialog_choosetime, null);
        final TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText("筛选时间");
        final TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        final TextView month_now = (TextView) contentView.findViewById(R.id.month_now);
        final TextView month_3 = (TextView) contentView.findViewById(R.id.month_3);
        final TextView year_half = (TextView) contentView.findViewById(R.id.year_half);
        final TextView year = (TextView) contentView.findViewById(R.id.year);
        month_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateType="1";
                setBackground(month_now,R.color.titlewhite,R.drawable.corner3dp_redfull,month_3,year_half,year,R.color.black);
                pop.dismiss();
                initData(false);
            }
        });
        month_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateType="2";
                setBackground(month_3,R.color.titlewhite,R.drawable.corner3dp_redfull,month_now,year_half,year,R.color.black);
                pop.dismiss();
                initData(false);
            }
        });
        year_half.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateType="3";
                setBackground(year_half,R.color.titlewhite,R.drawable.corner3dp_redfull,month_now,month_3,year,R.color.black);
                pop.dismiss();
                initData(false);
            }
        });
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateType="4";
                setBackground(year,R.color.titlewhite,R.drawable.corner3dp_redfull,month_now,month_3,year_half,R.color.black);
                pop.dismiss();
                initData(false);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

        // The background drawable with outside-touchable and focusable lets a tap outside close
        // the popup, which goes through poponDismissListener and hides the overlay.
        pop = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT, false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setOnDismissListener(new poponDismissListener());
    }
    /**
     * Highlights cliked and resets the other three: padding is read first and put back after each
     * setBackgroundResource, since a new background can replace a view's padding. The title color
     * id is used both as the highlighted text color and as the background of the unselected
     * options.
     */
    public void setBackground(TextView cliked, int title, int clikedback, TextView un1, TextView un2, TextView un3, int black) {
        int padleft =cliked.getPaddingLeft();
        int padright =cliked.getPaddingRight();
        int padtop =cliked.getPaddingTop();
        int padbottom =cliked.getPaddingBottom();
        cliked.setTextColor(getResources().getColor(title));
        cliked.setBackgroundResource(clikedback);
        cliked.setPadding(padleft, padtop, padright, padbottom);
        un1.setTextColor(getResources().getColor(black));
        un1.setBackgroundResource(title);
        un1.setPadding(padleft, padtop, padright, padbottom);
        un2.setTextColor(getResources().getColor(black));
        un2.setBackgroundResource(title);
        un2.setPadding(padleft, padtop, padright, padbottom);
        un3.setTextColor(getResources().getColor(black));
        un3.setBackgroundResource(title);
        un3.setPadding(padleft, padtop, padright, padbottom);
    }
    private View load;
    /**
     * Hides the dim overlay whenever the popup closes, whether through an option, cancel, the
     * select button or a tap outside.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
         public void onDismiss()
        {
            load.setVisibility(View.GONE);
        }
    }

}
