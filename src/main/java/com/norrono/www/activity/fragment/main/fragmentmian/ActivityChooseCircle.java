/*
 * Lets the user pick a circle: circle types, optionally filtered by search text, fill the left
 * list, and the circles of the selected type fill the grid. The type code and circle code passed
 * in the launching Intent are preselected in each view. The type list is loaded first, and its
 * callback fills circleTypeCodeArray so that list positions map to type codes. Choosing a type
 * reloads the grid. Tapping a circle, the back icon or the back key returns the chosen codes and
 * names to the caller through setResult and then finishes.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.addapter.Fans2Addapter;
import com.norrono.www.activity.addapter.StringArrayAdapter;
import com.norrono.www.bean.main.ball.CircleBack;
import com.norrono.www.bean.main.ball.CircleMenu;
import com.norrono.www.bean.main.circle.Circle;
import com.norrono.www.bean.main.circle.CircleList;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityChooseCircle extends AppCompatActivity{
	
	/**
	 * Kept so the anonymous listeners and service callbacks can pass the activity as a Context.
	 */
	private ActivityChooseCircle _this;
	private ListView lv_circle_type;//圈类型MEU ListView
	private GridView gv_circle;//圈GridView
	private ImageView back;//返回
	private EditText et_search;//圈类型 搜索
	/**
	 * Starts as the code from the Intent and is replaced when a grid item is chosen;
	 * initCheckedCircle compares against it to preselect a circle.
	 */
	private String circleCode = "";//圈子代码
	private String circleName = "";//圈子名称
	private String circleTypeCode = "";//圈类型代码
	private String circleTypeName = "";//圈类型名称
	/**
	 * Rebuilt on each successful type load; entry i matches row i of lv_circle_type, which is how
	 * list positions are turned back into codes.
	 */
	private String[] circleTypeCodeArray;//圈类型代码列表
	private String[] circleTypeNameArray;//圈类型名称列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		//Intent传参 circleTypeCode 和 circleCode
		Intent intent = getIntent();
		// Read before initData runs, because its callback compares each menu code with this value
		// to pick the row to check.
		this.circleTypeCode = intent.getStringExtra("circleTypeCode");
		this.circleCode = intent.getStringExtra("circleCode");
		
		setContentView(R.layout.activity_choose_circle);
		
		findView();
		
		// Null content asks for all circle types without a search filter.
		initData(null);
		
		bindEvent();
	}

	//监听事件
	private void bindEvent() {
		
		//圈类型MEU ListView 监听事件
		lv_circle_type.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StringArrayAdapter adapter = (StringArrayAdapter) parent.getAdapter();
				adapter.setSelectedItem(position);
				lv_circle_type.setItemChecked(position, true);
				// For example, a tap on row 2 uses circleTypeCodeArray[2], the code stored at
				// index 2 when the list was built.
				String circleTypeCode = circleTypeCodeArray[position];
				// 关注的圈子  需要特殊处理
				if("MQZ00000".equals(circleTypeCode)){
					initFocusCircle();
				}else{
					loadCircleData(circleTypeCode);
				}
			}
			
		});
		
		//圈GridView 监听事件
		gv_circle.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Fans2Addapter adapter = (Fans2Addapter) parent.getAdapter();
				// The grid is in single-choice mode, so the tap also checks the item, which
				// bakcToCommActivity then reads before returning at once.
				adapter.changeSelected(position);
				bakcToCommActivity();
			}
			
		});
		
		//返回按钮 监听事件
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				bakcToCommActivity();
			}
			
		});
		
		//搜索按钮 点击事件监听
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Only the keyboard's search action triggers a new load; returning false for other
		        // actions leaves them to default handling.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	hideKeyboard(v);
		    		String content = v.getText().toString();
		    		initData(content);
		            return true;
		        }
		        return false;
		    }
		});
		
	}

	//返回上一页面 更新选中的圈
	private void bakcToCommActivity() {
		// When either view has no rows, the selection is not read and the values from the Intent
		// are returned unchanged.
		if(lv_circle_type.getAdapter() != null && gv_circle.getAdapter() != null
				&& lv_circle_type.getAdapter().getCount() > 0 && gv_circle.getAdapter().getCount() > 0){
			int checkedItemPosition = lv_circle_type.getCheckedItemPosition();
			this.circleTypeCode = circleTypeCodeArray[checkedItemPosition];
			int checkedItemPosition2 = gv_circle.getCheckedItemPosition();
			// No grid item is checked, so the previous circle code and name are kept.
			if(checkedItemPosition2 != -1){
				Map<String,Object> objectMap = (Map<String, Object>) gv_circle.getAdapter().getItem(checkedItemPosition2);
				
				this.circleCode = (String) objectMap.get("circleId");
				this.circleName = (String) objectMap.get("circleName");
			}
		}
		// A result is sent on every exit path, even when nothing new was chosen.
		Intent intent = new Intent();
		intent.putExtra("circleTypeCode", circleTypeCode);
		intent.putExtra("circleTypeName", this.circleTypeName);
		intent.putExtra("circleCode", circleCode);
		intent.putExtra("circleName", circleName);
		
		_this.setResult(ResultCode.OK.getCode(), intent);
		
		
		_this.finish();
	}

	public void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	//显示圈子列表，并选中当前圈子
	private void initCheckedCircle(CircleList body) {
		// Each circle becomes a map with the keys circleId, circleName and circleIcon;
		// bakcToCommActivity reads circleId and circleName back from the adapter item.
		List<Map<String,Object>> entityList = new ArrayList<Map<String,Object>>();
		// Stays -1 when no circle in the response has the current circleCode.
		int checkPosition = -1;
		List<Circle> data = body.getData();
		for (int i = 0; i < data.size(); i++) {
			Circle entity = data.get(i);
			
			String circleCode = entity.getCircleId();
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("circleId", entity.getCircleId());
			map.put("circleName", entity.getCircleName());
			map.put("circleIcon", entity.getCircleIcon());
			entityList.add(map);
			// For example, if circleCode is "C2" and the second circle's id is "C2", checkPosition
			// becomes 1.
			if(this.circleCode.equals(circleCode)){
				checkPosition = i;
			}
		}
		Fans2Addapter mAdapter = new Fans2Addapter(_this,R.layout.item_fan_2,entityList);
		gv_circle.setAdapter(mAdapter);
		
		gv_circle.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		gv_circle.setItemChecked(checkPosition, true);
		mAdapter.changeSelected(checkPosition);
	}

	private void initData(String content) {
		// The old grid is emptied before a new type search starts, so its circles don't stay on
		// screen while the request runs.
		Fans2Addapter adapter = (Fans2Addapter) gv_circle.getAdapter();
		if(adapter != null){
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
		//搜索 所有圈类型
		ServiceMain_Circle.getInstance().getCircle(_this, content, new BaseService.CallBack<CircleBack>(){

			@Override
			public void onFailure(String msg) {
				ToastUtils.showShort(_this, msg);
			}

			@Override
			public void onSuccess(CircleBack body) {
				//设置圈类型list view
				List<CircleMenu> data = body.getData();
				int size = data.size();
				circleTypeCodeArray = new String[size];
				circleTypeNameArray = new String[size];
				
				// Falls back to the first type when no menu code matches the one from the Intent.
				int checkPosition = 0;
				
				for (int i = 0; i < data.size(); i++) {
					CircleMenu circleMenu = data.get(i);
					String circleTypeCode = circleMenu.getMenuCode();
					String circleTypeName = circleMenu.getMenuName();
					circleTypeCodeArray[i] = circleTypeCode;
					circleTypeNameArray[i] = circleTypeName;
					if(ActivityChooseCircle.this.circleTypeCode.equals(circleTypeCode)){
						checkPosition = i;
					}
				}
				StringArrayAdapter adapter = new StringArrayAdapter(_this, circleTypeNameArray);
				lv_circle_type.setAdapter(adapter);
				lv_circle_type.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				// With no types returned, the list is empty and the grid is not loaded.
				if(size == 0){
					return;
				}
				lv_circle_type.setItemChecked(checkPosition, true);
				adapter.setSelectedItem(checkPosition);
				
				// The grid for the preselected type is loaded with the same branch the list click
				// uses.
				String circleTypeCode = circleTypeCodeArray[checkPosition];
				if("MQZ00000".equals(circleTypeCode)){
					initFocusCircle();
				}else{
					loadCircleData(circleTypeCode);
				}
			}
			
		});
	}

	private void initFocusCircle() {
		//获取关注的圈
		ServiceMain_Circle.getInstance().getFocusCircleList(_this, new BaseService.CallBack<CircleList>(){

			@Override
			public void onFailure(String msg) {
				ToastUtils.showShort(_this, msg);
			}

			@Override
			public void onSuccess(CircleList body) {
				// Followed circles and per-type circles both go through initCheckedCircle, so the
				// grid is built and preselected the same way.
				initCheckedCircle(body);
			}
			
		});
	}

	//根据circleTypeCode 查询所有圈子
	private void loadCircleData(String circleTypeCode) {
		//根据circleTypeCode,获取所有圈
		ServiceMain_Circle.getInstance().getCircleList(_this, circleTypeCode, new BaseService.CallBack<CircleList>(){

			@Override
			public void onFailure(String msg) {
				ToastUtils.showShort(_this, msg);
			}

			@Override
			public void onSuccess(CircleList body) {
				initCheckedCircle(body);
			}
			
		});
	}

	private void findView() {
		lv_circle_type = (ListView)findViewById(R.id.lv_circle_type);
		gv_circle = (GridView)findViewById(R.id.gv_circle);
		back = (ImageView)findViewById(R.id.iv_back);
		et_search = (EditText)findViewById(R.id.et_search);
	}
	
	@Override  
    public void onBackPressed() {  
        // The back key goes through the same path as the back icon, so the caller gets a result
        // instead of a default finish.
        bakcToCommActivity();
    }  
}
