/*
 * Shows a paged, pull-to-refresh list of users fetched by tab type, each row with a follow toggle.
 * onCreateView builds the view once: initView sets up the refresh gesture and the layout,
 * setAdapter wraps the row adapter AdapterMaster in AdapterList with a loading footer, and
 * initData loads the first page. initData shares the page counter more, the busy flag isGetting
 * and the list userList with its callbacks. A refresh resets to page 1, and a load-more appends
 * the next page. Follow taps go through focusOrNot, which on success flips the row's follow state
 * through AdapterMaster.update.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentball;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.norrono.www.net.ServiceMain_Vip;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MasterBaseFragment extends Fragment {
    /**
     * Tab key read from the "tabType" argument in onCreateView and sent with every page request;
     * it stays null when no arguments were given.
     */
    public String tabType;
    /**
     * Host activity, set at the start of onCreateView; the layout manager, footer inflation,
     * preferences and resources all use it, so it must be set before initView runs.
     */
    public Activity _this;
    /**
     * Root view kept across onCreateView calls, so the layout is inflated and initialized once per
     * fragment instance.
     */
    public View view;
    private RecyclerView recyclerView;
    //用于刷新加载更多
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while a page request is in flight; initData returns early while it is set, and both
     * callbacks clear it.
     */
    public boolean isGetting=false;
    /**
     * Rows shown by the list; this same instance is handed to AdapterMaster.setData, so follow
     * updates made through the adapter change these User objects too.
     */
    public ArrayList<User> userList;
    /**
     * Number of the last requested page, starting at 1: a refresh resets it to 1, a load-more adds
     * one before the request, and a failed load-more takes one back off.
     */
    public int more=1;
    private View footer;
    private View nodata;
    private AdapterList recyclerViewAdapter;

    /**
     * Maps the row's current state to the request tag: followed ("2") sends "1", anything else
     * sends "2". On success the row gets the opposite state, e.g. "2" becomes "1"; a failure
     * leaves the row untouched.
     */
    private void focusOrNot(final String userId, final String isFollow,final int position,final AdapterMaster adapter) {
        String tag;
        if("2".equals(isFollow)){
            tag="1";
        }else{
            tag="2";
        }
        ServiceMain_Circle.getInstance().getFocusCircle(_this,tag, "1", userId, new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(BackString backString) {
                if("2".equals(isFollow)){
                    adapter.update(position,"1");
                }else{
                    adapter.update(position,"2");
                }
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }

    /**
     * Binds User rows to the item_fan_1 layout; its list is the fragment's userList, set after
     * each successful load.
     */
    class AdapterMaster extends RecyclerView.Adapter{
        private AdapterMaster _adapter=this;
        private ViewHolder viewHolder;
        private List<User> list;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fan_1, parent, false);
             viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder holder1= (ViewHolder) holder;
            final User user=list.get(position);
            if(user!=null){
                xUtilsImageUtils.display(holder1.icon, R.mipmap.defaulticon,user.getUserIcon(),true);
                holder1.name.setText(user.getNickName());

                holder1.expert_hit.setText(user.getExpertHit());
                final String userId=user.getUserId();
                String id= PreferenceUtil.getString(_this,"userId");
                // The follow button is hidden on the signed-in user's own row, matched against the
                // "userId" preference.
                if(userId.equals(id)){
                    holder1.focus.setVisibility(View.GONE);
                }else{
                    holder1.focus.setVisibility(View.VISIBLE);
                    holder1.focus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Login is checked at tap time; without it the login screen opens and
                            // no request is made.
                            if (PreferenceUtil.getBoolean(_this,"hasLogin")) {
                                // Read from the User when tapped, not when bound, so a state
                                // already flipped by an earlier tap is used.
                                String isFollow=user.getIsFollow();
                                focusOrNot(userId,isFollow,position,_adapter);
                            }else{
                                startActivity(new Intent(_this, Activity_Login.class));
                            }

                        }
                    });
                    String isFollow=user.getIsFollow();
                    // Only "2" and "1" restyle the button; any other value changes neither its
                    // text nor its style.
                    if ("2".equals(isFollow)) {
                        holder1.focus.setText("已关注");
                        holder1.focus.setBackground(_this.getResources().getDrawable(R.drawable.radius_all_red_1));
                        holder1.focus.setTextColor(_this.getResources().getColor(R.color.white));
                    } else if("1".equals(isFollow)){
                        holder1.focus.setText("+ 关注");
                        holder1.focus.setBackground(_this.getResources().getDrawable(R.drawable.radius_all_red));
                        holder1.focus.setTextColor(_this.getResources().getColor(R.color.ec_red_fs));
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public void setData(ArrayList<User> list) {
            this.list=list;
        }

        /**
         * Writes the new follow value into the shared list and asks the wrapping AdapterList,
         * which the RecyclerView actually holds, to rebind that row.
         */
        public void update(int position, String isfans) {
            list.get(position).setIsFollow(isfans);
            recyclerViewAdapter.notifyItemChanged(position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public User user;
            public TextView name;
            public TextView focus;
            public ImageView icon;
            public TextView expert_hit;

            public ViewHolder(View view) {
                super(view);
                name= (TextView) view.findViewById(R.id.name);
                focus=(TextView)view.findViewById(R.id.tv_focus);
                expert_hit=(TextView)view.findViewById(R.id.tv_expert_hit);
                icon= (ImageView) view.findViewById(R.id.icon);
            }
        }
    }

    /**
     * The footer is made visible before the busy check, so it is shown even when this call is
     * ignored.
     */
    private void initData(boolean isLoadingMore) {
        recyclerViewAdapter.visibleFooter(footer);
        // While a request is running this call does nothing, so a refresh during a load-more (or
        // the reverse) starts no second request and does not shift the page counter.
        if(isGetting){
            return;
        }
        if(userList==null){
            this.userList=new ArrayList<User>();
        }
        // A refresh empties the list before the request, so if it fails the list stays empty and
        // setNoData shows the empty view. A load-more moves on, e.g. from page 2 to 3.
        if(!isLoadingMore){
            userList.clear();
            recyclerViewAdapter.notifyDataSetChanged();
            more=1;
        }else{
            more++;
        }
        isGetting=true;
        ServiceMain_Vip.getInstance().getVipMoreExpert(getActivity(), more,  ""
                ,tabType, new BaseService.CallBack<UserListBack>() {
            @Override
            public void onSuccess(UserListBack userListBack) {
                // A null response or null data appends nothing, but the load still finishes below.
                if (userListBack != null && userListBack.getData() != null){
                    ArrayList<User> userCopyList =userListBack.getData();
                    if(userCopyList!=null){
                        userList.addAll(userCopyList);
                    }
                }
                ((AdapterMaster)recyclerViewAdapter.adapter).setData(userList);
                recyclerViewAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                isGetting=false;
                recyclerViewAdapter.goneFooter();
                setNoData();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the page counter is rolled back, so the next load-more retries the
                // failed page.
                if(more>1){
                    // Example: page 3 fails, so more drops to 2 and the next load-more asks for
                    // page 3 again; the guard keeps it at 1 or above.
                    more--;
                }
                ToastUtils.showShort(getActivity(), msg);
                isGetting=false;
                swipeRefreshLayout.setRefreshing(false);
                recyclerViewAdapter.goneFooter();
                setNoData();
            }
        });
    }

    /**
     * Order matters: the refresh listener and layout come first, then setAdapter creates
     * recyclerViewAdapter and footer, and only then does initData run, since initData uses both.
     */
    private void initView(View view) {
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.gank_swipe_refresh_layout);
        View progress=view.findViewById(R.id.progress);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(false);
            }
        });
        // The progress view is hidden from the start; loading is shown through the refresh spinner
        // and the list footer instead.
        progress.setVisibility(View.GONE);
        recyclerView=(RecyclerView)view.findViewById(R.id.rl_listview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(_this);
        //控制垂直或者水平
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 添加一个分隔线
        recyclerView.addItemDecoration(new DividerItemDecoration(_this,DividerItemDecoration.VERTICAL));
        nodata=view.findViewById(R.id.nodata);
        setAdapter();
        initData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _this=getActivity();
        // tabType is reread from the arguments on every call, but the view and the first load are
        // only created once, so the first request uses the value present at that time.
        if(getArguments()!=null){
            this.tabType= getArguments().getString("tabType");
        }
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ball_base, container, false);
            initView(view);
        }
        return view;
    }
    /**
     * The footer is inflated against recyclerView, so initView must find recyclerView before
     * calling this.
     */
    public void setAdapter() {
        //列表适配器
        AdapterMaster adapter=new AdapterMaster();
        recyclerViewAdapter=new AdapterList(adapter);
        footer= LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer,recyclerView,false);
        recyclerViewAdapter.addFooter(footer);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Row taps open the user's detail screen with their userId; positions at or beyond
                // userList's size, such as the footer, are ignored.
                if(userList!=null&&userList.size()>position){
                    String userId=userList.get(position).getUserId();
                    Intent intent=new Intent(_this,Activity_UserDetail.class);
                    intent.putExtra("userId",userId);
                    startActivity(intent);
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more goes through the same isGetting guard as refresh.
                initData(true);
            }

            @Override
            public void onClickLoadMore() {
            }
        }, recyclerView);
    }

    /**
     * A non-empty list shows the RecyclerView and hides the empty view; a null or empty list does
     * the reverse.
     */
    public void setNoData() {
        if(userList!=null&&userList.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            if(userList==null||userList.size()==0){
                nodata.setVisibility(View.VISIBLE);
            }else {
                nodata.setVisibility(View.GONE);
            }
        }else {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }

    }

}
