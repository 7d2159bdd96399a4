/*
 * Shows one tabbed feed screen, picked by the "code" argument. For five fixed codes it loads a web
 * page of content into a WebView. For every other code it builds a pull-to-refresh RecyclerView.
 * That list has a header holding two banner carousels, a single ad image and a strip of pinned
 * articles, plus a loading footer. Articles and ads come from ServiceMain_Ball in pages and are
 * merged by doData before being handed to one of two inner adapters wrapped by AdapterList.
 * EventBus events remove ad rows or reload the feed after login, so the fragment registers on
 * first view creation and unregisters in onDestroy.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentball;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobads.nativecpu.CPUAdRequest;
import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.norrono.www.R;
import com.norrono.www.activity.ActivityWeb;
import com.norrono.www.activity.fragment.fragmentvipmen.Activity_User.Activity_UserDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.AdapterList;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleDetail;
import com.norrono.www.activity.fragment.my.activity.Activity_Recharge;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.bean.EventBusBean;
import com.norrono.www.bean.main.ball.Article;
import com.norrono.www.bean.main.ball.ArticleListBasetList;
import com.norrono.www.bean.main.ball.Banner;
import com.norrono.www.bean.main.ball.BannerList;
import com.norrono.www.bean.main.ball.BannerOtherListBack;
import com.norrono.www.defaultview.ImageCycleView;
import com.norrono.www.defaultview.ImageCycleView2;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.NetWorkUtil;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds all feed state in fields shared by the network callbacks, so each callback must run after
 * initView has created the views it touches.
 */
public class BallBaseFragment extends Fragment {

    private static final String TAG = BallBaseFragment.class.getSimpleName();
    /**
     * The host activity, captured in onCreateView and used as the Context for inflating views,
     * starting activities and reading preferences.
     */
    public Activity _this;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    //外层适配器
    private AdapterList adapterCirrcleDetail;
    /**
     * Kept across view recreation, so inflation, EventBus registration and initView run only the
     * first time onCreateView is called.
     */
    public View view;

    //head type
    public int viewType = 1;
    //VIEW类型
    public int i = -1;
    /**
     * Only tested for emptiness in initHeadView; when empty, neither banner request is made.
     */
    public String type;
    private View normalview;
    private View unnormalview;

    /**
     * Selects both the layout branch in initView and the adapter in setAdapter, and is sent with
     * every banner and article request.
     */
    public String code;
    //头部轮播图
    public LinearLayout topLinearLayout;
    /**
     * Top carousel; its height is fixed in initView to 5/12 of the screen width.
     */
    public ImageCycleView mAdView;
    /**
     * Pinned articles gathered over all loaded pages; setTopView renders the whole list each time.
     */
    public ArrayList<Article> topLists;
    /**
     * Replaced by each top-banner response and read by the click listener by position, so it must
     * stay index-aligned with mImageUrl.
     */
    public ArrayList<Banner> adsList = null;
    /**
     * Rebuilt in setAds as a new list rather than filled in place.
     */
    public ArrayList<String> mImageUrl = new ArrayList<>();
    public ArrayList<String> mImageTitle = new ArrayList<>();

    /**
     * Second carousel, shown inside vpview together with the title of its first banner.
     */
    public ImageCycleView2 vp;
    public View vpview;
    public TextView vptext;
    public ImageView guanggao;
    /**
     * Banners for the second carousel, index-aligned with mImageUrl2 and mImageTitle2.
     */
    public ArrayList<Banner> adsList2 = null;
    public ArrayList<String> mImageUrl2 = new ArrayList<>();
    public ArrayList<String> mImageTitle2 = new ArrayList<>();

    //listview
    public ArrayList<Article> articLists;
    //广告列表
    public ArrayList<Article> adLists;
    //分页数据
    public int more = 1;
    /**
     * Set while an article request is in flight, so refreshes and load-more calls made meanwhile
     * are dropped instead of doubling pages.
     */
    public boolean isGetting = false;
    /**
     * Merged list of articles and ads built by doData; the adapter is given this same instance
     * each time, and the delete event removes rows from it directly.
     */
    public ArrayList<Article> articListAlls = new ArrayList<>();

    //需要请求接口需要的参数
    public String refreshTime = "";
    /**
     * Empty-state view, toggled by setNoData.
     */
    private View nodata;
    /**
     * Number of articles between inserted ads, taken from the latest response; 0 turns off ad
     * insertion in doData.
     */
    public int advertInterval = 0;


    /**
     * Adapter used for codes MQS00001–MQS00004 and MGC00001; for all other list codes myAdapter2
     * is used and this stays null.
     */
    private AdapterArticleBase myAdapter;
    private AdapterArticleBaseJingCai myAdapter2;
    /**
     * Only set in the web-page branch; onKeyDown checks it for null because list tabs never create
     * it.
     */
    private WebView mWebView;
    ProgressBar progress;
    String url;
    private View head, footer;

    /**
     * Ignores positions outside adsList, which can happen while the list has just been cleared for
     * a reload.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            if (adsList == null || position < 0 || position >= adsList.size()) {
                return;
            }
            Banner info = adsList.get(position);
            click(info);
        }
    };
    /**
     * Same bounds check as the top carousel listener, against adsList2.
     */
    private ImageCycleView2.ImageCycleViewListener mAdCycleViewListener2 = new ImageCycleView2.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            if (adsList2 == null || position < 0 || position >= adsList2.size()) {
                return;
            }
            Banner info = adsList2.get(position);
            click(info);
        }
    };
    private ImageView back;


    /**
     * Reads the arguments on every call. viewType falls back to 0 when arguments exist but lack
     * the key, although the field starts at 1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _this = getActivity();
        if (getArguments() != null) {
            i = getArguments().getInt("i", -1);
            type = getArguments().getString("type");
            code = getArguments().getString("code");
            viewType = getArguments().getInt("viewType", 0);
        }
        // When the view is reused, the layout is returned as it is, with its loaded data and
        // without a second EventBus registration.
        if (view == null) {
            EventBus.getDefault().register(this);
            view = inflater.inflate(R.layout.fragment_ball_base, container, false);
            initView(view);
        }

        return view;
    }


    /**
     * Makes one of the two roots visible. Five codes map to a fixed page id for
     * handleWebViewLayout. Any other code gets the list, whose first load is started here.
     */
    private void initView(View view) {
        unnormalview = view.findViewById(R.id.unnormalview);
        normalview = view.findViewById(R.id.normalview);

        if ("MQS00008".equals(code)) {
            unnormalview.setVisibility(View.VISIBLE);
            normalview.setVisibility(View.GONE);
            handleWebViewLayout("1002");
        } else if ("MQS00012".equals(code)) {
            unnormalview.setVisibility(View.VISIBLE);
            normalview.setVisibility(View.GONE);
            handleWebViewLayout("1033");
        } else if ("MQS00013".equals(code)) {
            unnormalview.setVisibility(View.VISIBLE);
            normalview.setVisibility(View.GONE);
            handleWebViewLayout("1085");
        } else if ("MQS00014".equals(code)) {
            unnormalview.setVisibility(View.VISIBLE);
            normalview.setVisibility(View.GONE);
            handleWebViewLayout("1001");
        } else if ("MQS00015".equals(code)) {
            unnormalview.setVisibility(View.VISIBLE);
            normalview.setVisibility(View.GONE);
            handleWebViewLayout("1040");
        } else {
            // A pull reloads both the banners and page 1 of the articles.
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.gank_swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    initHeadView();
                    initData(false);
                }
            });
            normalview.setVisibility(View.VISIBLE);
            unnormalview.setVisibility(View.GONE);
            progress = (ProgressBar) view.findViewById(R.id.progress);
            recyclerView = (RecyclerView) view.findViewById(R.id.rl_listview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(_this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            //head
            head = LayoutInflater.from(_this).inflate(R.layout.fragment_ball_base_head, recyclerView, false);

            //头部广告额
            mAdView = (ImageCycleView) head.findViewById(R.id.ad_view);
            cutarea = (View) head.findViewById(R.id.cutarea);
            // 取得屏幕的分辨率
            DisplayMetrics dm = new DisplayMetrics();
            // Needs an attached activity, which onCreateView provides.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 屏幕宽度
            int screenWidth = dm.widthPixels;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
            layoutParams.width = screenWidth;
            // For a 1080 px wide screen this gives 1080 * 5 / 12 = 450 px.
            layoutParams.height = (screenWidth * 5 / 12);
            mAdView.setLayoutParams(layoutParams);
            //固定在头部View
            topLinearLayout = (LinearLayout) head.findViewById(R.id.toplinearlayout);
            vpview = (View) head.findViewById(R.id.vpview);
            vptext = (TextView) head.findViewById(R.id.vptext);
            vp = (ImageCycleView2) head.findViewById(R.id.vp);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) vp.getLayoutParams();
            layoutParams2.width = screenWidth;
            // 高度为屏幕宽度的0.8减20后的一半
            layoutParams2.height = (int) (screenWidth * 0.8 - 20) / 2;
            vp.setLayoutParams(layoutParams2);

            // Looked up in the fragment layout, not in the header.
            guanggao = (ImageView) view.findViewById(R.id.guanggao);

            nodata = view.findViewById(R.id.nodata);


            // setAdapter needs head and recyclerView, so it must run after both are created and
            // before initData, which uses the adapter and footer.
            setAdapter();

            initHeadView();

            initData(false);
        }
    }

    public View cutarea;

    /**
     * Chooses the inner adapter by code, wraps it in AdapterList with the shared head and a new
     * footer, and wires load-more to initData(true).
     */
    public void setAdapter() {
        if ("MQS00001".equals(code)
                || "MQS00002".equals(code)
                || "MQS00003".equals(code)
                || "MQS00004".equals(code)
                || "MGC00001".equals(code)
                ) {
            myAdapter = new AdapterArticleBase(_this, viewType);
            adapterCirrcleDetail = new AdapterList(myAdapter);
        } else {
            myAdapter2 = new AdapterArticleBaseJingCai(_this, 0);
            adapterCirrcleDetail = new AdapterList(myAdapter2);

        }


        // Inflated before addFooter because initData shows and hides this exact view.
        footer = LayoutInflater.from(_this).inflate(R.layout.defaultview_refresh_footer, recyclerView, false);
        //外层footer
        adapterCirrcleDetail.addFooter(footer);
        adapterCirrcleDetail.addHeader(head);


        recyclerView.setAdapter(adapterCirrcleDetail);
        // Only onLoadMore does anything. Clicks on load-more and on items are left empty here.
        adapterCirrcleDetail.setOnloadMoreListener(new AdapterList.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                initData(true);
            }

            @Override
            public void onClickLoadMore() {

            }

            @Override
            public void onItemClick(View view, int position) {

            }
        }, recyclerView);

    }


    //初始广告参数
    private void initHeadView() {
        // Offline, it only shows a toast and leaves the current banners in place; article loading
        // is not blocked here.
        if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showShort(getActivity(), "当前网络信号较差，请检查网络设置");
        } else {
            if (TextUtils.isEmpty(type)) {
                mAdView.setVisibility(View.GONE);
            } else {
                mAdView.setVisibility(View.VISIBLE);
                // 初始广播
                initHeadData();
                // Both banner requests run in parallel and fill separate views, so their order of
                // completion does not matter.
                initHeadData2();
                // Sets an initial visibility for the ad image; a later response reaching setAds3
                // shows or hides it again.
                if (i == 0) {
                    guanggao.setVisibility(View.VISIBLE);
                } else {
                    guanggao.setVisibility(View.GONE);
                }
            }
        }
    }

    //初始图片轮播广告
    private void initHeadData() {
        // Empties the lists before the request, so clicks on the old carousel are ignored until
        // the response arrives.
        if (adsList != null) {
            adsList.clear();
        }
        if (mImageUrl != null) {
            mImageUrl.clear();
        }
        if (mImageTitle != null) {
            mImageTitle.clear();
        }

        // The code is concatenated with an empty string, so a null code is sent as the text "null"
        // instead of failing.
        ServiceMain_Ball.getInstance().getAds(getActivity(), "" + code, new BaseService.CallBack<BannerList>() {
            @Override
            public void onSuccess(BannerList bannerList) {
                setAds(bannerList);
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showShort(getActivity(), errorMessage);
            }
        });

    }

    /**
     * A null response, a null list or an empty list all hide the carousel; otherwise the URL and
     * title lists are rebuilt in banner order.
     */
    public void setAds(BannerList data) {
        if (data != null) {
            adsList = data.getData();
            mImageUrl = new ArrayList<String>();
            mImageTitle = new ArrayList<String>();
            if (adsList != null && adsList.size() != 0) {
                mAdView.setVisibility(View.VISIBLE);
                for (int i = 0; i < adsList.size(); i++) {
                    mImageUrl.add(adsList.get(i).getImageUrl());
                    mImageTitle.add(adsList.get(i).getBannerName());
                }
                // New lists are passed rather than the cleared ones, so the view and adsList stay
                // in step for click lookups.
                mAdView.setImageResources(mImageUrl, mImageTitle, mAdCycleViewListener, false, true);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    //初始图片轮播2
    private void initHeadData2() {
        if (adsList2 != null) {
            adsList2.clear();
        }
        if (mImageUrl2 != null) {
            mImageUrl2.clear();
        }
        if (mImageTitle2 != null) {
            mImageTitle2.clear();
        }

        // One response carries both the list for the second carousel and the single ad image; when
        // the response or its data is null, neither view is touched.
        ServiceMain_Ball.getInstance().getOtherAds(getActivity(), "" + code, new BaseService.CallBack<BannerOtherListBack>() {
            @Override
            public void onSuccess(BannerOtherListBack bannerList) {
                if (bannerList != null && bannerList.getData() != null) {
                    setAds2(bannerList.getData().getBannerVoList());
                    setAds3(bannerList.getData().getBannerVo());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showShort(getActivity(), errorMessage);
            }
        });


    }

    /**
     * Hides the whole vpview block when there are no banners. Otherwise it sets the block title
     * from the first banner only and loads every banner into the carousel.
     */
    public void setAds2(ArrayList<Banner> data) {
        if (data != null) {
            adsList2 = data;
            mImageUrl2 = new ArrayList<String>();
            mImageTitle2 = new ArrayList<String>();
            if (adsList2 != null && adsList2.size() != 0) {
                String title = adsList2.get(0).getSmallBannerTitle();
                vptext.setText(title);
                vp.setVisibility(View.VISIBLE);
                for (int i = 0; i < adsList2.size(); i++) {
                    mImageUrl2.add(adsList2.get(i).getImageUrl());
                    mImageTitle2.add(adsList2.get(i).getBannerName());
                }
                vp.setImageResources(mImageUrl2, mImageTitle2, mAdCycleViewListener2);
                vpview.setVisibility(View.VISIBLE);
            } else {
                vpview.setVisibility(View.GONE);
            }
        } else {
            vpview.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the image scaled to fill the view, with a fallback drawable, and routes taps through
     * click with this banner.
     */
    public void setAds3(final Banner data) {
        if (data != null) {
            xUtilsImageUtils.displayFIT_XY(guanggao, R.mipmap.ic_error,  data.getImageUrl());
            guanggao.setVisibility(View.VISIBLE);
            guanggao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(data);
                }
            });
        } else {
            guanggao.setVisibility(View.GONE);
        }
    }

    //广告评轮协议
    public void click(Banner info) {
        // Dispatches on the banner's jump type. BJ00001 opens the in-app web page and BJ00002 an
        // external view intent on the jump URI. BJ00003 opens recharge, or login when the
        // "hasLogin" preference is false. BJ00004, BJ00005 and BJ00006 pass jumpInfo as an
        // article, circle or user id. Any other code does nothing.
        switch (info.getJumpTypeCode()) {
            case "BJ00001":
                Intent intent = new Intent(getActivity(), ActivityWeb.class);
                intent.putExtra("towhere", "web");
                intent.putExtra("title", info.getBannerName());
                intent.putExtra("url", info.getJumpInfo());
                startActivity(intent);
                break;
            case "BJ00002":
                Uri uri = Uri.parse(info.getJumpInfo());
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent2);
                break;
            case "BJ00003":
                if (!PreferenceUtil.getBoolean(_this, "hasLogin")) {
                    startActivity(new Intent(_this, Activity_Login.class));
                } else {
                    startActivity(new Intent(getActivity(), Activity_Recharge.class));
                }
                break;
            case "BJ00004":
                Intent intent4 = new Intent(getActivity(), Activity_ArticleDetail.class);
                intent4.putExtra("articleId", info.getJumpInfo());
                startActivity(intent4);
                break;
            case "BJ00005":
                Intent intent5 = new Intent(getActivity(), Activity_CircleDetail.class);
                intent5.putExtra("circleId", info.getJumpInfo());
                startActivity(intent5);
                break;
            case "BJ00006":
                Intent intent6 = new Intent(getActivity(), Activity_UserDetail.class);
                intent6.putExtra("userId", info.getJumpInfo());
                startActivity(intent6);
                break;

        }
    }

    //初始数据
    private void initData(final boolean more) {
        // Shows the footer even when the call is then dropped by the guard below; the running
        // request hides it when it completes.
        adapterCirrcleDetail.visibleFooter(footer);
        if (isGetting) {
            return;
        }
        // Cleared in both callbacks, so every request that starts also releases the guard.
        isGetting = true;
        if (articLists == null) {
            articLists = new ArrayList<>();
        }
        if (adLists == null) {
            adLists = new ArrayList<>();
        }
        if (topLists == null) {
            topLists = new ArrayList<>();
        }
        // A refresh empties every list and the pinned strip, then asks for page 1. Load-more asks
        // for the next page, keeping refreshTime from the last response.
        if (!more) {
            topLinearLayout.removeAllViews();
            topLists.clear();
            adLists.clear();
            articLists.clear();
            adapterCirrcleDetail.notifyDataSetChanged();
            this.more = 1;
        } else {
            this.more++;
        }
        // Uses the field this.more as the page number; the parameter more only tells refresh and
        // load-more apart.
        ServiceMain_Ball.getInstance().getMessageList(getActivity(), "" + code, this.more, refreshTime, new BaseService.CallBack<ArticleListBasetList>() {
            @Override
            public void onSuccess(ArticleListBasetList result) {
                if (result != null && result.getData() != null) {
                    // Replaced on every success and sent with the next request.
                    refreshTime = result.getData().getRefreshTime();
                    advertInterval = result.getData().getAdvertInterval();
                    if (result.getData().getArticleList() != null) {
                        articLists.addAll(result.getData().getArticleList());
                    }
                    if (result.getData().getAdvertList() != null) {
                        adLists.addAll(result.getData().getAdvertList());
                    }
                    // Top items are appended and then all of topLists is rendered again, so the
                    // old views are removed first.
                    if (result.getData().getMenuTopList() != null) {
                        topLists.addAll(result.getData().getMenuTopList());
                        topLinearLayout.removeAllViews();
                        setTopView();
                    }
                }

                // Must match the condition in setAdapter, since only the adapter chosen there is
                // non-null.
                if ("MQS00001".equals(code)
                        || "MQS00002".equals(code)
                        || "MQS00003".equals(code)
                        || "MQS00004".equals(code)
                        || "MGC00001".equals(code)
                        ) {
                    //把数据设置给适配器
                    myAdapter.setData(doData(articLists, adLists, advertInterval));
                } else {
                    myAdapter2.setData(doData(articLists, adLists, advertInterval));
                }
                adapterCirrcleDetail.notifyDataSetChanged();
                // Runs on success and failure alike, so the pull spinner, footer and first-load
                // progress bar are always dismissed.
                swipeRefreshLayout.setRefreshing(false);
                isGetting = false;
                adapterCirrcleDetail.goneFooter(footer);
                progress.setVisibility(View.GONE);
                setNoData();
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showShort(getActivity(), errorMessage);
                // Rolls back the page increment, so the next load-more asks for the same page
                // again.
                if (more) {
                    BallBaseFragment.this.more--;
                }
                isGetting = false;
                swipeRefreshLayout.setRefreshing(false);
                adapterCirrcleDetail.goneFooter(footer);
                progress.setVisibility(View.GONE);
                setNoData();
            }

        });
    }

    /**
     * Copies the articles into articListAlls, then inserts ad i after every advertInterval
     * articles, shifted by i for the ads already placed. With 10 articles, interval 3 and 3 ads,
     * ads land at indices 3, 7 and 11 of a 13-row list. With 8 articles the third ad needs 9
     * articles and the loop stops, so extra ads are dropped.
     */
    public ArrayList<Article> doData(ArrayList<Article> articLists, ArrayList<Article> adLists, int advertInterval) {
        articListAlls.clear();
        articListAlls.addAll(articLists);
        // With no ads or an interval of 0 the result is just the articles.
        if (adLists.size() > 0 && advertInterval > 0) {
            int i = 0;
            while (i < adLists.size()) {
                int addposition = advertInterval * (i + 1);
                if (articLists.size() < addposition || adLists.size() < i) {
                    break;
                } else {
                    // Marks the item as an ad for the adapter; the flag stays on the shared
                    // Article object.
                    adLists.get(i).setAdOrAc(1);
                    // Adding i accounts for the ads already inserted before this position.
                    articListAlls.add(addposition + i, adLists.get(i));
                }
                i++;
            }
        }
        return articListAlls;
    }

    /**
     * Appends one row per pinned article to topLinearLayout, so callers remove its old views first
     * or rows would repeat.
     */
    public void setTopView() {
        for (int i = 0; i < topLists.size(); i++) {
            final Article art = topLists.get(i);
            // Inflated without a parent, so layout params from the item's root are not applied.
            View view = LayoutInflater.from(_this).inflate(R.layout.item_article_top, null);
            TextView tittle = (TextView) view.findViewById(R.id.title);
            TextView type = (TextView) view.findViewById(R.id.content);
            ImageView img = (ImageView) view.findViewById(R.id.img1);
            TextView creator = (TextView) view.findViewById(R.id.seenumber);
            TextView line = (TextView) view.findViewById(R.id.line);
            if (art.getImages() != null) {

                if (art.getImages().size() > 0) {
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.GONE);
                }

                if (art.getImages().size() > 0) {
                    xUtilsImageUtils.display(img, R.mipmap.ic_error, (String) art.getImages().get(0), false);
                }

            } else {
                img.setVisibility(View.GONE);
            }

            tittle.setText(art.getTitle());
            type.setText(art.getContent());
            creator.setText(art.getReadTotal());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(_this, Activity_ArticleDetail.class);
                    intent.putExtra("articleId", art.getArticleId());
                    _this.startActivity(intent);
                }
            });
            // Hides the divider only under the last row.
            if (i == (topLists.size() - 1)) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }


            topLinearLayout.addView(view);
            // The strip is only ever made visible here, so it stays as it was when no pinned list
            // arrives.
            topLinearLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Hides the whole list only when there are neither top banners nor articles. When banners
     * exist but articles do not, the header stays visible and the empty view shows as well.
     */
    public void setNoData() {
        if ((adsList == null || adsList.size() <= 0)
                && (articLists == null || articLists.size() <= 0)) {
            recyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (articLists == null || articLists.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Builds the page URL from the given id and configures the WebView with JavaScript, DOM
     * storage and no HTTP cache.
     */
    private void handleWebViewLayout(String id) {
        url = "https://cpu.baidu.com/" + id + "/YOUR_APP_ID";

        mWebView = (WebView) view.findViewById(R.id.webview);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient());
        // Both branches return true, so the WebView never navigates by itself.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Links ending with the feed URL reload it in place. Every other link opens in
                // ActivityWeb with a fixed title.
                if (url.endsWith(BallBaseFragment.this.url)) {
                    view.loadUrl(BallBaseFragment.this.url);
                    return true;
                } else {
                    Intent intent = new Intent(_this, ActivityWeb.class);
                    intent.putExtra("towhere", "web");
                    intent.putExtra("url", url);
                    intent.putExtra("title", "文章详情");
                    startActivity(intent);
                }
                return true;
            }
        });

        mWebView.loadUrl(url);
    }

    /**
     * Not a Fragment callback, so it runs only when called directly. It steps back in the WebView
     * when possible and returns true in every case.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if (mWebView != null) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();//返回上个页面
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Requests `size` content items from the ad SDK with a 10 second timeout; errors and no-fill
     * results are only logged.
     */
    public void loadAd(Activity activity, int size) {
        NativeCPUManager cpuManager = new NativeCPUManager(activity, "YOUR_APP_ID", new NativeCPUManager.CPUAdListener() {
            @Override
            public void onAdLoaded(List<IBasicCPUData> ads) {
                if (ads != null) {
                    ads.size();
                }
            }

            @Override
            public void onAdError(String errMsg, int errCode) {
                Log.w(TAG, "onAdError reason:" + errMsg);
            }

            @Override
            public void onNoAd(String reason, int statusCode) {
                Log.w(TAG, "onNoAd reason:" + reason);
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "onAdClick");
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onAdStatusChanged(String status) {

            }

        });
        // The download confirmation policy is set to 1 through the request builder.
        CPUAdRequest request = new CPUAdRequest.Builder()
                .setDownloadAppConfirmPolicy(1).build();
        cpuManager.setRequestParameter(request);
        cpuManager.setRequestTimeoutMillis(10000);
        cpuManager.loadAd(size, 1001, true);
    }

    /**
     * EventBus dispatches this on the main thread for every posted EventBusBean; only a "delete"
     * message is acted on.
     */
    public void onEventMainThread(EventBusBean result) {
        if (!TextUtils.isEmpty(result.getMessage())) {
            // Every feed hears the event; only the shown one holds the closed row.
            if ("delete".equals(result.getMessage()) && isVisible()) {
                // The position is an index into the merged list of articles and ads, not into
                // articLists; the ad also leaves adLists, so the next merge does not bring it back.
                adLists.remove(articListAlls.remove(result.getPosition()));
                adapterCirrcleDetail.notifyDataSetChanged();
                adapterCirrcleDetail.notifyItemRemoved(result.getPosition());
                adapterCirrcleDetail.notifyItemRangeChanged(result.getPosition(), articListAlls.size());
            }
        }
    }

    /**
     * On a "login_ok" string, only the MQS00002 feed reloads banners and page 1.
     */
    public void onEventMainThread(String result) {
        if ("login_ok".equals(result) && "MQS00002".equals(code)) {
            initHeadView();
            initData(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens only when the view is first created, so the check avoids
        // unregistering a subscriber that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//反注册EventBus
        }
    }
}
