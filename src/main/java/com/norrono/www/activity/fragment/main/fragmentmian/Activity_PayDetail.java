/*
 * Lists the payments made for one article, with total figures in a header row, in a paged
 * RecyclerView with pull-to-refresh. onCreate reads "articleId", builds the views and the header,
 * wraps AdapterRewardDetailBase in AdapterList with that header and a hidden loading footer, and
 * loads page 1. initData serves both refresh (clears the list and restarts at page 1) and
 * load-more (requests the next page), sending the page number more and the last refreshTime; on
 * success it appends the returned users to rewardLists, which the inner adapter reads directly,
 * and rewrites the three header totals. The fields isGetting, more, refreshTime and rewardLists
 * are shared across these calls and their callbacks.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.ActivityWeb;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.main.ball.Reward;
import com.norrono.www.bean.main.ball.RewardDetailList;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.NetWorkUtil;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;

public class Activity_PayDetail extends BaseActivity {
    Activity_PayDetail _this;


    private ImageView back, help;
    private TextView money;
    private TextView moneynum;
    private TextView personnum;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View head;
    private View footer;
    private AdapterList adapterCirrcleDetail;
    /**
     * The same list instance is handed to the inner adapter through setData, so clearing or
     * appending here shows up in the list after notifyDataSetChanged.
     */
    public ArrayList<Reward> rewardLists;
    /**
     * Page number sent with each request; it starts at 0 and the first refresh sets it to 1.
     */
    public int more = 0;
    public boolean isGetting = false;
    /**
     * Empty for the first request, then replaced by the server's value after each successful
     * response and sent with every later request.
     */
    public String refreshTime = "";
    String articleId;
    private AdapterRewardDetailBase myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paydetail);
        _this = this;
        articleId = getIntent().getStringExtra("articleId");
        initView();
        // setAdapter must come after initView because it needs recyclerView and head, and before
        // initData because initData calls into adapterCirrcleDetail.
        setAdapter();
        // Only shows a toast when the network is unavailable; the load below is still attempted.
        initHeadView();
        initData(false);
    }

    //初始化View
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        help = (ImageView) findViewById(R.id.help);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _this.finish();
            }
        });
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(_this, ActivityWeb.class);
                intent.putExtra("towhere", "web");
                intent.putExtra("title", "付费说明");
                intent.putExtra("url", "http://www.sportsapp.example/contact/earn.html");
                startActivity(intent);
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.gank_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(false);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rl_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //头部
        head = LayoutInflater.from(_this).inflate(R.layout.activity_paydetail_head, recyclerView, false);
        money = (TextView) head.findViewById(R.id.money);
        moneynum = (TextView) head.findViewById(R.id.moneynum);
        personnum = (TextView) head.findViewById(R.id.personnum);
    }

    public void setAdapter() {
        myAdapter = new AdapterRewardDetailBase();
        adapterCirrcleDetail = new AdapterList(myAdapter);
        footer = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, recyclerView, false);
        adapterCirrcleDetail.addFooter(footer);
        // The footer is registered but hidden until a request is in flight, when initData makes it
        // visible.
        adapterCirrcleDetail.goneFooter(footer);
        adapterCirrcleDetail.addHeader(head);
        recyclerView.setAdapter(adapterCirrcleDetail);
        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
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

    //网络不可用时提示
    private void initHeadView() {
        if (!NetWorkUtil.isNetworkAvailable(_this)) {
            ToastUtils.showShort(_this, "当前网络信号较差，请检查网络设置");
            return;
        }
    }

    //获取数据
    private void initData(final boolean isMore) {
        // isGetting is set while a request is in flight, so this guard blocks overlapping requests.
        if (isGetting) return;
        if (rewardLists == null) {
            rewardLists = new ArrayList<>();
        }
        if (!isMore) {
            // On refresh the rows are cleared and the list redrawn before the request, so old
            // entries vanish immediately rather than when new data arrives.
            rewardLists.clear();
            more = 1;
            adapterCirrcleDetail.notifyDataSetChanged();
        } else {
            // The page is advanced before the request and stepped back if the request fails.
            ++more;
        }

        isGetting = true;
        adapterCirrcleDetail.visibleFooter(footer);
        ServiceMain_Ball.getInstance().getArticlePayDetail(_this, articleId, more, refreshTime, new BaseService.CallBack<RewardDetailList>() {
            @Override
            public void onSuccess(RewardDetailList list) {
                isGetting = false;
                // State changes only when the response has a data payload; otherwise the callback
                // just clears isGetting.
                if (list != null && list.getData() != null) {
                    refreshTime = list.getData().getRefreshTime();
                    // Pages accumulate: a first page of 10 users followed by a second of 10 gives
                    // 20 rows.
                    rewardLists.addAll(list.getData().getUser());
                    myAdapter.setData(rewardLists);
                    adapterCirrcleDetail.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    adapterCirrcleDetail.goneFooter(footer);
                    // The totals come from whichever page arrived last and overwrite the header
                    // each time.
                    money.setText(list.getData().getChargeAmount());
                    moneynum.setText(list.getData().getPayAmount());
                    personnum.setText(list.getData().getPayTotal());
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(_this, message);
                // Example: a failed load-more that raised more from 2 to 3 sets it back to 2, so
                // the next scroll requests page 3 again.
                if (isMore) {
                    --more;
                }
                isGetting = false;
                swipeRefreshLayout.setRefreshing(false);
                adapterCirrcleDetail.goneFooter(footer);
            }
        });

    }

    /**
     * Renders payer rows from a list it holds by reference and does not own; rows bind only after
     * setData has been called with that list.
     */
    class AdapterRewardDetailBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<Reward> userLists;

        public AdapterRewardDetailBase() {
        }

        public void setData(ArrayList<Reward> lists) {
            this.userLists = lists;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_vipmen, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            // Rows are indexed straight into userLists; null entries are skipped when binding.
            Reward reward = userLists.get(position);
            if (reward != null) {
                myHolder.name.setText(reward.getNickName());
                // Every row shows the R.mipmap.defaulticon image, since no per-user image address
                // is passed.
                xUtilsImageUtils.display(myHolder.icon,R.mipmap.defaulticon,"",true);
                myHolder.label.setText(reward.getPayTime());
                myHolder.label.setTextSize(13);
            }
        }

        @Override
        public int getItemCount() {
            return userLists == null ? 0 : userLists.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public ImageView icon;
            public TextView label;

            public MyHolder(View view) {
                super(view);
                // The shared item_vipmen row layout also carries ranking, level and follow
                // widgets, which are hidden here so only name, icon and pay time show.
                view.findViewById(R.id.number).setVisibility(View.GONE);
                view.findViewById(R.id.guanzhuview).setVisibility(View.GONE);
                view.findViewById(R.id.line).setVisibility(View.GONE);
                view.findViewById(R.id.paihangview).setVisibility(View.GONE);
                view.findViewById(R.id.level).setVisibility(View.GONE);
                view.findViewById(R.id.focus).setVisibility(View.GONE);

                name = (TextView) view.findViewById(R.id.name);
                icon = (ImageView) view.findViewById(R.id.icon);
                label = (TextView) view.findViewById(R.id.label);
            }
        }
    }


}
