/*
 * Shows a screen of experts: a horizontal strip of the experts the user follows, plus three
 * vertical lists (recommended, single, bunch) that all come from one getFollowList request.
 * onCreateView inflates the layout once and keeps it, running initView before initData so the
 * network callbacks find their views already bound. Pull-to-refresh repeats that same request.
 * Tapping a row's follow button calls focusOrNot, which flips the row's isFollow value in its
 * adapter and then reloads only the followed strip through updateFollowData. The last fetched
 * followed list is kept in myFollowExperts, which the "more" link for followed experts reads
 * later.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.fragmentvipmen.Activity_User.Activity_UserDetail;
import com.norrono.www.activity.fragment.my.activity.ActivityMaster;
import com.norrono.www.activity.fragment.my.activity.Activity_Focus_Fans.Activity_Fans_Focus;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.ExpertFocus;
import com.norrono.www.bean.main.ExpertFocusBack;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.bean.main.vipmen.UserListBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.net.ServiceMain_Expert;
import com.norrono.www.net.ServiceMain_Vip;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;
import com.norrono.www.view.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专家
 */
public class ExpertFocusFragment extends Fragment {
	private FragmentManager fm;
	/**
	 * Host activity, taken again on each onCreateView; the adapters, click handlers and network
	 * callbacks use it as their Context.
	 */
	private Activity _this;
	private View view;
	private Bundle savedInstanceState;
	/**
	 * Horizontal strip of followed experts; it stays GONE until a fetch returns at least one
	 * followed expert.
	 */
	private HorizontalListView h_list_view;
	private ImageView iv_no_data;
	/**
	 * Together with iv_no_data, the empty-state pair for the followed strip; it shows at start and
	 * after a failed fetch.
	 */
	private TextView tv_no_data;

	private ListView list_view_suggest;
	private ListView list_view_master;
	private ListView list_view_brunch;
	private TextView tv_more_focus;
	private TextView tv_more_suggest;
	private TextView tv_more_master;
	private TextView tv_more_bunch;
	private SwipeRefreshLayout srl_expert_focus;
	/**
	 * Followed experts from the latest successful fetch; null before any success. It is an
	 * ArrayList so it can go straight into putParcelableArrayListExtra.
	 */
	private ArrayList<User> myFollowExperts;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_this = getActivity();
		this.savedInstanceState = savedInstanceState;
		fm = getChildFragmentManager();
		// The inflated view is cached, so when the fragment's view is recreated the same tree
		// comes back without another fetch or re-binding.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_expert_focus, container, false);
			initView(view);
			initData();
			bindEvent();
		}
		return view;
	}

	private void bindEvent() {
		tv_more_focus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The login flag is read from preferences on each click, so a login made after the
				// fragment was built is still seen.
				boolean hasLogin = PreferenceUtil.getBoolean(_this, "hasLogin");
				if (!hasLogin) {
					startActivity(new Intent(_this, Activity_Login.class));
				} else {
					// Covers both "not loaded yet" (null) and "loaded but empty"; only a non-empty
					// list is passed on to the fans/focus screen.
					if (myFollowExperts == null || myFollowExperts.size() < 1) {
						ToastUtils.showShort(_this, "您还没有关注的人");
					} else {
						Intent intent = new Intent(_this, Activity_Fans_Focus.class);
						intent.putExtra("towhere", "focus_1");
						intent.putParcelableArrayListExtra("userList", myFollowExperts);
						startActivity(intent);
					}
				}
			}
		});
		// The three "more" links open the same master screen and differ only by tab index: 0 for
		// recommended, 1 for single, 2 for bunch, in the order the lists appear.
		tv_more_suggest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(_this, ActivityMaster.class);
				intent.putExtra("defaultTabIndex", 0);
				startActivity(intent);
			}
		});

		tv_more_master.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(_this, ActivityMaster.class);
				intent.putExtra("defaultTabIndex", 1);
				startActivity(intent);

			}
		});

		tv_more_bunch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(_this, ActivityMaster.class);
				intent.putExtra("defaultTabIndex", 2);
				startActivity(intent);
			}
		});
	}

	/**
	 * Also used as the refresh action, so each pull repeats the full initial load.
	 */
	private void initData() {
		initFollowData();
	}

	/**
	 * 加入单列表中
	 */
	private void initDataList(String expertType, final ListView listView) {
		// Asks for page 1 of experts of the given type and maps each User to a row with icon, name
		// and hit text only, then sizes the list to fit every row.
		ServiceMain_Vip.getInstance().getVipMoreExpert(_this, 1, null, expertType, new BaseService.CallBack<UserListBack>() {
			@Override
			public void onSuccess(UserListBack userListBack) {
				List<User> userList = userListBack.getData();
				List<Map<String, String>> items = new ArrayList<Map<String, String>>();
				for (User user : userList) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("userIcon", user.getUserIcon());
					map.put("nickName", user.getNickName());
					map.put("expertHit", user.getExpertHit());
					items.add(map);
				}
				ExpertSquareListItemAddapter addapter = new ExpertSquareListItemAddapter(_this, items);
				listView.setAdapter(addapter);
				matchListViewHeight(listView, addapter);
			}

			// A failed request leaves the list as it was.
			@Override
			public void onFailure(String message) {

			}
		});
	}

	// 设置listView的高度
	private void matchListViewHeight(ListView listView, ExpertSquareListItemAddapter addapter) {
		// Sums each row's natural height so the list is as tall as all its rows. For example, 3
		// rows of 60px with a 1px divider give 180 + 1 × 2 = 182px.
		int totalHeight = 0;
		for (int i = 0, len = addapter.getCount(); i < len; i++) {
			// Rows are built fresh (null convertView) and measured with both specs 0, which is
			// UNSPECIFIED mode, so each one reports its natural size.
			View listItem = addapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There are count − 1 gaps between rows; Math.max keeps an empty list at 0 instead of −1
		// divider.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(addapter.getCount() - 1, 0));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	private void initFollowData() {
		// One response carries all four groups: followed, recommended, single and bunch experts.
		ServiceMain_Expert.getInstance().getFollowList(_this, new BaseService.CallBack<ExpertFocusBack>() {
			@Override
			public void onSuccess(ExpertFocusBack expertFocusBack) {
				// The spinner is stopped first, so it ends on any successful response whatever the
				// data holds.
				srl_expert_focus.setRefreshing(false);
				ExpertFocus expertFocus = expertFocusBack.getData();

				// 关注数据
				myFollowExperts = expertFocus.getMyFollowExperts();
				ExpertSquareFollowListItemAddapter addapter_follow = null;
				// The empty state is swapped for the strip only when there is data. An empty
				// result leaves the strip and its adapter as a previous load set them.
				if (myFollowExperts != null && myFollowExperts.size() > 0) {
					iv_no_data.setVisibility(View.GONE);
					tv_no_data.setVisibility(View.GONE);
					h_list_view.setVisibility(View.VISIBLE);
					List<Map<String, String>> items = new ArrayList<Map<String, String>>();
					for (User user : myFollowExperts) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("userIcon", user.getUserIcon());
						map.put("userId", user.getUserId());
						map.put("nickName", user.getNickName());
						map.put("isFollow", user.getIsFollow());
						items.add(map);
					}
					addapter_follow = new ExpertSquareFollowListItemAddapter(_this, R.layout.item_fan_2, items);
					h_list_view.setAdapter(addapter_follow);
				}

				// 推荐数据
				List<User> recommendExperts = expertFocus.getRecommendExperts();
				// The recommended and single lists are replaced only when non-empty. An empty or
				// null group keeps whatever an earlier load showed.
				if (recommendExperts != null && recommendExperts.size() > 0) {
					List<Map<String, String>> items = new ArrayList<Map<String, String>>();
					for (User user : recommendExperts) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("userIcon", user.getUserIcon());
						map.put("userId", user.getUserId());
						map.put("nickName", user.getNickName());
						map.put("expertHit", user.getExpertHit());
						map.put("isFollow", user.getIsFollow());
						items.add(map);
					}
					ExpertSquareListItemAddapter addapter = new ExpertSquareListItemAddapter(_this, items);
					list_view_suggest.setAdapter(addapter);
					matchListViewHeight(list_view_suggest, addapter);
				}

				// 单式数据
				List<User> singleExperts = expertFocus.getSingleExperts();
				if (singleExperts != null && singleExperts.size() > 0) {
					List<Map<String, String>> items = new ArrayList<Map<String, String>>();
					for (User user : singleExperts) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("userIcon", user.getUserIcon());
						map.put("userId", user.getUserId());
						map.put("nickName", user.getNickName());
						map.put("expertHit", user.getExpertHit());
						map.put("isFollow", user.getIsFollow());
						items.add(map);
					}
					ExpertSquareListItemAddapter addapter = new ExpertSquareListItemAddapter(_this, items);
					list_view_master.setAdapter(addapter);
					matchListViewHeight(list_view_master, addapter);
				}

				// 串式数据
				List<User> bunchExperts = expertFocus.getBunchExperts();
				ExpertSquareListItemAddapter addapter = null;
				// Unlike the other groups, the bunch list is always reset. No data gives an empty
				// adapter, which matchListViewHeight then sizes to height 0.
				if (bunchExperts != null && bunchExperts.size() > 0) {
					List<Map<String, String>> items = new ArrayList<Map<String, String>>();
					for (User user : bunchExperts) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("userIcon", user.getUserIcon());
						map.put("userId", user.getUserId());
						map.put("nickName", user.getNickName());
						map.put("expertHit", user.getExpertHit());
						map.put("isFollow", user.getIsFollow());
						items.add(map);
					}
					addapter = new ExpertSquareListItemAddapter(_this, items);
				} else {
					addapter = new ExpertSquareListItemAddapter(_this, new ArrayList<Map<String, String>>());
				}
				list_view_brunch.setAdapter(addapter);
				matchListViewHeight(list_view_brunch, addapter);
			}

			@Override
			public void onFailure(String message) {
				// On failure the strip's visibility is not changed, so an already visible strip
				// stays shown next to the empty state.
				iv_no_data.setVisibility(View.VISIBLE);
				tv_no_data.setVisibility(View.VISIBLE);
				srl_expert_focus.setRefreshing(false);
			}
		});
	}

	private void initView(View view) {
		h_list_view = (HorizontalListView) view.findViewById(R.id.h_list_view);
		iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
		tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
		list_view_suggest = (ListView) view.findViewById(R.id.list_view_suggest);
		list_view_master = (ListView) view.findViewById(R.id.list_view_master);
		list_view_brunch = (ListView) view.findViewById(R.id.list_view_brunch);
		srl_expert_focus = (SwipeRefreshLayout) view.findViewById(R.id.srl_expert_focus);
		// Pull-to-refresh re-runs the same full load. Its onSuccess and onFailure callbacks both
		// turn the spinner off.
		srl_expert_focus.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initData();
			}
		});

		tv_more_focus = (TextView) view.findViewById(R.id.tv_more_focus);
		tv_more_suggest = (TextView) view.findViewById(R.id.tv_more_suggest);
		tv_more_master = (TextView) view.findViewById(R.id.tv_more_master);
		tv_more_bunch = (TextView) view.findViewById(R.id.tv_more_bunch);

		// Starting state before any data: empty state shown, followed strip hidden.
		iv_no_data.setVisibility(View.VISIBLE);
		tv_no_data.setVisibility(View.VISIBLE);
		h_list_view.setVisibility(View.GONE);
	}

	/**
	 * Row adapter for the three vertical lists (item_fan_1). Each row opens the user's detail page
	 * and carries a follow toggle. objects is the same list given to super, so changes made in
	 * update() are what getItem returns.
	 */
	class ExpertSquareListItemAddapter extends ArrayAdapter<Map<String, String>> {
		int resourceId = R.layout.item_fan_1;
		List<Map<String, String>> objects;

		/**
		 * Self-reference so the follow-button listener can hand this adapter to focusOrNot.
		 */
		ExpertSquareListItemAddapter _addapter;

		public ExpertSquareListItemAddapter(Context context, List<Map<String, String>> objects) {
			super(context, R.layout.item_fan_1, objects);
			this.objects = objects;
			_addapter = this;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Map<String, String> item = getItem(position);
			// A new row is inflated on each call instead of reusing convertView, so measuring rows
			// and displaying them give the same views.
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String userId = item.get("userId");
					Intent intent = new Intent(_this, Activity_UserDetail.class);
					intent.putExtra("userId", userId);
					startActivity(intent);
				}
			});

			ImageView iv_user_icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView tv_user_name = (TextView) convertView.findViewById(R.id.name);
			TextView tv_expert_hit = (TextView) convertView.findViewById(R.id.tv_expert_hit);

			// The hit text is still filled in below but stays hidden.
			tv_expert_hit.setVisibility(View.GONE);

			String userIcon = item.get("userIcon");
			xUtilsImageUtils.display(iv_user_icon, R.mipmap.defaulticon, userIcon, true);
			tv_user_name.setText(item.get("nickName"));
			tv_expert_hit.setText(item.get("expertHit"));

			final String userId = item.get("userId");
			TextView tv_focus = (TextView) convertView.findViewById(R.id.tv_focus);
			// Every row map must contain userId, because equals is called on it. The signed-in
			// user's own row gets no follow button.
			String userId_ed = PreferenceUtil.getString(_this, "userId");
			if (userId.equals(userId_ed)) {
				tv_focus.setVisibility(View.GONE);
			} else {
				tv_focus.setVisibility(View.VISIBLE);
				// The follow state is read when the row is bound. update() calls
				// notifyDataSetChanged, which rebuilds the row, so the next click sees the new
				// value.
				final String isFollow = item.get("isFollow");
				tv_focus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						boolean hasLogin = PreferenceUtil.getBoolean(_this, "hasLogin");
						if (!hasLogin) {
							startActivity(new Intent(_this, Activity_Login.class));
							return;
						}
						focusOrNot(userId, isFollow, position, _addapter);
					}
				});

				// "2" is drawn as followed (filled red, "已关注"). Any other value, null included, is
				// drawn as the "+ 关注" outline style.
				if ("2".equals(isFollow)) {
					tv_focus.setBackground(_this.getResources().getDrawable(R.drawable.shape_corner_red));
					tv_focus.setText("已关注");
					tv_focus.setTextColor(_this.getResources().getColor(R.color.white));
				} else {
					tv_focus.setBackground(_this.getResources().getDrawable(R.drawable.shape_corner_red_1));
					tv_focus.setText("+ 关注");
					tv_focus.setTextColor(_this.getResources().getColor(R.color.ec_red_fs));
				}
			}

			return convertView;
		}

		/**
		 * Writes the new follow state into the backing map at position, then redraws the rows.
		 * position must be within objects.
		 */
		public void update(int position, String isFocus) {
			objects.get(position).put("isFollow", isFocus);
			notifyDataSetChanged();
		}
	}

	/*
	 * 关注或取消关注
	 */
	private void focusOrNot(String userId, final String isFollow, final int position, final ExpertSquareListItemAddapter _addapter) {
		// The requested state is the opposite of the current one: "2" becomes "1", and anything
		// else becomes "2".
		String myIsFollow = null;
		if ("2".equals(isFollow)) {
			myIsFollow = "1";
		} else {
			myIsFollow = "2";
		}
		ServiceMain_Circle.getInstance().getFocusCircle(_this, myIsFollow, "1", userId, new BaseService.CallBack<BackString>() {
			@Override
			public void onSuccess(BackString baseBack) {
				// The row flips only after the server accepts, using the same mapping. For
				// example, current "2" sends "1", the row becomes "1" and the button changes to "+
				// 关注". A failure leaves the row untouched.
				if ("2".equals(isFollow)) {
					_addapter.update(position, "1");
				} else {
					_addapter.update(position, "2");
				}
				// The followed strip is refetched so a newly followed or unfollowed expert appears
				// in it or leaves it.
				updateFollowData();
			}

			@Override
			public void onFailure(String message) {

			}
		});
	}

	/**
	 * Adapter for the horizontal followed strip, built from the layout passed in. Each item shows
	 * icon and name and opens the user's detail page; it has no follow button.
	 */
	class ExpertSquareFollowListItemAddapter extends ArrayAdapter<Map<String, String>> {
		private int resourceId;

		public ExpertSquareFollowListItemAddapter(Context context, int resource, List<Map<String, String>> objects) {
			super(context, resource, objects);
			resourceId = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Map<String, String> item = getItem(position);
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String userId = item.get("userId");
					Intent intent = new Intent(_this, Activity_UserDetail.class);
					intent.putExtra("userId", userId);
					startActivity(intent);
				}
			});
			String userIcon = item.get("userIcon");
			String nickName = item.get("nickName");
			ImageView img = (ImageView) convertView.findViewById(R.id.icon);
			xUtilsImageUtils.display(img, R.mipmap.defaulticon, userIcon, true);
			TextView tv_name = (TextView) convertView.findViewById(R.id.name);
			tv_name.setText(nickName);
			return convertView;
		}
	}

	/**
	 * Sends the same request as initFollowData but rebuilds only the followed strip and
	 * myFollowExperts. The three vertical lists keep the follow states update() set on them.
	 */
	private void updateFollowData() {
		ServiceMain_Expert.getInstance().getFollowList(_this, new BaseService.CallBack<ExpertFocusBack>() {
			@Override
			public void onSuccess(ExpertFocusBack expertFocusBack) {
				srl_expert_focus.setRefreshing(false);
				ExpertFocus expertFocus = expertFocusBack.getData();

				// 关注数据
				myFollowExperts = expertFocus.getMyFollowExperts();
				ExpertSquareFollowListItemAddapter addapter_follow = null;
				if (myFollowExperts != null && myFollowExperts.size() > 0) {
					iv_no_data.setVisibility(View.GONE);
					tv_no_data.setVisibility(View.GONE);
					h_list_view.setVisibility(View.VISIBLE);
					List<Map<String, String>> items = new ArrayList<Map<String, String>>();
					for (User user : myFollowExperts) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("userIcon", user.getUserIcon());
						map.put("userId", user.getUserId());
						map.put("nickName", user.getNickName());
						map.put("isFollow", user.getIsFollow());
						items.add(map);
					}
					addapter_follow = new ExpertSquareFollowListItemAddapter(_this, R.layout.item_fan_2, items);
					h_list_view.setAdapter(addapter_follow);
				} else {
					iv_no_data.setVisibility(View.VISIBLE);
					tv_no_data.setVisibility(View.VISIBLE);
					h_list_view.setVisibility(View.GONE);
					addapter_follow = new ExpertSquareFollowListItemAddapter(_this, R.layout.item_fan_2, new ArrayList<Map<String, String>>());
				}
				h_list_view.setAdapter(addapter_follow);
			}

			@Override
			public void onFailure(String message) {
				iv_no_data.setVisibility(View.VISIBLE);
				tv_no_data.setVisibility(View.VISIBLE);
				srl_expert_focus.setRefreshing(false);
			}
		});
	}

}
