/*
 * Shows who rewarded an article as a paged list, with a header holding the total number of people
 * and the total amount. initData(false) runs on create and on pull-to-refresh and restarts from
 * page 1. initData(true) comes from AdapterList's load-more callback and asks for the next page.
 * Each successful page is appended to the shared rewardLists, which AdapterRewardDetailBase
 * renders inside AdapterList, and AdapterList adds the header and a loading footer around it. The
 * isGetting flag lets only one request run at a time, and the refreshTime from each reply is sent
 * with the next request.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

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
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.main.ball.Reward;
import com.norrono.www.bean.main.ball.RewardDetailList;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.util.NetWorkUtil;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;

// 打赏
public class Activity_RewardDetail extends BaseActivity {
	Activity_RewardDetail _this;
	private ImageView back;
	String articleId;

	private RecyclerView recyclerView;
	private AdapterList adapterCirrcleDetail;
	private AdapterRewardDetailBase myAdapter;
	private View footer;
	private View head;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Page number of the last requested page; reset to 1 on refresh, raised by one per load-more.
	 */
	public int more = 1;
	/**
	 * Set at the start of initData and cleared in the callbacks below.
	 */
	public boolean isGetting = false;
	public ArrayList<Reward> rewardLists;
	/**
	 * Empty for the very first request, then replaced by each successful reply; a refresh does not
	 * reset it.
	 */
	public String refreshTime = "";
	private TextView personnum;
	private TextView moneynum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rewarddetail);
		_this = this;
		articleId = getIntent().getStringExtra("articleId");
		// Order matters: initView creates recyclerView and the header view that setAdapter
		// attaches, and setAdapter must run before initData touches adapterCirrcleDetail.
		initView();
		setAdapter();
		initHeadView();
		initData(false);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				_this.finish();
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
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		// Inflated without attaching to the list; setAdapter hands it to AdapterList as a header.
		head = LayoutInflater.from(_this).inflate(
				R.layout.activity_rewarddetail_head, recyclerView, false);
		personnum = (TextView) head.findViewById(R.id.personnum);
		moneynum = (TextView) head.findViewById(R.id.moneynum);
	}

	public void setAdapter() {
		myAdapter = new AdapterRewardDetailBase();
		adapterCirrcleDetail = new AdapterList(myAdapter);
		footer = LayoutInflater.from(_this).inflate(
				R.layout.defaultview_refresh_footer, recyclerView, false);
		// The footer is registered once and hidden; initData shows it while a request runs and
		// hides it when the request ends.
		adapterCirrcleDetail.addFooter(footer);
		adapterCirrcleDetail.goneFooter(footer);
		adapterCirrcleDetail.addHeader(head);
		recyclerView.setAdapter(adapterCirrcleDetail);
		// Only onLoadMore does anything here; item clicks and the load-more click are ignored.
		adapterCirrcleDetail.setOnloadMoreListener(
				new AdapterList.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						initData(true);
					}

					@Override
					public void onClickLoadMore() {
					}

					@Override
					public void onItemClick(View view, int positon) {
					}
				}, recyclerView);
	}

	private void initHeadView() {
		// Only a warning: initData still runs afterwards whether or not a network is available.
		if (!NetWorkUtil.isNetworkAvailable(_this)) {
			ToastUtils.showShort(_this, "当前网络信号较差，请检查网络设置");
		}
	}

	private void initData(final boolean isMore) {
		// While a request is in flight, any further refresh or load-more call is dropped rather
		// than queued.
		if (isGetting) {
			return;
		}
		isGetting = true;
		if (rewardLists == null) {
			rewardLists = new ArrayList<Reward>();
		}
		// A refresh clears the list and notifies at once, so old rows vanish before the reply
		// arrives. A load-more instead advances the page, e.g. from 2 to 3.
		if (isMore == false) {
			rewardLists.clear();
			more = 1;
			adapterCirrcleDetail.notifyDataSetChanged();
		} else {
			more++;
		}

		adapterCirrcleDetail.visibleFooter(footer);
		ServiceMain_Ball.getInstance().getArticleRewardDetail(_this,
				articleId, more, refreshTime, new BaseService.CallBack<RewardDetailList>() {

					@Override
					public void onSuccess(RewardDetailList data) {
						// The guard is released so a later refresh or load-more can start again.
						if (data == null || data.getData() == null) {
							isGetting = false;
							return;
						}
						refreshTime = data.getData().getRefreshTime();
						personnum.setText(data.getData().getRewardTotal());
						moneynum.setText(data.getData().getRewardAmount());
						// 加载
						rewardLists.addAll(data.getData().getUser());
						// The same list object is passed each time, so the inner adapter and the
						// activity share it.
						myAdapter.setData(rewardLists);
						adapterCirrcleDetail.notifyDataSetChanged();
						swipeRefreshLayout.setRefreshing(false);
						isGetting = false;
						adapterCirrcleDetail.goneFooter(footer);
					}

					@Override
					public void onFailure(String msg) {
						ToastUtils.showShort(_this, msg);
						// Rolls the page back so the next load-more asks for the same page again,
						// e.g. a failed page 3 leaves more at 2.
						if (isMore) more--;
						isGetting = false;
						swipeRefreshLayout.setRefreshing(false);
						adapterCirrcleDetail.goneFooter(footer);
					}
				});
	}

	/**
	 * Plain row adapter for the reward entries; AdapterList wraps it to add the header and footer.
	 */
	class AdapterRewardDetailBase extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private ArrayList<Reward> rewardLists;

		public AdapterRewardDetailBase() {
		}

		public void setData(ArrayList<Reward> rewardLists) {
			this.rewardLists = rewardLists;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_rewarddetail, parent, false);
			RecyclerView.ViewHolder holder = new MyHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			MyHolder myHolder = (MyHolder) holder;
			Reward reward = rewardLists.get(position);
			if (reward != null) {
				myHolder.name.setText(reward.getNickName());// 昵称
				myHolder.money.setText(reward.getRewardMoney());// 金额
				myHolder.reason.setText(reward.getRewardReason());// 原因
			}

		}

		@Override
		public int getItemCount() {
			// Reports zero rows until setData has been called.
			return rewardLists == null ? 0 : rewardLists.size();
		}

		public class MyHolder extends RecyclerView.ViewHolder {
			public TextView name;
			public TextView money;
			public TextView reason;

			public MyHolder(View view) {
				super(view);
				name = (TextView) view.findViewById(R.id.name);
				money = (TextView) view.findViewById(R.id.money);
				reason = (TextView) view.findViewById(R.id.reason);
			}
		}
	}
}
