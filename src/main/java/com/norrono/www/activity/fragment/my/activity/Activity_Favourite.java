/*
 * Shows a paged, pull-to-refresh list of favourite articles fetched through ServiceSet, and
 * removes an entry through ServiceMain_Ball after a confirm dialog. onCreate builds the views,
 * wraps Adapter_FavouriteList in an AdapterList that adds a loading footer and load-more
 * callbacks, then calls initData for the first page. initData is the only caller of
 * getFavouriteList. A refresh clears rechLists and the timeline cursor, a load-more keeps both,
 * and isGetting keeps two requests from running at once. The adapter is handed the same rechLists
 * object, and a row opened for detail reports back through onActivityResult by its position.
 */
package com.norrono.www.activity.fragment.my.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.Set.CollectArticle;
import com.norrono.www.bean.Set.CollectArticleBack;
import com.norrono.www.bean.Set.Favourite;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;

public class Activity_Favourite extends BaseActivity {
    public Activity_Favourite _this;
    private Adapter_FavouriteList adapter_favouriteList;
    ImageView back;
    TextView title;


    private RecyclerView mRecyclerView_recharge;
    private AdapterList adapterCirrcleDetail;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View footer;
    private View nodata;
    /**
     * True while a list request is in flight; initData returns early while it is set and both
     * callbacks clear it, so pull-to-refresh and load-more cannot overlap.
     */
    public boolean isGetting = false;
    /**
     * Created lazily in initData and then passed by reference to the adapter, so clearing or
     * appending here changes what the adapter shows once it is notified.
     */
    public ArrayList<Favourite> rechLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentlist);
        initView();
        setAdapter();
        initData(false);

    }


    /**
     * Paging cursor sent to getFavouriteList: null asks for the first page, and after each page
     * that carries an article list it holds the timeline returned with that page for the next
     * call.
     */
    public String timeline = null;

    private void initData(final boolean isAdd) {
        // The footer is shown before the isGetting check, so a load-more fired during a running
        // request still shows it; the running request's callback hides it again.
        adapterCirrcleDetail.visibleFooter(footer);
        if (isGetting) {
            return;
        }
        isGetting = true;

        if (rechLists == null) {
            rechLists = new ArrayList<>();
        }

        // A refresh empties the list and notifies at once so stale rows vanish before the network
        // answers, and resets the cursor so the request starts from the first page.
        if (!isAdd) {
            rechLists.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
            timeline = null;
        }

        ServiceSet.getInstance().getFavouriteList(_this, timeline, new BaseService.CallBack<CollectArticleBack>() {
            @Override
            public void onSuccess(CollectArticleBack backString) {
                if (backString != null && backString.getData() != null) {
                    CollectArticle collectArticle = backString.getData();
                    ArrayList<Favourite> rechLists_s = collectArticle.getArticleList();
                    // The cursor only advances when an article list arrives; if data or its list
                    // is null, the next load-more sends the same timeline again.
                    if (rechLists_s != null) {
                        timeline = collectArticle.getTimeline();
                        rechLists.addAll(rechLists_s);
                    }
                }
                // Runs even when nothing arrived, so an emptied refresh still redraws; setNoData
                // afterwards swaps the list for the empty view when rechLists has no items.
                adapter_favouriteList.setData(rechLists);
                adapter_favouriteList.notifyDataSetChanged();

                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                adapterCirrcleDetail.goneFooter(footer);
                setNoData();
            }


            @Override
            public void onFailure(String errorMsg) {
                // Rows already loaded stay and the timeline is left unchanged, so the next
                // load-more repeats the same page; the rest is the same cleanup as in onSuccess.
                com.norrono.www.util.ToastUtils.showShort(_this, errorMsg);
                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                adapterCirrcleDetail.goneFooter(footer);
                setNoData();
            }


        });

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("我的收藏");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _this.finish();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.gank_swipe_refresh_layout);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        initData(false);
                    }
                });
        mRecyclerView_recharge = (RecyclerView) findViewById(R.id.rl_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView_recharge.setLayoutManager(layoutManager);
        nodata = findViewById(R.id.nodata);
    }


    /**
     * The detail screen may return RESULT_OK with the row's position and a focus value; that value
     * is written onto the row's author and only that row is redrawn. A missing position gives -1
     * and is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            int position = data.getIntExtra("position", -1);
            if (position >= 0) {
                String focus = data.getStringExtra("focus");
                rechLists.get(position).getAuthor().setIsFollow(focus);
                adapterCirrcleDetail.notifyItemChanged(position);

            }
        }
    }

    public void setAdapter() {
        adapter_favouriteList = new Adapter_FavouriteList(_this);
        adapterCirrcleDetail = new AdapterList(adapter_favouriteList);
        footer = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, mRecyclerView_recharge, false);
        adapterCirrcleDetail.addFooter(footer);
        mRecyclerView_recharge.setAdapter(adapterCirrcleDetail);
        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Checks the position against rechLists before reading the article id, so a click
                // reported past the end of the list does nothing.
                if (rechLists != null && rechLists.size() > pos) {
                    Intent intent = new Intent(_this, Activity_ArticleDetail.class);
                    intent.putExtra("articleId", rechLists.get(pos).getArticleId());
                    intent.putExtra("position", pos);
                    // The row index goes both into the position extra and into the request code;
                    // onActivityResult reads it from the extra.
                    startActivityForResult(intent, pos);
                }
            }

            @Override
            public void onLoadMore() {
                initData(true);
            }

            @Override
            public void onClickLoadMore() {

            }
        }, mRecyclerView_recharge);


        // A long press opens the confirm dialog for that row's article id, taken from rechLists at
        // the moment of the press.
        adapter_favouriteList.setOnLongClickListener(new Adapter_FavouriteList.OnLongClickListener() {
            @Override
            public void onLongClick(View v, int position) {
                dialog("提示", "确认删除该条收藏吗？", rechLists.get(position).getArticleId());
            }
        });

    }

    /**
     * Sends the article id to setCollect with the fixed argument "1"; on success the server
     * message is shown and the whole list reloads from the first page instead of the row being
     * removed locally.
     */
    public void setCollect(final String id) {
        ServiceMain_Ball.getInstance().setCollect(_this, "1", id, new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(BackString backString) {
                ToastUtils.showShort(_this, backString.getMsg());
                initData(false);
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShort(_this, errorMsg);
            }
        });
    }


    AlertDialog alertDialog;

    /**
     * One AlertDialog is created on first use and reused; show() runs before setContentView on its
     * window, and the buttons are rebound on every call so OK acts on this call's articleId.
     * setCancelable(false) leaves OK and Cancel as the only ways to close it.
     */
    public void dialog(String title, String info, final String articleId) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setCancelable(false);
        }
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_notice);
        TextView title_d = (TextView) window.findViewById(R.id.title);
        TextView info_d = (TextView) window.findViewById(R.id.info);
        TextView ok = (TextView) window.findViewById(R.id.ok);
        TextView cancel = (TextView) window.findViewById(R.id.cancel);
        title_d.setText(title);
        info_d.setText(info);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCollect(articleId);
                alertDialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
    }


    /**
     * Called after every load, success or failure: with zero items, or no list yet, the
     * RecyclerView is hidden and the nodata view shown, otherwise the reverse.
     */
    public void setNoData() {
        if (rechLists == null || rechLists.size() == 0) {
            mRecyclerView_recharge.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView_recharge.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }
}
