/*
 * Lets the user pay gold to promote an article. initData loads the gold balance, an HTML
 * description of the promotion rules and a list of fee options, which Adapter_PayWay shows as
 * tappable cells in a three-column grid. Tapping a cell highlights it, restores the style of the
 * cell selected before, and stores its label in moneyString, the only state the pay button reads.
 * Paying disables the button until either callback re-enables it. On success the activity closes
 * and posts the string "updateArticle" on the default EventBus.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.ball.TuiGuangBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Activity_TuiGuang extends BaseActivity {
	private Activity_TuiGuang _this;
	ImageView back;
	private RecyclerView mRecyclerView_pay;
	private ArrayList<String> list;
	Adapter_PayWay adapter;
	TextView rules;
	TextView pay;
	TextView money;
	String articleId;
	/**
	 * Empty until a fee cell is tapped, then holds that cell's label text exactly as shown.
	 */
	String moneyString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		setContentView(R.layout.activity_tuiguang);
		articleId = getIntent().getStringExtra("articleId");
		initView();
		initData();
	}

	public void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				_this.finish();
			}
		});
		money = (TextView) findViewById(R.id.money);
		rules = (TextView) findViewById(R.id.rules);
		mRecyclerView_pay = (RecyclerView) findViewById(R.id.rl_listview);
		// Three spans, orientation 1 (vertical), not reversed.
		GridLayoutManager GridLayoutManager3 = new GridLayoutManager(this, 3, 1,
				false);
		adapter = new Adapter_PayWay();
		mRecyclerView_pay.setAdapter(adapter);
		mRecyclerView_pay.setLayoutManager(GridLayoutManager3);
		pay = (TextView) findViewById(R.id.pay);
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only checks that some fee was picked; the label is sent without parsing.
				if (!TextUtils.isEmpty(moneyString)) {
					// Disabled while the request is pending so repeated taps don't send several
					// payments.
					pay.setClickable(false);
					setPay();
				} else {
					ToastUtils.showShort(_this, "推广金额不能为空");
				}

			}
		});
	}

	private void initData() {
		// The fixed "1" is passed unchanged to the service.
		ServiceMain_Ball.getInstance().setTuiGuang(_this, articleId, "1",
				new BaseService.CallBack<TuiGuangBack>() {

					@Override
					public void onSuccess(TuiGuangBack data) {
						if (data == null || data.getData() == null) {
							return;
						}
						money.setText(data.getData().getRemainGold());
						// The description arrives as HTML and is rendered through Html.fromHtml
						// rather than shown as raw tags.
						rules.setText(Html.fromHtml(data.getData()
								.getPromotionDesc()));
						// A null fee list leaves the grid empty, so no amount can be chosen.
						if (data.getData().getPromotionFees() != null) {
							list = data.getData().getPromotionFees();
							adapter.setData(list);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(String msg) {
						ToastUtils.showShort(_this, msg);
					}
				});
	}

	private void setPay() {
		// Sends the stored label as the amount, with the fixed "2" in the slot where the reward
		// screen passes its isSkipValidation value, and an empty pay-way code.
		ServiceMain_Circle.getInstance().setGoldPay(_this, "TLX00007",
				moneyString, "2", "", articleId, "", new BaseService.CallBack<BackString>() {

					@Override
					public void onSuccess(BackString data) {
						// A null reply shows nothing and keeps the screen open, but still
						// re-enables the button below.
						if (data != null) {
							ToastUtils.showShort(_this, data.getMsg());
							_this.finish();
							EventBus.getDefault().post("updateArticle");// 发送通知更新页面
						}
						pay.setClickable(true);
					}

					@Override
					public void onFailure(String msg) {
						ToastUtils.showShort(_this, msg);
						pay.setClickable(true);
					}
				});
	}

	/**
	 * Single-choice grid: the selected cell is remembered in the adapter's textView field, and the
	 * chosen label is written straight into the activity's moneyString.
	 */
	class Adapter_PayWay extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<String> list;

		public void setData(ArrayList<String> list) {
			this.list = list;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View mView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_tuiguang, parent, false);
			RecyclerView.ViewHolder holder = new MyHolder(mView);
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder1,
				int position) {
			final MyHolder holder = (MyHolder) holder1;
			holder.textView.setText(list.get(position));
			holder.textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// On the first tap no cell is selected yet, so only the new cell is styled.
					// Tapping A and then B gives A gold text with a gold outline again, and B
					// white text on full gold.
					if (textView != null) {
						textView.setTextColor(_this.getResources().getColor(
								R.color.gold));
						setBackground(textView,
								R.drawable.corner3dp_goldline_nofull);
					}
					holder.textView.setTextColor(_this.getResources().getColor(
							R.color.titlewhite));
					setBackground(holder.textView,
							R.drawable.corner3dp_goldfull);
					// This unqualified textView is the adapter's field, not the holder's, so it
					// keeps the selection across cells.
					textView = holder.textView;
					// The label is stored as is, so a cell reading "10" makes setPay send "10".
					moneyString = textView.getText().toString();
				}
			});
		}

		@Override
		public int getItemCount() {
			return list == null ? 0 : list.size();
		}

		/**
		 * 设置padding,否则因为切换了背景,导致padding至默认大小
		 */
		public void setBackground(TextView view, int resId) {
			// The four paddings are read before the background changes and restored right after,
			// in left, top, right, bottom order.
			int paddingLeft = view.getPaddingLeft();
			int paddingRight = view.getPaddingRight();
			int paddingTop = view.getPaddingTop();
			int paddingbottom = view.getPaddingBottom();
			view.setBackgroundResource(resId);
			view.setPadding(paddingLeft, paddingTop, paddingRight, paddingbottom);
		}

		public class MyHolder extends RecyclerView.ViewHolder {
			TextView textView;

			public MyHolder(View view) {
				super(view);
				this.textView = (TextView) view
						.findViewById(R.id.tab_indicator_hint);

			}
		}

		/**
		 * The currently highlighted cell, null until the first tap.
		 */
		private TextView textView;

	}
}
