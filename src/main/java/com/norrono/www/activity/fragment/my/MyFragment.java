/*
 * Shows the user's profile page: avatar, level badge, nickname, signature, counters and balances,
 * a banner carousel, and a grid of entries that open other screens. onCreateView inflates and
 * wires the layout only on its first call and keeps that view, but it requests banners on every
 * call. setAds turns the banner response into parallel URL and title lists for the ImageCycleView.
 * The "hasLogin" preference decides which header block (info1 or info2) is visible, whether user
 * info is fetched, and whether a tap opens its target or the login screen. String events posted
 * through EventBus refresh the header, with registration tied to the first inflation and
 * unregistration to onDestroy.
 */
package com.norrono.www.activity.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.ActivityWeb;
import com.norrono.www.activity.fragment.fragmentvipmen.Activity_User.Activity_UserDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleDetail;
import com.norrono.www.activity.fragment.my.activity.Activity_ApplyExpert;
import com.norrono.www.activity.fragment.my.activity.Activity_Comment;
import com.norrono.www.activity.fragment.my.activity.Activity_EarningsOrders.Activity_EarningsOrders;
import com.norrono.www.activity.fragment.my.activity.Activity_Favourite;
import com.norrono.www.activity.fragment.my.activity.Activity_FocusCircle;
import com.norrono.www.activity.fragment.my.activity.Activity_Focus_Fans.Activity_Fans_Focus;
import com.norrono.www.activity.fragment.my.activity.Activity_MyRiches.Activity_MyRiches;
import com.norrono.www.activity.fragment.my.activity.Activity_Orders;
import com.norrono.www.activity.fragment.my.activity.Activity_Recharge;
import com.norrono.www.activity.fragment.my.activity.Activity_Send_Fragment.Activity_Send;
import com.norrono.www.activity.fragment.my.activity.Activity_UserInfo;
import com.norrono.www.activity.fragment.my.login.Activity_Html;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.activity.fragment.my.set.Activity_Set;
import com.norrono.www.bean.main.ball.Banner;
import com.norrono.www.bean.main.ball.BannerList;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.defaultview.ImageCycleView;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyFragment extends Fragment implements View.OnClickListener {
	/**
	 * Hosting activity, captured on each onCreateView and used as the Context for preferences,
	 * toasts and intents.
	 */
	private Activity _this;
	/**
	 * Cached root view, so later onCreateView calls return the same hierarchy instead of inflating
	 * again.
	 */
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_this = getActivity();
		// Registering only alongside the first inflation keeps a single EventBus subscription for
		// this instance.
		if (view == null) {
			EventBus.getDefault().register(this);
			view = inflater.inflate(R.layout.fragment_my, container, false);
			initView(view);
		}
		// Runs on every onCreateView, so the carousel is refreshed each time the page is shown
		// again, not only when it is first built.
		getUserBanner();
		return view;
	}

	View set;
	ImageView icon;
	ImageView vip;

	ImageView recharge;
	View info;

	View info1;
	View info2;
	TextView name;
	TextView detail;
	View send, focus, fans;
	TextView number_send, number_focus, number_fans;
	View money, rmb, gold;

	TextView number_money, number_rmb;
	View favorite, comment, circle, center, shop, applyexpert;

	View myriches, orders, earnings_orders, customer_service;

	private void initView(View view) {
		set = view.findViewById(R.id.set);
		set.setOnClickListener(this);
		icon = (ImageView) view.findViewById(R.id.icon);
		icon.setOnClickListener(this);
		vip = (ImageView) view.findViewById(R.id.vip);
		recharge = (ImageView) view.findViewById(R.id.recharge);
		recharge.setOnClickListener(this);
		info = view.findViewById(R.id.info);
		info.setOnClickListener(this);
		info1 = view.findViewById(R.id.info1);
		info2 = view.findViewById(R.id.info2);
		name = (TextView) view.findViewById(R.id.name);
		detail = (TextView) view.findViewById(R.id.detail);
		send = view.findViewById(R.id.send);
		send.setOnClickListener(this);
		focus = view.findViewById(R.id.focus);
		focus.setOnClickListener(this);
		fans = view.findViewById(R.id.fans);
		fans.setOnClickListener(this);
		rmb = view.findViewById(R.id.rmb);
		rmb.setOnClickListener(this);
		money = view.findViewById(R.id.money);
		money.setOnClickListener(this);
		number_send = (TextView) view.findViewById(R.id.number_send);
		number_focus = (TextView) view.findViewById(R.id.number_focus);
		number_fans = (TextView) view.findViewById(R.id.number_fans);
		number_money = (TextView) view.findViewById(R.id.number_money);
		number_rmb = (TextView) view.findViewById(R.id.number_rmb);
		// The header is set once from the stored login flag here; later changes arrive through
		// onEventMainThread.
		if (PreferenceUtil.getBoolean(_this, "hasLogin")) {
			info1.setVisibility(View.GONE);
			info2.setVisibility(View.VISIBLE);
			getUserInfo();
		} else {
			info1.setVisibility(View.VISIBLE);
			info2.setVisibility(View.GONE);
			setUnLogin();
		}
		mAdView = (ImageCycleView) view.findViewById(R.id.ad_view);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		// The cast requires the carousel's parent in the layout to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
		params.width = w;
		// The height keeps a fixed 11:2 width-to-height ratio with integer division. For example,
		// a 1080 px wide screen gives 1080 * 2 / 11 = 196 px.
		params.height = w * 2 / 11;
		mAdView.setLayoutParams(params);
		favorite = view.findViewById(R.id.favorite);
		favorite.setOnClickListener(this);
		comment = view.findViewById(R.id.comment);
		comment.setOnClickListener(this);
		circle = view.findViewById(R.id.circle);
		circle.setOnClickListener(this);
		center = view.findViewById(R.id.center);
		center.setOnClickListener(this);
		shop = view.findViewById(R.id.shop);
		shop.setOnClickListener(this);
		applyexpert = view.findViewById(R.id.applyexpert);
		applyexpert.setOnClickListener(this);
		myriches = view.findViewById(R.id.myriches);
		myriches.setOnClickListener(this);
		orders = view.findViewById(R.id.orders);
		orders.setOnClickListener(this);
		gold = view.findViewById(R.id.gold);
		gold.setOnClickListener(this);
		earnings_orders = view.findViewById(R.id.earnings_orders);
		earnings_orders.setOnClickListener(this);
		customer_service = view.findViewById(R.id.customer_service);
		customer_service.setOnClickListener(this);
	}

	/**
	 * Clears the previous data in place before the request. Until the response arrives, adsList is
	 * empty, so carousel taps are ignored by the listener's bounds check.
	 */
	private void getUserBanner() {
		if (adsList != null)
			adsList.clear();
		if (mImageUrl != null)
			mImageUrl.clear();
		if (mImageTitle != null)
			mImageTitle.clear();
		ServiceSet.getInstance().getUserBanner(getActivity(), new BaseService.CallBack<BannerList>() {

			@Override
			public void onSuccess(BannerList data) {
				setAds(data);
			}

			@Override
			public void onFailure(String errorMessage) {
				ToastUtils.showShort(getActivity(), errorMessage);
			}
		});
	}

	/**
	 * Holds the Banner objects from the last response, so a carousel position can be mapped back
	 * to its jump type and target.
	 */
	public ArrayList<Banner> adsList = null;// 存储广告数据
	/**
	 * mImageUrl and mImageTitle are parallel to adsList: index i in each refers to the same
	 * banner.
	 */
	public ArrayList<String> mImageUrl = new ArrayList<String>();
	public ArrayList<String> mImageTitle = new ArrayList<String>();
	public ImageCycleView mAdView;

	/**
	 * A null response, null data or an empty list hides the carousel. Otherwise fresh URL and
	 * title lists are built in banner order and handed to the carousel, which reports clicks to
	 * mAdCycleViewListener.
	 */
	public void setAds(BannerList adList) {
		if (adList != null) {
			adsList = adList.getData();
			mImageUrl = new ArrayList<String>();
			mImageTitle = new ArrayList<String>();
			if (adsList == null || adsList.size() == 0) {
				mAdView.setVisibility(View.GONE);
			} else {
				mAdView.setVisibility(View.VISIBLE);
				for (int i = 0; i < adsList.size(); i++) {
					mImageUrl.add(adsList.get(i).getImageUrl());
					mImageTitle.add(adsList.get(i).getBannerName());
				}
				mAdView.setImageResources(mImageUrl, mImageTitle, mAdCycleViewListener, false, false);
			}
		} else {
			mAdView.setVisibility(View.GONE);
		}
	}

	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(int position, View imageView) {// 点击轮播图事件
			// Guards against positions that no longer match adsList, for example after
			// getUserBanner has cleared it.
			if (adsList == null || position < 0 || position >= adsList.size()) {
				return;
			}
			Banner banner = adsList.get(position);
			// Any jump type code not listed below does nothing. The jump info is read as a URL, an
			// id or ignored, depending on the code.
			switch (banner.getJumpTypeCode()) {
			case "BJ00001":// 自定义url 跳到内置浏览器
				Intent intent_ = new Intent(getActivity(), ActivityWeb.class);
				intent_.putExtra("towhere", "web");
				intent_.putExtra("title", banner.getBannerName());
				intent_.putExtra("url", banner.getJumpInfo());
				startActivity(intent_);
				break;
			case "BJ00002":// 第三方浏览器
				// The jump info is parsed as a URI and opened by whichever installed app handles
				// ACTION_VIEW for it.
				Uri uri = Uri.parse(banner.getJumpInfo());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				break;
			case "BJ00003":// 充值
				// Only the recharge target checks login. A logged-out user is sent to the login
				// screen instead.
				if (!PreferenceUtil.getBoolean(_this, "hasLogin")) {
					startActivity(new Intent(_this, Activity_Login.class));
				} else {
					Intent intent2 = new Intent(getActivity(), Activity_Recharge.class);
					startActivity(intent2);
				}
				break;
			case "BJ00004":// 文章详情
				Intent intent1 = new Intent(getActivity(), Activity_ArticleDetail.class);
				intent1.putExtra("articleId", banner.getJumpInfo());
				startActivity(intent1);
				break;

			case "BJ00005":// 圈子详情
				Intent intent3 = new Intent(getActivity(), Activity_CircleDetail.class);
				intent3.putExtra("circleId", banner.getJumpInfo());
				startActivity(intent3);
				break;
			case "BJ00006":// 作者主页
				Intent intent4 = new Intent(getActivity(), Activity_UserDetail.class);
				intent4.putExtra("userId", banner.getJumpInfo());
				startActivity(intent4);
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Every tap, including settings, first checks the stored login flag. When logged out, any
		// handled view opens the login screen instead of its target.
		if (PreferenceUtil.getBoolean(_this, "hasLogin")) {
			switch (view.getId()) {
			case R.id.set:
				startActivity(new Intent(_this, Activity_Set.class));
				break;
			case R.id.favorite:
				startActivity(new Intent(_this, Activity_Favourite.class));
				break;
			// Tapping the info block or the avatar opens the same screen. Profile extras are added
			// only once getUserInfo has loaded a user; otherwise the screen starts without them.
			case R.id.info:
			case R.id.icon:
				Intent intent = new Intent(_this, Activity_UserInfo.class);
				if (user != null) {
					intent.putExtra("icon", user.getUserIcon());
					intent.putExtra("name", user.getNickName());
					intent.putExtra("signature", user.getSignature());
				}
				startActivity(intent);
				break;

			case R.id.send:
				startActivity(new Intent(_this, Activity_Send.class));
				break;
			case R.id.focus:
				Intent intent1 = new Intent(_this, Activity_Fans_Focus.class);
				intent1.putExtra("towhere", "focus");
				startActivity(intent1);
				break;
			case R.id.fans:
				Intent intent2 = new Intent(_this, Activity_Fans_Focus.class);
				intent2.putExtra("towhere", "fans");
				startActivity(intent2);
				break;
			// The money and rmb counters lead to the same screen as the myriches entry.
			case R.id.money:
			case R.id.rmb:
				startActivity(new Intent(_this, Activity_MyRiches.class));
				break;

			case R.id.recharge:
				startActivity(new Intent(_this, Activity_Recharge.class));

				break;
			case R.id.comment:
				startActivity(new Intent(_this, Activity_Comment.class));
				break;
			case R.id.circle:
				startActivity(new Intent(_this, Activity_FocusCircle.class));

				break;
			case R.id.center:
				Intent intent_center = new Intent(_this, ActivityWeb.class);
				intent_center.putExtra("towhere", "web");
				intent_center.putExtra("title", "会员中心");
				intent_center.putExtra("url", "https://material.example/portal/member/index.html?userId=" + null + "&accessToken=" + null);
				startActivity(intent_center);
				break;
			case R.id.shop:
				Intent intent_shop = new Intent(_this, Activity_Html.class);
				intent_shop.putExtra("towhere", "shop");
				intent_shop.putExtra("title", "none");
				startActivity(intent_shop);
				break;
			case R.id.applyexpert:
				// Only user type "1" may apply. The currently displayed gold balance text is
				// passed along as "money". Any other type only gets a toast.
				if ("1".equals(user.getUserType())) {
					Intent applyexpertintent = new Intent(_this, Activity_ApplyExpert.class);
					applyexpertintent.putExtra("money", number_money.getText().toString());
					startActivity(applyexpertintent);
				} else {
					ToastUtils.showShort(_this, "你已经是认证用户");
				}

				break;

			case R.id.myriches:
				startActivity(new Intent(_this, Activity_MyRiches.class));

				break;
			case R.id.orders:
				startActivity(new Intent(_this, Activity_Orders.class));

				break;
			// Opens the same orders screen as the orders entry, but with a "gold" type extra; the
			// plain orders entry sends no type.
			case R.id.gold:
				Intent goldintent = new Intent(_this, Activity_Orders.class);
				goldintent.putExtra("type", "gold");
				startActivity(goldintent);
				break;
			case R.id.earnings_orders:
				startActivity(new Intent(_this, Activity_EarningsOrders.class));

				break;

			case R.id.customer_service:

				Intent intent_service = new Intent(_this, ActivityWeb.class);
				intent_service.putExtra("towhere", "web");
				intent_service.putExtra("title", "客服");
				intent_service.putExtra("url", "http://tb.53kf.com/code/client/YOUR_CLIENT_ID/1");
				startActivity(intent_service);

				break;
			}

		} else {
			startActivity(new Intent(_this, Activity_Login.class));
		}
	}

	/**
	 * Receives string events on the main thread through EventBus's method-name convention, so
	 * views can be touched directly. Each string matches at most one of the checks below.
	 */
	public void onEventMainThread(String responseString) {
		if (!TextUtils.isEmpty(responseString)) {
			// "login_ok" re-reads the stored flag rather than assuming success, so the header
			// follows whatever state the preference holds.
			if ("login_ok".equals(responseString)) {
				if (PreferenceUtil.getBoolean(_this, "hasLogin")) {
					info1.setVisibility(View.GONE);
					info2.setVisibility(View.VISIBLE);
					getUserInfo();
				} else {
					info1.setVisibility(View.VISIBLE);
					info2.setVisibility(View.GONE);
					setUnLogin();
				}
			}
			// "clearSign" always switches to the logged-out header and resets the counters.
			if ("clearSign".equals(responseString)) {
				info1.setVisibility(View.VISIBLE);
				info2.setVisibility(View.GONE);
				setUnLogin();
			}

			// "update" only refetches user info and does not change which header block is visible.
			if ("update".equals(responseString)) {
				getUserInfo();
			}
		}
	}

	/**
	 * Null until the first successful getUserInfo; it is read by setInfo and by the click handler.
	 */
	User user;

	/**
	 * The request is asynchronous. On success the user is stored and the header redrawn; on
	 * failure only a toast is shown, and the views keep their previous values.
	 */
	public void getUserInfo() {
		ServiceSet.getInstance().getUserInfo(_this, new BaseService.CallBack<User>() {
			@Override
			public void onSuccess(User User) {
				user = User;
				setInfo();
			}

			@Override
			public void onFailure(String errorMessage) {
				ToastUtils.showShort(_this, errorMessage);
			}
		});
	}

	public void setInfo() {
		if (user != null) {
			xUtilsImageUtils.display(icon, R.mipmap.defaulticon, user.getUserIcon(), true);
			String level = "";
			// A missing level is treated as level "1". Levels other than "1" to "4" leave the
			// badge image as it was.
			if (user.getUserLevel() == null) {
				level = "1";
			} else {
				level = user.getUserLevel();
			}
			switch (level) {
			case "1":
				vip.setImageResource(R.mipmap.vip1);
				break;
			case "2":
				vip.setImageResource(R.mipmap.vip2);
				break;
			case "3":
				vip.setImageResource(R.mipmap.vip3);
				break;
			case "4":
				vip.setImageResource(R.mipmap.vip4);
				break;
			}
			name.setText(user.getNickName());
			detail.setText(user.getSignature());
			number_send.setText(user.getPublishTotal());
			number_focus.setText(user.getFollowTotal());
			number_fans.setText(user.getFansTotal());
			number_money.setText(user.getGoldBalance());
			number_rmb.setText(user.getRmbAmount());
		}
	}

	/**
	 * Restores the header to its defaults: the default avatar, the level-one badge, empty texts
	 * and zero counters.
	 */
	public void setUnLogin() {
		icon.setImageResource(R.mipmap.defaulticon);
		vip.setImageResource(R.mipmap.vip1);
		name.setText("");
		detail.setText("");
		number_send.setText("0");
		number_focus.setText("0");
		number_fans.setText("0");
		number_money.setText("0");
		number_rmb.setText("0");
	}

	/**
	 * Balances the registration made with the first inflation, so the bus stops delivering events
	 * to this fragment once it is destroyed.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
