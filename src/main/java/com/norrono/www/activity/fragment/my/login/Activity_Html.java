/*
 * Hosts a web page chosen by the "towhere" extra. "web" loads the given url, "shop" hides the
 * header and loads a signed page from ECWebView.getAuthorityUrl, and "outweb" hands the url to an
 * external viewer. When the title extra matches the fixed article-detail title, initActivity asks
 * the server for a reward state. For status "1", a Timer ticks every 100 ms to fill a 360-degree
 * ring; reaching 360 calls setActivity, whose reward amount showCoin floats up and fades. The
 * activity is registered on EventBus from onCreate to onDestroy: a "login_ok" event reloads the
 * page with the stored userId and accessToken, and destruction posts "close".
 */
package com.norrono.www.activity.fragment.my.login;

import android.content.Intent;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fifthera.ecmall.ECWebView;
import com.fifthera.ecmall.JSApi;
import com.fifthera.ecmall.OnApiResponseListener;
import com.google.gson.Gson;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetailHTML;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.Web;
import com.norrono.www.bean.main.ball.ActivityBase;
import com.norrono.www.bean.main.ball.ArticleDetailActivityBack;
import com.norrono.www.defaultview.IdentityImageView;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class Activity_Html extends BaseActivity {
    /**
     * Request code for the article detail screen started from the coin button.
     */
    public static final int TOHTML = 0;
    Activity_Html _this;
    ImageView back;
    TextView title;
    View head, headline, timeactivity;
    /**
     * url is the starting address, which the "web" branch may rewrite with stored credentials. The
     * back button compares it with newUrl.
     */
    String url, where, titileStr;
    ECWebView webView;
    private IdentityImageView identityImageView;
    /**
     * Ring progress in degrees, from 0 to 360. It starts full, is reset to 0 for status "1", and
     * is sent to the detail screen when the coin is tapped.
     */
    float length = 360;
    AnimationSet set;
    private View success;
    private TextView money;
    /**
     * Message 1 starts the set built by showCoin on the success view and then sets that view to
     * INVISIBLE.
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
    float progressStep;
    ActivityBase ab;
    TimerTask mTask;
    Timer mTimer;
    /**
     * Set to url only during a login_ok reload. After that, the back button closes the screen
     * instead of stepping back through history.
     */
    String newUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        where = getIntent().getStringExtra("towhere");
        url = getIntent().getStringExtra("url");
        titileStr = getIntent().getStringExtra("title");
        // Registered before any page loads, so a login_ok posted by the login screen reaches
        // onEventMainThread; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        // Only the article-detail title gets the reward ring. initActivity's callback shows or
        // hides the ring, while timeactivity is toggled here.
        if ("文章详情".equals(titileStr)) {
            initActivity();
            timeactivity.setVisibility(View.VISIBLE);
        } else {
            timeactivity.setVisibility(View.GONE);
        }
        // Must run after initView, because every branch uses webView or the title view.
        setData();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes when there is no history. When there is history, it still closes if a
                // login reload made newUrl equal url; otherwise it steps back one page.
                if (!webView.canGoBack()) {
                    _this.finish();
                } else {
                    if (url.equals(newUrl)) {
                        _this.finish();
                    } else {
                        webView.goBack();
                    }
                }


            }
        });
        head = findViewById(R.id.head);
        headline = findViewById(R.id.headline);
        title = (TextView) findViewById(R.id.title);
        webView = (ECWebView) findViewById(R.id.webview);
        timeactivity = findViewById(R.id.timeactivity);
        webView.getSettings().setJavaScriptEnabled(true);
        // 开启缓存机制,(离线缓存)
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 最大缓存空间 此处是 8M 的缓存空间
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // 允许WebView使用File协议
        webView.getSettings().setAllowFileAccess(true);
        // 开启数据库存储API功能
        webView.getSettings().setDatabaseEnabled(true);
        // 开启Application Cached功能
        webView.getSettings().setAppCacheEnabled(true);
        // 启用地理定位
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links containing action.php are handled natively and never loaded. split treats
                // its argument as a regular expression in which "." matches any character and "?"
                // makes the last "p" optional, so the match ends before the literal "?", and
                // urlS[1] starts with it. The first six characters of that part are dropped, and
                // the rest is URL-decoded and parsed as JSON into Web. Only the "login" action
                // opens the login screen; other actions are consumed without effect.
                if (url.contains("action.php?")) {
                    String[] urlS = url.split("action.php?");
                    String strUrl = BaseService.urlCodeToStr(urlS[1].substring(6,
                            urlS[1].length()));
                    Web conten = new Gson().fromJson(strUrl, Web.class);
                    switch (conten.getAction()) {
                        case "login":
                            startActivity(new Intent(_this, Activity_Login.class));
                            break;
                    }
                    return true;
                } else {
                    // Other links load in this same WebView, keeping navigation inside the screen.
                    view.loadUrl(url);
                }


                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // The JS bridge from the ecmall library, whose listener maps page callbacks to native
        // actions.
        final JSApi api = new JSApi(this, true);
        // 将jsBridge与当前页面对象关联
        webView.addJavascriptObject(api);
        api.setOnApiResponseListener(new OnApiResponseListener() {
            @Override
            public void fail(int response) {
                /**
                 * 仅仅响应token过期
                 */
                if (response == 1) {
                    // Reloads a freshly signed URL, since getAuthorityUrl reads the current time
                    // and the stored token on every call.
                    Toast.makeText(_this, "token失效了", Toast.LENGTH_SHORT).show();
                    webView.loadUrl(getAuthorityUrl());
                }
            }

            @Override
            public void goBack() {
                // A back request from the page closes the whole screen rather than stepping back
                // in web history.
                _this.finish();
            }

            @Override
            public void consumeSuccess() {
                // The current page is reloaded through ECWebView.refresh.
                webView.refresh();
            }

            @Override
            public void earnGold() {
            }
        });

        identityImageView = (IdentityImageView) findViewById(R.id.getgoldcoin);
        identityImageView.getBigCircleImageView().setImageResource(R.mipmap.getgoldcoin);
        identityImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the countdown before leaving and passes the current length in degrees to
                // the detail screen.
                stopTimer();
                Intent intent = new Intent(_this, Activity_ArticleDetailHTML.class);
                intent.putExtra("length", length);
                startActivityForResult(intent, TOHTML);
            }
        });
        success = findViewById(R.id.success);
        money = (TextView) findViewById(R.id.money);
    }

    protected void setData() {
        switch (where) {
            case "web":
                title.setText(titileStr);
                // A url with null credentials gets the stored values spliced in, so
                // userId=null&accessToken=null becomes, for example, userId=42&accessToken=abc.
                // With no stored userId it loads unchanged, and a later login_ok event fills the
                // credentials in.
                if (url.contains("userId=null&accessToken=null")) {
                    String uid = PreferenceUtil.getString(_this, "userId");
                    String accessToken = PreferenceUtil.getString(_this, "accessToken");
                    if (!TextUtils.isEmpty(uid)) {
                        url = url.replace("userId=null&accessToken=null", "userId=" + uid + "&accessToken=" + accessToken);
                        webView.loadUrl(url);
                    } else {
                        webView.loadUrl(url);
                    }
                } else {
                    webView.loadUrl(url);
                }
                break;
            case "shop":
                head.setVisibility(View.GONE);
                headline.setVisibility(View.GONE);
                webView.loadUrl(getAuthorityUrl());
                break;
            case "outweb":
                title.setText(titileStr);
                // Leaves this screen's WebView empty and opens the url in whatever app handles
                // ACTION_VIEW.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                break;
        }
    }

    public void initActivity() {
        // Each request carries a fresh random UUID string. Data in the response shows the ring; a
        // null body or a failure hides it.
        ServiceMain_Ball.getInstance().getArticleDetailActivity(_this, UUID.randomUUID().toString(), new BaseService.CallBack<ArticleDetailActivityBack>() {
            @Override
            public void onSuccess(ArticleDetailActivityBack articleDetailActivityBack) {
                if (articleDetailActivityBack != null && articleDetailActivityBack.getData() != null) {
                    ab = articleDetailActivityBack.getData();
                    identityImageView.setVisibility(View.VISIBLE);
                    identityImageView.setBorderWidth(10);
                    identityImageView.setBorderColor(R.color.gray);
                    identityImageView.setProgressColor(R.color.mainred);
                    // Status "1" restarts the countdown from 0, and "2" draws a full ring with no
                    // timer. Any other status leaves the ring at its current length.
                    switch (ab.getStatus()) {
                        case "1":
                            length = 0;
                            // The step is 36 / countDown degrees per 100 ms tick, so the ring
                            // fills in countDown seconds. With countDown 6 the step is 6, and 60
                            // ticks (6 seconds) reach 360.
                            progressStep = 36 / ab.getActiveParam().getCountDown();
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
            public void onFailure(String t) {
                identityImageView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 倒计时
     */
    public void setProgress() {
        // Both fields being null means no countdown is running. stopTimer resets them, so this
        // guard keeps at most one timer alive.
        if (mTimer == null && mTask == null) {
            mTimer = new Timer();
            mTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs on its own thread, so each view update is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            length += progressStep;
                            // Only values up to 360 are drawn. When the step does not divide 360,
                            // the last tick overshoots: step 7 draws 357, then reaches 364 and
                            // stops without redrawing.
                            if (length <= 360) {
                                identityImageView.setProgress(length);
                            }
                            // The timer is stopped before setActivity, so the server is told once
                            // per countdown.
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
     * Cancels and clears both fields so setProgress can start a new countdown. It does nothing
     * when no countdown is running.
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

    public void setActivity() {
        // Reports the finished countdown. A response with activeParam shows its giveAmount, such
        // as "+5", through showCoin; failures are ignored.
        ServiceMain_Ball.getInstance().setActivityDetailActivityOk(_this, UUID.randomUUID().toString(), new BaseService.CallBack<ArticleDetailActivityBack>() {
            @Override
            public void onSuccess(ArticleDetailActivityBack articleDetailActivityBack) {
                if (articleDetailActivityBack != null && articleDetailActivityBack.getData() != null) {
                    ActivityBase ab = articleDetailActivityBack.getData();
                    if (ab != null) {
                        if (ab != null && ab.getActiveParam() != null) {
                            money.setText("+" + ab.getActiveParam().getGiveAmount());
                            showCoin();
                        }
                    }
                }

            }

            @Override
            public void onFailure(String t) {

            }
        });


    }

    public void showCoin() {
        // Moves the view up by its own height while fading from opaque to clear, both over 5
        // seconds. The set is built here, and the handler starts it.
        int hight = success.getHeight();
        //获取高度
        TranslateAnimation transAnimation = new TranslateAnimation(0, 0, 0, -hight);
        transAnimation.setDuration(5 * 1000);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(5 * 1000);
        alphaAnimation.setFillAfter(true);
        //创建一个AnimationSet对象，参数为Boolean型，
        // true表示使用Animation的interpolator，false则是使用自己的
        set = new AnimationSet(false);
        set.addAnimation(transAnimation);
        set.addAnimation(alphaAnimation);
        success.setVisibility(View.VISIBLE);
        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessage(msg);
    }


    /**
     * Builds the signing map from the stored userId and accessToken, a timestamp in seconds
     * (12,345,678 ms gives 12,345), and fixed client and type values. ECWebView then signs it with
     * user_secret, and an empty string is returned while webView is unbound.
     */
    String getAuthorityUrl() {
        String uid = PreferenceUtil.getString(_this, "userId");
        String accessToken = PreferenceUtil.getString(_this, "accessToken");
        Map<String, Object> bizContent = new HashMap<>();
        long timestamp = System.currentTimeMillis() / 1000;
        bizContent.put("uid", uid);
        bizContent.put("timestamp", timestamp);
        bizContent.put("client_id", "YOUR_CLIENT_ID");
        bizContent.put("type", "page.taolijin");
        bizContent.put("token", accessToken);
        String user_secret = "YOUR_USER_SECRET";
        if (webView != null) {
            return webView.getAuthorityUrl(user_secret, bizContent, false);
        } else {
            return "";
        }
    }


    /**
     * EventBus delivers String events here on the main thread. On login_ok with a stored userId,
     * newUrl is set to url, and the page currently shown is reloaded with its null credentials
     * replaced. Without a userId, the starting url is reloaded.
     */
    public void onEventMainThread(String event) {
        if (!TextUtils.isEmpty(event)) {
            if ("login_ok".equals(event)) {
                String uid = PreferenceUtil.getString(_this, "userId");
                String accessToken = PreferenceUtil.getString(_this, "accessToken");
                if (!TextUtils.isEmpty(uid)) {
                    newUrl = url;
                    String loadUrlFrom = webView.getUrl().replace("userId=null&accessToken=null", "userId=" + uid + "&accessToken=" + accessToken);
                    webView.loadUrl(loadUrlFrom);
                } else {
                    webView.loadUrl(url);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back steps through web history first and closes the screen only when none is
        // left. Every back press is consumed, and other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            finish();
            return true;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        // Stopping the timer first keeps a tick from touching views after destruction. "close" is
        // posted while this activity is still registered, and its handler ignores anything but
        // login_ok.
        stopTimer();
        super.onDestroy();
        EventBus.getDefault().post("close");
        EventBus.getDefault().unregister(this);
    }
}
