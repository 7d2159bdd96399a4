/*
 * Shows one article in a single screen: a header built from the article data, a paged comment list
 * below it, and a timed reward ring. onCreate fills the header views, wraps the comment adapter in
 * an AdapterList that carries the header and a load-more footer, and then starts three independent
 * requests: the reward activity, the article itself and the first comment page. Each reply is
 * applied on the main thread, and EventBus string events re-run the article or comment loads when
 * other screens change them. Many actions first check the "hasLogin" preference and open the login
 * screen instead. Pay, like, follow, collect, top, delete and report actions each toggle a string
 * flag on the server and then mirror it into articleDetail and the views.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.fragmentvipmen.Activity_User.Activity_UserDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_PayDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_ReturnComment;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_Reward;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_RewardDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_TipOff;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_TuiGuang;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleDetail;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.ball.ActivityBase;
import com.norrono.www.bean.main.ball.ApplyHotBack;
import com.norrono.www.bean.main.ball.ArticleDetail;
import com.norrono.www.bean.main.ball.ArticleDetailActivityBack;
import com.norrono.www.bean.main.ball.ArticleDetailBack;
import com.norrono.www.bean.main.ball.ArticleDetailComment;
import com.norrono.www.bean.main.ball.ArticleDetailCommentList;
import com.norrono.www.bean.main.ball.ArticleDetailCommentListBack;
import com.norrono.www.bean.main.circle.Match;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.defaultview.IdentityImageView;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.xutils.common.Callback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * articleDetail, adcLists and the view fields are shared by every callback, so methods that read
 * articleDetail only work once initData has delivered a reply; the header and adapter must exist
 * before any request is sent.
 */
public class Activity_ArticleDetail extends BaseActivity {
    private Activity_ArticleDetail _this;
    private RecyclerView recyclerView;

    private View head;
    private View footer;
    private PopupWindow pop;
    private View viewPop;

    /**
     * Set only by a successful initData reply and replaced on each reload; every click handler
     * that reads it assumes that first reply has arrived.
     */
    ArticleDetail articleDetail;

    private TextView title, retie, focus, date, from, name, chakan1, chakan2, zan_num, dashang, dashangmoney, louzhu,
            toreturn, inmoney, price, pricetipay, seetopay, money, seenumber, see, backnum, dashangim_num, state;
    private ImageView back, moreview, icon, shoucang, level;
    private View success;
    private View view1, view2, paixu;
    private LinearLayout free;
    private LinearLayout unfree;
    private View unfree1;
    private LinearLayout ll_match_container;
    private ImageView dashangim;
    private ImageView zan;
    private AdapterArticleComment myAdapter;
    private AdapterList adapterCirrcleDetail;
    private IdentityImageView identityImageView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View nodata;
    private View load, viewmain, loading;
    private TextView topay;
    public boolean isGetting = false;
    /** Identifies the latest comment request; replies to older ones are ignored. */
    private int requestId = 0;
    /**
     * Page number sent with each comment request; it restarts at 1 on a reload and grows by one
     * per load-more.
     */
    public int more = 1;
    /**
     * Taken from the last comment reply and sent back unchanged with the next page request, so
     * later pages line up with the first one.
     */
    public String refreshTime = "";
    /**
     * Sent as the "view lord only" filter; the louzhu toggle flips it between "1" and "2" and
     * reloads from page 1.
     */
    public String isViewLord = "1";
    public String sortType = "desc";
    /**
     * Progress of the reward ring in degrees, where 360 is a full circle and means the countdown
     * is done; it is also passed to and read back from the HTML page.
     */
    float length = 360;
    /**
     * Guards initZan so a second like tap is ignored until the first request returns, whether it
     * succeeds or fails.
     */
    boolean isZaning = false;
    public static final int TOHTML = 0;
    public static final int IMAGEDETAIL = 1;
    /**
     * Follow flag handed back to the caller through setResult when the screen closes; it is only
     * updated when a list position was passed in.
     */
    String isfocus = "1";//是否关注
    /**
     * List position from the caller, or -1 when none was given; a result is only returned when it
     * is 0 or more.
     */
    int position;//item列表位置
    AlertDialog alertDialog, alertDialog2;
    TextView titledialog, info, ok, cancel;
    /**
     * Last comment page reply; its ban flag is read when a comment is tapped.
     */
    private ArticleDetailCommentList adcdata;//总的评论数据集
    /**
     * Comments from every page loaded so far, in order; the adapter is given this same list, so
     * changes here show after notifyDataSetChanged.
     */
    public ArrayList<ArticleDetailComment> adcLists;//评论集合
    String articleId;

    private ArrayList<Match> articleCompetitions = new ArrayList<>();//赛事信息
    private ArrayList<String> choosedFile_Free = new ArrayList<>();
    private ArrayList<String> choosedFile_Paid = new ArrayList<>();
    private ArrayList<String> content_Free = new ArrayList<>();
    private ArrayList<String> content_unFree = new ArrayList<>();

    private TextView tv_charge_amount;
    private TextView tv_artical_sp;
    private String isCollect = "1";//是否收藏 1未收藏 2已收藏


    /**
     * Reports the outcome of a share with a long toast; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(_this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(_this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(_this, "取消了", Toast.LENGTH_LONG).show();

        }
    };
    /**
     * First free text paragraph, set by addview, used as the share description.
     */
    String shareContent;
    ShareAction mShareAction;
    /**
     * Odds containers of the match cards, kept so addUnFreeView can hide them while the article is
     * unpaid.
     */
    private ArrayList<View> spContainers = new ArrayList<>();//存储赔率容器

    /**
     * initView must run before setAdapter, because the adapter needs the inflated header and the
     * RecyclerView; the three requests after that can finish in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _this = this;
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_articledetail);
        articleId = getIntent().getStringExtra("articleId");
        position = getIntent().getIntExtra("position", -1);
        initView();
        setAdapter();//初始化评论适配器
        initActivity();//活动
        initData();//初始化详情
        initDataComments(false);//初始化评论列表
    }

    /**
     * EventBus delivers to methods named onEventMainThread on the main thread, so these reloads
     * may touch views directly; both events may arrive together and each triggers its own reload.
     */
    public void onEventMainThread(String event) {
        if (!TextUtils.isEmpty(event)) {
            if ("updateComments".equals(event)) {
                initDataComments(false);
            }
            if ("updateArticle".equals(event)) {
                initData();
            }
        }
    }


    /**
     * Shows the translucent load overlay and spinner, fetches the article and hides both again on
     * success or failure.
     */
    public void initData() {
        load.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        ServiceMain_Ball.getInstance().getArticleDetail(_this, articleId, new BaseService.CallBack<ArticleDetailBack>() {
            @Override
            public void onSuccess(ArticleDetailBack articleDetailBack) {
                // A reply code of "1037" shows the server message and closes the screen; the code
                // is checked before the null test on the reply.
                if ("1037".equals(articleDetailBack.getCode())) {
                    ToastUtils.showShort(_this, articleDetailBack.getMsg());
                    _this.finish();
                } else if (articleDetailBack != null && articleDetailBack.getData() != null) {
                    articleDetail = articleDetailBack.getData();
                    setArticleDetail();
                    moreview.setVisibility(View.VISIBLE);
                }
                load.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showShort(_this, error);
                load.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the header from articleDetail. Roles "2" and "5" get the author view with review
     * state, hot or promote entry and pay and reward totals; any other role gets the follow button
     * and the reward button instead.
     */
    public void setArticleDetail() {
        title.setText(articleDetail.getTitle());
        if ("2".equals(articleDetail.getAuthor().getUserRole()) ||
                "5".equals(articleDetail.getAuthor().getUserRole())) {//作者与本人是否一致
            switch (articleDetail.getArticleState()) {
                case "1":
                    state.setText("待审核");
                    break;
                case "2":
                    state.setText("审核不通过/驳回");
                    break;
                case "3":
                    state.setText("审核通过");
                    break;
            }
            switch (articleDetail.getOperatState()) {
                case "1":
                    retie.setVisibility(View.GONE);
                    break;
                case "2":
                    retie.setVisibility(View.VISIBLE);
                    retie.setText("热帖申请");

                    // Each prompt uses its own preference flag, so the hot prompt and the promote
                    // prompt each show at most once per install, not once per article.
                    if (PreferenceUtil.getBoolean(_this, "hasRetie") != true) {

                        dialog("热帖申请", "您当前有文章可申请进入热帖，优质文章审核通过后，将进入热帖展示，提高文章曝光率，从而提高知名度", "立即申请", "hot");
                        PreferenceUtil.putBoolean(_this, "hasRetie", true);
                    }
                    break;
                case "3":
                    retie.setVisibility(View.VISIBLE);
                    retie.setText("推广申请");
                    if (PreferenceUtil.getBoolean(_this, "hastuiguang") != true) {
                        dialog("推广申请", "付费推广成功后，24H内该文章将会在热帖中优先排序，提高文章的曝光率，从而提高转化和知名度", "立即推广", "tuiguang");
                        PreferenceUtil.putBoolean(_this, "hastuiguang", true);
                    }
                    break;
                case "4":
                    retie.setVisibility(View.GONE);
                    break;
            }
            //是否收费
            if ("2".equals(articleDetail.getIsCharge())){
                // isCharge "2" shows the charge block with price, payer count and income; any
                // other value hides it.
                view1.setVisibility(View.VISIBLE);
                head.findViewById(R.id.shoufei).setVisibility(View.VISIBLE);
                price.setText(articleDetail.getChargeAmount());
                see.setText(articleDetail.getPayTotal());
                inmoney.setText(articleDetail.getPayAmount());
            }else {
                head.findViewById(R.id.shoufei).setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            }

            dashang.setText(articleDetail.getRewardTotal());
            dashangmoney.setText(articleDetail.getRewardAmount());
            focus.setVisibility(View.GONE);
            head.findViewById(R.id.dashang).setVisibility(View.VISIBLE);
            head.findViewById(R.id.dashangview).setVisibility(View.GONE);
        } else {//用户信息
            state.setVisibility(View.GONE);
            head.findViewById(R.id.dashang).setVisibility(View.GONE);
            head.findViewById(R.id.shoufei).setVisibility(View.GONE);
            retie.setVisibility(View.GONE);
            focus.setVisibility(View.VISIBLE);
            head.findViewById(R.id.dashangview).setVisibility(View.VISIBLE);
            if ("2".equals(articleDetail.getAuthor().getIsFollow())) {
                focus.setText("已关注");
                setBackground(focus, R.color.white, R.drawable.radius_all_red_1);
            } else {
                focus.setText("+ 关注");
                setBackground(focus, R.color.ec_red_fs, R.drawable.radius_all_red);
            }
            dashangim_num.setText("已有" + articleDetail.getRewardTotal() + "人打赏");
            dashangim.setImageResource("1".equals(articleDetail.getIsReward()) ? R.mipmap.undashang : R.mipmap.dashang);
        }
        // userType "2" and "3" show different badges and "1" hides it; any other value leaves the
        // badge as it was.
        switch (articleDetail.getAuthor().getUserType()) {
            case "1":
                level.setVisibility(View.GONE);
                break;
            case "2":
                level.setImageResource(R.mipmap.renzheng);
                level.setVisibility(View.VISIBLE);
                break;
            case "3":
                level.setImageResource(R.mipmap.daren);
                level.setVisibility(View.VISIBLE);
                break;
        }
        seenumber.setText(articleDetail.getReadTotal());
        date.setText(articleDetail.getCreateTime() + "发布");
        from.setText(articleDetail.getCircleName());
        // The listener is set on every reload but only ever reads the current articleDetail, so
        // the circle it opens follows the latest data.
        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(_this, Activity_CircleDetail.class);
                intent.putExtra("circleId", articleDetail.getCircleId());
                startActivity(intent);
            }
        });
        if (articleDetail.getAuthor() != null) {
            xUtilsImageUtils.display(icon, R.mipmap.defaulticon, articleDetail.getAuthor().getUserIcon(), true);
            name.setText(articleDetail.getAuthor().getNickName());
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(_this, Activity_UserDetail.class);
                    intent.putExtra("userId", articleDetail.getAuthor().getUserId());
                    startActivity(intent);
                }
            });

        }
        zan.setImageResource("1".equals(articleDetail.getIsLikeUser()) ? R.mipmap.dianzan_un : R.mipmap.dianzan);
        zan_num.setText("已有" + articleDetail.getLikeTotal() + "人点赞");
        backnum.setText("回帖 " + articleDetail.getCommentTotal());

        // Builds the free and paid bodies and the match cards before the like, comment and collect
        // state below is set.
        addview();
        //设置收藏图标
        isCollect = articleDetail.getIsCollect();
        shoucang.setImageResource("2".equals(isCollect) ? R.mipmap.shoucang : R.mipmap.shoucang_un);

        setShareContent();
        // Scrolls the list back to the top after each reload so the rebuilt header is in view.
        recyclerView.scrollTo(0, 0);
    }

    /**
     * Rebuilds the free part of the body, the plan and charge labels and the match cards from
     * scratch, then hands over to addUnFreeView for the paid part.
     */
    public void addview() {
        free.removeAllViews();
        unfree.removeAllViews();
        int freeIndex = 0;
        int unFreeIndex = 0;

        //2.设置免费前面的内容
        String freecontentsort = articleDetail.getFreeContentSort();
        // Splitting on the empty string gives one string per character, so each letter of the sort
        // string picks the next block in order.
        String[] arr = freecontentsort.split("");
        choosedFile_Free = articleDetail.getFreeArticleImages();
        content_Free = articleDetail.getFreeArticleContents();
        //2.1设置方案条件
        String sp = articleDetail.getArticleSp();
        // "红" and "黑" each get their own rounded background; any other value hides the label,
        // while its text is still set.
        if ("红".equals(sp)) {
            tv_artical_sp.setBackground(_this.getResources().getDrawable(R.drawable.radius_all_red_1));
        } else if ("黑".equals(sp)) {
            tv_artical_sp.setBackground(_this.getResources().getDrawable(R.drawable.radius_all_black_1));
        } else {// 没有
            tv_artical_sp.setVisibility(View.GONE);
        }
        tv_artical_sp.setText(sp);

        //2.2设置收费图标钻石张书
        if ("1".equals(articleDetail.getIsCharge())) {
            tv_charge_amount.setText("免费");
        } else {
            String amount = articleDetail.getChargeAmount();
            tv_charge_amount.setText(amount + " 红钻");
        }
        //2.3设置文本和图片
        for (String status : arr) {
            // "A" takes the next text and "B" the next image, each with its own counter, and other
            // characters are skipped. For the sort string "ABA" the body becomes text 0, image 0,
            // text 1. A letter with no item left in its list adds nothing.
            switch (status) {
                case "A":
                    if (content_Free.size() > freeIndex) {

                        TextView tv = new TextView(_this);
                        // Only the first free text becomes the share description, so an article
                        // that starts with an image still shares its first paragraph.
                        if (freeIndex == 0) {//设置文本内容去初始化分享内容
                            shareContent = content_Free.get(freeIndex);
                        }
                        tv.setText(content_Free.get(freeIndex));
                        tv.setTextColor(Color.parseColor("#555555"));
                        tv.setLineSpacing(1.5f, 1.5f);
                        float i = 18;
                        tv.setTextSize(i);
                        tv.setTextIsSelectable(true);
                        free.addView(tv);
                        freeIndex++;
                    }
                    break;
                case "B":
                    if (choosedFile_Free.size() > unFreeIndex) {

                        ImageView iv = new ImageView(_this);
                        final String path = choosedFile_Free.get(unFreeIndex);
                        // Stores the tapped image as the tag of the free container, where
                        // onActivityResult finds it, and sends its current size so the viewer can
                        // hand it back.
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                free.setTag(iv);
                                Intent intent = new Intent();
                                intent.putExtra("path", path);
                                ViewGroup.LayoutParams params = iv.getLayoutParams();
                                intent.putExtra("defaultWidth", params.width);
                                intent.putExtra("defaultHeight", params.height);
                                intent.setClass(_this, Activity_ImageOut.class);
                                startActivityForResult(intent, IMAGEDETAIL);
                            }
                        });
                        // The 375 dp height set below is only a placeholder; when the image loads
                        // this callback resizes the view to the screen width with the image's own
                        // aspect ratio.
                        xUtilsImageUtils.display(iv, path, R.mipmap.ic_error, new Callback.CommonCallback<Drawable>() {
                            @Override
                            public void onSuccess(Drawable drawable) {
                                // The drawable is drawn into a bitmap only to read its pixel size
                                // for the ratio.
                                Bitmap bitmapfinal = DrawableToBitmap(drawable);
                                if (null == bitmapfinal) {
                                    return;
                                }
                                DisplayMetrics metrics = new DisplayMetrics();
                                _this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                int width = metrics.widthPixels;
                                //设置图片的宽度为屏幕宽度，高度按比例缩放
                                float zoom = (float) width / bitmapfinal.getWidth();
                                // Example: a screen 1080 px wide and a bitmap of 540 × 300 give
                                // zoom 2.0 and a height of 600 px.
                                int height11 = Math.round(bitmapfinal.getHeight() * zoom);
                                ViewGroup.LayoutParams params = iv.getLayoutParams();
                                params.width = width;
                                params.height = height11;
                                iv.setLayoutParams(params);
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException e) {
                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                        // 375 dp high and full width, with 10 px above and below, until the load
                        // callback replaces the size.
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 375, getResources().getDisplayMetrics()));
                        lp1.setMargins(0, 10, 0, 10);
                        iv.setLayoutParams(lp1);
                        free.addView(iv);

                        unFreeIndex++;
                    }
                    break;
            }
        }
        //3.1设置方案信息
        articleCompetitions = articleDetail.getArticleCompetitions();
        ll_match_container.removeAllViews();//每次调用，先将容器所有数据清空
        // A null or empty competition list leaves the container empty.
        if (articleCompetitions != null && articleCompetitions.size() > 0) {
            for (Match article : articleCompetitions) {
                article.getCompetitionId();
                // Inflated with no parent, so the layout params set just below are the ones the
                // container uses.
                View view = LayoutInflater.from(_this).inflate(R.layout.item_comment_match_1, null);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = 5;
                layoutParams.topMargin = 5;
                layoutParams.rightMargin = 10;
                layoutParams.leftMargin = 10;
                view.setLayoutParams(layoutParams);

                TextView tv_league = view.findViewById(R.id.tv_league);
                tv_league.setText(article.getLeague());
                TextView tv_date_time = view.findViewById(R.id.tv_date_time);
                tv_date_time.setText(article.getPlayingDate() + " " + article.getPlayingTime());
                TextView tv_state = view.findViewById(R.id.tv_state);
                String state = article.getState();
                if ("1".equals(state)) {
                    tv_state.setText("未开始");
                } else if ("2".equals(state)) {
                    tv_state.setText("进行中");
                } else if ("3".equals(state)) {
                    tv_state.setText("已结束");
                } else if ("4".equals(state)) {
                    tv_state.setText("比赛取消");
                }
                ImageView iv_home_team_image = view.findViewById(R.id.iv_home_team_image);
                TextView tv_home_team_name = view.findViewById(R.id.tv_home_team_name);
                ImageView iv_visiting_team_image = view.findViewById(R.id.iv_visiting_team_image);
                TextView tv_visiting_team_name = view.findViewById(R.id.tv_visiting_team_name);

                TextView tv_home = view.findViewById(R.id.tv_home);
                TextView tv_draw = view.findViewById(R.id.tv_draw);
                TextView tv_away = view.findViewById(R.id.tv_away);

                TextView tv_home_sp = view.findViewById(R.id.tv_home_sp);
                TextView tv_draw_sp = view.findViewById(R.id.tv_draw_sp);
                TextView tv_away_sp = view.findViewById(R.id.tv_away_sp);
                LinearLayout ll_home_sp = view.findViewById(R.id.ll_home_sp);
                LinearLayout ll_draw_sp = view.findViewById(R.id.ll_draw_sp);
                LinearLayout ll_away_sp = view.findViewById(R.id.ll_away_sp);

                xUtilsImageUtils.display(iv_home_team_image, R.mipmap.team_logo, article.getHomeImage(), true);
                tv_home_team_name.setText(article.getHomeTeam());
                xUtilsImageUtils.display(iv_visiting_team_image, R.mipmap.team_logo, article.getVisitingImage(), true);
                tv_visiting_team_name.setText(article.getVisitingTeam());

                tv_home_sp.setText(article.getHomeSp());
                tv_draw_sp.setText(article.getDrawSp());
                tv_away_sp.setText(article.getAwaySp());

                int white = getResources().getColor(R.color.white);
                int defaultText = getResources().getColor(R.color.textDefault);

                // userSp "1", "2" or "3" highlights the home, draw or away cell, giving it white
                // text and a filled background; any other value leaves the layout's look.
                String userSp = article.getUserSp();
                if ("1".equals(userSp)) {
                    ll_home_sp.setBackgroundResource(R.drawable.radius_left_1);
                    ll_draw_sp.setBackgroundResource(R.drawable.radius_none);
                    ll_away_sp.setBackgroundResource(R.drawable.radius_right);
                    tv_home_sp.setTextColor(white);
                    tv_draw_sp.setTextColor(defaultText);
                    tv_away_sp.setTextColor(defaultText);

                    tv_home.setTextColor(white);
                    tv_draw.setTextColor(defaultText);
                    tv_away.setTextColor(defaultText);
                } else if ("2".equals(userSp)) {
                    ll_home_sp.setBackgroundResource(R.drawable.radius_left);
                    ll_draw_sp.setBackgroundResource(R.drawable.radius_none_1);
                    ll_away_sp.setBackgroundResource(R.drawable.radius_right);
                    tv_home_sp.setTextColor(defaultText);
                    tv_draw_sp.setTextColor(white);
                    tv_away_sp.setTextColor(defaultText);

                    tv_home.setTextColor(defaultText);
                    tv_draw.setTextColor(white);
                    tv_away.setTextColor(defaultText);
                } else if ("3".equals(userSp)) {
                    ll_home_sp.setBackgroundResource(R.drawable.radius_left);
                    ll_draw_sp.setBackgroundResource(R.drawable.radius_none);
                    ll_away_sp.setBackgroundResource(R.drawable.radius_right_1);
                    tv_home_sp.setTextColor(defaultText);
                    tv_draw_sp.setTextColor(defaultText);
                    tv_away_sp.setTextColor(white);

                    tv_home.setTextColor(defaultText);
                    tv_draw.setTextColor(defaultText);
                    tv_away.setTextColor(white);
                }
                //设置系统方案
                String systemSp = article.getSystemSp();
                // systemSp marks one of the three odds with the selected background and clears the
                // others; an unknown value clears all three.
                if ("1".equals(systemSp)) {
                    tv_home_sp.setBackground(_this.getResources().getDrawable(R.drawable.bg_sp_selected));
                    tv_draw_sp.setBackground(null);
                    tv_away_sp.setBackground(null);
                } else if ("2".equals(systemSp)) {
                    tv_home_sp.setBackground(null);
                    tv_draw_sp.setBackground(_this.getResources().getDrawable(R.drawable.bg_sp_selected));
                    tv_away_sp.setBackground(null);
                } else if ("3".equals(systemSp)) {
                    tv_home_sp.setBackground(null);
                    tv_draw_sp.setBackground(null);
                    tv_away_sp.setBackground(_this.getResources().getDrawable(R.drawable.bg_sp_selected));
                } else {
                    tv_home_sp.setBackground(null);
                    tv_draw_sp.setBackground(null);
                    tv_away_sp.setBackground(null);
                }

                //设置用户结果状态
                View roundTextView = null;
                // Only "红" or "黑" reveals a result badge; any other value shows none.
                String resultSp = article.getResultSp();
                if ("红".equals(resultSp)) {
                    roundTextView = view.findViewById(R.id.rtv_red);
                } else if ("黑".equals(resultSp)) {
                    roundTextView = view.findViewById(R.id.rtv_black);
                }
                if (roundTextView != null) {
                    roundTextView.setVisibility(View.VISIBLE);
                }
                View ll_sp_container = view.findViewById(R.id.ll_sp_container);
                // Kept so addUnFreeView, called just below, can hide the odds while the article is
                // unpaid.
                spContainers.add(ll_sp_container);
                ll_match_container.addView(view);
            }
        }
        // Must run after the match cards exist, since its unpaid branch hides their odds
        // containers.
        addUnFreeView();
    }

    /**
     * 设置付费后查看界面的view
     */
    public void addUnFreeView() {
        // Paid content is shown when the viewer has role "2" or "5" or when a paid sort string
        // came back; otherwise a charged article shows the pay block, and a free one hides the
        // paid area.
        String unfreecontentsort = articleDetail.getPaidContentSort();
        int freeIndex = 0;
        int unFreeIndex = 0;
        String isCharge = articleDetail.getIsCharge();
        // A non-empty paid sort string is enough to show the paid body, so the pay block is hidden
        // for every role in that case.
        if ("2".equals(articleDetail.getAuthor().getUserRole()) ||
                "5".equals(articleDetail.getAuthor().getUserRole())
                || !TextUtils.isEmpty(unfreecontentsort)) {
            head.findViewById(R.id.topayview).setVisibility(View.GONE);
            if ("2".equals(isCharge)) {
                unfree1.setVisibility(View.VISIBLE);
                unfree.setVisibility(View.VISIBLE);

                // Same letter walk as the free body: "A" adds the next paid text, "B" the next
                // paid image, and anything else is skipped.
                String[] strings = unfreecontentsort.split("");
                content_unFree = articleDetail.getPaidArticleContents();
                choosedFile_Paid = articleDetail.getPaidArticleImages();
                for (String status : strings) {
                    switch (status) {
                        case "A":
                            if (content_unFree.size() > freeIndex) {

                                TextView textView = new TextView(_this);
                                textView.setText(content_unFree.get(freeIndex));
                                textView.setTextColor(Color.parseColor("#555555"));
                                textView.setLineSpacing(1.5f, 1.5f);
                                float i = 18;
                                textView.setTextSize(i);
                                textView.setTextIsSelectable(true);
                                unfree.addView(textView);
                                freeIndex++;
                            }
                            break;
                        case "B":
                            if (choosedFile_Paid.size() > unFreeIndex) {

                                ImageView iv = new ImageView(_this);
                                final String path = choosedFile_Paid.get(unFreeIndex);
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The tapped image is stored as the free container's
                                        // tag, where onActivityResult reads it.
                                        free.setTag(iv);
                                        Intent intent = new Intent();
                                        intent.putExtra("path", path);
                                        ViewGroup.LayoutParams params = iv.getLayoutParams();
                                        intent.putExtra("defaultWidth", params.width);
                                        intent.putExtra("defaultHeight", params.height);
                                        intent.setClass(_this, Activity_ImageOut.class);
                                        startActivityForResult(intent, IMAGEDETAIL);
                                    }
                                });
                                xUtilsImageUtils.display(iv, path, R.mipmap.ic_error, new Callback.CommonCallback<Drawable>() {
                                    @Override
                                    public void onSuccess(Drawable drawable) {
                                        Bitmap bitmapfinal = DrawableToBitmap(drawable);
                                        if (null == bitmapfinal) {
                                            return;
                                        }
                                        DisplayMetrics metrics = new DisplayMetrics();
                                        _this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                        int width = metrics.widthPixels;
                                        //设置图片的宽度为屏幕宽度，高度按比例缩放
                                        float zoom = (float) width / bitmapfinal.getWidth();
                                        int height11 = Math.round(bitmapfinal.getHeight() * zoom);
                                        ViewGroup.LayoutParams params = iv.getLayoutParams();
                                        params.width = width;
                                        params.height = height11;
                                        iv.setLayoutParams(params);
                                    }

                                    @Override
                                    public void onError(Throwable throwable, boolean b) {
                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException e) {
                                    }

                                    @Override
                                    public void onFinished() {
                                    }
                                });
                                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 375, getResources().getDisplayMetrics()));
                                lp1.setMargins(0, 10, 0, 10);
                                iv.setLayoutParams(lp1);
                                unfree.addView(iv);

                                unFreeIndex++;
                            }
                            break;
                    }
                }
            } else {
                unfree1.setVisibility(View.GONE);
                unfree.setVisibility(View.GONE);
            }
        } else {
            //1.设置是否收费
            if ("2".equals(isCharge)) {
                //   1.1设置金额
                //   1.2设置多少人看
                //   1.3设置按钮
                head.findViewById(R.id.topayview).setVisibility(View.VISIBLE);
                unfree1.setVisibility(View.VISIBLE);
                pricetipay.setText(articleDetail.getChargeAmount());
                seetopay.setText(articleDetail.getPayTotal());

                unfree.setVisibility(View.GONE);
                // Hides the odds of every match card while the paid part is locked.
                for (View v : spContainers) {
                    View v1 = v;
                    v1.setVisibility(View.GONE);
                }

            } else {
                unfree1.setVisibility(View.GONE);
                unfree.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws the drawable into a new bitmap of its intrinsic width and height. Any drawable not
     * reported as opaque gets ARGB_8888 so its alpha is kept; an opaque one gets RGB_565, which
     * has no alpha and uses two bytes per pixel.
     */
    public static Bitmap DrawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);        // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap);                                // 建立对应 bitmap 的画布
        drawable.draw(canvas);                                              // 把 drawable 内容画到画布中
        return bitmap;
    }

    /*
            评论区域，加载数据，加载评论
             */
    public void initDataComments(final boolean ismore) {
        //显示加载更多的尾布局
        adapterCirrcleDetail.visibleFooter(footer);

        // A load-more while a request is pending is dropped before the page counter changes; a
        // reload, such as a new sort, goes ahead and the pending request's reply is ignored.
        if (isGetting && ismore) {
            return;
        }
        isGetting = true;
        // The id ties the reply to this call, since requestId is bumped by every request that gets
        // past the check above.
        final int id = ++requestId;

        if (adcLists == null) {
            adcLists = new ArrayList<>();
        }
        // A reload empties the list and shows the empty list at once, then requests page 1; a
        // load-more keeps the list and asks for the next page.
        if (!ismore) {
            adcLists.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
            more = 1;
        } else {
            more++;
        }
        // Sends the filter, the sort order, the page and the last refreshTime; the reply is
        // applied only if it belongs to the newest request.
        ServiceMain_Ball.getInstance().getArticleComments(
                _this, articleId, isViewLord, sortType, more, refreshTime, new BaseService.CallBack<ArticleDetailCommentListBack>() {
                    @Override
                    public void onSuccess(ArticleDetailCommentListBack articleDetailCommentListBack) {
                        // A reply to an older request returns here and leaves isGetting set; the
                        // newer request's reply clears it.
                        if (id != requestId) return;
                        if (articleDetailCommentListBack != null && articleDetailCommentListBack.getData() != null) {
                            adcdata = articleDetailCommentListBack.getData();
                            // Saved so that the next page request sends the same time back.
                            refreshTime = adcdata.getRefreshTime();
                            //数据集合
                            if (articleDetailCommentListBack.getData().getComment() != null && articleDetailCommentListBack.getData().getComment().size() > 0) {
                                // New comments are appended; an empty page changes nothing, though
                                // the footer is still hidden and the empty view updated.
                                adcLists.addAll(adcdata.getComment());
                                myAdapter.setData(adcLists);
                                adapterCirrcleDetail.notifyDataSetChanged();
                            }
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        isGetting = false;

                        adapterCirrcleDetail.goneFooter(footer);
                        setNoData();
                    }

                    @Override
                    public void onFailure(String error) {
                        if (id != requestId) return;
                        // Rolls back the page number of a failed load-more, so a retry asks for
                        // the same page: after pages 1 and 2, a failed page 3 sets more back to 2.
                        if (ismore) more--;
                        ToastUtils.showShort(_this, error);
                        adapterCirrcleDetail.goneFooter(footer);
                        isGetting = false;
                        setNoData();
                    }
                });
    }


    /**
     * Shows the empty view when no comment is loaded; the list itself always stays visible because
     * it carries the header.
     */
    public void setNoData() {
        recyclerView.setVisibility(View.VISIBLE);
        if (adcLists != null && adcLists.size() > 0) {

            nodata.setVisibility(View.GONE);
        } else {

            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The comment adapter is wrapped by AdapterList, which adds the footer and the article header
     * and reports item taps and scrolling to the end.
     */
    public void setAdapter() {

        myAdapter = new AdapterArticleComment();

        adapterCirrcleDetail = new AdapterList(myAdapter);
        //设置尾布局
        footer = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, recyclerView, false);
        // head must already be inflated here, which is why initView runs first.
        adapterCirrcleDetail.addFooter(footer);
        adapterCirrcleDetail.addHeader(head);
        recyclerView.setAdapter(adapterCirrcleDetail);

        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Tapping a comment opens the reply screen only for viewers with role "2" or "5",
                // and not for a comment whose author is the article's author.
                if (PreferenceUtil.getBoolean(_this, "hasLogin") != true) {
                    startActivity(new Intent(_this, Activity_Login.class));
                } else {
                    if ("2".equals(articleDetail.getAuthor().getUserRole()) ||
                            "5".equals(articleDetail.getAuthor().getUserRole())) {
                        // Ban flag "2" or "3" shows its own message and closes the screen; it
                        // reads adcdata, so at least one comment page must have arrived.
                        if ("2".equals(adcdata.getIsBan())) {
                            ToastUtils.showShort(_this, "该圈子已被禁言");
                            _this.finish();
                        } else if ("3".equals(adcdata.getIsBan())) {
                            ToastUtils.showShort(_this, "您在该圈子中被禁言");
                            _this.finish();
                        } else {
                            // isBeComment "1" means that comment has already been answered, so
                            // only a toast is shown.
                            if ("1".equals(adcLists.get(pos).getIsBeComment())) {
                                ToastUtils.showShort(_this, "您已回复过该留言");
                            } else {
                                // The comment being answered is passed as beCommentId when pos is
                                // inside the list.
                                if (!articleDetail.getAuthor().getUserId().equals(adcLists.get(pos).getAuthor().getUserId())) {
                                    Intent intent = new Intent(_this, Activity_ReturnComment.class);
                                    intent.putExtra("articleId", articleId);
                                    if (adcLists != null && adcLists.size() > pos) {
                                        intent.putExtra("beCommentId", adcLists.get(pos).getCommentId());
                                    }
                                    startActivity(intent);
                                }

                            }
                        }
                    }
                }
            }

            @Override
            public void onLoadMore() {
                initDataComments(true);
            }

            @Override
            public void onClickLoadMore() {

            }

        }, recyclerView);
        //集合长按
        myAdapter.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public void onLongClick(View view, int postion) {
                // Long-pressing a comment by another user opens the report screen with scope "3";
                // the viewer's own comments are ignored.
                if (PreferenceUtil.getBoolean(_this, "hasLogin") != true) {
                    startActivity(new Intent(_this, Activity_Login.class));
                } else {
                    if (!adcLists.get(postion).getAuthor().getUserId().equals(PreferenceUtil.getString(_this, "userId"))) {
                        jubao("3", adcLists.get(postion).getCommentId());
                    }
                }
            }
        });
    }


    /**
     * Opens the report screen with a scope and the id of the reported object; this screen uses "2"
     * for the article and "3" for a comment.
     */
    public void jubao(String type, String articleid) {
        //举报
        Intent intent = new Intent(_this, Activity_TipOff.class);
        intent.putExtra("reportScope", type);
        intent.putExtra("beReportObjectId", articleid);
        startActivity(intent);
    }

    /**
     * Deletes the article with a flag and a reason. On success it posts "updateCircleDetail" so
     * listening screens can reload, then closes the menu and this screen; on failure only the menu
     * closes.
     */
    public void delete(String isold, String info) {
        ServiceMain_Ball.getInstance().setDelete(_this, articleId, isold, info, new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(BackString backString) {
                ToastUtils.showShort(_this, backString.getMsg());
                EventBus.getDefault().post("updateCircleDetail");
                pop.dismiss();
                _this.finish();
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showShort(_this, error);
                pop.dismiss();
            }
        });
    }

    /**
     * Roles "2" and "5" get a plain confirm that deletes with flag "2" and no reason; any other
     * role must type a reason, sent with flag "1".
     */
    public void deleteDialog(String role) {
        if ("2".equals(role) ||
                "5".equals(role)) {
            dialog("确认删除", "删除后将无法恢复", "确认", "delete");
        } else {
            dialog("删帖理由");
        }
    }

    /**
     * Input dialog for a delete reason; the dialog object is built once and reused, and its
     * content is set again on each call.
     */
    public void dialog(String title) {
        if (alertDialog2 == null) {
            alertDialog2 = new AlertDialog.Builder(this).create();
            alertDialog2.setCancelable(false);
        }
        // Setting an EditText as the dialog view before show lets the window accept the soft
        // keyboard for the input field in the custom layout set below.
        EditText editText = new EditText(_this);
        alertDialog2.setView(editText);
        alertDialog2.show();
        Window window = alertDialog2.getWindow();
        // The custom layout can only be set on the window after show, because the window content
        // is not created before that.
        window.setContentView(R.layout.dialog_notice_input);
        TextView titledialog = (TextView) window.findViewById(R.id.title);
        final EditText info = (EditText) window.findViewById(R.id.info);
        TextView ok = (TextView) window.findViewById(R.id.ok);
        TextView cancel = (TextView) window.findViewById(R.id.cancel);
        titledialog.setText(title);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edittext = info.getText().toString();
                if (edittext != null) {
                    // A reason shorter than two characters is ignored and the dialog stays open.
                    if (edittext.length() >= 2) {
                        delete("1", edittext);
                        alertDialog2.cancel();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog2.cancel();
            }
        });
    }

    /**
     * Shared notice dialog; type picks what the OK button does. The single AlertDialog is reused,
     * so the views and listeners are rebound on each call and the last call wins.
     */
    public void dialog(String title, String s, String btnString, final String type) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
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
        info.setText(s);
        // For "pay" the button reads "确定" and btnString carries the price, passed on to setPay.
        switch (type) {
            case "pay":
                ok.setText("确定");
                break;
            default:
                ok.setText(btnString);
                break;
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case "delete":
                        delete("2", "");
                        break;
                    case "hot":
                        setHot();
                        break;
                    case "dashang":
                        dashang();
                        break;
                    case "tuiguang":
                        Intent intent = new Intent(_this, Activity_TuiGuang.class);
                        intent.putExtra("articleId", articleId);
                        startActivity(intent);
                        break;
                    case "pay":
                        // btnString is the charge amount passed in by the pay button's handler.
                        setPay(btnString);
                        break;
                }
                alertDialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                // The pay button was made unclickable when the dialog opened, so cancelling a pay
                // must enable it again.
                switch (type) {
                    case "pay":
                        topay.setClickable(true);
                        break;
                }
            }
        });
    }

    /**
     * isSkipValidation is "1" when isReward is "1" and "2" otherwise, telling the reward screen
     * whether this is a first reward.
     */
    public void dashang() {
        Intent intent = new Intent(_this, Activity_Reward.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("isSkipValidation", "1".equals(articleDetail.getIsReward()) ? "1" : "2");
        startActivity(intent);
    }

    /**
     * Asks the server for a hot listing and copies the returned operation and review states into
     * articleDetail and the header; an unknown review state shows "--".
     */
    private void setHot() {
        ServiceMain_Ball.getInstance().setHot(_this, articleId, new BaseService.CallBack<ApplyHotBack>() {
            @Override
            public void onSuccess(ApplyHotBack applyHotBack) {
                if (applyHotBack != null) {
                    ToastUtils.showShort(_this, applyHotBack.getMsg());
                    articleDetail.setOperatState(applyHotBack.getData().getOperatState());
                    switch (articleDetail.getOperatState()) {
                        case "1":
                            retie.setVisibility(View.GONE);
                            break;
                        case "2":
                            retie.setVisibility(View.VISIBLE);
                            retie.setText("热帖申请");
                            break;
                        case "3":
                            retie.setVisibility(View.VISIBLE);
                            retie.setText("推广申请");
                            break;
                        case "4":
                            retie.setVisibility(View.VISIBLE);
                            break;
                    }
                    articleDetail.setArticleState(applyHotBack.getData().getArticleState());
                    switch (articleDetail.getArticleState()) {
                        case "1":
                            state.setText("待审核");
                            break;
                        case "2":
                            state.setText("审核不通过/驳回");
                            break;
                        case "3":
                            state.setText("审核通过");
                            break;
                        default:
                            state.setText("--");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showShort(_this, error);
            }
        });
    }

    /**
     * Builds the bottom menu once; setPop keeps it and setTextSure relabels it before each show.
     */
    public void popwindows() {
        viewPop = LayoutInflater.from(this).inflate(R.layout.pop_zhiding_jubao, null);
        TextView cancel = (TextView) viewPop.findViewById(R.id.cancel);
        TextView sure = (TextView) viewPop.findViewById(R.id.sure);
        View shareView = (View) viewPop.findViewById(R.id.shareview);
        shareView.setVisibility(View.VISIBLE);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
                mShareAction.open();
            }
        });
        View focusView = (View) viewPop.findViewById(R.id.focus);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
                //普通用户举报，其他角色删除
                switch (articleDetail.getAuthor().getUserRole()) {
                    case "1":
                        jubao("2", articleId);
                        pop.dismiss();
                        break;
                    default:
                        deleteDialog(articleDetail.getAuthor().getUserRole());
                        pop.dismiss();
                        break;
                }
            }
        });
        focusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the opposite of the current top flag and flips the local flag only after
                // the server accepts it; "1" becomes "2" and the reverse.
                ServiceMain_Ball.getInstance().setUp(_this, articleId, "1".equals(articleDetail.getIsTop()) ? "2" : "1", new BaseService.CallBack<BackString>() {
                    @Override
                    public void onSuccess(BackString backString) {
                        ToastUtils.showShort(_this, backString.getMsg());
                        articleDetail.setIsTop("1".equals(articleDetail.getIsTop()) ? "2" : "1");
                        pop.dismiss();
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showShort(_this, error);
                        pop.dismiss();
                    }
                });
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }

        });
        // Created unfocusable and then made focusable, with a background and outside touch
        // enabled, so a tap outside or the back key closes it.
        pop = new PopupWindow(viewPop, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // The empty background is what lets outside taps dismiss the window on older platform
        // versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setOnDismissListener(new poponDismissListener());
    }

    //点赞
    public void initZan(final String like, final String lieketype, final String beLikeObjectId, final int position) {
        // The flag is cleared in both callbacks, so a failed request does not block later likes.
        if (isZaning) {
            return;
        }
        isZaning = true;

        // like is the current state: "1" sends "2" and anything else sends "1".
        ServiceMain_Ball.getInstance().setZan(_this, "1".equals(like) ? "2" : "1", lieketype, beLikeObjectId,
                new BaseService.CallBack<BackString>() {
                    @Override
                    public void onSuccess(BackString backString) {
                        if (backString != null && backString.getData() != null) {
                            ToastUtils.showShort(_this, backString.getMsg());

                            // Type "1" is the article, whose count and icon are updated from the
                            // reply; any other type is a comment in adcLists at the given
                            // position.
                            if ("1".equals(lieketype)) {//文章
                                zan_num.setText("已有" + backString.getData() + "人点赞");
                                zan.setImageResource("2".equals(like) ? R.mipmap.dianzan_un : R.mipmap.dianzan);
                                articleDetail.setIsLikeUser("2".equals(like) ? "1" : "2");
                            } else {
                                // The reply data, the new like total, is stored on the comment and
                                // the whole list is redrawn.
                                adcLists.get(position).setIsLikeUser("2".equals(like) ? "1" : "2");
                                adcLists.get(position).setLikeTotal((String) backString.getData());
                                adapterCirrcleDetail.notifyDataSetChanged();
                            }
                        }
                        isZaning = false;
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showShort(_this, error);
                        isZaning = false;
                    }
                });

    }

    /**
     * Finds the views and binds every click handler; handlers that read articleDetail are only
     * useful after the article reply arrives.
     */
    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the list position and follow state back to the caller so its row can be
                // updated; the same happens in onKeyDown for the back key.
                if (position >= 0) {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    intent.putExtra("focus", isfocus);
                    setResult(RESULT_OK, intent);
                }
                _this.finish();
            }
        });

        moreview = (ImageView) findViewById(R.id.more);
        moreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceUtil.getBoolean(_this, "hasLogin") != true) {
                    startActivity(new Intent(_this, Activity_Login.class));
                } else {
                    setPop();
                }
            }
        });

        viewmain = findViewById(R.id.viewmain);

        // The header is inflated here and later added to the list by setAdapter; every header view
        // below is found inside it.
        head = LayoutInflater.from(_this).inflate(R.layout.activity_articledetail_head, recyclerView, false);
        title = (TextView) head.findViewById(R.id.title);
        state = (TextView) head.findViewById(R.id.state);
        seenumber = (TextView) head.findViewById(R.id.seenumber);
        ll_match_container = (LinearLayout) head.findViewById(R.id.ll_match_container);

        tv_artical_sp = (TextView) head.findViewById(R.id.tv_artical_sp);//方案层
        tv_charge_amount = (TextView) head.findViewById(R.id.tv_charge_amount);//钻石与  免费


        icon = (ImageView) head.findViewById(R.id.icon);
        level = (ImageView) head.findViewById(R.id.level);
        name = (TextView) head.findViewById(R.id.name);
        date = (TextView) head.findViewById(R.id.date);
        from = (TextView) head.findViewById(R.id.from);
        retie = (TextView) head.findViewById(R.id.retie);
        retie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceUtil.getBoolean(_this, "hasLogin") != true) {
                    startActivity(new Intent(_this, Activity_Login.class));
                } else {
                    // operatState "2" asks before applying for a hot listing and "3" opens the
                    // promote screen; other states do nothing.
                    switch (articleDetail.getOperatState()) {

                        case "2":
                            dialog("温馨提示", "您是否要申请本篇文章进入热帖？", "立即申请", "hot");
                            break;
                        case "3":
                            Intent intent = new Intent(_this, Activity_TuiGuang.class);
                            intent.putExtra("articleId", articleId);
                            startActivity(intent);
                            break;
                    }
                }
            }
        });
        focus = (TextView) head.findViewById(R.id.focus);
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceUtil.getBoolean(_this, "hasLogin") != true) {
                    startActivity(new Intent(_this, Activity_Login.class));
                } else {
                    //关注-“+关注”（白）border-red、font-red；
                    // “已关注”（red）、font-white）
                    if ("2".equals(articleDetail.getAuthor().getUserRole()) ||
                            "5".equals(articleDetail.getAuthor().getUserRole())) {

                        // Roles "2" and "5" cannot follow, matching the owner view where the
                        // follow button is hidden.
                        ToastUtils.showShort(_this, "自己不能关注自己哦");
                        return;
                    }
                    // Sends the opposite of the author's current follow flag; the local flag is
                    // flipped only in onSuccess.
                    ServiceMain_Circle.getInstance().getFocusCircle(_this, "1".equals(articleDetail.getAuthor().getIsFollow()) ? "2" : "1", "1", articleDetail.getAuthor().getUserId(), new BaseService.CallBack<BackString>() {
                        @Override
                        public void onSuccess(BackString data) {
                            ToastUtils.showShort(_this, data.getMsg());

                            // The text is chosen from the old flag, before it is flipped below: an
                            // old "1" becomes "已关注".
                            if ("1".equals(articleDetail.getAuthor().getIsFollow())) {
                                focus.setText("已关注");
                                setBackground(focus, R.color.white, R.drawable.radius_all_red_1);
                            } else {
                                focus.setText("+ 关注");
                                setBackground(focus, R.color.ec_red_fs, R.drawable.radius_all_red);
                            }
                            articleDetail.getAuthor().setIsFollow("1".equals(articleDetail.getAuthor().getIsFollow()) ? "2" : "1");
                            if (position >= 0) {
                                isfocus = articleDetail.getAuthor().getIsFollow();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtils.showShort(_this, error);
                        }
                    });
                }
            }
        });//取消关注“+关注”（白）-ec、font-ec；

        free = (LinearLayout) head.findViewById(R.id.free);
        unfree1 = head.findViewById(R.id.unfree1);
        unfree = (LinearLayout) head.findViewById(R.id.unfree);

        zan = (ImageView) head.findViewById(R.id.zan);
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceUtil.getBoolean(_this, "hasLogin") != true) {
                    startActivity(new Intent(_this, Activity_Login.class));
                } else {
                    // The article like always uses type "1" and position 0; the position is only
                    // read for comments.
                    initZan(articleDetail.getIsLikeUser(), "1", articleId, 0);
                }
            }
        });
        zan_num = (TextView) head.findViewById(R.id.zan_num);
        dashangim = (ImageView) head.findViewById(R.id.dashang_im);
        dashangim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceUtil.getBoolean(_this, "hasLogin") != true) {
                    startActivity(new Intent(_this, Activity_Login.class));
                } else {
                    // isReward "1" goes straight to the reward screen; any other value first asks
                    // whether to reward again.
                    if ("1".equals(articleDetail.getIsReward())) {

                        dashang();
                    } else {
                        dialog("温馨提示", "您已打赏过该文章，是否继续打赏", "确定", "dashang");
                    }
                }
            }
        });
        dashangim_num = (TextView) head.findViewById(R.id.dashang_num);
        backnum = (TextView) head.findViewById(R.id.backnum);

        //收费模块
        view1 = head.findViewById(R.id.shoufei);
        pricetipay = (TextView) head.findViewById(R.id.pricetipay);
        price = (TextView) head.findViewById(R.id.price);
        seetopay = (TextView) head.findViewById(R.id.seetopay);
        see = (TextView) head.findViewById(R.id.see);

        topay = (TextView) head.findViewById(R.id.topay);
        topay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceUtil.getBoolean(_this, "hasLogin") != true) {
                    startActivity(new Intent(_this, Activity_Login.class));
                } else {
                    // Disabled until the pay dialog is cancelled or the pay request returns, so a
                    // second tap cannot start a second payment.
                    topay.setClickable(false);
                    dialog("温馨提示", "将支付" + articleDetail.getChargeAmount() + "购买该文章", articleDetail.getChargeAmount(), "pay");
                }
            }
        });
        inmoney = (TextView) head.findViewById(R.id.inmoney);
        chakan1 = (TextView) head.findViewById(R.id.chakan1);
        chakan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//查看付费明细
                Intent intent = new Intent(_this, Activity_PayDetail.class);
                intent.putExtra("articleId", articleId);
                startActivity(intent);
            }
        });

        //打赏模块
        view2 = head.findViewById(R.id.dashang);
        chakan2 = (TextView) head.findViewById(R.id.chakan2);
        chakan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//查看打赏明细
                Intent intent = new Intent(_this, Activity_RewardDetail.class);
                intent.putExtra("articleId", articleId);
                startActivity(intent);
            }
        });
        dashang = (TextView) head.findViewById(R.id.dashangnumber);
        dashangmoney = (TextView) head.findViewById(R.id.dashangmoney);

        //分割线模块
        louzhu = (TextView) head.findViewById(R.id.louzhu);
        louzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//只看楼主
                // Flips the lord-only filter, restyles the button and reloads comments from page
                // 1.
                if ("2".equals(isViewLord)) {
                    isViewLord = "1";
                    louzhu.setTextColor(_this.getResources().getColor(R.color.black));
                    louzhu.setBackgroundColor(_this.getResources().getColor(R.color.titlewhite));

                } else {
                    isViewLord = "2";
                    louzhu.setTextColor(_this.getResources().getColor(R.color.titlewhite));
                    louzhu.setBackgroundResource(R.drawable.ellipse_noline_greenfull);

                }
                initDataComments(false);

            }
        });


        paixu = head.findViewById(R.id.paixu);
        paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between ascending and descending and reloads from page 1; isViewLord is
                // kept.
                if ("asc".equals(sortType)) {
                    sortType = "desc";

                } else {
                    sortType = "asc";

                }
                initDataComments(false);
            }
        });
        nodata = (View) head.findViewById(R.id.nodata);


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.gank_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh reloads both the article and page 1 of the comments; the spinner
                // is stopped by the comment reply.
                initData();

                initDataComments(false);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rl_listview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(_this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        toreturn = (TextView) findViewById(R.id.toreturn);
        toreturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceUtil.getBoolean(_this, "hasLogin") != true) {
                    startActivity(new Intent(_this, Activity_Login.class));
                } else {
                    Intent intent = new Intent(_this, Activity_ReturnComment.class);
                    intent.putExtra("articleId", articleId);
                    startActivity(intent);
                }
            }
        });
        shoucang = (ImageView) findViewById(R.id.shoucang);
        shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceUtil.getBoolean(_this, "hasLogin") != true) {
                    startActivity(new Intent(_this, Activity_Login.class));
                } else {
                    setCollect();
                }
            }
        });
        load = findViewById(R.id.load);
        // The overlay is partly transparent so it dims the screen while loading or while the menu
        // is open.
        load.setAlpha(0.3f);
        loading = findViewById(R.id.loading);
        identityImageView = (IdentityImageView) findViewById(R.id.getgoldcoin);
        identityImageView.getBigCircleImageView().setImageResource(R.mipmap.getgoldcoin);
        identityImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//弹出浏览页面
                // The countdown stops while the HTML page is open; that page returns the progress
                // it reached in "length".
                stopTimer();
                Intent intent = new Intent(_this, Activity_ArticleDetailHTML.class);
                intent.putExtra("length", length);
                startActivityForResult(intent, TOHTML);
            }
        });
        success = findViewById(R.id.success);
        money = (TextView) findViewById(R.id.money);
    }

    /**
     * TOHTML carries back the ring progress; IMAGEDETAIL gives back the size the tapped image had
     * before the viewer opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case TOHTML:
                if (data != null) {
                    length = data.getFloatExtra("length", 360);
                    // Below 360 the countdown resumes from the returned value; a full circle asks
                    // for the activity state again.
                    if (length < 360) {
                        setProgress();
                    } else {
                        initActivity();
                    }
                }
                break;
            case IMAGEDETAIL:
                if (data != null) {
                    int defaultWidth = data.getIntExtra("defaultWidth", 0);
                    int defaultHeight = data.getIntExtra("defaultHeight", 0);
                    if (defaultWidth > 0 && defaultHeight > 0) {

                        // The tag was set by the image's click handler; both size values must be
                        // above zero before it is used.
                        ImageView iv = (ImageView) free.getTag();
                        ViewGroup.LayoutParams params = iv.getLayoutParams();
                        params.width = defaultWidth;
                        params.height = defaultHeight;
                        iv.setLayoutParams(params);
                    }
                }
                break;
        }
    }

    /**
     * Reports the finished countdown and, when the reply holds activity data, shows the amount
     * granted with the coin animation.
     */
    public void setActivity() {
        ServiceMain_Ball.getInstance().setActivityDetailActivityOk(_this, articleId, new BaseService.CallBack<ArticleDetailActivityBack>() {
            @Override
            public void onSuccess(ArticleDetailActivityBack articleDetailActivityBack) {
                if (articleDetailActivityBack != null && articleDetailActivityBack.getData() != null) {
                    ActivityBase base = articleDetailActivityBack.getData();
                    if (base != null && base.getActiveParam() != null) {
                        money.setText("+" + base.getActiveParam().getGiveAmount());
                        showCoin();
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Moves the success view up by its own height while fading it out, both over 5 seconds, with
     * the final alpha kept.
     */
    public void showCoin() {
        int height = success.getHeight();
        // Uses the view's current height, so the view must already have been laid out.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -height);
        translateAnimation.setDuration(5000);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(5000);
        alphaAnimation.setFillAfter(true);
        set = new AnimationSet(false);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        success.setVisibility(View.VISIBLE);
        // The animation is started from the handler as a message posted to the main thread's
        // queue.
        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    AnimationSet set;
    /**
     * Runs on the thread that created the activity, so the views may be changed directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    success.startAnimation(set);
                    success.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
    TimerTask mTask;
    Timer mTimer;
    float progressStep;

    /**
     * Cancels both the timer and its task and clears them, so setProgress can start a new pair.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel(); //取消定时任务
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * Starts the countdown only when no timer is running, so repeated calls do not stack timers.
     */
    public void setProgress() {
        if (mTimer == null && mTask == null) {
            mTimer = new Timer();
            mTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer runs on its own thread, so each tick is moved to the UI thread
                    // before length or the views change.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The ring is drawn only up to 360; the tick that reaches or passes
                            // 360 stops the timer and reports completion once.
                            length = length + progressStep;
                            if (length <= 360)
                                identityImageView.setProgress(length);
                            if (length >= 360) {
                                stopTimer();

                                setActivity();
                            }
                        }
                    });
                }
            };
            // First tick at once, then one every 100 ms.
            mTimer.schedule(mTask, 0, 100);
        }
    }

    /**
     * Status "1" restarts the countdown from 0 and "2" shows a full ring; no data or a failure
     * hides the ring.
     */
    public void initActivity() {
        ServiceMain_Ball.getInstance().getArticleDetailActivity(_this, articleId, new BaseService.CallBack<ArticleDetailActivityBack>() {

            @Override
            public void onSuccess(ArticleDetailActivityBack articleDetailActivityBack) {
                if (articleDetailActivityBack != null && articleDetailActivityBack.getData() != null) {
                    activityBase = articleDetailActivityBack.getData();
                    identityImageView.setVisibility(View.VISIBLE);
                    identityImageView.setBorderWidth(10);
                    identityImageView.setBorderColor(R.color.gray);
                    identityImageView.setProgressColor(R.color.mainred);
                    switch (activityBase.getStatus()) {
                        case "1":
                            length = 0;
                            // Each 100 ms tick adds 36 / countDown degrees. With countDown 6 the
                            // step is 6, and 360 is reached after 60 ticks, about 6 seconds.
                            progressStep = 36 / activityBase.getActiveParam().getCountDown();
                            setProgress();
                            break;
                        case "2":
                            length = 360;
                            identityImageView.setProgress(length);
                            break;

                    }
                } else {
                    identityImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String error) {
                identityImageView.setVisibility(View.GONE);
            }
        });
    }

    ActivityBase activityBase;

    /**
     * Stops the timer so no tick reaches destroyed views, and closes both dialogs so no window
     * outlives the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopTimer();//停止倒计时
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog.dismiss();
        }
        if (alertDialog2 != null) {
            alertDialog2.cancel();
            alertDialog2.dismiss();
        }
    }

    //设置收藏
    public void setCollect() {
        // Sends the opposite collect state, "2" when now "1"; the local flag and icon change only
        // after success.
        ServiceMain_Ball.getInstance().setCollect(_this, "1".equals(isCollect) ? "2" : "1", articleId, new BaseService.CallBack<BackString>() {

            @Override
            public void onSuccess(BackString backString) {
                ToastUtils.showShort(_this, backString.getMsg());
                isCollect = "1".equals(isCollect) ? "2" : "1";
                shoucang.setImageResource("2".equals(isCollect) ? R.mipmap.shoucang : R.mipmap.shoucang_un);

            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showShort(_this, error);
            }
        });
    }

    /**
     * Builds the share board for the two targets in the display list; the link, title and
     * description are read when a target is tapped, so they match the data at that time.
     */
    public void setShareContent() {
        mShareAction = new ShareAction(_this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The page link carries the article id taken from articleDetail.
                        UMWeb web = new UMWeb("https://material.sportsportal.example/portal/article/article_all.html?articleId=" + articleDetail.getArticleId());
                        web.setTitle(articleDetail.getTitle());//标题
                        web.setDescription(shareContent);//描述
                        web.setThumb(new UMImage(_this, R.mipmap.iconshare));  //缩略图
                        new ShareAction(_this).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(shareListener).share();
                    }
                });
    }

    /**
     * Toggles the menu and the dim overlay together; the dismiss listener also hides the overlay
     * when the menu closes by itself.
     */
    public void setPop() {
        if (pop == null) {
            popwindows();
        }
        if (pop.isShowing()) {
            pop.dismiss();
            load.setVisibility(View.GONE);
        } else {
            load.setVisibility(View.VISIBLE);
            setTextSure();
            pop.showAtLocation(viewmain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Role "2" gets delete; "3", "4" and "5" also get the top row; every other role gets report.
     * The top row text says "置顶" when isTop is "1".
     */
    public void setTextSure() {
        pop.getContentView().findViewById(R.id.focusview).setVisibility(View.GONE);
        TextView focusView = (TextView) pop.getContentView().findViewById(R.id.focus);
        focusView.setText("1".equals(articleDetail.getIsTop()) ? "置顶" : "取消置顶");
        switch (articleDetail.getAuthor().getUserRole()) {
            case "2":
                ((TextView) pop.getContentView().findViewById(R.id.sure)).setText("删除");
                break;
            case "3":
            case "4":
            case "5":
                pop.getContentView().findViewById(R.id.focusview).setVisibility(View.VISIBLE);
                ((TextView) pop.getContentView().findViewById(R.id.sure)).setText("删除");
                break;
            default:
                ((TextView) pop.getContentView().findViewById(R.id.sure)).setText("举报");
                break;

        }
    }

    /**
     * Pays the article's charge; a success reloads the article so the paid content appears, and
     * both outcomes make the pay button clickable again.
     */
    private void setPay(String money) {
        ServiceMain_Circle.getInstance().
                setGoldPay(_this, "TLX00005", money, "2", "", articleId, "", new BaseService.CallBack<BackString>() {

                    @Override
                    public void onSuccess(BackString data) {
                        if (data != null) {
                            ToastUtils.showShort(_this, data.getMsg());
                            initData();
                        }
                        topay.setClickable(true);
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showShort(_this, error);
                        topay.setClickable(true);
                    }
                });
    }

    /**
     * setBackgroundResource can replace the padding with the drawable's own, so the padding is
     * saved first and restored after.
     */
    public void setBackground(TextView tv, int color, int back) {
        int left = tv.getPaddingLeft();
        int right = tv.getPaddingRight();
        int top = tv.getPaddingTop();
        int bottom = tv.getPaddingBottom();
        tv.setTextColor(_this.getResources().getColor(color));
        tv.setBackgroundResource(back);
        tv.setPadding(left, top, right, bottom);
    }

    /**
     * Back returns the same result as the back arrow when a list position was given, then finishes
     * and consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (position >= 0) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.putExtra("focus", isfocus);
                setResult(RESULT_OK, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    //=========================================评论列表部分=======================================
    class AdapterArticleComment extends RecyclerView.Adapter implements View.OnLongClickListener {
        /**
         * The same list object as adcLists once setData is called; before that the adapter shows
         * no rows.
         */
        private List<ArticleDetailComment> list;//评论List

        public void setData(ArrayList<ArticleDetailComment> date) {
            this.list = date;
        }

        //定义长按事件
        private OnLongClickListener mOnLongClickListener = null;

        public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
            mOnLongClickListener = onLongClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_articledetail_comment, parent, false);
            return new MyHolder(view);
        }

        /**
         * Binds one comment; every view is reset on each bind because recycled holders keep the
         * previous row's values.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position1) {
            MyHolder holders = (MyHolder) holder;
            final User user = list.get(position1).getAuthor();
            final ArticleDetailComment adc = list.get(position1);
            // With no author the icon, click handler and name are cleared, so a recycled row does
            // not show another user.
            if (user != null) {
                xUtilsImageUtils.display(holders.icon, R.mipmap.defaulticon, user.getUserIcon(), true);
                holders.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(_this, Activity_UserDetail.class);
                        intent.putExtra("userId", user.getUserId());
                        _this.startActivity(intent);
                    }
                });
                holders.commentContentName.setText(user.getNickName());
            } else {
                holders.icon.setImageResource(R.mipmap.defaulticon);
                holders.icon.setOnClickListener(null);
                holders.commentContentName.setText("");
            }


            if (adc != null) {
                holders.commentContentFloor.setText(adc.getFloor() + "楼");

                String beCommentName = adc.getBeNickName();
                String beFloor = adc.getBeFloor();
                String beCommentContent = adc.getBeCommentContent();
                // The quoted block shows when any of name, floor or content is present, and the
                // comment is then prefixed with "回复：".
                if (TextUtils.isEmpty(beCommentName) && TextUtils.isEmpty(beFloor) && TextUtils.isEmpty(beCommentContent)) {
                    holders.beComment.setVisibility(View.GONE);
                    holders.commentContent.setText(adc.getCommentContent());
                } else {
                    holders.commentContent.setText("回复：" + adc.getCommentContent());
                    holders.beComment.setVisibility(View.VISIBLE);
                    holders.beCommentContentName.setText(beCommentName);
                    holders.beCommentContentFloor.setText(beFloor + "楼");
                    holders.beCommentContent.setText(beCommentContent);
                }
                holders.time.setText(adc.getCreateTime());
                holders.zan.setText(adc.getLikeTotal());
                holders.zanview.setImageResource("2".equals(adc.getIsLikeUser()) ? R.mipmap.zaned : R.mipmap.zan_un);
                holders.zanzanview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the comment's current like flag and its position, which initZan
                        // uses to update that row.
                        initZan(adc.getIsLikeUser(), "2", adc.getCommentId(), position1);
                    }
                });

            }
            // The position is stored on the row so the shared long-click handler can tell which
            // comment was pressed.
            holders.itemView.setTag(position1);
            holders.itemView.setOnLongClickListener(this);
        }

        @Override
        public int getItemCount() {

            return list == null ? 0 : list.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            public ImageView icon, zanview;
            public TextView commentContentName, commentContentFloor, commentContent, time, beCommentContentName
                    , beCommentContentFloor, beCommentContent;
            public View zanzanview;
            public TextView zan;
            public View beComment;

            public MyHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                commentContentName = (TextView) itemView.findViewById(R.id.commentContentName);
                commentContentFloor = (TextView) itemView.findViewById(R.id.commentContentFloor);
                commentContent = (TextView) itemView.findViewById(R.id.commentContent);

                beComment = itemView.findViewById(R.id.beComment);
                beCommentContentName = (TextView) itemView.findViewById(R.id.beCommentContentName);
                beCommentContentFloor = (TextView) itemView.findViewById(R.id.beCommentContentFloor);
                beCommentContent = (TextView) itemView.findViewById(R.id.beCommentContent);

                time = (TextView) itemView.findViewById(R.id.time);
                zan = (TextView) itemView.findViewById(R.id.zan);
                zanview = (ImageView) itemView.findViewById(R.id.zanview);
                zanzanview = itemView.findViewById(R.id.zanzanview);

            }
        }

        /**
         * Always consumes the long press; the position comes from the tag set in onBindViewHolder.
         */
        @Override
        public boolean onLongClick(View view) {
            if (mOnLongClickListener != null) {
                //注意这里使用getTag方法获取数据
                mOnLongClickListener.onLongClick(view, (Integer) view.getTag());
            }
            return true;
        }
    }

    /**
     * Hides the dim overlay however the menu closes, by a button, an outside tap or the back key.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            load.setVisibility(View.GONE);
        }
    }
}
