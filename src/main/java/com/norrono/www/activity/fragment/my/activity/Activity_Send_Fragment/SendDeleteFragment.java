/*
 * Lists the user's deleted articles for one query type. onCreateView reads queryType from the
 * arguments, builds the view once and requests the rows. Every load goes through initData, which
 * empties the shared list and asks ServiceSet.getDeleteMyArticle for rows. On either callback it
 * stops the refresh spinner, clears the isGetting guard and calls setNoData to switch between the
 * list and the empty view. The adapter holds the same ArrayList the fragment fills and shows a
 * delete reason only when the query type is "1".
 */
package com.norrono.www.activity.fragment.my.activity.Activity_Send_Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.bean.main.ball.ArticleDelete;
import com.norrono.www.bean.main.ball.ArticleDeleteList;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SendDeleteFragment extends Fragment {
    public Activity _this;
    private RecyclerView recyclerView;
    public View view;
    /**
     * Created lazily in initData. After the first success the adapter holds this same reference,
     * so clearing it here also empties what the adapter draws.
     */
    public ArrayList<ArticleDelete> articLists;
    private AdapterSendDelete myAdapter;
    /**
     * True while a request is in flight. A pull-to-refresh during a load returns at once, so the
     * spinner is stopped by the running request's callback.
     */
    public boolean isGetting = false;
    public String queryType;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _this = getActivity();
        if (getArguments() != null) {
            queryType = getArguments().getString("queryType");
        }
        // The inflated view is kept in a field. When the fragment's view is recreated, the old
        // list is reused and no new request is made, although queryType is still re-read above.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_senddetele, container, false);
            initView(view);
            setAdapter();
            initData(false);
        }
        return view;
    }

    private void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.gank_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads from scratch, because initData(false) clears the list before
                // requesting.
                initData(false);
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.rl_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        nodata = view.findViewById(R.id.nodata);
    }

    public void setAdapter() {
        myAdapter = new AdapterSendDelete(queryType);
        recyclerView.setAdapter(myAdapter);
    }

    private void initData(boolean isLoadMore) {
        if (isGetting) return;
        isGetting = true;
        if (articLists == null) {
            articLists = new ArrayList<ArticleDelete>();
            myAdapter.notifyDataSetChanged();
        }
        // A non-load-more call drops the current rows and redraws at once. With five rows shown, a
        // refresh first shows zero rows and then only the returned rows.
        if (!isLoadMore) {
            articLists.clear();
            myAdapter.notifyDataSetChanged();
        }
        ServiceSet.getInstance().getDeleteMyArticle(getActivity(), queryType, new BaseService.CallBack<ArticleDeleteList>() {
            @Override
            public void onSuccess(ArticleDeleteList articleDeleteList) {
                // Appends to the list cleared above and hands the adapter that same reference
                // through setData.
                articLists.addAll(articleDeleteList.getData());
                myAdapter.setData(articLists);
                myAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                setNoData();
            }

            @Override
            public void onFailure(String t) {
                // On failure the cleared list stays empty, so setNoData shows the nodata view.
                ToastUtils.showShort(getActivity(), t);
                isGetting = false;
                swipeRefreshLayout.setRefreshing(false);
                setNoData();
            }
        });
    }

    /**
     * Shows the list when it has at least one row; otherwise it hides the list and shows nodata. A
     * null list counts as empty.
     */
    public void setNoData() {
        if (articLists != null && articLists.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds ArticleDelete rows to item_senddelete rows. The list is null until setData is called,
     * and getItemCount reports 0 until then.
     */
    class AdapterSendDelete extends RecyclerView.Adapter {

        private List<ArticleDelete> list;
        private String typeView;

        public AdapterSendDelete(String typeView) {
            this.typeView = typeView;
        }

        public void setData(ArrayList<ArticleDelete> articleList) {
            list = articleList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_senddelete, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.title.setText(list.get(position).getTitle());
            myHolder.from.setText(list.get(position).getCircleName());
            myHolder.date.setText(list.get(position).getDeleteTime());
            // The content line is shown only for query type "1" and holds the delete reason. For
            // any other type it is hidden, leaving title, circle name and delete time.
            if ("1".equals(typeView)) {
                myHolder.content.setVisibility(View.VISIBLE);
                myHolder.content.setText(list.get(position).getDeleteReason());
            } else {
                myHolder.content.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            public TextView title, content, from, date;

            public MyHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                content = (TextView) itemView.findViewById(R.id.content);
                from = (TextView) itemView.findViewById(R.id.from);
                date = (TextView) itemView.findViewById(R.id.date);
            }
        }
    }
}
