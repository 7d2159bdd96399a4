/*
 * Lets the user pick up to eight matches from a paged list and returns the new picks to the
 * caller. Two lists of matches chosen earlier, free and unfree, arrive as intent extras and are
 * shown as not choosable. New picks collect in matchListNewChoosed. Tapping sure returns them
 * under "newchoosed" with result code 2. Pages come from getMatchList, with more as the page
 * number and isGetting blocking overlapping requests. Pull-to-refresh reloads from page 1, and
 * AdapterList's load-more asks for the next page. The inner adapter reads the activity's selection
 * lists directly and counts every chosen match toward the limit of eight.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.main.circle.Match;
import com.norrono.www.bean.main.circle.MatchList;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;

public class Activity_MatchList extends BaseActivity {
    private Activity_MatchList activity;
    private TextView cancel, choosednumber, sure;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AdapterList adapterCirrcleDetail;
    private AdapterMatchListBase myAdapter;
    private View footer;
    private View nodata;
    /**
     * Holds all pages loaded so far; after setData the adapter points at this same list object.
     */
    public ArrayList<Match> matchList;

    /**
     * Taken from the intent and possibly null, which is why every use checks for null.
     */
    public ArrayList<Match> matchListChoosed_Free, matchListChoosed_UnFree;
    /**
     * Only the picks made on this screen; matches are compared by competitionId in isHave.
     */
    public ArrayList<Match> matchListNewChoosed = new ArrayList<>();
    /**
     * Page number of the latest request; a refresh resets it to 1.
     */
    public int more = 0;
    /**
     * True while a request is in flight; cleared in done.
     */
    public boolean isGetting = false;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        matchListChoosed_Free = (ArrayList<Match>) getIntent().getSerializableExtra("choosed_free");
        matchListChoosed_UnFree = (ArrayList<Match>) getIntent().getSerializableExtra("choosed_unfree");
        type = getIntent().getStringExtra("type");
        setContentView(R.layout.activity_matchlist);
        initView();
        setAdapter();
        initData(false);
    }

    public void initView() {
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        choosednumber = (TextView) findViewById(R.id.choosednumber);
        // The count starts from earlier choices only, e.g. 2 free and 3 unfree gives "已选5场".
        choosednumber.setText("最多可选8场，已选"+((matchListChoosed_Free==null?0:matchListChoosed_Free.size())+(matchListChoosed_UnFree==null?0:matchListChoosed_UnFree.size()))+"场");
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the launching intent, so the result also carries every extra the caller
                // passed in.
                Intent intent = getIntent();
                //把返回数据存入Intent
                intent.putExtra("newchoosed", matchListNewChoosed);
                //设置返回数据
                setResult(2, intent);
                // The caller reads the result under code 2, not RESULT_OK.
                finish();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.gank_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads from page 1 and discards loaded pages.
                initData(false);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rl_listview);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        nodata = findViewById(R.id.nodata);
    }

    public void setAdapter() {
        myAdapter = new AdapterMatchListBase();
        // AdapterList wraps myAdapter, adds the loading footer and reports when more rows are
        // wanted.
        adapterCirrcleDetail = new AdapterList(myAdapter);
        footer = LayoutInflater.from(activity).inflate(R.layout.defaultview_refresh_footer, recyclerView, false);
        adapterCirrcleDetail.addFooter(footer);
        // The footer stays hidden until a request starts.
        adapterCirrcleDetail.goneFooter(footer);
        recyclerView.setAdapter(adapterCirrcleDetail);
        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page; ignored if a request is already running.
                initData(true);
            }

            @Override
            public void onClickLoadMore() {

            }

            @Override
            public void onItemClick(View itemView, int viewType) {

            }
        }, recyclerView);

    }


    /**
     * @param isMore 是否加载下一页
     */
    private void initData(final boolean isMore) {
        // A call made while a request runs is dropped, not queued, so a load-more during a refresh
        // does nothing.
        if (isGetting) {
            return;
        }
        if (null == matchList) {
            matchList = new ArrayList<>();
        }

        // Refresh path: the page resets to 1 and the list is emptied and redrawn at once, so stale
        // rows vanish before the reply arrives.
        if (isMore == false) {
            more = 1;
            matchList.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
        } else {
            // The page advances before the request; onFailure steps it back.
            more = more + 1;

        }
        adapterCirrcleDetail.visibleFooter(footer);
        isGetting = true;
        // Empty strings and null fill the filter arguments; only the page number changes between
        // calls.
        ServiceMain_Circle.getInstance().getMatchList(activity, "", "", null, more, new BaseService.CallBack<MatchList>() {
            @Override
            public void onSuccess(MatchList back) {
                // New rows are appended, so after a refresh the list holds just page 1; setData
                // hands the same list object over again.
                matchList.addAll(back.getData());
                myAdapter.setData(matchList);
                done();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(activity, msg);
                // E.g. if page 3 fails, more drops back to 2 so the next load-more retries page 3;
                // a failed refresh leaves more at 1 and the list empty.
                if (isMore) more--;
                done();
            }
        });
    }

    /**
     * Shared ending for success and failure: unlocks requests, stops the spinner, hides the footer
     * and picks list or empty view.
     */
    private void done() {
        isGetting = false;
        adapterCirrcleDetail.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        adapterCirrcleDetail.goneFooter(footer);
        setNoData();
    }

    public void setNoData() {
        // Shows the empty view whenever no rows are loaded, including after a failed refresh.
        if (matchList == null || matchList.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }

    class AdapterMatchListBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Shadows the activity's matchList; null until the first successful load, when
         * getItemCount returns 0.
         */
        private ArrayList<Match> matchList;

        public AdapterMatchListBase() {
        }

        public void setData(ArrayList<Match> matchList) {
            this.matchList = matchList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matchlist, parent, false);
            MyHolder myHolder = new MyHolder(itemView);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final MyHolder viewholder = (MyHolder) holder;
            final Match match = matchList.get(position);
            if (match != null) {
                viewholder.matchname.setText(match.getLeague());
                viewholder.matchtime.setText(match.getPlayingDate()+"  "+match.getPlayingTime());
                viewholder.hometeam.setText(match.getHomeTeam());
                viewholder.guestteam.setText(match.getVisitingTeam());

                // A row has three states: chosen earlier (cannot be chosen), picked on this
                // screen, or not picked.
                if(isHave(matchListChoosed_Free,match)||isHave(matchListChoosed_UnFree,match)){
                    viewholder.choosed.setImageResource(R.mipmap.matchlist_cantchoose);
                }else {
                    if(isHave(matchListNewChoosed,match)){
                        viewholder.choosed.setImageResource(R.mipmap.matchlist_choose);
                    }else {
                        viewholder.choosed.setImageResource(R.mipmap.matchlist_unchoose);
                    }
                }

                viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on matches chosen earlier change nothing except the redraw and
                        // count below.
                        if (!isHave(getOuter().matchListChoosed_Free,match)&&!isHave(getOuter().matchListChoosed_UnFree,match)) {
                            if(isHave(getOuter().matchListNewChoosed,match)){
                                setItemChecked(match, false);
                                viewholder.choosed.setImageResource(R.mipmap.matchlist_unchoose);
                            }else {
                                // The limit counts all three lists, e.g. 2 free, 1 unfree and 4
                                // new makes 7, which is below 8, so this pick is allowed; once the
                                // total is 8, taps only toast.
                                if(matchListNewChoosed.size()+(matchListChoosed_Free==null?0:matchListChoosed_Free.size())+
                                (matchListChoosed_UnFree==null?0:matchListChoosed_UnFree.size())<8){
                                    setItemChecked(match, true);
                                    viewholder.choosed.setImageResource(R.mipmap.matchlist_choose);
                                }else {
                                    ToastUtils.showShort(activity,"最多可选8场");
                                }

                            }
                        }
                        // Redraws the row and updates the count on every tap, even when the
                        // selection did not change.
                        notifyItemChanged(position);
                        int i = (matchListNewChoosed.size()+(matchListChoosed_Free==null?0:matchListChoosed_Free.size())+
                                (matchListChoosed_UnFree==null?0:matchListChoosed_UnFree.size()));
                        choosednumber.setText("最多可选8场，已选"+i+"场");
                    }
                });
            }
        }

        private void setItemChecked(Match checkedMatch, boolean isChecked) {
            if (isChecked) {
                matchListNewChoosed.add(checkedMatch);
            } else {
                // List.remove(Object) matches by Match.equals, not by competitionId as isHave
                // does.
                matchListNewChoosed.remove(checkedMatch);
            }
        }

        @Override
        public int getItemCount() {
            return matchList == null ? 0 : matchList.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            public ImageView choosed;
            public TextView matchname,matchtime,hometeam,guestteam;
            public MyHolder(View itemView) {
                super(itemView);
                choosed=(ImageView) itemView.findViewById(R.id.choosed);
                matchname=(TextView) itemView.findViewById(R.id.matchname);
                matchtime=(TextView) itemView.findViewById(R.id.matchtime);
                hometeam=(TextView) itemView.findViewById(R.id.hometeam);
                guestteam=(TextView) itemView.findViewById(R.id.guestteam);
            }
        }

        /**
         * 判断列表中是否已有同一场比赛
         */
         public  boolean isHave(ArrayList<Match> matchList,Match matchItem ) {
            // A null list counts as empty, so missing intent extras mean no earlier choices.
            if(matchList==null)return false;
            for (Match match : matchList) {
                // Two matches count as the same when their competitionId strings are equal.
                if (matchItem.getCompetitionId().equals(match.getCompetitionId())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Gives the row click listener an explicit reference to the enclosing activity's lists.
         */
        final Activity_MatchList getOuter() {
            return Activity_MatchList.this;
        }
    }
}
