/*
 * Report screen: it loads the report reasons for the reportScope extra into a three-column grid
 * through Adapter_TipOff, and counts the characters of an optional free-text reason. Tapping the
 * submit button reads the reason id chosen in the adapter and sends scope, reported object id,
 * reason id and text to the server, then closes on success. Three reason ids are refused while the
 * text is empty. The public showEdit method shows or hides the text area, but nothing in this
 * class calls it.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.TipOff;
import com.norrono.www.bean.main.TipOffList;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Vip;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;

public class Activity_TipOff extends BaseActivity {
	Activity_TipOff _this;
	private ImageView back;
	private RecyclerView recyclerView;
	private ArrayList<TipOff> list;
	private TextView tipoff;
	private EditText reason;
	private Adapter_TipOff adapter;
	String beReportObjectId;
	/**
	 * The default "1" is always overwritten in onCreate by the intent extra, which is null when
	 * the extra is absent.
	 */
	String reportScope = "1";
	private TextView number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		setContentView(R.layout.activity_tipoff);
		reportScope = getIntent().getStringExtra("reportScope");
		beReportObjectId = getIntent().getStringExtra("beReportObjectId");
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
		reason = (EditText) findViewById(R.id.reason);
		reason.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts characters after each edit, e.g. 15 characters shows "15/200"; the 200 is
				// only displayed and nothing here stops longer input.
				int index = s.toString().length();
				number.setText(index + "/200");
			}
		});
		// Assigned after the watcher is registered; the watcher fires only on later edits, by
		// which time this field is set.
		number = (TextView) findViewById(R.id.number);
		recyclerView = (RecyclerView) findViewById(R.id.rl_listview);
		GridLayoutManager GridLayoutManager6 = new GridLayoutManager(this, 3, 1,
				false);
		adapter = new Adapter_TipOff(_this,0);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(GridLayoutManager6);
		tipoff = (TextView) findViewById(R.id.tipoff);
		tipoff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The chosen reason is read at tap time and passed on as is, whatever the adapter
				// returns.
				String choseTipOffId = adapter.getChooseTipOff_RewardId();
				setData(choseTipOffId);
			}
		});

	}

	private void initData() {
		ServiceMain_Vip.getInstance().geTipOff(_this, reportScope,
				new BaseService.CallBack<TipOffList>() {

					@Override
					public void onSuccess(TipOffList data) {
						// An empty reason list returns early and leaves the grid unchanged.
						if (data == null || data.getData().size() <= 0) {
							return;
						}
						list = data.getData();
						adapter.setData(list);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(String msg) {
						ToastUtils.showShort(_this, msg);
					}
				});
	}

	private void setData(String reportId) {
		final String contentString = reason.getText().toString();
		// 这几项举报原因需要填写自定义内容
		if (("RYF00005".equals(reportId) || "RPL00005".equals(reportId) || "RWZ00006"
				.equals(reportId)) && TextUtils.isEmpty(contentString)) {
			ToastUtils.showShort(_this, "自定义举报信息不能为空哦");
			return;
		}
		ServiceMain_Vip.getInstance().seTipOff(_this, reportScope,
				beReportObjectId, reportId, contentString,
				new BaseService.CallBack<BackString>() {

					@Override
					public void onSuccess(BackString data) {
						// The server's message is shown, then the screen closes.
						ToastUtils.showShort(_this, data.getMsg());
						_this.finish();
					}

					@Override
					public void onFailure(String msg) {
						ToastUtils.showShort(_this, msg);
					}
				});
	}

	public void showEdit(boolean isShow) {// 举报填写原因的是否显示
		// The view is looked up by id on each call instead of being cached.
		if (isShow) {
			findViewById(R.id.reasonview).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.reasonview).setVisibility(View.GONE);
		}
	}

}
