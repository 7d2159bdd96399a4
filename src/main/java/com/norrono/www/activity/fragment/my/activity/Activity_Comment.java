/*
 * Lists the user's comments in a pull-to-refresh RecyclerView, fetched page by page from
 * ServiceSet.getCommentList using a timeline cursor. Adapter_CommentList binds the rows and is
 * wrapped in an AdapterList, which holds a loading footer and calls back when more rows should
 * load. A refresh clears the list and cursor and fetches the first page; a load-more keeps both
 * and appends the next page. rechLists is the one list shared by the fetch code and the adapter,
 * and isGetting keeps a second request from starting while one runs. When the list is empty, the
 * list view is hidden and a no-data view is shown.
 */
package com.norrono.www.activity.fragment.my.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleDetail;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.Set.Comment;
import com.norrono.www.bean.Set.UserComments;
import com.norrono.www.bean.Set.UserCommentsBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class Activity_Comment extends BaseActivity {
    public Activity_Comment _this;
    ImageView back;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter_CommentList adapter_commentList;
    private AdapterList adapterCirrcleDetail;
    private RecyclerView mRecyclerView_recharge;
    /**
     * Set while a request is in flight, so the guard below stops overlapping requests.
     */
    public boolean isGetting = false;
    /**
     * Cursor returned with the last page; null asks the server for the first page.
     */
    public String timeline;
    /**
     * The same list object the adapter reads after setData, so clearing or appending here changes
     * what it shows.
     */
    public ArrayList<Comment> rechLists;
    private View footer;
    private View nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentlist);
        // initView must run before setAdapter, which needs the RecyclerView. setAdapter must run
        // before initData, which uses the wrapper adapter and the footer.
        initView();
        setAdapter();
        initData(false);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _this.finish();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.gank_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(false);
            }
        });
        mRecyclerView_recharge = (RecyclerView) findViewById(R.id.rl_listview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(_this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView_recharge.setLayoutManager(mLayoutManager);
        nodata = findViewById(R.id.nodata);
    }

    private void initData(boolean isAdd) {
        // The footer is made visible even when a request is already running and this call returns
        // early.
        adapterCirrcleDetail.visibleFooter(footer);
        if (isGetting) {
            return;
        }
        isGetting = true;
        if (rechLists == null) {
            rechLists = new ArrayList<>();
        }
        // A refresh starts over: the old rows are cleared, the view is updated at once, and the
        // cursor is reset so the first page is requested. A load-more keeps rows and cursor and
        // appends.
        if (!isAdd) {
            rechLists.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
            timeline = null;
        }
        ServiceSet.getInstance().getCommentList(_this, timeline, new BaseService.CallBack<UserCommentsBack>() {

            @Override
            public void onSuccess(UserCommentsBack back) {
                if (back != null) {
                    UserComments userComments = back.getData();
                    ArrayList<Comment> comments = userComments.getCommentList();

                    // A null comment list leaves both the rows and the cursor unchanged, so the
                    // next load-more asks for the same page again.
                    if (comments != null) {
                        rechLists.addAll(comments);
                        timeline = userComments.getTimeline();
                    }
                }
                // Runs even for a null reply, so the footer, refresh spinner and busy flag are
                // reset on every success.
                adapter_commentList.setData(rechLists);
                adapter_commentList.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                adapterCirrcleDetail.goneFooter(footer);
                setNoData();
            }

            @Override
            public void onFailure(String meg) {
                ToastUtils.showShort(_this, meg);
                swipeRefreshLayout.setRefreshing(false);
                // Cleared on failure as well as success, so later refreshes and load-mores are not
                // blocked.
                isGetting = false;
                adapterCirrcleDetail.goneFooter(footer);
                setNoData();

            }
        });
    }

    public void setAdapter() {
        adapter_commentList = new Adapter_CommentList();
        adapterCirrcleDetail = new AdapterList(adapter_commentList);

        // Inflated with the RecyclerView as parent for its layout params but not attached, then
        // handed to AdapterList as the footer.
        footer = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, mRecyclerView_recharge, false);
        adapterCirrcleDetail.addFooter(footer);
        mRecyclerView_recharge.setAdapter(adapterCirrcleDetail);
        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Called by AdapterList when more rows are wanted; appends the next page using the
                // saved timeline.
                initData(true);
            }

            @Override
            public void onClickLoadMore() {

            }

            @Override
            public void onItemClick(View viewv, int position) {

            }
        }, mRecyclerView_recharge);

    }

    public void setNoData() {
        // Null and empty lists both count as no data.
        if (rechLists == null || rechLists.size() == 0) {
            mRecyclerView_recharge.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView_recharge.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each Comment to an item_comment row, reading only the list given by setData.
     */
    class Adapter_CommentList extends RecyclerView.Adapter {
        private List<Comment> list;


        public Adapter_CommentList() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
            return new MyHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder mViewHolder = (MyHolder) holder;
            mViewHolder.commentContent.setText(list.get(position).getCommentContent());
            // With no target comment text, the row shows the post title with the 【原帖】 prefix.
            // Otherwise it shows the target comment text with the 【评论】 prefix.
            if (TextUtils.isEmpty(list.get(position).getBeCommentContent())) {
                mViewHolder.beCommentContent.setText("【原帖】" + list.get(position).getTitle());
            } else {
                mViewHolder.beCommentContent.setText("【评论】" + list.get(position).getBeCommentContent());
            }

            // Tapping the content opens the article by its articleId. Tapping the circle name
            // below opens the circle by its circleId.
            mViewHolder.commentContentview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(_this, Activity_ArticleDetail.class);
                    intent.putExtra("articleId", list.get(position).getArticleId());
                    startActivity(intent);
                }
            });
            mViewHolder.circlename.setText(list.get(position).getCircleName());
            mViewHolder.circlename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(_this, Activity_CircleDetail.class);
                    intent.putExtra("circleId", list.get(position).getCircleId());
                    startActivity(intent);
                }
            });
            mViewHolder.time.setText(list.get(position).getCreateTime());
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until setData has been called.
            return list == null ? 0 : list.size();
        }

        public void setData(ArrayList<Comment> items) {
            // Keeps the caller's list itself, so the rows follow later changes to it once the
            // adapter is notified.
            list = items;
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            public TextView commentContent, beCommentContent, circlename, time;
            View commentContentview;

            public MyHolder(View view) {
                super(view);
                commentContentview = view.findViewById(R.id.commentContentview);
                commentContent = (TextView) view.findViewById(R.id.commentContent);
                beCommentContent = (TextView) view.findViewById(R.id.beCommentContent);
                circlename = (TextView) view.findViewById(R.id.circlename);
                time = (TextView) view.findViewById(R.id.time);
            }
        }
    }
}
