/*
 * Fetches a menu list from the server, builds a row of up to five tab labels from it, and switches
 * a child container between one fragment per tab. onCreateView inflates the layout once and starts
 * the fetch. The success callback fills menus, adds one TextView per menu, then highlights and
 * opens the first tab. A tap on a label passes its index to setColor and setSelect. setSelect
 * hides every tab fragment, then adds or shows the chosen one in a single child transaction. The
 * five mTab slots and their tags are shared by setSelect, hideFragment and onSaveInstanceState.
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

public class BallFragment extends Fragment{

	private Activity _this;
	
	private LinearLayout layout;
	/**
	 * Index i here matches child i of layout and the view id of its label, which setColor and the
	 * click handler rely on.
	 */
	private ArrayList<Menu> menus=new ArrayList<Menu>();
	
	private View view;
	
	/**
	 * One slot per tab position 0 to 4, filled by setSelect or, after a restore, by hideFragment
	 * from that slot's tag.
	 */
	private BallBaseFragment mTab01,mTab02,mTab03,mTab04,mTab05;
	
	private FragmentManager fm;
	/**
	 * A non-null value tells setSelect and hideFragment that the child manager may already hold
	 * tab fragments from before a restore.
	 */
	private Bundle savedInstanceState;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		_this=getActivity();
		this.savedInstanceState=savedInstanceState;
		fm=getChildFragmentManager();
		// The view is cached on this instance, so a second onCreateView returns the same row and
		// does not fetch the menu again.
		if(view==null){
			view=inflater.inflate(R.layout.fragment_ball, container, false);
			initView(view);
			initDate();
		}
		return view;
	}
	
	private void initView(View view){
		layout=(LinearLayout) view.findViewById(R.id.horizontalview);
	}
	
	private void initDate(){
		// Clearing first means the row only ever holds labels for the latest response.
		menus.clear();
		layout.removeAllViews();
		// The row stays empty until this callback fires; everything that needs menus happens
		// inside it.
		ServiceMain_Ball.getInstance().getMenu(_this, "1", new BaseService.CallBack<MenuList>() {
			@Override
			public void onSuccess(MenuList t) {
				menus=t.getData();
				// Only the five fixed slots of setSelect get a tab.
				if(menus.size()>5){
					// Copying the sub-list gives an independent list; for example 7 menus become
					// the first 5, indices 0 to 4.
					menus=new ArrayList<Menu>(menus.subList(0,5));
				}
				setMenuView();
				// Nothing is selected when the response holds no menu.
				if(menus.isEmpty()){
					return;
				}
				// setColor must follow setMenuView because it reads the labels as children of
				// layout by index.
				setColor(0);
				setSelect(0,menus.get(0).getMenuName(),menus.get(0).getMenuCode());
			}
			@Override
			public void onFailure(String code) {
				// The failure string is shown as a short toast and no labels are built.
				ToastUtils.showShort(getActivity(), code);
			}
		});
		
	}
	
	
	
	public void setMenuView(){
		for(int i=0;i<menus.size();i++){
			TextView tv=new TextView(_this);
			tv.setText(menus.get(i).getMenuName());
			tv.setTextSize(15);
			// The label's id is its index in menus; the click handler reads it back as position.
			tv.setId(i);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position=tv.getId();
					setColor(position);
					setSelect(position,menus.get(position).getMenuName(),menus.get(position).getMenuCode());
				}
			});
			// Weight 1 with wrap_content lets the labels share any spare width in the row.
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
			tv.setPadding(50, 10, 50, 10);
			layout.addView(tv,param);
		}
	}
	
	
	/**
	 * Assumes layout holds exactly one TextView per menu, in order; for example position 2 of 5
	 * makes label 2 mainred and labels 0, 1, 3 and 4 gray.
	 */
	public void setColor(int position){
		for(int i=0;i<menus.size();i++){
			if(i!=position){
				((TextView)layout.getChildAt(i)).setTextColor(_this.getResources().getColor(R.color.gray));
			}else{
				((TextView)layout.getChildAt(i)).setTextColor(_this.getResources().getColor(R.color.mainred));
			}
		}
	}
	
	
	/**
	 * num picks one of five fixed slots, one for each tab. The chosen fragment is shown after all
	 * others are hidden in the same transaction.
	 */
	protected void setSelect(int num, String type,String code) {
		//该菜单需要登录
		if("MQS00002".equals(code)&&!PreferenceUtil.getBoolean(_this, "hasLogin")){
			// No transaction is started, so the shown tab fragment stays as it was while the login
			// screen opens.
			_this.startActivity(new Intent(_this, Activity_Login.class));
			return;
		}
		// Hiding all slots and then adding or showing one in the same transaction leaves only the
		// chosen tab visible after commit.
		FragmentTransaction tran=fm.beginTransaction();
		hideFragment(tran);
		switch (num) {
		case 0:
			if(mTab01==null){
				// hideFragment has already filled a null slot from its tag after a restore, so a
				// restored fragment takes the show branch; this lookup only leads to a new
				// fragment when the tag is absent.
				if(savedInstanceState!=null){
					mTab01=(BallBaseFragment) fm.findFragmentByTag("HotFragment");
					if(mTab01==null){
						mTab01=new BallBaseFragment();
						mTab01.setArguments(toSetBundle(type,code,0));
						tran.add(R.id.id_content, mTab01,"HotFragment");
					}
				}else{
					mTab01=new BallBaseFragment();
					mTab01.setArguments(toSetBundle(type,code,0));
					tran.add(R.id.id_content, mTab01,"HotFragment");
				}
			}else{
				// The existing fragment gets fresh arguments and is shown again; it is not
				// recreated.
				mTab01.setArguments(toSetBundle(type,code,0));
				tran.show(mTab01);
			}
			break;
		case 1:
			if(mTab02==null){
				if(savedInstanceState!=null){
					mTab02=(BallBaseFragment) fm.findFragmentByTag("FocusFragment");
					if(mTab02==null){
						mTab02=new BallBaseFragment();
						mTab02.setArguments(toSetBundle(type,code,1));
						tran.add(R.id.id_content, mTab02,"FocusFragment");
					}
				}else{
					mTab02=new BallBaseFragment();
					mTab02.setArguments(toSetBundle(type,code,1));
					tran.add(R.id.id_content, mTab02,"FocusFragment");
				}
			}else{
				mTab02.setArguments(toSetBundle(type,code,1));
				tran.show(mTab02);
			}

			break;
		case 2:
			if(mTab03==null){
				if(savedInstanceState!=null){
					mTab03=(BallBaseFragment) fm.findFragmentByTag("FootBallFragment");
					if(mTab03==null){
						mTab03=new BallBaseFragment();
						mTab03.setArguments(toSetBundle(type,code,2));
						tran.add(R.id.id_content, mTab03,"FootBallFragment");
					}
				}else{
					mTab03=new BallBaseFragment();
					mTab03.setArguments(toSetBundle(type,code,2));
					tran.add(R.id.id_content, mTab03,"FootBallFragment");
				}
			}else{
				mTab03.setArguments(toSetBundle(type,code,2));
				tran.show(mTab03);
			}

			break;
		case 3:
			if(mTab04==null){
				if(savedInstanceState!=null){
					mTab04=(BallBaseFragment) fm.findFragmentByTag("BaseketBallFragment");
					if(mTab04==null){
						mTab04=new BallBaseFragment();
						// Slots 2, 3 and 4 all pass viewType 2; only slots 0 and 1 pass 0 and 1.
						mTab04.setArguments(toSetBundle(type,code,2));
						tran.add(R.id.id_content, mTab04,"BaseketBallFragment");
					}
				}else{
					mTab04=new BallBaseFragment();
					mTab04.setArguments(toSetBundle(type,code,2));
					tran.add(R.id.id_content, mTab04,"BaseketBallFragment");
				}
			}else{
				mTab04.setArguments(toSetBundle(type,code,2));
				tran.show(mTab04);
			}
			
			break;
		case 4:
			if(mTab05==null){
				if(savedInstanceState!=null){
					mTab05=(BallBaseFragment) fm.findFragmentByTag("OtherFragment");
					if(mTab05==null){
						mTab05=new BallBaseFragment();
						mTab05.setArguments(toSetBundle(type,code,2));
						tran.add(R.id.id_content, mTab05,"OtherFragment");
					}
				}else{
					mTab05=new BallBaseFragment();
					mTab05.setArguments(toSetBundle(type,code,2));
					tran.add(R.id.id_content, mTab05,"OtherFragment");
				}
			}else{
				mTab05.setArguments(toSetBundle(type,code,2));
				tran.show(mTab05);
			}
			break;

		}
		// The menu's answer may come once the screen's state is saved (the app sent to the background).
		tran.commitAllowingStateLoss();
	}
	
	
	//把所有viewType和type另外传过去
	public Bundle toSetBundle(String type,String code,int viewType){
		// The keys viewType, type and code are the arguments each tab fragment receives.
		Bundle bundle=new Bundle();
		bundle.putInt("viewType", viewType);
		bundle.putString("type", type);
		bundle.putString("code", code);
		return bundle;
	}
	
	
	/**
	 * Hides each slot that exists; after a restore, a null slot is looked up by its tag and
	 * stored, so setSelect and onSaveInstanceState see it too.
	 */
	private void hideFragment(FragmentTransaction transaction) {
		if(mTab01!=null){
			transaction.hide(mTab01);
		}else{
			if(savedInstanceState!=null){
				mTab01=(BallBaseFragment) fm.findFragmentByTag("HotFragment");
				if(mTab01!=null){
					transaction.hide(mTab01);
				}
			}
		}
		
		if(mTab02!=null){
			transaction.hide(mTab02);
		}else{
			if(savedInstanceState!=null){
				mTab02=(BallBaseFragment) fm.findFragmentByTag("FocusFragment");
				if(mTab02!=null){
					transaction.hide(mTab02);
				}
			}
		}
		if(mTab03!=null){
			transaction.hide(mTab03);
		}else{
			if(savedInstanceState!=null){
				mTab03=(BallBaseFragment) fm.findFragmentByTag("FootBallFragment");
				if(mTab03!=null){
					transaction.hide(mTab03);
				}
			}
		}
		if(mTab04!=null){
			transaction.hide(mTab04);
		}else{
			if(savedInstanceState!=null){
				mTab04=(BallBaseFragment) fm.findFragmentByTag("BaseketBallFragment");
				if(mTab04!=null){
					transaction.hide(mTab04);
				}
			}
		}
		
		if(mTab05!=null){
			transaction.hide(mTab05);
		}else{
			if(savedInstanceState!=null){
				mTab05=(BallBaseFragment) fm.findFragmentByTag("OtherFragment");
				if(mTab05!=null){
					transaction.hide(mTab05);
				}
			}
		}
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Hidden tabs are skipped; each visible one is saved under the same tag setSelect used to
		// add it.
		if(mTab01!=null&&mTab01.isVisible()){
			 fm.putFragment(outState,"HotFragment",mTab01);
		}
		if(mTab02!=null&&mTab02.isVisible()){
			 fm.putFragment(outState,"FocusFragment",mTab02);
		}
		
		if(mTab03!=null&&mTab03.isVisible()){
			 fm.putFragment(outState, "FootBallFragment", mTab03);
		}
		
		if(mTab04!=null&&mTab04.isVisible()){
			 fm.putFragment(outState, "BaseketBallFragment", mTab04);
		}
		if(mTab05!=null&&mTab05.isVisible()){
			 fm.putFragment(outState, "OtherFragment", mTab05);
		}
	}


}
