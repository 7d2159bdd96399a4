/*
 * Loads a page chosen by intent extras into a WebView, or hands it to an external viewer, and for
 * one fixed title runs a timed coin reward. With an adId extra, the page waits for an ad request
 * and then loads jumpUrl instead of url. For the reward, initActivity fetches the state,
 * setProgress drives a 100 ms timer that grows the shared length value toward 360 on the ring
 * view, and setActivity reports completion and animates the granted amount. Links containing
 * action.php? are decoded into a command that opens login or launches WeChat, a login_ok event
 * reloads the page with stored credentials, and onDestroy posts close.
 */
package com.norrono.www.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetailHTML;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.Web;
import com.norrono.www.bean.main.ball.ActivityBase;
import com.norrono.www.bean.main.ball.ArticleDetailActivityBack;
import com.norrono.www.defaultview.IdentityImageView;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class ActivityWeb extends BaseActivity {

    ActivityWeb activity;
    WebView webView;
    String url;
    String newUrl;
    View headline;
    TextView title;
    String titileStr;
    ImageView back;
    String where;
    View head;
    public static final int TOHTML = 0;
    ProgressBar progress;
    Timer mTimer;
    TimerTask mTask;
    /**
     * Reward progress on a 0 to 360 scale, shared by the timer, the ring view and the round trip
     * to the detail screen; 360 means finished, and it is also the starting value.
     */
    float length = 360;
    /**
     * Amount added to length on each 100 ms tick; initActivity sets it from the countdown.
     */
    float progressStep;
    ActivityBase activityData;
    private IdentityImageView identityImageView;
    private View success;
    private TextView money;
    AnimationSet set;
    /**
     * Created on the main thread, so message 1 from showCoin is handled there after showCoin
     * returns: it starts the prepared rise-and-fade set on the success view and then sets that
     * view invisible.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                success.startAnimation(set);
                success.setVisibility(View.INVISIBLE);
            }
        }
    };
    View timeactivity;
    String adId;
    String jumpUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        where = getIntent().getStringExtra("towhere");
        url = getIntent().getStringExtra("url");
        titileStr = getIntent().getStringExtra("title");

        adId = getIntent().getStringExtra("adId");
        jumpUrl = getIntent().getStringExtra("jumpUrl");

        // Registered here and unregistered in onDestroy; posted String events arrive at
        // onEventMainThread.
        EventBus.getDefault().register(this);
        initView();
        // Only this exact title turns on the reward: it starts the fetch in initActivity and shows
        // the countdown area, and any other title hides that area.
        if ("文章详情".equals(titileStr)) {
            initActivity();
            timeactivity.setVisibility(View.VISIBLE);
        } else {
            timeactivity.setVisibility(View.GONE);
        }

        // With an ad id, nothing loads until the request in getData answers, and the page then
        // comes from jumpUrl, not url.
        if (!TextUtils.isEmpty(adId)) {
            progress.setVisibility(View.VISIBLE);
            getData();
        } else {
            setData(url);
        }

    }


    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });
        head = (View) findViewById(R.id.head);
        headline = (View) findViewById(R.id.headline);
        title = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webview);

        progress = (ProgressBar) findViewById(R.id.progress);
        timeactivity = findViewById(R.id.timeactivity);


        // Every load skips the HTTP cache, while the app cache stays on with a cap of 1024 * 1024
        // * 8 = 8,388,608 bytes.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // String.split takes a regular expression, so the dot matches any character and
                // the final p is optional, which leaves the literal ? at the start of the second
                // piece. substring(6) then drops that piece's first six characters, and the rest
                // is decoded and parsed as a Web JSON object.
                if(url.contains("action.php?")){
                    url = url.split("action.php?")[1];
                    url = url.substring(6,url.length());
                    String urlBase64 = BaseService.urlCodeToStr(url);
                    Gson gson = new Gson();
                    Web web = gson.fromJson(urlBase64,Web.class);
                    // Only login and WeChat do anything; any other action is ignored, and the
                    // method still returns true below.
                    switch (web.getAction()){
                        case "login":
                            startActivity(new Intent(activity, Activity_Login.class));
                            break;
                        case "WeChat":
                            try{
                                // Copies the WeChat launch component into a fresh MAIN/LAUNCHER
                                // intent with FLAG_ACTIVITY_NEW_TASK; any exception raised here is
                                // caught and only printed.
                                if (isWeixinAvilible(activity)){
                                    Intent intent= getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                                    Intent dsintent = new Intent("android.intent.action.MAIN");
                                    dsintent.addCategory("android.intent.category.LAUNCHER");
                                    dsintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    dsintent.setComponent(intent.getComponent());
                                    startActivity(dsintent);
                                }else{
                                    ToastUtils.showShort(activity,"请先安装微信");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            break;

                    }
                    // True tells the WebView the app has handled this URL, so the command link
                    // itself is not loaded.
                    return true;
                }
                // Other links are loaded explicitly in this same WebView instead of leaving the
                // app.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });

        // Tapping the coin ring freezes progress by stopping the timer and passes the current
        // length to the detail screen; its result comes back to onActivityResult under TOHTML.
        identityImageView = (IdentityImageView) findViewById(R.id.getgoldcoin);
        identityImageView.getBigCircleImageView().setImageResource(R.mipmap.getgoldcoin);
        identityImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
                Intent intent = new Intent(activity, Activity_ArticleDetailHTML.class);
                intent.putExtra("length", length);
                startActivityForResult(intent, TOHTML);
            }
        });

        success = findViewById(R.id.success);
        money = (TextView) findViewById(R.id.money);
    }


    /**
     * Example for web: with stored userId 42 and token abc, a url containing
     * userId=null&accessToken=null loads with userId=42&accessToken=abc instead. With no stored
     * userId it loads unchanged.
     */
    protected void setData(String url) {
        switch (where) {
            case "web":
                title.setText(titileStr);
                if (url.contains("userId=null&accessToken=null")) {
                    String userId = PreferenceUtil.getString(activity, "userId");
                    String accessToken = PreferenceUtil.getString(activity, "accessToken");
                    if (!TextUtils.isEmpty(userId)) {
                        String newUrl = url.replace("userId=null&accessToken=null",
                                "userId=" + userId + "&accessToken=" + accessToken);
                        webView.loadUrl(newUrl);
                    } else {
                        webView.loadUrl(url);
                    }
                } else {
                    webView.loadUrl(url);
                }


                break;
            // outweb hands the URL to whatever app handles ACTION_VIEW, and this activity stays
            // open behind it without loading anything. Any other towhere value loads nothing.
            case "outweb":
                title.setText(titileStr);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    public void initActivity() {
        // Each call sends a fresh random UUID string along with the request.
        ServiceMain_Ball.getInstance().getArticleDetailActivity(activity, UUID.randomUUID().toString(),
                new BaseService.CallBack<ArticleDetailActivityBack>() {

                    @Override
                    public void onSuccess(ArticleDetailActivityBack articleDetailActivityBack) {
                        if (articleDetailActivityBack != null && articleDetailActivityBack.getData() != null) {
                            activityData = articleDetailActivityBack.getData();
                            identityImageView.setVisibility(View.VISIBLE);
                            identityImageView.setBorderWidth(10);
                            identityImageView.setBorderColor(R.color.gray);
                            identityImageView.setProgressColor(R.color.mainred);
                            // Status 1 starts the countdown from 0 and status 2 shows a full ring
                            // with no timer. Any other status leaves the ring visible without
                            // setting its progress.
                            switch (activityData.getStatus()) {
                                case "1":
                                    length = 0;
                                    // Each 100 ms tick adds 36 / countDown, so the ring fills in
                                    // about countDown seconds: with 12, each step is 3, and 120
                                    // ticks reach 360 after 12 s.
                                    progressStep = 36 / activityData.getActiveParam().getCountDown();
                                    setProgress();
                                    break;
                                case "2":
                                    length = 360;
                                    identityImageView.setProgress(length);
                                    break;

                            }
                        } else {
                            // A null response or null data hides the ring, the same as a failed
                            // request.
                            identityImageView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        identityImageView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The null checks stop a second timer from starting while one runs. The task fires at once and
     * then every 100 ms on the Timer's own thread, so view updates are posted with runOnUiThread.
     * Values above 360 are not drawn, and reaching or passing 360 stops the timer and reports
     * completion.
     */
    public void setProgress() {
        if (mTimer == null && mTask == null) {
            mTimer = new Timer();
            mTask = new TimerTask() {

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            length = length + progressStep;
                            if (length <= 360) {
                                identityImageView.setProgress(length);
                            }
                            if (length >= 360) {
                                stopTimer();
                                setActivity();
                            }
                        }
                    });
                }
            };
            mTimer.schedule(mTask, 0, 100);
        }
    }

    /**
     * Both fields go back to null so setProgress can create a new timer later; with no timer
     * running, the call does nothing.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * Reports the finished countdown. Only a response that carries data and activeParam shows
     * +giveAmount and starts the coin animation; failures are ignored.
     */
    public void setActivity() {
        ServiceMain_Ball.getInstance().setActivityDetailActivityOk(
                activity, UUID.randomUUID().toString(),
                new BaseService.CallBack<ArticleDetailActivityBack>() {

                    @Override
                    public void onSuccess(ArticleDetailActivityBack articleDetailActivityBackBean) {
                        if (articleDetailActivityBackBean == null) return;
                        if (articleDetailActivityBackBean.getData() == null) return;
                        ActivityBase acBase = articleDetailActivityBackBean.getData();
                        if (acBase == null) return;
                        if (acBase.getActiveParam() != null) {
                            money.setText("+" + acBase.getActiveParam().getGiveAmount());
                            showCoin();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the ledger: below 360 the countdown resumes, otherwise the activity state is fetched again.
        if (requestCode == TOHTML && data != null) {
            // A missing extra defaults to 360, so the state is fetched again rather than the
            // countdown resumed.
            length = data.getFloatExtra("length", 360);
            if (length < 360) {
                setProgress();
            } else {
                initActivity();
            }
        }
    }

    /**
     * Reads the success view's height now; the view rises by that full height over 5 s while
     * fading from opaque to clear, and fillAfter keeps it clear at the end. The set is kept in a
     * field because mHandler is what starts it.
     */
    public void showCoin() {
        int height = success.getHeight();
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -height);
        translateAnimation.setDuration(5 * 1000);

        AlphaAnimation alphaMoneyAnimation = new AlphaAnimation(1f, 0f);
        alphaMoneyAnimation.setDuration(5 * 1000);
        alphaMoneyAnimation.setFillAfter(true);

        set = new AnimationSet(false);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaMoneyAnimation);
        success.setVisibility(View.VISIBLE);
        Message message = new Message();
        message.what = 1;
        mHandler.sendMessage(message);
    }

    /**
     * EventBus calls this on the main thread for each posted String. On login_ok the placeholder
     * is replaced in the WebView's current URL, not the original url, with the same userId and
     * accessToken form that setData uses. With no stored userId, the original url reloads.
     */
    public void onEventMainThread(String event) {
        if (TextUtils.isEmpty(event))
            return;
        if ("login_ok".equals(event)) {
            String userId = PreferenceUtil.getString(activity, "userId");
            String accessToken = PreferenceUtil.getString(activity, "accessToken");
            if (!TextUtils.isEmpty(userId)) {
                newUrl = this.url;
                String nrl1 = webView.getUrl()
                        .replace("userId=null&accessToken=null",
                                "userId=" + userId + "&accessToken=" + accessToken);
                webView.loadUrl(nrl1);
            } else {
                webView.loadUrl(this.url);
            }
        }
    }

    /**
     * Back steps through web history first and finishes the activity only when there is none; both
     * cases consume the key, and other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                ActivityWeb.this.finish();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Stopping the timer first keeps ticks from touching views after the activity is gone.
        stopTimer();
        super.onDestroy();
        // AdMainActivity answers close by moving on to MainActivity. This activity is still
        // registered at this point, so it also receives close, which its handler ignores.
        EventBus.getDefault().post("close");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 判断微信是否可用
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        // A null package list counts as not installed; otherwise each package name is compared
        // exactly.
        if (pinfo != null) {
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equals("com.tencent.mm")) {
              return true;
            }
        }
        }
        return false;
    }

    public void getData() {
        // Any non-null answer loads jumpUrl through setData, so towhere still chooses the mode. A
        // failure hides the spinner, finishes the activity and shows a toast.
        ServiceMain_Ball.getInstance().getAdGold(activity, adId, new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(BackString backString) {
                progress.setVisibility(View.GONE);
                if (backString != null) {
                   setData(jumpUrl);
                }
            }

            @Override
            public void onFailure(String msg) {
                progress.setVisibility(View.GONE);
                activity.finish();
                ToastUtils.showShort(activity, "请求失败");
            }
        });
    }
}
