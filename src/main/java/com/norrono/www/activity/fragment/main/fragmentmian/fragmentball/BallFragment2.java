/*
 * Fetches a menu list from the server and builds a scrollable row of tab labels, one per menu with
 * no limit on their count, each backed by its own child fragment in a shared container. After the
 * fetch, setMenuView sizes tabs to the menu count and adds the labels. A tap on a label, or a
 * choice returned from the screen opened by more, passes an index to setColor and setSelect.
 * setSelect hides all tab fragments, then adds or shows the chosen one under the tag
 * BallBaseFragment plus its index. onSaveInstanceState stores visible tabs under the same tags.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentball;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.bean.main.ball.Menu;
import com.norrono.www.bean.main.ball.MenuList;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;

public class BallFragment2 extends Fragment{

	private Activity _this;
	
	private LinearLayout layout;
	private ArrayList<Menu> menus=new ArrayList<Menu>();
	
	private View view;
	
	private View search,more;
	
	private HorizontalScrollView layoutHor;
	
	/**
	 * Sized by setMenuView and null until the first response, so setSelect and hideFragment must
	 * not run before it.
	 */
	private BallBaseFragment[] tabs;
	
	private FragmentManager fm;
	private Bundle savedInstanceState;
	
	/**
	 * Request code for the menu-list screen, matched in onActivityResult.
	 */
	public static final int CHOOSEMENU=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		_this=getActivity();
		this.savedInstanceState=savedInstanceState;
		fm=getChildFragmentManager();
		if(view==null){
			view=inflater.inflate(R.layout.fragment_ball, container, false);
			initView(view);
			initDate();
		}
		return view;
	}
	
	private void initView(View view){
		search=view.findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(_this, Activity_SearchArticle.class));
				
			}
		});
		more=view.findViewById(R.id.more);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_this, Activity_MoreMean.class);
				Bundle bundle=new Bundle();
				// Compiles only if Menu is Parcelable; the screen receives the whole current menu
				// list.
				bundle.putParcelableArrayList("menus", menus);
				intent.putExtras(bundle);
				startActivityForResult(intent,CHOOSEMENU);
				
			}
		});
		layoutHor=(HorizontalScrollView) view.findViewById(R.id.horizontaltitle);
		layout=(LinearLayout) view.findViewById(R.id.horizontalview);
	}
	
	private void initDate(){
		menus.clear();
		layout.removeAllViews();
		ServiceMain_Ball.getInstance().getMenu(_this, "1", new BaseService.CallBack<MenuList>() {
			@Override
			public void onSuccess(MenuList t) {
				menus=t.getData();
				setMenuView();
				// With an empty list setColor loops zero times, so only setSelect needs the guard.
				setColor(0);
				if(!menus.isEmpty()){
					setSelect(0,menus.get(0).getMenuName(),menus.get(0).getMenuCode());
				}
			}
			@Override
			public void onFailure(String code) {
				ToastUtils.showShort(getActivity(), code);
			}
		});
		
	}
	
	
	
	public void setMenuView(){
		// One slot per menu, indexed the same as menus and the labels.
		tabs=new BallBaseFragment[menus.size()];
		for(int i=0;i<menus.size();i++){
			TextView tv=new TextView(_this);
			tv.setText(menus.get(i).getMenuName());
			tv.setTextSize(15);
			tv.setId(i);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position=tv.getId();
					setColor(position);
					setSelect(position,menus.get(position).getMenuName(),menus.get(position).getMenuCode());
				}
			});
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
			tv.setPadding(50, 10, 50, 10);
			layout.addView(tv,param);
		}
	}
	
	
	public void setColor(int position){
		for(int i=0;i<menus.size();i++){
			if(i!=position){
				((TextView)layout.getChildAt(i)).setTextColor(_this.getResources().getColor(R.color.gray));
			}else{
				((TextView)layout.getChildAt(i)).setTextColor(_this.getResources().getColor(R.color.mainred));
			}
		}
	}
	
	
	protected void setSelect(int num, String type,String code) {
		//该菜单需要登录
		if("MQS00002".equals(code)&&!PreferenceUtil.getBoolean(_this, "hasLogin")){
			_this.startActivity(new Intent(_this, Activity_Login.class));
			return;
		}
		FragmentTransaction tran=fm.beginTransaction();
		hideFragment(tran);
		// hideFragment here does not store what it finds, so this branch shows a restored fragment
		// found by tag, or adds a new one when the tag is absent.
		if(tabs[num]==null){
			BallBaseFragment fragment=null;
			if(savedInstanceState!=null){
				fragment=(BallBaseFragment) fm.findFragmentByTag("BallBaseFragment"+num);
				if(fragment==null){
					fragment=new BallBaseFragment();
					fragment.setArguments(toSetBundle(num, type, code));
					tran.add(R.id.id_content, fragment,"BallBaseFragment"+num);
				}else{
					tran.show(fragment);
				}
			}else{
				fragment=new BallBaseFragment();
				fragment.setArguments(toSetBundle(num, type, code));
				tran.add(R.id.id_content, fragment, "BallBaseFragment"+num);
			}
			// The slot is filled in either case, so later selections of this tab take the show
			// branch.
			tabs[num]=fragment;
		}else{
			BallBaseFragment fragment=tabs[num];
			fragment.setArguments(toSetBundle(num, type, code));
			tran.show(fragment);
		}
		// The menu's answer may come once the screen's state is saved (the app sent to the background).
		tran.commitAllowingStateLoss();
	}
	
	
	//把所有viewType和type另外传过去
	public Bundle toSetBundle(int position,String type,String code){
		Bundle bundle=new Bundle();
		int viewType=2;
		// viewType comes from the menu code, not the position: MQS00001 gives 0, MQS00002 gives 1,
		// and any other code gives 2; a third menu with code MQS00001 still gets 0.
		switch (code) {
		case "MQS00001":
			viewType=0;
			break;
		case "MQS00002":
			viewType=1;
			break;
		}
	
		
		// Only the first tab's bundle carries the extra key i, set to 0.
		if(position==0){
			bundle.putInt("i", 0);
		}
		bundle.putInt("viewType", viewType);
		bundle.putString("type", type);
		bundle.putString("code", code);
		return bundle;
	}
	
	
	private void hideFragment(FragmentTransaction transaction) {
		// A null slot after a restore is looked up by tag only to hide it in this transaction.
		for(int i=0;i<tabs.length;i++){
			if(tabs[i]!=null){
				transaction.hide(tabs[i]);
			}else{
				if(savedInstanceState!=null){
					BallBaseFragment fragment=(BallBaseFragment) fm.findFragmentByTag("BallBaseFragment"+i);
					if(fragment!=null){
						transaction.hide(fragment);
					}
					
				}
			}
		}
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//菜单尚未加载时没有标签页
		if(tabs==null){
			return;
		}
		for(int i=0;i<tabs.length;i++){
			if(tabs[i]!=null&&tabs[i].isVisible()){
				fm.putFragment(outState,"BallBaseFragment"+i,tabs[i]);
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result is ignored, so the current tab stays selected.
		if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
			case CHOOSEMENU:
				// A missing extra falls back to 0, the first tab.
				int position=data.getIntExtra("position", 0);
				// Scrolls a fixed 150 px per index without measuring labels; position 3 scrolls to
				// x = 450.
				layoutHor.scrollTo(position*150, 0);
				setColor(position);
				setSelect(position,menus.get(position).getMenuName(),menus.get(position).getMenuCode());
				break;
			}
		}
		
		
	}


}
