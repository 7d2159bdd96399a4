/*
 * Shows a paged list of the users someone follows or of their fans. The "type" argument picks
 * which list, and the optional "userId" argument picks whose. With no userId the own list comes
 * from getFocusFansList; otherwise getOtherFocusFansList is used. userLists is shared by the
 * fragment and the inner adapter, while more and isGetting control paging. Refresh, load-more, a
 * "changefouce" EventBus string and a successful follow toggle all go through initData. A follow
 * toggle also posts "login_ok" so that other subscribers can update.
 */
package com.norrono.www.activity.fragment.my.activity.Activity_Focus_Fans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.fragmentvipmen.Activity_User.Activity_UserDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.bean.main.vipmen.UserListBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FocusFansFragment extends Fragment {

    /**
     * Activity_Fans_Focus passes "1" for the following list and "2" for the fans list; the value
     * is sent to the server unchanged.
     */
    public String type;
    public Activity _this;
    public View view;
    private View nodata;
    /**
     * Null or empty selects the current user's own list; Activity_Fans_Focus never sets it, so its
     * screens take that path.
     */
    public String userId;

    /**
     * The same list object is given to myAdapter through setData, so a clear here also empties
     * what the adapter binds.
     */
    public ArrayList<User> userLists;

    RecyclerView recyclerView;//定义RecyclerView
    SwipeRefreshLayout swipeRefreshLayout;//下拉
    private AdapterList adapterFans_Focus;
    private AdapterFansFocusBase myAdapter;//自定义适配器
    private View footer;
    /**
     * True from the moment a request starts until its callback runs; while it is set, initData
     * returns without doing anything.
     */
    public boolean isGetting = false;
    /**
     * Page number of the latest request: 1 after a refresh, incremented for load-more, and stepped
     * back after a failed load-more.
     */
    public int more = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        _this = getActivity();

        if (getArguments() != null) {
            type = getArguments().getString("type");
            userId = getArguments().getString("userId");
        }

        if (view == null) {
            // Registering only when the view is first built gives one registration per fragment
            // instance, matching the single unregister in onDestroy.
            EventBus.getDefault().register(this);
            // 初始化view
            view = inflater.inflate(R.layout.fragment_focus_fans, container, false);  //关联布局
            // 绑定控件
            initView(view);

            setAdapter();

            initData(false, userId);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than onDestroyView, because the cached view and its
        // subscription outlive view recreation.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers every posted String to this method on the main thread; only "changefouce"
     * triggers a reload from page 1.
     */
    public void onEventMainThread(String event) {
        if (!TextUtils.isEmpty(event)) {
            if ("changefouce".equals(event)) {
                initData(false, userId);
            }
        }
    }

    private void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.gank_swipe_refresh_layout);//下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(false, userId);
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.rl_listview);//声明RecycleView

        LinearLayoutManager manager = new LinearLayoutManager(_this);

        manager.setOrientation(LinearLayoutManager.VERTICAL); // 设置 recyclerview 布局方式为纵向
        recyclerView.setLayoutManager(manager);

        nodata = view.findViewById(R.id.nodata);
    }

    public void setAdapter() {
        myAdapter = new AdapterFansFocusBase();

        adapterFans_Focus = new AdapterList(myAdapter);

        footer = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, recyclerView, false);
        adapterFans_Focus.addFooter(footer);
        recyclerView.setAdapter(adapterFans_Focus); // 设置适配器

        adapterFans_Focus.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos is used directly as an index into userLists.
                Intent intent = new Intent(_this, Activity_UserDetail.class);
                intent.putExtra("userId", userLists.get(pos).getUserId());
                _this.startActivity(intent);
            }

            @Override
            public void onLoadMore() {
                initData(true, userId);
            }

            @Override
            public void onClickLoadMore() {

            }
        }, recyclerView);
    }

    /**
     * The userId parameter shadows the field, and every caller passes the field.
     */
    private void initData(boolean isloadmore, String userId) {
        // isGetting stays true until the pending request's callback runs, so concurrent refresh
        // and load-more requests are blocked.
        if (isGetting) {
            return;
        }
        // Set before the list is cleared, so a second call arriving before the response cannot
        // start a duplicate request.
        isGetting = true;

        if (userLists == null) {
            userLists = new ArrayList<>();
        }

        // For example, after three pages more is 3; a refresh resets it to 1, and the next
        // load-more then requests page 2.
        if (!isloadmore) {
            userLists.clear();
            adapterFans_Focus.notifyDataSetChanged();
            more = 1;
        } else {
            more++;
        }

        // The only difference between the branches is the request: the own list, or the list of
        // the given userId.
        if (TextUtils.isEmpty(userId)) {
            ServiceSet.getInstance().getFocusFansList(_this, more, type, new BaseService.CallBack<UserListBack>() {
                @Override
                public void onSuccess(UserListBack bean) {
                    // A missing response or page adds nothing, but the adapter refresh and the
                    // empty-view check still run.
                    if (bean != null && bean.getData() != null) {
                        userLists.addAll(bean.getData());
                    }
                    myAdapter.setData(userLists);

                    adapterFans_Focus.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    adapterFans_Focus.goneFooter(footer);
                    isGetting = false;
                    setNoData();
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showShort(_this, msg);
                    // For example, a failed load-more for page 3 puts more back to 2, so scrolling
                    // again retries page 3.
                    if (isloadmore) more--;
                    isGetting = false;
                    swipeRefreshLayout.setRefreshing(false);
                    adapterFans_Focus.goneFooter(footer);
                    setNoData();
                }
            });
        } else {
            ServiceSet.getInstance().getOtherFocusFansList(_this, more, type, userId, new BaseService.CallBack<UserListBack>() {
                @Override
                public void onSuccess(UserListBack bean) {
                    if (bean != null && bean.getData() != null) {
                        userLists.addAll(bean.getData());
                    }
                    myAdapter.setData(userLists);

                    adapterFans_Focus.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    adapterFans_Focus.goneFooter(footer);
                    isGetting = false;
                    setNoData();
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showShort(_this, msg);
                    if (isloadmore) more--;
                    isGetting = false;
                    swipeRefreshLayout.setRefreshing(false);
                    adapterFans_Focus.goneFooter(footer);
                    setNoData();
                }
            });
        }
    }


    public void setNoData() {
        if (userLists == null || userLists.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }


    //自定义Adapter类代码
    class AdapterFansFocusBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds the fragment's userLists reference once setData has run; before that it is null,
         * and getItemCount reports 0.
         */
        private ArrayList<User> userLists;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_fan, parent, false);

            MyHolder holder = new MyHolder(rootView);

            return holder;
        }

        public class MyHolder extends RecyclerView.ViewHolder {

            public ImageView icon;//头像
            public TextView name;//昵称
            public ImageView level;//等级（认证、达人。。。。）
            public TextView label;//标签
            public TextView focus;//关注

            public MyHolder(View view) {
                super(view);

                icon = (ImageView) view.findViewById(R.id.icon);
                name = (TextView) view.findViewById(R.id.name);
                level = (ImageView) view.findViewById(R.id.level);
                label = (TextView) view.findViewById(R.id.label);
                focus = (TextView) view.findViewById(R.id.focus);

            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyHolder myholder = (MyHolder) holder;
            // The avatar, name and badge are bound only for a non-null user; the label and the
            // follow button below read the user without that check.
            final User user = userLists.get(position);

            if (user != null) {
                //显示头像
                xUtilsImageUtils.display(myholder.icon, R.mipmap.defaulticon, user.getUserIcon(), true);
                myholder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(_this, Activity_UserDetail.class);
                        intent.putExtra("userId", user.getUserId());
                        _this.startActivity(intent);
                    }
                });

                myholder.name.setText(user.getNickName());

                // A "2" from getIsMasterUser takes priority, so a user with both flags shows only
                // the daren badge.
                if ("2".equals(user.getIsMasterUser())) {
                    myholder.level.setImageResource(R.mipmap.daren);
                    myholder.level.setVisibility(View.VISIBLE);
                } else if ("2".equals(user.getIsAuthenticatedUser())) {
                    myholder.level.setImageResource(R.mipmap.renzheng);
                    myholder.level.setVisibility(View.VISIBLE);
                } else {
                    myholder.level.setVisibility(View.GONE);
                }
            }

            myholder.label.setText("粉丝数：" + user.getFansTotal());

            if ("2".equals(user.getIsFollow())) {
                myholder.focus.setText("已关注");
            } else {
                myholder.focus.setText("+ 关注");
            }

            // This block sets the button text after the one above, so it decides what shows: "1"
            // gives red " + 关注", and any other value, null included, gives gray "已关注".
            if ("1".equals(user.getIsFollow())) {
                myholder.focus.setText(" + 关注");
                setBackground(myholder.focus, R.color.mainred, R.drawable.cornernull_redline_nofull);
            } else {
                myholder.focus.setText("已关注");
                setBackground(myholder.focus, R.color.gray, R.drawable.cornernull_grayline_nofull);

            }

            // Logged-out users are sent to the login screen instead of toggling the follow state.
            myholder.focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!PreferenceUtil.getBoolean(_this, "hasLogin")) {
                        startActivity(new Intent(_this, Activity_Login.class));
                    } else {
                        setFocus(user, myholder.focus);
                    }
                }
            });
        }

        /**
         * Padding is saved and restored because setting a background resource can replace the
         * view's padding with the drawable's own.
         */
        public void setBackground(TextView textView, int colorin, int drawable) {
            int pl = textView.getPaddingLeft();
            int pr = textView.getPaddingRight();
            int pt = textView.getPaddingTop();
            int pb = textView.getPaddingBottom();

            textView.setTextColor(_this.getResources().getColor(colorin));
            textView.setBackgroundResource(drawable);

            textView.setPadding(pl, pt, pr, pb);
        }

        @Override
        public int getItemCount() {
            return userLists == null ? 0 : userLists.size();
        }

        public void setData(ArrayList<User> userLists) {
            this.userLists = userLists;
        }

        /**
         * Toggles whether the current user follows this user, then reloads the list from the
         * server instead of changing the row locally.
         */
        public void setFocus(User user, TextView focus) {
            String myUserId = PreferenceUtil.getString(_this, "userId");

            // Following oneself is refused before any request is made.
            if (user.getUserId().equals(myUserId)) {
                ToastUtils.showShort(_this, "自己不能关注自己哦");
                return;
            }

            String typecommand = "";
            // The command is "2" when isFollow is "1" and "1" otherwise; for example, a user shown
            // with " + 关注" (isFollow "1") gets command "2".
            if ("1".equals(user.getIsFollow())) {//当前未关注
                typecommand = "2";
            } else {
                typecommand = "1";
            }

            ServiceMain_Circle.getInstance().getFocusCircle(_this, typecommand, "1", user.getUserId(), new BaseService.CallBack<BackString>() {
                @Override
                public void onSuccess(BackString bean) {
                    ToastUtils.showShort(_this, bean.getMsg());

                    // Refers to the fragment's userId field, so the same list is reloaded from
                    // page 1; if another request is still running, isGetting causes this reload to
                    // be skipped.
                    initData(false, userId);

                    // Posted as the plain string "login_ok"; this fragment's own handler ignores
                    // it, because it acts only on "changefouce".
                    EventBus.getDefault().post("login_ok");
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showShort(_this, msg);

                }
            });
        }
    }
}
