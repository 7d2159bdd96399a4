/*
 * Shows a ranking list of members fetched through ServiceMain_Vip, with a cycling banner above it,
 * inside a pull-to-refresh layout. onCreateView inflates the view only once and keeps it in a
 * field, so later calls return the same view without loading again. The first load and every
 * swipe-refresh call initData for the list and initHeadData for the banners. Each list response
 * becomes one string map per user inside a new ExpertRankListItemAddapter, and a follow tap goes
 * through focusOrNot, which writes the new state back into that map and redraws. Banner taps go to
 * click, which picks the next screen from the banner's jump type code.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.ActivityWeb;
import com.norrono.www.activity.fragment.fragmentvipmen.Activity_User.Activity_UserDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleDetail;
import com.norrono.www.activity.fragment.my.activity.Activity_Recharge;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.ball.Banner;
import com.norrono.www.bean.main.ball.BannerList;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.bean.main.vipmen.UserListBack;
import com.norrono.www.defaultview.ImageCycleView;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.net.ServiceMain_Expert;
import com.norrono.www.net.ServiceMain_Vip;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpertRankFragment extends Fragment {

    //region 变量声明
    private Activity _this;
    /**
     * Cached root view: it is null only before the first onCreateView, so its null check makes
     * inflation, view setup and the first data load happen once per fragment instance.
     */
    private View view;
    private Bundle savedInstanceState;
    private FragmentManager fm;

    private ListView lv_expert_rank;
    private ImageCycleView ad_view;
    private SwipeRefreshLayout srl_expert_rank;
    /**
     * Banners from the latest successful banner response, or null before any response.
     * onImageClick uses the tapped position as an index into this list, so it must keep the same
     * order as mImageUrl and mImageTitle.
     */
    public ArrayList<Banner> adsList = null;
    /**
     * Filled by setAds in step with mImageUrl: index i of each list holds the title and image URL
     * of adsList entry i.
     */
    public ArrayList<String> mImageTitle = new ArrayList<>();
    public ArrayList<String> mImageUrl = new ArrayList<>();
    //endregion

    //region 函数（生命周期函数）
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取当前上下文对象
        _this = getActivity();
        //初始化savedInstanceState
        this.savedInstanceState = savedInstanceState;
        //创建本类与其他类变量之间的联系对象
        fm = getChildFragmentManager();
        //展示布局
        if (view == null) {

            // initView must run before initData and initHeadData, because their callbacks use
            // srl_expert_rank, lv_expert_rank and ad_view.
            view = inflater.inflate(R.layout.fragment_expert_rank, container, false);
            initView(view);
            initData();
            initHeadData("ZJ0003");
            initEvent();
        }

        return view;
    }
    //endregion

    //region 函数（初始化相关）

    /**
     * 初始化View
     * srl_expert_rank 下拉刷新布局
     * lv_expert_rank listview
     * ad_view 广告栏
     *
     * @param view view
     */
    private void initView(View view) {

        lv_expert_rank = (ListView) view.findViewById(R.id.lv_expert_rank);
        ad_view = (ImageCycleView) view.findViewById(R.id.ad_view);
        srl_expert_rank = (SwipeRefreshLayout) view.findViewById(R.id.srl_expert_rank);
        // A swipe reloads both the list and the banners, but only the list callbacks call
        // setRefreshing(false), so the spinner stops when the member request finishes, whatever
        // happens to the banner request.
        srl_expert_rank.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                initData();
                initHeadData("ZJ0003");
            }
        });

    }

    /**
     * 初始化数据（listview）
     */
    private void initData() {

        ServiceMain_Vip.getInstance().getVipRankMember(_this, 1, new BaseService.CallBack<UserListBack>() {

            @Override
            public void onSuccess(UserListBack userListBack) {

                // The spinner is stopped first, before the response is read.
                srl_expert_rank.setRefreshing(false);
                List<User> userList = userListBack.getData();
                // A new list and a new adapter are built on every response, so follow states
                // changed locally in the old adapter's maps are replaced by the server's values
                // after a refresh.
                List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
                for (User user : userList) {


                    Map<String, String> item = new HashMap<>();
                    item.put("userId", user.getUserId());                      //用户id
                    item.put("nickName", user.getNickName());                  //用户名
                    item.put("userIcon", user.getUserIcon());                  //用户图像
                    item.put("signature", user.getSignature());                //签名
                    item.put("fansTotal", user.getFansTotal());                //粉丝数
                    item.put("publishTotal", user.getPublishTotal());          //发布数
                    item.put("isFollow", user.getIsFollow());                  //关注状态（2：已关注）
                    item.put("expertRecent", user.getExpertRecent());          //近十单连发
                    item.put("expertHitRate", user.getExpertHitRate());        //命中率
                    item.put("expertAverageSp", user.getExpertAverageSp());    //平均赔率
                    item.put("expertType", user.getExpertType());              //专家类型

                    dataList.add(item);
                }

                // The item layout is passed as the resource id, which getView inflates for every
                // row.
                ExpertRankListItemAddapter addapter = new ExpertRankListItemAddapter(_this, R.layout.item_expert_rank, dataList);
                lv_expert_rank.setAdapter(addapter);
            }

            @Override
            public void onFailure(String msg) {

                ToastUtils.showShort(_this, msg);
                srl_expert_rank.setRefreshing(false);

            }
        });
    }

    /**
     * 初始化事件
     * lv_expert_rank listview事件（item点击跳转）
     */
    private void initEvent() {

        // The adapter is read from the ListView at tap time rather than held in a field, so the
        // listener still works after a refresh has installed a new adapter. The tapped position is
        // used directly as the index into that adapter's maps.
        lv_expert_rank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ExpertRankListItemAddapter expertRankListItemAddapter = (ExpertRankListItemAddapter) parent.getAdapter();
                Map<String, String> item = expertRankListItemAddapter.objects.get(position);
                String userId = item.get("userId");

                final Intent intent = new Intent(_this, Activity_UserDetail.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });

    }

    /**
     * 初始化头部广告栏数据
     */
    private void initHeadData(String sectionCode) {

        // The lists are emptied before the request is sent. While it is pending, or if it fails,
        // adsList is empty, so the bounds check in onImageClick ignores taps on the banners still
        // shown.
        if (adsList != null) {
            adsList.clear();
        }
        if (mImageUrl != null) {
            mImageUrl.clear();
        }
        if (mImageTitle != null) {
            mImageTitle.clear();
        }
        // On success setAds rebuilds the banner; on failure only a toast is shown and the ad_view
        // keeps whatever it showed before.
        ServiceMain_Expert.getInstance().getExpertBannerList(getActivity(), sectionCode, new BaseService.CallBack<BannerList>() {

            @Override
            public void onSuccess(BannerList bannerList) {
                setAds(bannerList);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(getActivity(), msg);
            }
        });
    }

    /**
     * 轮播栏的点击事件
     */
    public void click(Banner banner) {

        // Picks the destination from the banner's jump type code; the jump info carries the URL or
        // id that the chosen screen needs. Codes not listed here match no case, so the tap does
        // nothing.
        switch (banner.getJumpTypeCode()) {
            case "BJ00001":
                //跳转网页
                Intent intent = new Intent(getActivity(), ActivityWeb.class);
                intent.putExtra("towhere", "web");
                intent.putExtra("title", banner.getBannerName());
                intent.putExtra("url", banner.getJumpInfo());
                startActivity(intent);
                break;
            case "BJ00002":
                //跳转外部浏览器
                Uri uri = Uri.parse(banner.getJumpInfo());
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(in);
                break;
            case "BJ00003":
                //跳转充值会员页面
                if (!PreferenceUtil.getBoolean(_this, "hasLogin")) {
                    //跳转登录界面
                    startActivity(new Intent(_this, Activity_Login.class));
                    break;
                }
                startActivity(new Intent(getActivity(), Activity_Recharge.class));
                break;
            case "BJ00004":
                //跳转资讯详情
                Intent intent1 = new Intent(getActivity(), Activity_ArticleDetail.class);
                intent1.putExtra("articleId", banner.getJumpInfo());
                startActivity(intent1);
                break;
            case "BJ00005":
                //跳转社圈详情
                Intent intent2 = new Intent(getActivity(), Activity_CircleDetail.class);
                intent2.putExtra("circleId", banner.getJumpInfo());
                startActivity(intent2);
                break;
            case "BJ00006":
                //跳转个人主页
                Intent intent3 = new Intent(getActivity(), Activity_UserDetail.class);
                intent3.putExtra("userId", banner.getJumpInfo());
                startActivity(intent3);

                break;
        }
    }
    //endregion

    //region 函数（内部函数）
    private void focusOrNot(String userId, final String isFollow, final int posi, final ExpertRankListItemAddapter addapter) {

        String focusType = "1";/// 关注类型（用户）
        String focusId = userId;  ///  用户id


        String focus = "";  /// 根据当前关注状态切换

        if ("2".equals(isFollow)) {
            focus = "1";
        } else {
            focus = "2";
        }

        ServiceMain_Circle.getInstance().getFocusCircle(_this, focus, focusType, focusId, new BaseService.CallBack<BackString>() {

            @Override
            public void onSuccess(BackString backString) {
                // The new row value is the same one that was sent in focus, so the list shows the
                // state the server accepted.
                if ("2".equals(isFollow)) {
                    addapter.update(posi, "1");
                } else {
                    addapter.update(posi, "2");
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
    //endregion

    //region ListView适配器ExpertRankListItemAddapter
    class ExpertRankListItemAddapter extends ArrayAdapter<Map<String, String>> {

        //region 变量声明
        private int resourceId;
        /**
         * The same list that was handed to ArrayAdapter, so edits made through update are seen by
         * getItem and by the item click listener.
         */
        List<Map<String, String>> objects;
        /**
         * Reference to this adapter for use inside the follow button's anonymous listener, where
         * this means the listener.
         */
        ExpertRankListItemAddapter _addapter;
        //endregion

        //region 函数（构造函数）
        public ExpertRankListItemAddapter(Context context, int textViewResourceId, List<Map<String, String>> objects) {

            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
            this.objects = objects;
            _addapter = this;
        }
        //endregion

        //region 函数（视图布局生成函数）
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            //init data
            final Map<String, String> item = getItem(position);

            // Every call inflates a fresh row instead of reusing convertView, so no visibility or
            // color state carries over from another row.
            View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            final TextView tv_expert_ec_0 = (TextView) view.findViewById(R.id.tv_recent_0); //1
            final TextView tv_expert_ec_1 = (TextView) view.findViewById(R.id.tv_recent_1); //2
            final TextView tv_expert_ec_2 = (TextView) view.findViewById(R.id.tv_recent_2); //3
            final TextView tv_expert_ec_3 = (TextView) view.findViewById(R.id.tv_recent_3); //4
            final TextView tv_expert_ec_4 = (TextView) view.findViewById(R.id.tv_recent_4); //5
            final TextView tv_expert_ec_5 = (TextView) view.findViewById(R.id.tv_recent_5); //6
            final TextView tv_expert_ec_6 = (TextView) view.findViewById(R.id.tv_recent_6); //7
            final TextView tv_expert_ec_7 = (TextView) view.findViewById(R.id.tv_recent_7); //8
            final TextView tv_expert_ec_8 = (TextView) view.findViewById(R.id.tv_recent_8); //9
            final TextView tv_expert_ec_9 = (TextView) view.findViewById(R.id.tv_recent_9); //10
            final TextView[] tv_expert_ec_all = {tv_expert_ec_0, tv_expert_ec_1, tv_expert_ec_2,
                    tv_expert_ec_3, tv_expert_ec_4, tv_expert_ec_5, tv_expert_ec_6, tv_expert_ec_7, tv_expert_ec_8, tv_expert_ec_9};
            // All ten recent-result slots are hidden first, so a user with fewer entries shows no
            // empty slots.
            for (TextView item_tv : tv_expert_ec_all) {

                item_tv.setVisibility(View.GONE);
            }


            final TextView tv_expert_hit_rate = (TextView) view.findViewById(R.id.tv_rate);
            TextView tv_nick_name= (TextView) view.findViewById(R.id.tv_name);
            TextView tv_expert_average_sp = (TextView) view.findViewById(R.id.tv_avg_sp);
            ImageView iv_user_icon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tv_focus_user = (TextView) view.findViewById(R.id.tv_focus);
            TextView tv_expert_type = (TextView) view.findViewById(R.id.tv_expert_type);

            final String userId = item.get("userId");
            final String nickName = item.get("nickName");
            final String userIcon = item.get("userIcon");
            final String signature = item.get("signature");
            final String fansTotal = item.get("fansTotal");
            final String publishTotal = item.get("publishTotal");
            final String isFollow = item.get("isFollow");
            final String expertRecent = item.get("expertRecent");
            final String expertHitRate = item.get("expertHitRate");
            final String expertAverageSp = item.get("expertAverageSp");
            final String expertType = item.get("expertType");

            tv_nick_name.setText(nickName);
            xUtilsImageUtils.display(iv_user_icon, R.mipmap.defaulticon, userIcon, true);


            //处理连发
            String[] ss = expertRecent.split(",");
            // Shows at most ten comma-separated entries. For example, three entries fill slots 0
            // to 2 and leave 3 to 9 hidden, while twelve entries show only the first ten. An entry
            // equal to "黑" is drawn in black and any other entry in ec_red_fs.
            int len = Math.min(ss.length, tv_expert_ec_all.length);
            for (int i = 0; i < len; i++) {
                TextView itemTv = tv_expert_ec_all[i];
                String s = ss[i];
                itemTv.setText(s);
                if ("黑".equals(s)) {
                    itemTv.setTextColor(_this.getResources().getColor(R.color.black));
                } else {
                    itemTv.setTextColor(_this.getResources().getColor(R.color.ec_red_fs));
                }
                itemTv.setVisibility(View.VISIBLE);
            }

            tv_expert_hit_rate.setText(expertHitRate);
            tv_expert_average_sp.setText(expertAverageSp);
            tv_expert_type.setText(expertType);

            // The follow button is hidden on the row of the logged-in user, found by comparing
            // this row's userId with the stored "userId" preference.
            if (userId.equals(PreferenceUtil.getString(_this, "userId"))){

                tv_focus_user.setVisibility(View.GONE);
            }else {
                tv_focus_user.setVisibility(View.VISIBLE);

                // "2" is drawn as followed, with a filled red background and white text. Any other
                // value, including null, shows the outlined "+ 关注" style.
                if ("2".equals(isFollow)) {
                    tv_focus_user.setBackground(_this.getResources().getDrawable(R.drawable.shape_corner_red));
                    tv_focus_user.setText("已关注");
                    tv_focus_user.setTextColor(_this.getResources().getColor(R.color.white));
                } else {
                    tv_focus_user.setBackground(_this.getResources().getDrawable(R.drawable.shape_corner_red_1));
                    tv_focus_user.setText("+ 关注");
                    tv_focus_user.setTextColor(_this.getResources().getColor(R.color.ec_red_fs));
                }

                tv_focus_user.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Login is checked when the button is tapped, not when the row is bound,
                        // so a user who logs in later can follow without the list being rebuilt.
                        if (!PreferenceUtil.getBoolean(_this, "hasLogin")) {
                            //跳转登录界面
                            startActivity(new Intent(_this, Activity_Login.class));
                            return;
                        }

                        focusOrNot(userId, isFollow, position, _addapter);
                    }
                });
            }

            return view;
        }
        //endregion

        //region 处理关注
        public void update(int myposition, String val) {

            Map<String, String> map = objects.get(myposition);
            map.put("isFollow", val);
            notifyDataSetChanged();
        }
        //endregion
    }
    //endregion

    //region 设置轮播图广告(网络图片)
    public void setAds(BannerList bannerList) {

        // A null response or an empty banner list hides the banner. Otherwise the URL and title
        // lists are rebuilt in adsList order, so a position passed to onImageClick matches the
        // adsList entry.
        if (bannerList != null) {
            adsList = bannerList.getData();

            mImageUrl = new ArrayList<>();
            mImageTitle = new ArrayList<>();
            if (adsList == null || adsList.size() == 0) {
                ad_view.setVisibility(View.GONE);
                return;
            }
            ad_view.setVisibility(View.VISIBLE);
            for (int i = 0; i < adsList.size(); i++) {
                String url = adsList.get(i).getImageUrl();
                mImageUrl.add(url);
                mImageTitle.add(adsList.get(i).getBannerName());
            }
            ad_view.setImageResources(mImageUrl, mImageTitle, new ImageCycleView.ImageCycleViewListener() {
                @Override
                public void onImageClick(int position, View imageView) {
                    // Ignores positions outside the current adsList, for example when taps arrive
                    // after initHeadData has cleared the list for a reload.
                    if (adsList == null || position < 0 || position >= adsList.size()) {
                        return;
                    }
                    Banner banner = adsList.get(position);
                    click(banner);
                }
            }, false, true);
        } else {
            ad_view.setVisibility(View.GONE);
        }
    }
    //endregion
}
