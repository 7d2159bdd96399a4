/*
 * Lets the user tip an article with gold, using the articleId and isSkipValidation extras from the
 * launching intent. On start, initData loads the remaining gold balance and a list of reward
 * reasons into a three-column grid drawn by Adapter_Reward. Tapping the reward button checks the
 * typed amount, then setPay sends it with the reason currently chosen in that adapter. On success
 * it shows the server message, posts the string "updateArticle" on the default EventBus and
 * closes.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.Reward;
import com.norrono.www.bean.main.RewardListBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class Activity_Reward extends BaseActivity {
	Activity_Reward _this;
	private ImageView back;
	private RecyclerView recyclerView;
	private ArrayList<Reward> list;
	private TextView reward;
	private TextView surplusmoney;
	private EditText money;
	private Adapter_Reward adapter;
	String articleId;
	String isSkipValidation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the anonymous listeners and service callbacks below can refer to the activity.
		_this = this;
		setContentView(R.layout.activity_reward);
		// Both extras are read before initData runs, because its request needs articleId; an
		// absent extra leaves the field null.
		articleId = getIntent().getStringExtra("articleId");
		isSkipValidation = getIntent().getStringExtra("isSkipValidation");
		initView();
		initData();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				_this.finish();
			}
		});
		money = (EditText) findViewById(R.id.money);
		surplusmoney = (TextView) findViewById(R.id.surplusmoney);
		recyclerView = (RecyclerView) findViewById(R.id.rl_listview);
		// Three spans, orientation 1 (the vertical constant of the layout managers), not reversed.
		GridLayoutManager GridLayoutManager = new GridLayoutManager(this, 3, 1,
				false);
		adapter = new Adapter_Reward(_this);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(GridLayoutManager);
		reward = (TextView) findViewById(R.id.reward);
		reward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Integer.parseInt throws on empty text, decimals such as "1.5" or values beyond
				// int range, so the catch shows the same toast as a zero amount; "-3" parses and
				// reaches the else branch.
				try {
					String moneyString = money.getText().toString();
					if (Integer.parseInt(moneyString) > 0) {
						// The typed string is sent as entered, so "007" goes out as "007", not 7.
						setPay(moneyString);
					} else {
						ToastUtils.showShort(_this, "打赏金额不能为0");
					}

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showShort(_this, "打赏金额不能为0");
				}
			}
		});

	}

	private void initData() {
		ServiceMain_Ball.getInstance().getReward(_this, articleId,
				new BaseService.CallBack<RewardListBack>() {

					@Override
					public void onSuccess(RewardListBack data) {
						if (data == null || data.getData() == null) {
							return;
						}
						surplusmoney.setText(data.getData().getRemainGold());
						// An empty reason list leaves the adapter with whatever it already held.
						if (data.getData().getRewardReasons().size() > 0) {
							list = data.getData().getRewardReasons();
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

	private void setPay(String moneyString) {
		// The reason is read from the adapter at tap time, so a selection made after loading is
		// picked up.
		String payWayCode = adapter.getChooseTipOff_RewardId();// 选择打赏原因
		ServiceMain_Circle.getInstance().setGoldPay(_this, "TLX00006",
				moneyString, isSkipValidation, "", articleId, payWayCode,
				new BaseService.CallBack<BackString>() {

					@Override
					public void onSuccess(BackString data) {
						if (data == null) {
							return;
						}
						// The activity is closed only after a non-null reply; on failure it stays
						// open so the user can retry.
						ToastUtils.showShort(_this, data.getMsg());

						// 发送通知更新页面
						EventBus.getDefault().post("updateArticle");
						_this.finish();
					}

					@Override
					public void onFailure(String msg) {
						ToastUtils.showShort(_this, msg);
					}
				});
	}

}
