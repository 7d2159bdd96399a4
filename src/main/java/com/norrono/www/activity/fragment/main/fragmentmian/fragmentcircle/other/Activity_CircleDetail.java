/*
 * Shows one circle's detail screen: a header with the circle's info, fan avatars, up to three
 * notices and a follow button, above a paged article list in a RecyclerView. onCreate reads
 * circleId, builds the views and listeners, wires the adapters, then requests the header detail
 * and the first page of articles. The list state (requestId, isGetting, more, refreshTime, type)
 * is shared by pull-to-refresh, load-more, the sort popup and EventBus events, which all go
 * through initData. The follow, member and notice handlers read circleDetail, which only a
 * successful header request fills. The follow flag is kept in both isFollow and circleDetail.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentball.AdapterArticleBaseJingCai;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.First;
import com.norrono.www.bean.main.ball.Article;
import com.norrono.www.bean.main.ball.ArticleListBasetList;
import com.norrono.www.bean.main.circle.CircleDetail;
import com.norrono.www.bean.main.circle.CircleDetailBack;
import com.norrono.www.bean.main.circle.CircleDetailHead;
import com.norrono.www.db.MyDbUtils;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 圈子详情
 */
public class Activity_CircleDetail extends BaseActivity{

    private RecyclerView recyclerView;
    /**
     * Set to this activity in onCreate and used as the Context inside the anonymous listeners and
     * network callbacks.
     */
    private Activity_CircleDetail _this;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView name,label,artnum,fansnum,focus,name1,othertxt,sendtime,backtime,announcement1,announcement2,announcement3;
    private ImageView icon,background,back;
    /**
     * load is a dimming overlay at alpha 0.3. It is shown while the header loads and while the
     * sort popup is open, and tapping it closes the popup.
     */
    private View load,head,member,sendarticle,announcementview,announcementview2,otherview,totop,loading;
    View footer;
    private LinearLayout iconpaihang;
    private PopupWindow pop;
    /**
     * Set when a list request starts and cleared only by the reply to the newest request. While it
     * is true, load-more calls are dropped.
     */
    public boolean isGetting=false;
    /** Identifies the latest list request; replies to older ones are ignored. */
    private int requestId = 0;
    /**
     * Holds every page loaded since the last reload. It is cleared on reload and handed to
     * myAdapter after each successful reply.
     */
    public ArrayList<Article> articLists;
    /**
     * Page number sent with the list request. A reload sets it to 1, each load-more adds one, and
     * a failed load-more takes the one back.
     */
    public int more = 0;
    public AdapterArticleBaseJingCai myAdapter;
    /**
     * Wraps myAdapter and adds the header view, the loading footer and load-more detection on the
     * RecyclerView.
     */
    public AdapterList adapterCirrcleDetail;
    /**
     * Sort order passed to the list request: "1" after the send-time option is picked, "2" after
     * the other option. It is kept so that refresh, events and load-more all use the current sort.
     */
    String type="1";
    String circleId;
    /**
     * Mirrors circleDetail's follow flag. It is set from each header reply and after each
     * successful toggle, and sendarticle only opens the post screen when it is "2".
     */
    String isFollow="1"; // 1:未关注 2:已关注
    /**
     * Null until the first header request succeeds, and replaced by each later success.
     */
    CircleDetail circleDetail;
    View okview;
    View yindao4;
    private View viewPop;
    /**
     * Taken from the last successful list reply and sent back with the next request, reloads
     * included.
     */
    String refreshTime;
    String circleName;
    /**
     * Screen y position of otherview, measured once. A value of 0 means it has not been measured
     * yet.
     */
    private int baseHigh=0;

    AlertDialog alertDialog;
    TextView titledialog,info,ok,cancel;

    /**
     * Builds the dialog once and reuses it. Each call shows it, then puts the custom layout on its
     * window so it replaces the default content, then finds the views again and rebinds the
     * buttons.
     */
    public void dialog(String title,String message){
        if(alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
            // Back presses and outside taps do not close it; only ok and cancel do.
            alertDialog.setCancelable(false);
        }

        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_notice);
        titledialog = (TextView) window.findViewById(R.id.title);
        info = (TextView) window.findViewById(R.id.info);
        ok = (TextView) window.findViewById(R.id.ok);
        cancel = (TextView) window.findViewById(R.id.cancel);
        titledialog.setText(title);
        info.setText(message);

        // The focus click handler only opens this dialog while the user is following, so setFocus
        // here sends an unfollow and flips the button.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消关注
                setFocus(focus);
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
     * With isMore false it reloads page 1 with the given sort; with isMore true it appends the
     * next page. Replies update articLists, refreshTime and both adapters, and hide the refresh
     * spinner and the footer.
     */
    private void initData(final boolean isMore, String liststype) {
        // The footer is shown before the isGetting check, so a call that returns early still
        // leaves it visible until a request finishes. A load-more while a request is pending is
        // dropped; a reload, such as a new sort, goes ahead and the pending reply is ignored.
        adapterCirrcleDetail.visibleFooter(footer);
        if(isGetting && isMore)
            return;
        isGetting = true;
        // Example: a load-more takes id 3, then a sort change takes id 4. When the reply for 3
        // arrives, 3 != 4, so it is ignored and isGetting stays true until reply 4 clears it.
        final int id = ++requestId;
        // Created lazily on the first call.
        if(articLists==null){
            articLists=new ArrayList<>();
        }
        // The old rows are cleared and the adapter is notified before the request, so they
        // disappear at once rather than waiting for the reply.
        if (!isMore) {//帖子列表
            articLists.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
            more = 1;
        } else {
            // Example: after pages 1 and 2 have loaded, more goes from 2 to 3.
            more++;
        }
        ServiceMain_Ball.getInstance().getCircleArticleList(_this,
                circleId,liststype, more,refreshTime, new BaseService.CallBack<ArticleListBasetList>() {
                    @Override
                    public void onFailure(String msg) {
                        if (id != requestId) return;
                        // Rolls the page back so a retry asks for the same page. If page 3 fails,
                        // more returns to 2 and the next load-more asks for 3 again.
                        if (isMore) more--;
                        ToastUtils.showShort(_this,msg);
                        isGetting = false;
                        swipeRefreshLayout.setRefreshing(false);
                        adapterCirrcleDetail.goneFooter(footer);
                    }

                    @Override
                    public void onSuccess(ArticleListBasetList response) {
                        if (id != requestId) return;
                        // A reload cleared the list before the request, so after a reload the list
                        // holds only the new page 1.
                        articLists.addAll(response.getData().getArticleList());
                        refreshTime=response.getData().getRefreshTime();
                        // The list is handed to the inner adapter, but the notify goes to the
                        // wrapper so that the header and footer positions stay correct.
                        myAdapter.setData(articLists);
                        adapterCirrcleDetail.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        isGetting = false;
                        adapterCirrcleDetail.goneFooter(footer);
                    }
                });
    }

    /**
     * Shows the overlay and spinner and fetches the circle detail. A reply with data stores
     * circleDetail and isFollow and redraws the header. Every outcome hides the overlay. These
     * calls carry no request id, so overlapping calls each redraw.
     */
    private void initHeadDate() {
        load.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        ServiceMain_Circle.getInstance().getCircleDetail(_this, circleId, new BaseService.CallBack<CircleDetailBack>() {
            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(_this,msg);
                load.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(CircleDetailBack response) {
                // A null response or null data leaves the previous header content and circleDetail
                // as they were.
                if(response != null && response.getData() != null){
                    circleDetail=response.getData();
                    isFollow=circleDetail.getIsFollow();
                    initHeadView();
                }
                load.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }
        });
    }

    private void initHeadView() {
        CircleDetailHead circleDetailHead = circleDetail.getCircleInfo();
        circleName=circleDetailHead.getCircleName();
        xUtilsImageUtils.display(icon,R.mipmap.defaulticon,circleDetailHead.getCircleIcon(),false);
        xUtilsImageUtils.displayFIT_XY(background,R.mipmap.defaulticon,circleDetailHead.getBackgroundImageUrl());
        name.setText(circleDetailHead.getCircleName());
        label.setText(circleDetailHead.getCircleBrief());
        artnum.setText("帖子"+circleDetailHead.getArticleTotal());
        fansnum.setText("粉丝"+circleDetailHead.getFansTotal());
        // The avatar strip width allows 50 px for the last avatar and 40 px for each other one.
        // Example: 3 fans gives 2*40+50 = 130; 0 fans gives 10.
        int count = circleDetail.getFansIcons().size();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconpaihang.getLayoutParams();
        params.width = (count-1)*40+50;
        iconpaihang.setLayoutParams(params);
        // Clearing first keeps a header redraw after refresh from stacking a second set of
        // avatars.
        iconpaihang.removeAllViews();
        if(count > 0){
            name1.setText(circleDetail.getFansIcons().get(0).getNickName());
            // Avatars are added from the last fan to the first, so index 0 sits rightmost. Every
            // avatar but the first one added gets a -10 right margin, so it takes up 40 px, which
            // matches the width formula.
            for(int i=count-1 ;i>=0;i--){
                ImageView imageView = new ImageView(_this);
                xUtilsImageUtils.display(imageView,R.mipmap.defaulticon,circleDetail.getFansIcons().get(i).getUserIcon(),true);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(50,50);
                if(i != count-1){
                    params2.setMargins(0,0,-10,0);
                }
                iconpaihang.addView(imageView,params2);
            }
        }
        if(circleDetail.getNotices()==null||circleDetail.getNotices().size()==0){
            announcementview.setVisibility(View.GONE);
            announcementview2.setVisibility(View.GONE);
        }else{
            announcementview.setVisibility(View.VISIBLE);
            announcementview2.setVisibility(View.VISIBLE);
            // Rows 2 and 3 are hidden first and shown again only if enough notices exist, so a
            // refresh with fewer notices does not leave old rows visible. Only the first three
            // notices are shown.
            announcement2.setVisibility(View.GONE);
            announcement3.setVisibility(View.GONE);
            int size=circleDetail.getNotices().size();
            if(size>=1){
                announcement1.setText(circleDetail.getNotices().get(0).getNoticeTitle());
                // The click reads circleDetail at click time, so it opens the notice from the
                // latest header reply.
                announcement1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent notice = new Intent(_this, Activity_NoticeDetail.class);
                        notice.putExtra("noticeTitle",circleDetail.getNotices().get(0).getNoticeTitle());
                        notice.putExtra("noticeContent",circleDetail.getNotices().get(0).getNoticeContent());
                        startActivity(notice);
                    }
                });
            }
            if(size>=2){
                announcement2.setVisibility(View.VISIBLE);
                announcement2.setText(circleDetail.getNotices().get(1).getNoticeTitle());
                announcement2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent notice = new Intent(_this, Activity_NoticeDetail.class);
                        notice.putExtra("noticeTitle",circleDetail.getNotices().get(1).getNoticeTitle());
                        notice.putExtra("noticeContent",circleDetail.getNotices().get(1).getNoticeContent());
                        startActivity(notice);
                    }
                });
            }
            if(size >= 3){
                announcement3.setVisibility(View.VISIBLE);
                announcement3.setText(circleDetail.getNotices().get(2).getNoticeTitle());
                announcement3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent notice = new Intent(_this, Activity_NoticeDetail.class);
                        notice.putExtra("noticeTitle",circleDetail.getNotices().get(2).getNoticeTitle());
                        notice.putExtra("noticeContent",circleDetail.getNotices().get(2).getNoticeContent());
                        startActivity(notice);
                    }
                });
            }
        }

        // "1" means not following: the button shows the red follow style. Any other value gets the
        // gray followed style.
        if("1".equals(circleDetail.getIsFollow())){
            focus.setText(" + " + " 关注");
            setBackground(focus,R.color.mainred,R.drawable.cornernull_redline_nofull);
        }else{
            focus.setText("已关注");
            setBackground(focus,R.color.gray,R.drawable.cornernull_grayline_nofull);
        }

    }

    /**
     * Finds the views and sets their listeners, and inflates the header view. setAdapter uses head
     * and recyclerView, so this must run first.
     */
    public void initView() {
        load = findViewById(R.id.load);
        loading = findViewById(R.id.loading);
        load.setAlpha(0.3f);
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay only closes the popup. While the header is loading, taps on it do
                // nothing.
                if(pop!=null&&pop.isShowing()){
                    pop.dismiss();
                    load.setVisibility(View.GONE);
                }
            }
        });

        totop=findViewById(R.id.totop);
        totop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.scrollToPosition(0);
            }
        });

        sendarticle=findViewById(R.id.sendarticle);
        sendarticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting is only offered while following. The post screen gets the circle id as
                // "key" and the circle name fetched by the header.
                if ("2".equals(isFollow)){
                    Intent pinglun = new Intent(_this, Activity_SendArticle.class);
                    pinglun.putExtra("key",circleId);
                    pinglun.putExtra("name",circleName);
                    startActivity(pinglun);
                }else {
                    ToastUtils.showShort(_this,"要先关注才能发帖哦");
                }
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.gank_swipe_refresh_layout);
        // Reloads both the header and page 1 with the current sort. Only the list callbacks stop
        // the refresh spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initHeadDate();
                initData(false,type);
            }

        });



        recyclerView = (RecyclerView) findViewById(R.id.rl_listview);
        LinearLayoutManager rl_layoutManager = new LinearLayoutManager(this);
        rl_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//纵向列表
        recyclerView.setLayoutManager(rl_layoutManager);

        // Passing the RecyclerView with attach false gives the header the right layout params
        // without attaching it. The adapter attaches it as the header.
        head=(LayoutInflater.from(this)).inflate(R.layout.activity_circledetail_head,recyclerView,false);

        back=(ImageView)head.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _this.finish();
            }
        });
        background=(ImageView)head.findViewById(R.id.background);
        DisplayMetrics dm = new DisplayMetrics();
        _this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //得到宽  单位 像素
        int width = dm.widthPixels;
        RelativeLayout.LayoutParams layoutPar = (RelativeLayout.LayoutParams) background.getLayoutParams();
        layoutPar.width = width;
        // The background is as wide as the screen and one third as tall. Example: 1080 px wide
        // gives a height of 360 px.
        layoutPar.height = width/3;
        background.setLayoutParams(layoutPar);
        icon=(ImageView)head.findViewById(R.id.icon);
        focus=(TextView)head.findViewById(R.id.focus);
        // When not logged in, opens login. When logged in: rank "1" or not following toggles at
        // once; following with rank "4" only shows a toast; following with any other rank asks for
        // confirmation first. Example: following with rank "2" opens the dialog.
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否登录
                if(!PreferenceUtil.getBoolean(_this,"hasLogin")){
                    startActivity(new Intent(_this, Activity_Login.class));
                }else {//已登录
                    if("1".equals(circleDetail.getCircleRank())||!"2".equals(circleDetail.getIsFollow())){
                        setFocus(focus);
                    } else {
                        if("4".equals(circleDetail.getCircleRank())){
                            ToastUtils.showShort(_this, "您是圈主，不能取消关注");
                        }else {
                            dialog("温馨提示", "付费用户取消关注圈子后将不再享受相关权限，请谨慎操作！");
                        }
                    }
                }

            }
        });

        name=(TextView)head.findViewById(R.id.name);
        label=(TextView)head.findViewById(R.id.label);
        artnum=(TextView)head.findViewById(R.id.artnum);
        fansnum=(TextView)head.findViewById(R.id.fansnum);
        member=head.findViewById(R.id.member);
        name1=(TextView)head.findViewById(R.id.name1);

        iconpaihang=(LinearLayout) head.findViewById(R.id.iconpaihang);
        member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent point = new Intent(_this,Activity_CircleMember.class);
                point.putExtra("circleId",circleId);
                // The circle's rank is passed under the extra "isfans".
                point.putExtra("isfans",circleDetail.getCircleRank());
                startActivity(point);
            }
        });

        announcementview=(View) head.findViewById(R.id.announcementview);
        announcementview2 =(View) head.findViewById(R.id.announcementview2);
        announcement1=(TextView) head.findViewById(R.id.announcement1);
        announcement2=(TextView) head.findViewById(R.id.announcement2);
        announcement3=(TextView) head.findViewById(R.id.announcement3);
        otherview=(View)head.findViewById(R.id.otherview);
        othertxt=(TextView)head.findViewById(R.id.othertxt);
        // The popup is built on the first tap and reused after that. Each tap toggles it, and the
        // dimming overlay is shown or hidden along with it.
        otherview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pop==null){
                    popwindows();
                }
                if(pop.isShowing()){
                    pop.dismiss();
                    load.setVisibility(View.GONE);
                }else {
                    load.setVisibility(View.VISIBLE);
                    // Anchored to the bottom center of the window, using the swipe layout only as
                    // the anchor view.
                    pop.showAtLocation(swipeRefreshLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });

        yindao4=findViewById(R.id.yindao4);
        // The guide overlay appears until its ok button is tapped, which writes a record so it
        // stays hidden on later visits. Making it clickable lets it take the touches meant for the
        // views beneath it.
        if (isShowedQuFaTieYinDao()){
            yindao4.setVisibility(View.GONE);
        }else {
            yindao4.setVisibility(View.VISIBLE);
            yindao4.setClickable(true);
        }
        okview=findViewById(R.id.ok);
        okview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateShowedQuFaTieYinDao();
                yindao4.setVisibility(View.GONE);
            }
        });
    }

    /**是否已经显示过该引导*/
    public boolean isShowedQuFaTieYinDao(){
        // Looks for a First record with this name and an isFirst of "1". A null or empty list, or
        // no match, returns false.
        ArrayList<First> first = MyDbUtils.getFirst();
        if(first !=null && first.size()>0){
            for(First first1 : first){
                if("isShowedQuFaTieYinDao".equals(first1.getName()))
                    if("1".equals(first1.getIsFirst()))
                        return true;

            }

        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else, because the listeners and callbacks set up below use it.
        _this=this;
        //注册event
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_circledetail);

        // Every header, list, follow and post request uses this id.
        circleId=getIntent().getStringExtra("circleId");

        // Order matters: views, then adapters (these need head), then the header request and the
        // first list page.
        initView();
        setAdapter();
        initHeadDate();
        initData(false,type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still open so its window does not outlive the activity.
        EventBus.getDefault().unregister(this);
        if(alertDialog != null) {
            alertDialog.cancel();
            alertDialog.dismiss();
        }
    }

    // 接受event
    public void onEventMainThread(String str) {
        if (!TextUtils.isEmpty(str)) {
            if ("updateCircleDetail".equals(str)) {
                initData(false,type);
            }
            if ("applytocirclemember".equals(str)) {
                initHeadDate();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured on the first focus change, when otherview has been laid out. Element 1 of the
        // location array is its y position on screen.
        if(baseHigh==0){
            int[] location=new int[2];
            otherview.getLocationOnScreen(location);
            baseHigh=location[1];
        }
        Log.e("location baseHigh ",baseHigh+"");
    }

    /**
     * Builds the sort popup. Each option highlights itself, updates the label, closes the popup,
     * sets type and reloads page 1.
     */
    public void popwindows(){
        viewPop = LayoutInflater.from(this).inflate(R.layout.pop_otherview, null);
        sendtime=(TextView)viewPop.findViewById(R.id.send_time);
        backtime=(TextView)viewPop.findViewById(R.id.back_time);
        sendtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPopClick(sendtime, backtime);
                type="1";
                initData(false,type);
            }
        });
        backtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPopClick(backtime, sendtime);
                type="2";
                initData(false,type);
            }
        });

        pop = new PopupWindow(viewPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background drawable together with outside-touchable lets taps outside the popup
        // dismiss it. The dismiss listener then hides the overlay.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Adds the footer, then the header, and sets the load-more listener, which asks initData for
     * the next page with the current sort. The other two callbacks do nothing.
     */
    public void setAdapter(){
        myAdapter = new AdapterArticleBaseJingCai(this, 1);
        adapterCirrcleDetail = new AdapterList(myAdapter);
        footer=(LayoutInflater.from(this)).inflate(R.layout.defaultview_refresh_footer,recyclerView,false);
        adapterCirrcleDetail.addFooter(footer);
        adapterCirrcleDetail.addHeader(head);
        recyclerView.setAdapter(adapterCirrcleDetail);
        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onItemClick(View view, int viewType) {

            }

            @Override
            public void onLoadMore() {
                initData(true,type);
            }

            @Override
            public void onClickLoadMore() {

            }
        }, recyclerView);

    }

    /**
     * Hides the overlay however the popup was closed, whether from an option, an outside tap or
     * the overlay.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            load.setVisibility(View.GONE);
        }
    }


    /**
     * Setting a background resource can replace the view's padding with the drawable's own, so the
     * padding is saved and put back after the new text color and background are set.
     */
    public void setBackground(TextView tv,int colorid,int resid){
        //获取一下控件的pading属性值
        int paddingLeft = tv.getPaddingLeft();  //获取左边距
        int paddingRight = tv.getPaddingRight(); //获取右边距
        int paddingTop = tv.getPaddingTop();  //获取上边距
        int paddingBottom = tv.getPaddingBottom();  //获取下边距
        tv.setTextColor(_this.getResources().getColor(colorid));
        tv.setBackgroundResource(resid);
        tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**关注或取消关注*/
    public void setFocus(final TextView textView){
        //状态判断，是否关注
        //网络请求后改变关注状态
        String isFollowTemp = "1"; // 1取消 2关注这个圈子
        if("1".equals(circleDetail.getIsFollow())){
            isFollowTemp="2";
        }
        ServiceMain_Circle.getInstance().getFocusCircle(_this,isFollowTemp,"2", circleId,
                new BaseService.CallBack<BackString>() {
                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showShort(_this,msg);

                    }

                    @Override
                    public void onSuccess(BackString response) {
                        ToastUtils.showShort(_this,response.getMsg());
                        //成功后，状态改变
                        if ("1".equals(circleDetail.getIsFollow())) {
                            textView.setText("已关注");
                            isFollow="2";
                            setBackground(textView,R.color.gray,R.drawable.cornernull_grayline_nofull); //灰色
                        } else {
                            textView.setText(" + "+" 关注");
                            isFollow="1";
                            setBackground(textView,R.color.mainred,R.drawable.cornernull_redline_nofull);   //红色
                        }
                        circleDetail.setIsFollow("1".equals(circleDetail.getIsFollow())?"2":"1");
                        EventBus.getDefault().post("changefouce");
                        EventBus.getDefault().post("changecircle");
                    }
                });
    }

    /**
     * The chosen option turns red, the other turns black, the header label copies the chosen text,
     * and the popup closes if it is open.
     */
    public void toPopClick(TextView textView1,TextView textView2){
        textView1.setTextColor(_this.getResources().getColor(R.color.mainred));
        textView2.setTextColor(_this.getResources().getColor(R.color.black));
        othertxt.setText(textView1.getText().toString());
        if(pop.isShowing()){
            pop.dismiss();
            load.setVisibility(View.GONE);
        }
    }

    /**已经显示过该引导*/
    public void updateShowedQuFaTieYinDao(){
        // Writes the record that isShowedQuFaTieYinDao checks for. addOrUpdate keeps repeat taps
        // from adding duplicates.
        First first1 = new First();
        first1.setName("isShowedQuFaTieYinDao");
        first1.setIsFirst("1");
        MyDbUtils.addOrUpdate(first1);
    }


}
