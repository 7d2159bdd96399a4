/*
 * Lists today's matches page by page: initData asks ServiceMain_Circle for the current date and
 * page number, the callback appends the results to matchList, and done clears the busy flag, hides
 * the progress and footer and switches between the list and the no-data view. MatchAdapter reads
 * matchList directly and is wrapped by AdapterList, which adds the loading footer, reports
 * reaching the end as onLoadMore and maps taps back to matchList positions. First creation and
 * pull-to-refresh reload from page 1, and scrolling to the end loads the next page. The isGetting
 * flag keeps one request in flight at a time.
 */
package com.norrono.www.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_MatchDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.bean.main.circle.Match;
import com.norrono.www.bean.main.circle.MatchList;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 赛事: today's matches, paged, with pull-to-refresh; a tap opens Activity_MatchDetail.
 */
public class MatchFragment extends Fragment {
    private View view, footer, nodata;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private AdapterList adapterList;
    /**
     * Final and created with the fragment, so the list and its adapter live as long as the kept
     * view.
     */
    private final MatchAdapter myAdapter = new MatchAdapter();
    private final ArrayList<Match> matchList = new ArrayList<>();
    /**
     * The 1-based number of the last page asked for.
     */
    private int more = 1;
    /**
     * Set while a request is out; initData returns at once while it is true, so a refresh during a
     * load-more is ignored rather than mixing pages.
     */
    private boolean isGetting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept, so switching tabs does not reload the list.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ball_base, container, false);
            initView();
            initData(false);
        }
        return view;
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.gank_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(false);
            }
        });
        nodata = view.findViewById(R.id.nodata);
        recyclerView = (RecyclerView) view.findViewById(R.id.rl_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The wrapper is what the RecyclerView shows; calls to notifyDataSetChanged on myAdapter
        // reach the screen through the observer the wrapper registers.
        adapterList = new AdapterList(myAdapter);
        footer = LayoutInflater.from(getActivity()).inflate(R.layout.defaultview_refresh_footer, recyclerView, false);
        adapterList.addFooter(footer);
        recyclerView.setAdapter(adapterList);
        adapterList.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                initData(true);
            }

            @Override
            public void onClickLoadMore() {
            }

            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(getActivity(), Activity_MatchDetail.class);
                // position is already an index into matchList, because AdapterList subtracts its
                // headers before calling back.
                intent.putExtra("matchId", matchList.get(position).getCompetitionId());
                startActivity(intent);
            }
        }, recyclerView);
    }

    private void initData(boolean isMore) {
        if (isGetting) return;
        if (!isMore) {
            more = 1;
            // Clearing before the request leaves the list empty while the first page loads;
            // notifying at once keeps the adapter's count in step with the cleared list.
            matchList.clear();
            myAdapter.notifyDataSetChanged();
        } else {
            // E.g. with pages 1 and 2 shown, the next onLoadMore asks for page 3.
            more++;
        }
        isGetting = true;
        adapterList.visibleFooter(footer);
        // The device's current date in year-month-day form is the date filter sent with every
        // page.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ServiceMain_Circle.getInstance().getMatchList(getActivity(), "", today, null, more, new BaseService.CallBack<MatchList>() {
            @Override
            public void onSuccess(MatchList back) {
                // A null data field adds nothing; done then shows the no-data view if matchList is
                // still empty.
                if (back.getData() != null) {
                    matchList.addAll(back.getData());
                }
                done();
            }

            @Override
            public void onFailure(String msg) {
                // Undoes the page increment so the next scroll asks for the same page again, e.g.
                // a failed page 3 sets more back to 2; page 1 stays 1.
                if (more > 1) more--;
                ToastUtils.showShort(getActivity(), msg);
                done();
            }
        });
    }

    private void done() {
        isGetting = false;
        swipeRefreshLayout.setRefreshing(false);
        // The initial progress view is hidden after the first reply, success or failure.
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        adapterList.goneFooter(footer);
        myAdapter.notifyDataSetChanged();
        // The choice between list and no-data view uses the whole accumulated list, so an empty
        // later page leaves earlier rows on screen.
        recyclerView.setVisibility(matchList.isEmpty() ? View.GONE : View.VISIBLE);
        nodata.setVisibility(matchList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    class MatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matchlist, parent, false);
            // The selection mark in the shared row layout is hidden for this list.
            itemView.findViewById(R.id.choosed).setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Match match = matchList.get(position);
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.matchname)).setText(match.getLeague());
            ((TextView) v.findViewById(R.id.matchtime)).setText(match.getPlayingDate() + "  " + match.getPlayingTime());
            ((TextView) v.findViewById(R.id.hometeam)).setText(match.getHomeTeam());
            ((TextView) v.findViewById(R.id.guestteam)).setText(match.getVisitingTeam());
        }

        @Override
        public int getItemCount() {
            return matchList.size();
        }
    }
}
