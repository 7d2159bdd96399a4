/*
 * Searches articles by keyword, with paged loading, pull-to-refresh and a saved search history.
 * The search button or a tapped history entry sets searchcontentStr, hides the history panel and
 * calls initData. initData resets or advances the page counter more and requests that page from
 * ServiceMain_Ball. Replies are appended to articLists, which the inner adapter shares by
 * reference; AdapterList wraps that adapter to add a footer and the load-more and item-click
 * callbacks. After each reply that is not discarded, setNoData switches between the list and an
 * empty view.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentball;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.fragmentvipmen.Activity_User.Activity_UserDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleDetail;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.main.ball.Article;
import com.norrono.www.bean.main.ball.ArticleListBasetSearchList;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.Set;

public class Activity_SearchArticle extends BaseActivity {

    private ImageView back;
    private View nodata;
    private TextView search;
    private View searchhistroy_view, clear;
    private EditText searchcontent;
    private LinearLayout searchhistroy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchcircle);
        // The order matters: setAdapter uses recyclerView from initView, and initSearchData fills
        // views that initView looked up.
        initView();
        setAdapter();
        initSearchData();
    }

    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field because pull-to-refresh and load-more later repeat the search
                // with this keyword.
                searchcontentStr = searchcontent.getText().toString();
                if (!TextUtils.isEmpty(searchcontentStr)) {
                    // Only a non-empty keyword is saved under "search_histroy_articel" and
                    // searched; an empty box does nothing.
                    PreferenceUtil.putArray(Activity_SearchArticle.this, "search_histroy_articel", searchcontentStr, false);
                    searchhistroy_view.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    initData(false, searchcontentStr);
                }
            }
        });
        searchcontent = (EditText) findViewById(R.id.searchcontent);
        searchhistroy_view = findViewById(R.id.searchhistroy_view);
        searchhistroy = (LinearLayout) findViewById(R.id.searchhistroy);
        clear = findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls putArray with an empty value and the true flag on the history key; when
                // history exists, initSearchData replaces this listener with one that also hides
                // the panel.
                PreferenceUtil.putArray(Activity_SearchArticle.this, "search_histroy_articel", "", true);
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.gank_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                more = 0;
                initData(false, searchcontentStr);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rl_listview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        nodata = findViewById(R.id.nodata);
    }

    private String searchcontentStr;

    public void setAdapter() {
        articleAdapter = new AdapterSearchArticle();
        adapterCirrcleDetail = new AdapterList(articleAdapter);
        // Inflated against recyclerView for its layout params but not attached to it; the footer
        // is added to AdapterList and hidden at once, and every reply hides it again.
        footer = LayoutInflater.from(this).inflate(R.layout.defaultview_refresh_footer, recyclerView, false);
        adapterCirrcleDetail.addFooter(footer);
        adapterCirrcleDetail.goneFooter(footer);
        recyclerView.setAdapter(adapterCirrcleDetail);
        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                initData(true, searchcontentStr);
            }

            @Override
            public void onClickLoadMore() {

            }

            @Override
            public void onItemClick(View view, int i) {
                // A negative index from AdapterList opens nothing.
                if (i < 0) {
                    return;
                }
                Intent intent = new Intent(Activity_SearchArticle.this,
                        Activity_ArticleDetail.class);
                // The index is used directly on articLists, the same list the inner adapter binds
                // from.
                intent.putExtra("articleId", articLists.get(i).getArticleId());
                startActivity(intent);
            }
        }, recyclerView);
    }

    public void initSearchData() {
        // History comes back as a Set, so repeated keywords appear once and entries follow the
        // Set's iteration order.
        Set<String> search_histroy = PreferenceUtil.getArray(this, "search_histroy_articel");
        if (search_histroy == null || search_histroy.size() == 0) {
            searchhistroy_view.setVisibility(View.GONE);
        } else {
            searchhistroy_view.setVisibility(View.VISIBLE);
            // Replaces the listener set in initView, so clearing also hides the history panel.
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchhistroy_view.setVisibility(View.GONE);
                    PreferenceUtil.putArray(Activity_SearchArticle.this, "search_histroy_articel", "", true);
                }
            });
            // One padded TextView is added to the history panel for each saved keyword.
            for (String histroy : search_histroy) {
                final TextView tv = new TextView(this);
                tv.setText(histroy);
                tv.setTextSize(15);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchhistroy_view.setVisibility(View.GONE);
                        // A tapped entry fills the search box with the cursor at the end and
                        // searches right away, without saving the keyword again.
                        searchcontentStr = tv.getText().toString();
                        searchcontent.setText(searchcontentStr);
                        searchcontent.setSelection(searchcontent.getText().toString().length());
                        initData(false, searchcontentStr);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv.setPadding(50, 10, 50, 10);
                searchhistroy.addView(tv, params);
            }

        }
    }

    public ArrayList<Article> articLists;
    public AdapterSearchArticle articleAdapter = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    public AdapterList adapterCirrcleDetail;
    /**
     * Current page number: a new search sets it to 1 and each load-more adds 1.
     */
    public int more = 0;
    public boolean isGetting = false;
    /** Identifies the latest request; replies to older ones are ignored. */
    private int requestId = 0;
    private RecyclerView recyclerView;
    private View footer;
    /**
     * Sent with every request and replaced by each successful reply that carries a search list; a
     * new search does not reset it.
     */
    public String refreshTime = "";

    /**
     * 初始化加载数据
     */
    private void initData(final boolean isLoadMore, String searchcircleContent) {
        // Drops a load-more while a request is pending; a new search goes ahead and the pending
        // reply is ignored. The callbacks clear isGetting when it ends.
        if (isGetting && isLoadMore) {
            return;
        }
        isGetting = true;
        // Each callback captures its own id and compares it with requestId to decide whether it is
        // still the latest request.
        final int id = ++requestId;
        if (articLists == null) {
            articLists = new ArrayList<Article>();
        }
        // A new search starts at page 1, and the list is cleared and redrawn at once, so old
        // results vanish before the reply arrives.
        if (!isLoadMore) {
            more = 1;
            articLists.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
        } else {
            // Load-more advances the page, e.g. from 1 to 2, and steps it back if the request fails.
            more++;
        }
        ServiceMain_Ball
                .getInstance()
                .getSearchMessageList(this, searchcircleContent, more, refreshTime,
                        new BaseService.CallBack<ArticleListBasetSearchList>() {

                            @Override
                            public void onSuccess(ArticleListBasetSearchList articleDetailList) {
                                // A superseded reply returns early and leaves isGetting for the
                                // latest request to clear.
                                if (id != requestId) return;
                                if (articleDetailList != null) {
                                    if (articleDetailList.getData() != null) {
                                        if (articleDetailList.getData().getSearchArticleList() != null) {
                                            // Results accumulate: page 1 with 10 articles, then
                                            // load-more page 2 with 10 more, gives 20 rows. A new
                                            // search cleared the list first, so its results
                                            // replace the old ones.
                                            articLists.addAll(articleDetailList.getData().getSearchArticleList());
                                            refreshTime = articleDetailList.getData().getRefreshTime();
                                        }
                                    }
                                }
                                // The same articLists reference is passed every time, so the
                                // adapter and the click handler always index the same list.
                                articleAdapter.setData(articLists);
                                adapterCirrcleDetail.notifyDataSetChanged();
                                swipeRefreshLayout.setRefreshing(false);
                                isGetting = false;
                                adapterCirrcleDetail.goneFooter(footer);
                                setNoData();
                            }

                            @Override
                            public void onFailure(String msg) {
                                if (id != requestId) return;
                                if (isLoadMore) more--;
                                ToastUtils.showShort(Activity_SearchArticle.this, msg);
                                swipeRefreshLayout.setRefreshing(false);
                                isGetting = false;
                                adapterCirrcleDetail.goneFooter(footer);
                                setNoData();
                            }
                        });
    }

    /**
     * Called after every reply that is not discarded, so a new search that returns nothing, or
     * fails, shows the nodata view instead of an empty list.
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

    class AdapterSearchArticle extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts as an empty list so getItemCount works before the first setData; after that it is
         * articLists itself.
         */
        private ArrayList<Article> articleLists = new ArrayList<Article>();

        public void setData(ArrayList<Article> results) {
            this.articleLists = results;
        }

        public AdapterSearchArticle() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_search_article, parent, false);
            return new MyHolder(view);
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            public TextView title, content, name, date, from, seenumber;
            public ImageView pic, icon;

            public MyHolder(View convertView) {
                super(convertView);
                title = (TextView) convertView.findViewById(R.id.title);
                content = (TextView) convertView.findViewById(R.id.content);
                pic = (ImageView) convertView.findViewById(R.id.img);
                icon = (ImageView) convertView.findViewById(R.id.icon);
                name = (TextView) convertView.findViewById(R.id.name);
                date = (TextView) convertView.findViewById(R.id.date);
                from = (TextView) convertView.findViewById(R.id.from);
                seenumber = (TextView) convertView.findViewById(R.id.seenumber);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyHolder myHolder = (MyHolder) holder;
            final Article art = articleLists.get(position);
            // A null entry skips binding, so none of the row's views are updated.
            if (art != null) {
                myHolder.title.setText(art.getTitle());
                myHolder.content.setText(art.getContent());
                // Made visible before the image check because a recycled row may have been hidden
                // for an article without images.
                myHolder.pic.setVisibility(View.VISIBLE);
                if (art.getImages() != null && art.getImages().size() > 0) {
                    // Only the first image of the article is shown.
                    xUtilsImageUtils.display(myHolder.pic, R.mipmap.ic_error, art.getImages().get(0), false);
                } else {
                    myHolder.pic.setVisibility(View.GONE);
                }
                User author = art.getAuthor();
                // With no author the icon, click handler and name are cleared, so a recycled row
                // does not keep another author's.
                if (author != null) {
                    xUtilsImageUtils.display(myHolder.icon,
                            R.mipmap.defaulticon, author.getUserIcon(), true);
                    myHolder.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Activity_SearchArticle.this,
                                    Activity_UserDetail.class);
                            // The author is read again when the icon is tapped, from the article
                            // captured at bind time.
                            intent.putExtra("userId", art.getAuthor().getUserId());
                            startActivity(intent);
                        }
                    });
                    myHolder.name.setText(author.getNickName());
                } else {
                    myHolder.icon.setImageResource(R.mipmap.defaulticon);
                    myHolder.icon.setOnClickListener(null);
                    myHolder.name.setText("");
                }
                myHolder.date.setText(art.getCreateTime());
                myHolder.from.setText(art.getCircleName());
                // The listener is rebound on every bind, so a recycled row opens the circle of the
                // article it now shows.
                myHolder.from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Activity_SearchArticle.this,
                                Activity_CircleDetail.class);
                        intent.putExtra("circleId", art.getCircleId());
                        startActivity(intent);
                    }
                });
                // The read count is shown followed by the read-count label.
                myHolder.seenumber.setText(art.getReadTotal() + "阅读");
            }
        }

        @Override
        public int getItemCount() {
            return articleLists.size();
        }
    }

}
