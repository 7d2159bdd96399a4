/*
 * Lists circles from getCircle in a paged, pull-to-refresh RecyclerView and, above it, a separate
 * block of circles from getUpCircle with their count. Each row's more button stores its Circle in
 * the shared circle field and opens one reused popup. The popup's actions toggle the top state
 * through setTopCircle or unfollow through getFocusCircle, and both success paths reload the top
 * block and the list from page one. Paging uses the more counter, with isGetting preventing
 * overlapping loads, and the load view dims the screen while the popup is open.
 */
package com.norrono.www.activity.fragment.my.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleDetail;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.circle.Circle;
import com.norrono.www.bean.main.circle.CircleList;
import com.norrono.www.bean.main.circle.UpCircleList;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Activity_FocusCircle extends BaseActivity {
    public Activity_FocusCircle _this;

    ImageView back;

    private RecyclerView mRecyclerView_recharge;
    private AdapterList adapterCirrcleDetail;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View footer;
    private View nodata;
    public boolean isGetting = false;
    /**
     * Passed by reference to the adapter through setData, so clear and addAll here change the
     * adapter's rows directly.
     */
    public ArrayList<Circle> rechLists;
    /**
     * Page number sent to getCircle, starting at 1; refresh resets it and load-more increments it.
     */
    public int more = 1;
    private Adapter_FocusCircle adapter_circleList;
    private LinearLayout linearLayout;
    private TextView upnumber;
    /**
     * Overlay shown while the popup is open; initView sets it to 30% opacity.
     */
    private View load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focuscircle);
        initView();
        setAdapter();
        // The top block and the list load with independent requests; neither waits for the other.
        initUpData();
        initData(false);

    }

    private void initView() {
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
        linearLayout = (LinearLayout) findViewById(R.id.upview);
        upnumber = (TextView) findViewById(R.id.upnumber);
        mRecyclerView_recharge = (RecyclerView) findViewById(R.id.rl_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView_recharge.setLayoutManager(layoutManager);
        nodata = findViewById(R.id.nodata);
        load = findViewById(R.id.load);
        load.setAlpha(0.3f);
    }


    public void setAdapter() {

        adapter_circleList = new Adapter_FocusCircle();
        adapterCirrcleDetail = new AdapterList(adapter_circleList);
        footer = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, mRecyclerView_recharge, false);
        adapterCirrcleDetail.addFooter(footer);
        mRecyclerView_recharge.setAdapter(adapterCirrcleDetail);
        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                initData(true);
            }

            @Override
            public void onClickLoadMore() {
            }

            @Override
            public void onItemClick(View v, int pos) {

            }
        }, mRecyclerView_recharge);

    }

    /**
     * Fetches the top circles and rebuilds the block; a response lacking data or memberCircleVos
     * leaves the existing block and count as they were, and a failure only shows a toast.
     */
    private void initUpData() {

        ServiceSet.getInstance().getUpCircle(_this, new BaseService.CallBack<UpCircleList>() {
            @Override
            public void onSuccess(UpCircleList upCircleList) {
                if (upCircleList != null && upCircleList.getData() != null
                        && upCircleList.getData().getMemberCircleVos() != null) {
                    setUp(upCircleList.getData().getMemberCircleVos());
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShort(_this, errorMsg);
            }
        });

    }


    /**
     * Rebuilds the top block from scratch: removing all children first keeps repeated calls after
     * setTop or setFocus from stacking duplicate rows. upnumber shows circles.size(), which the
     * sure button later parses to enforce the limit of six.
     */
    private void setUp(ArrayList<Circle> circles) {
        linearLayout.removeAllViews();
        upnumber.setText("" + circles.size());
        for (int i = 0; i < circles.size(); i++) {
            final Circle cc = circles.get(i);
            // Inflated with no parent, so explicit MATCH_PARENT and WRAP_CONTENT params are passed
            // to addView below.
            View view = LayoutInflater.from(_this).inflate(R.layout.item_focuscircle, null);
            // Each row's view id is its index in circles, 0 for the first.
            view.setId(i);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView innumber = (TextView) view.findViewById(R.id.innumber);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            ImageView more = (ImageView) view.findViewById(R.id.more);
            xUtilsImageUtils.display(icon, R.mipmap.defaulticon, cc.getCircleIcon(), false);
            name.setText(cc.getCircleName());
            // Rows here use the same popup as list rows: the click records this row's Circle in
            // the circle field before setPop reads it.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageView img = (ImageView) view;
                    circle = cc;
                    setPop(img);
                }
            });
            innumber.setText(cc.getFansTotal() + "人加入");

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(view, params);
        }
    }


    /**
     * One loader for refresh and load-more: refresh (isAdd false) clears rows and resets more to
     * 1, load-more increments it. The isGetting check comes before the counter changes, so a
     * load-more ignored while busy does not skip a page.
     */
    private void initData(final boolean isAdd) {
        adapterCirrcleDetail.visibleFooter(footer);
        if (isGetting) {
            return;
        }

        if (rechLists == null) {
            rechLists = new ArrayList<>();
        }
        if (!isAdd) {
            rechLists.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
            more = 1;
        } else {
            // Example: pages 1 and 2 loaded leaves more at 2; a load-more asks for page 3, and if
            // that fails onFailure sets more back to 2, so the next attempt asks for page 3 again.
            more++;
        }
        isGetting = true;

        ServiceSet.getInstance().getCircle(_this, more, new BaseService.CallBack<CircleList>() {
            @Override
            public void onSuccess(CircleList circleList) {
                // The footer and the refreshing spinner are reset here only when data arrived.
                // isGetting and setNoData still run either way.
                isGetting = false;
                if (circleList != null && circleList.getData() != null) {
                    // Appends to rechLists, which is the same list object the adapter holds after
                    // setData.
                    rechLists.addAll(circleList.getData());
                    adapter_circleList.setData(rechLists);
                    adapter_circleList.notifyDataSetChanged();

                    swipeRefreshLayout.setRefreshing(false);
                    adapterCirrcleDetail.goneFooter(footer);
                }

                setNoData();
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShort(_this, errorMsg);
                // Only load-more rolls the counter back; a failed refresh keeps more at 1.
                if (isAdd) {
                    more--;
                }
                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                adapterCirrcleDetail.goneFooter(footer);
                setNoData();
            }
        });

    }


    /**
     * Called after every load: with zero items, or no list yet, the RecyclerView is hidden and the
     * nodata view shown, otherwise the reverse.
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

    private PopupWindow pop;
    private View viewPop;
    /**
     * The Circle whose more button was tapped last; every popup and dialog action reads it, so it
     * must be set before setPop is called.
     */
    private Circle circle;

    /**
     * Toggles the shared popup. It is created on first use and dismissed if already open.
     * Otherwise the load overlay is shown and the sure label is picked from isTop: "1" gives one
     * label, anything else the other. Then focusview is made visible and the popup appears at the
     * bottom centre of swipeRefreshLayout's window.
     */
    public void setPop(ImageView more) {
        if (pop == null) {
            popwindows();
        }
        if (pop.isShowing()) {
            pop.dismiss();
            load.setVisibility(View.GONE);
        } else {
            load.setVisibility(View.VISIBLE);
            TextView sure = (TextView) pop.getContentView().findViewById(R.id.sure);
            sure.setText("1".equals(circle.getIsTop()) ? "置顶" : "取消置顶");
            pop.getContentView().findViewById(R.id.focusview).setVisibility(View.VISIBLE);
            pop.showAtLocation(swipeRefreshLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Builds the popup once; its listeners read the circle field at click time instead of
     * capturing a circle, so one popup serves every row.
     */
    public void popwindows() {
        viewPop = LayoutInflater.from(this).inflate(
                R.layout.pop_zhiding_jubao, null);
        TextView cancel = (TextView) viewPop.findViewById(R.id.cancel);
        TextView sure = (TextView) viewPop.findViewById(R.id.sure);
        View focusview = viewPop.findViewById(R.id.focusview);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // num is the count shown by upnumber from the last setUp. Example: with "6" shown
                // and the selected circle's isTop "1", the check is true and only a toast appears;
                // with isTop "2", setTop runs regardless of the count.
                int num = Integer.parseInt(upnumber.getText().toString());
                if (!"2".equals(circle.getIsTop()) && num >= 6) {
                    ToastUtils.showShort(_this, "置顶圈子最多6个");
                } else {
                    setTop();
                }

            }
        });

        focusview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rank "1" unfollows at once, rank "4" only shows a toast and sends nothing, and
                // any other rank asks for confirmation through dialog first.
                if ("1".equals(circle.getCircleRank())) {
                    setFocus();
                } else if ("4".equals(circle.getCircleRank())) {
                    ToastUtils.showShort(_this, "您是圈主，不能取消关注");
                } else {
                    dialog("温馨提示", "付费用户取消关注圈子后将不再享受相关权限，请谨慎操作！");
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

        pop = new PopupWindow(viewPop, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it; setFocusable lets the popup take input such as the back key.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // However the popup closes, this listener hides the load overlay that setPop showed.
        pop.setOnDismissListener(new poponDismissListener());
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            load.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the opposite of the current isTop: "1" becomes "2", and anything else, including null,
     * becomes "1". On success both the top block and the list reload from page one before the
     * popup closes; on failure only the popup closes.
     */
    public void setTop() {
        final String type;
        if ("1".equals(circle.getIsTop())) {
            type = "2";
        } else {
            type = "1";
        }

        ServiceSet.getInstance().setTopCircle(_this, type, circle.getCircleId(), new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(BackString backString) {
                ToastUtils.showShort(_this, backString.getMsg());
                initUpData();
                initData(false);
                pop.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShort(_this, errorMsg);
                pop.dismiss();
            }
        });

    }

    AlertDialog alertDialog;

    /**
     * One non-cancelable AlertDialog is created on first use and reused; show() runs before its
     * window's content is set, and OK calls setFocus for the circle selected when the popup
     * opened, then closes.
     */
    public void dialog(String title, String info) {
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
                setFocus();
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
     * Calls getFocusCircle with the fixed arguments "1" and "2" and the selected circle id. On
     * success it reloads both views, closes the popup and posts the strings "changefouce" and
     * "changecircle" on the default EventBus for any subscribers.
     */
    public void setFocus() {

        ServiceMain_Circle.getInstance().getFocusCircle(_this, "1", "2", circle.getCircleId(), new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(BackString backString) {
                ToastUtils.showShort(_this, backString.getMsg());
                initUpData();
                initData(false);
                pop.dismiss();
                EventBus.getDefault().post("changefouce");
                EventBus.getDefault().post("changecircle");
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShort(_this, errorMsg);
                pop.dismiss();
            }
        });
    }

    /**
     * Binds Circle rows from the list given by setData; the list is held by reference, so the
     * activity's clear and addAll change it directly and take effect on the next notify.
     */
    class Adapter_FocusCircle extends RecyclerView.Adapter {
        private List<Circle> list;

        public void setData(ArrayList<com.norrono.www.bean.main.circle.Circle> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_focuscircle, viewGroup, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            final MyHolder holder = (MyHolder) viewHolder;
            final Circle cc = list.get(i);
            if (cc != null) {
                xUtilsImageUtils.display(holder.icon, R.mipmap.defaulticon, cc.getCircleIcon(), false);
                holder.name.setText(cc.getCircleName());

                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        circle = cc;
                        setPop(holder.more);
                    }
                });

                holder.innumber.setText(cc.getFansTotal() + "人加入");

                // Tapping a list row opens the circle detail screen by circleId; rows in the top
                // block built by setUp get no such click handler.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(_this, Activity_CircleDetail.class);
                        intent.putExtra("circleId", cc.getCircleId());
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Zero before the first setData, so the RecyclerView can be attached before any data
            // exists.
            return list == null ? 0 : list.size();
        }


        /**
         * Holds the four child views looked up once per inflated row.
         */
        public class MyHolder extends RecyclerView.ViewHolder {

            public TextView name;
            public TextView innumber;
            public ImageView icon;
            public ImageView more;

            public MyHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name);
                innumber = (TextView) itemView.findViewById(R.id.innumber);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                more = (ImageView) itemView.findViewById(R.id.more);
            }
        }
    }
}
