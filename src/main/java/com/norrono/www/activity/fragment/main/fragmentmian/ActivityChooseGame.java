/*
 * Lets the user pick at most two matches for a circle from a paged, date-filtered list and hands
 * the picks back to the caller as JSON. onCreate reads the circle code and previously chosen
 * matches, builds a seven-day date strip, installs the list adapter, then asks the service for the
 * league list and for page one of matches. The selection lives in matchListChoosed, keyed by
 * competition id; the inner adapter reads it to draw check marks and writes it on taps. Each match
 * request is built from playingDate, choosedLeagueCodeArray and the page counter more, and
 * loadToken drops any response that a newer request has overtaken. Back, cancel and confirm all
 * finish the activity, and only confirm returns data.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrono.www.R;
import com.norrono.www.bean.main.circle.LeagueBack;
import com.norrono.www.bean.main.circle.Match;
import com.norrono.www.bean.main.circle.MatchList;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 选比赛
 */
public class ActivityChooseGame extends AppCompatActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_choosed_msg;
    private TextView tv_remained_msg;
    private RecyclerView recyclerView;
    private AdapterList adapterCirrcleDetail;
    private ArrayList<String> leagueNames;
    private View nodata;

    /**
     * true:正在加载页面
     */
    public boolean isGetting = false;

    private ImageView iv_back;
    private Button btn_ok;
    /**
     * Read from the launching intent; sent with both service requests and passed on to the league
     * picker.
     */
    private String circleCode;
    /**已选比赛列表*/
    public HashMap<String, Match> matchListChoosed = new HashMap<String, Match>();
    /** 页码,初始为0 */
    public int more = 0;
    /**日期*/
    private String playingDate;
    /**
     * Index of the date tab whose underline is visible; it starts at 0 because only tab 0 is
     * underlined when the strip is built.
     */
    private int checkedDatePosition = 0;
    /**
     * League codes used as a filter; they are joined with commas into each match request and
     * replaced whole when the league picker returns OK.
     */
    private ArrayList<String> choosedLeagueCodeArray = new ArrayList<String>();

    /**
     * Kept so the anonymous listeners and callbacks can reach the activity as a Context.
     */
    private ActivityChooseGame _this;

    /**当前请求序号，用于忽略过期的返回*/
    private int loadToken = 0;

    private AdapterMatchListBase myAdapter;

    /**
     * One list that grows across pages; the same instance is handed to the adapter, so appended
     * matches show after a notify.
     */
    public ArrayList<Match> matchListLoaded;
    /**
     * yyyy-MM-dd value for each of the seven tabs, indexed by the tab's view id.
     */
    private String[] dateArr = new String[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: setAdapter needs the RecyclerView found by initView, and
        // loadData needs the adapter plus the circleCode and playingDate set by initData.
        super.onCreate(savedInstanceState);
        _this = this;
        setContentView(R.layout.activity_choose_game);

        initView();
        initData();
        setAdapter();
        bindEvent();
        loadLeagueData();

        loadData(false);
    }

    private void bindEvent() {
        /**左上角返回按钮*/
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _this.setResult(ResultCode.CANCLE.getCode());
                _this.finish();
            }

        });

        /**选联赛按钮*/
        ImageView iv_choose_league = (ImageView)findViewById(R.id.iv_choose_league);
        // Sends the circle code and the current league codes; the picker's answer comes back in
        // onActivityResult under the LEAGUE request code.
        iv_choose_league.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 选联赛
                Intent intent = new Intent(_this, ActivityChooseLeague.class);
                intent.putExtra("circleCode", circleCode);
                intent.putExtra("choosedLeagueCodeArray", choosedLeagueCodeArray);
                _this.startActivityForResult(intent, RequestCode.LEAGUE.getCode());
            }

        });

        /**确定添加比赛按钮*/
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The order of the returned matches follows HashMap iteration, not the order in
                // which they were tapped.
                ArrayList<Match> matchListArray = new ArrayList<Match>();
                Set<String> keySet = matchListChoosed.keySet();
                for (String competitionid : keySet) {
                    matchListArray.add(matchListChoosed.get(competitionid));
                }
                Gson gson = new Gson();
                String matchJson = gson.toJson(matchListArray);
                Intent intent = new Intent();
                intent.putExtra("matchJson", matchJson);
                _this.setResult(ResultCode.OK.getCode(), intent);
                _this.finish();
            }

        });
    }

    /**初始化比赛选择的时间数据*/
    private void initData() {
        Intent intent = getIntent();
        /**圈子代号*/
        this.circleCode = intent.getStringExtra("circleCode");
        //添加过比赛的赛事
        String matchJson = intent.getStringExtra("matchJson");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Match>>(){}.getType();
        // A TypeToken is needed because generic type erasure would otherwise keep Gson from
        // knowing the list holds Match objects.
        ArrayList<Match> matchListArray = gson.fromJson(matchJson, type);
        // Keying by competition id means a match sent in twice counts once toward the limit of
        // two.
        for (Match match : matchListArray) {
            this.matchListChoosed.put(match.getCompetitionId(), match);
        }

        List<String[]> dateList = new ArrayList<String[]>();
        // The calendar starts at the current day and is moved forward one day per pass, giving
        // today plus the next six days.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < 7; i++) {
            Date time = calendar.getTime();
            String date = sdf1.format(time);
            String dateTag = sdf2.format(time);
            String[] weekArr = {"日","一","二","三","四","五","六"};
            String week;
            // Tab 0 is labelled "今" and becomes the default playingDate; other tabs use
            // DAY_OF_WEEK, where SUNDAY is 1, so a Saturday (7) maps to weekArr[6], "六".
            if(i == 0){
                playingDate = dateTag;
                week = "今";
            }else{
                week = weekArr[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            }
            dateArr[i] = dateTag;
            // Each entry holds the short MM-dd label, the weekday label and the full yyyy-MM-dd
            // date sent to the service.
            String[] data = {date,week,dateTag};
            dateList.add(data);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        final LinearLayout layout = (LinearLayout)findViewById(R.id.horizontalview);
        for (int i = 0; i < dateList.size(); i++) {
            final View menu = LayoutInflater.from(_this).inflate(R.layout.item_menu_2, null);
            // The view id stores the tab index, which the click handler uses both to look up
            // dateArr and as a child index in the layout.
            menu.setId(i);
            TextView datetv = (TextView) menu.findViewById(R.id.date);
            TextView weektv = (TextView) menu.findViewById(R.id.week);
            if(i != 0){
                // Only the first tab starts underlined, matching checkedDatePosition = 0.
                menu.findViewById(R.id.line).setVisibility(View.INVISIBLE);
            }

            datetv.setText(dateList.get(i)[0]);// 字符串数组里面第一个数，日期
            weektv.setText(dateList.get(i)[1]);// 第二个数星期

            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = menu.getId();
                    //点击相同项，不做处理
                    if(position == checkedDatePosition){
                        return;
                    }
                    v.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    playingDate = dateArr[position];
                    // Hides the old underline by child index, which relies on the tab at child
                    // index i having id i.
                    layout.getChildAt(checkedDatePosition).findViewById(R.id.line).setVisibility(View.INVISIBLE);
                    checkedDatePosition = position;
                    //加载数据
                    loadData(false);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            menu.setPadding(25, 10, 25, 10);
            layout.addView(menu, lp);
        }
    }

    public void initView() {
        tv_choosed_msg = (TextView)findViewById(R.id.tv_choosed_msg);
        tv_remained_msg = (TextView)findViewById(R.id.tv_remained_msg);
        //NoData布局
        nodata = findViewById(R.id.nodata);
        nodata = findViewById(R.id.nodata);
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.gank_swipe_refresh_layout);
        recyclerView = (RecyclerView) this.findViewById(R.id.rl_listview);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        btn_ok = (Button)findViewById(R.id.btn_ok);

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page one with the current date and league filters.
                loadData(false);
            }
        });

        // 设置列表的特性
        LinearLayoutManager layoutManager = new LinearLayoutManager(_this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * Fetches one page of matches. With isLoadMore false it clears the list and asks for page 1;
     * with true it asks for the next page and appends.
     */
    private void loadData(final boolean isLoadMore) {
        // A load-more is dropped while any request is running, but a reload always goes ahead and
        // outdates the request already in flight.
        if (isGetting && isLoadMore){
            return;
        }
        // Every call takes a fresh token; a callback whose token no longer equals loadToken
        // returns at once.
        final int token = ++loadToken;
        if(matchListLoaded == null){
            matchListLoaded = new ArrayList<Match>();
        }
        // Example: after pages 1 and 2, more is 2; a load-more raises it to 3, and if that call
        // fails the failure branch puts it back to 2, so the next attempt asks for page 3 again.
        if (!isLoadMore) {//去第一页数据
            matchListLoaded.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
            more = 1;
        } else {//加载当前页数
            more++;
        }
        isGetting = true;
        //显示recycleview脚部
        adapterCirrcleDetail.visibleFooter();
        ServiceMain_Circle.getInstance().getMatchList(_this, circleCode, playingDate, TextUtils.join(",", choosedLeagueCodeArray), more, new BaseService.CallBack<MatchList>() {
            @Override
            public void onSuccess(MatchList body) {
                // Example: the user taps a new date while page one is loading; the first reply has
                // token 1 but loadToken is 2, so it neither adds old-date matches nor clears
                // isGetting.
                if (token != loadToken) {
                    return;
                }
                matchListLoaded.addAll(body.getData());
                // Passes the same list object again, so the adapter reads the list this activity
                // keeps.
                myAdapter.setData(matchListLoaded);
                adapterCirrcleDetail.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                // 隐藏 recycleview脚部
                adapterCirrcleDetail.goneFooter();
                // Switches between the list and the empty view based on how many matches are
                // loaded.
                setNoData();
            }

            @Override
            public void onFailure(String msg) {
                if (token != loadToken) {
                    return;
                }
                ToastUtils.showShort(_this, msg);
                if (isLoadMore) more--;
                isGetting = false;
                swipeRefreshLayout.setRefreshing(false);
                // 隐藏recycleview脚部
                adapterCirrcleDetail.goneFooter();
                setNoData();
            }
        });
    }

    /**查询赛事联赛列表数据*/
    private void loadLeagueData() {
        // Only stores the league list in leagueNames; a failure shows the message as a toast.
        ServiceMain_Circle.getInstance().getLeagueList(_this, circleCode, new BaseService.CallBack<LeagueBack>() {

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(_this, msg);
            }

            @Override
            public void onSuccess(LeagueBack body) {
                leagueNames = body.getData();
            }

        });
    }

    /**子界面返回结果时调用此方法*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Raw request and result codes are turned into the RequestCode and ResultCode enums
        // through their valueOf methods.
        RequestCode requestType = RequestCode.valueOf(requestCode);
        ResultCode resultType = ResultCode.valueOf(resultCode);
        switch (resultType) {
        case OK:
            switch (requestType) {
            /**从选联赛界面返回，保存选中的联赛*/
            case LEAGUE:
                ArrayList<String> list = data.getStringArrayListExtra("leagueCodeArray");
                // The picker's list replaces the filter, and page one is reloaded with it.
                this.choosedLeagueCodeArray = list;
                Log.i("choosedLeagueCodeArray",choosedLeagueCodeArray.toString());
                loadData(false);
                break;
            }
            break;

        case CANCLE:
            ToastUtils.showShort(_this, "您取消了选择");
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same result as the back icon, so the caller sees a cancel either way.
        _this.setResult(ResultCode.CANCLE.getCode());
        _this.finish();
    }

    /**
     * Binds rows from matchList and keeps the outer matchListChoosed in step with taps, allowing
     * at most two picks.
     */
    class AdapterMatchListBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<Match> matchList;

        /**
         * Scans the map's keys for the id; returns false at once for a null or empty map.
         */
        public boolean isHave(HashMap<String, Match> matchListChoosed, String competitonId) {
            boolean ishave=false;

            if (matchListChoosed==null || matchListChoosed.size()==0) {
                return false;
            }

            for (String s :matchListChoosed.keySet() ){
                if (s.equals(competitonId)){
                    return true;
                }
            }
            return ishave;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matchlist, parent,false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @SuppressWarnings("unused")
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder = (MyHolder) holder;
            // A null entry leaves the row as it was.
            final Match match = matchList.get(position);
            if (match == null) {
                return;
            }
            myHolder.matchname.setText(match.getLeague());// 联赛
            String matchtime = match.getPlayingDate() + "  " + match.getPlayingTime();
            myHolder.matchtime.setText(matchtime);// 比赛时间
            String hometeam = match.getHomeTeam();// 主队名
            String guestTeam = match.getVisitingTeam();// 客队名
            myHolder.hometeam.setText(hometeam);
            myHolder.guestteam.setText(guestTeam);

            // The icon is set from the current selection on every bind, so recycled rows do not
            // keep another match's check mark.
            boolean hasmatch = isHave(matchListChoosed,match.getCompetitionId());

            if(hasmatch){
                myHolder.choosed.setImageResource(R.mipmap.matchlist_choose);
            }else{
                myHolder.choosed.setImageResource(R.mipmap.matchlist_unchoose);
            }

            myHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The selection is checked again at tap time, because the map may have changed
                    // since the row was bound.
                    boolean hasmatch = isHave(matchListChoosed,match.getCompetitionId());
                    if(hasmatch){
                        // 已选中反选
                        setItemChecked(match,false);
                        myHolder.choosed.setImageResource(R.mipmap.matchlist_unchoose);
                    }else if(matchListChoosed.size() < 2){
                        // 未选中
                        setItemChecked(match,true);
                        myHolder.choosed.setImageResource(R.mipmap.matchlist_choose);
                    } else {
                        ToastUtils.showShort(_this, "最多可选2场");
                    }
                    // Rebinds the row so its icon matches the map.
                    notifyItemChanged(position);

                    // Example: after one pick the labels read "已选1场" and "还可以选1场".
                    int choosedMatch = matchListChoosed.size();
                    tv_choosed_msg.setText("已选" + choosedMatch + "场");
                    tv_remained_msg.setText("还可以选" + (2 - choosedMatch) + "场");
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 until setData has been called once.
            if (matchList == null) {
                return 0;
            }
            return matchList.size();
        }

        /**
         * Keeps the caller's list object; the caller is in charge of notifying the wrapping
         * adapter.
         */
        public void setData(ArrayList<Match> matchListLoaded) {
            this.matchList = matchListLoaded;
        }

        /**
         * 设置某一场比赛的选中状态
         * @param match
         * @param checked
         */
        private void setItemChecked(Match match, boolean checked){
            // Adds or removes by competition id only; the limit of two is checked by the caller.
            if(checked){
                matchListChoosed.put(match.getCompetitionId(), match);
            }else{
                matchListChoosed.remove(match.getCompetitionId());
            }
        }

        //列表项ViewHolder
        public class MyHolder extends RecyclerView.ViewHolder {

            public ImageView choosed;
            public TextView matchname;// 联赛名
            public TextView matchtime;// 比赛时间
            public TextView hometeam;// 主队名
            public TextView guestteam;// 客队名

            @SuppressWarnings("unused")
            public MyHolder(View view) {
                // Looks up the check icon and the four text views once per holder so binding does
                // not have to search again.
                super(view);

                choosed = (ImageView) view.findViewById(R.id.choosed);
                matchname = (TextView) view.findViewById(R.id.matchname);
                matchtime = (TextView) view.findViewById(R.id.matchtime);
                hometeam = (TextView) view.findViewById(R.id.hometeam);
                guestteam = (TextView) view.findViewById(R.id.guestteam);
            }
        }
    }

    public void setAdapter(){

        // The match adapter is wrapped in AdapterList, which is what the RecyclerView receives, so
        // notifications in this activity go to the wrapper.
        myAdapter = new AdapterMatchListBase();
        adapterCirrcleDetail = new AdapterList(myAdapter);

        // Inflating with the RecyclerView as parent, without attaching it, gives the footer the
        // right layout params.
        View footerLoading = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, recyclerView, false);
        adapterCirrcleDetail.addFooter(footerLoading);
        // 隐藏 footer
        adapterCirrcleDetail.goneFooter();
        recyclerView.setAdapter(adapterCirrcleDetail);

        // Only onLoadMore acts, asking for the next page; the click callbacks are empty.
        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadData(true);
            }

            @Override
            public void onClickLoadMore() {

            }

            @Override
            public void onItemClick(View view, int Position) {

            }
        }, recyclerView);
    }

    /**
     * Called after each reply, including failures, so an empty or failed first page shows the
     * empty view.
     */
    public void setNoData(){
        if (matchListLoaded != null && matchListLoaded.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }
    }
}
