/*
 * Shows a logged-in user's total and a list of purchase records fetched from the server, or a
 * login prompt when the saved login flag is off. The activity registers on EventBus, so a
 * "login_ok" string message switches to the data view and starts the same load. It reads a float
 * "length" extra from the launching intent and hands it back unchanged as an OK result, whether
 * the user taps the back image or presses the hardware back key.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.Set.Transaction;
import com.norrono.www.bean.main.ball.ArticleDetailActivityDetail;
import com.norrono.www.bean.main.ball.ArticleDetailActivityDetailBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class Activity_ArticleDetailHTML extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The listeners and PreferenceUtil calls all reach the activity through this field, so it
        // is set before anything else runs.
        activity = this;
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives
        // messages while the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_articledetailhtml);
        initView();
        // Read after initView, but the back handlers read the field only when they fire, so they
        // still return it. The value defaults to 360 when the extra is absent.
        length = getIntent().getFloatExtra("length", 360);
    }

    private ImageView back;
    private TextView login;
    /**
     * Self-reference used by the anonymous listeners and callbacks as their Context and to call
     * finish.
     */
    Activity_ArticleDetailHTML activity;
    private View nodata, add;
    private TextView total;
    private LinearLayout addview;
    ArticleDetailActivityDetail articleDetail;
    float length;

    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("length", length);
                setResult(RESULT_OK, intent);
                activity.finish();
            }
        });
        add = findViewById(R.id.add);
        addview = (LinearLayout) findViewById(R.id.addview);
        total = (TextView) findViewById(R.id.total);
        nodata = findViewById(R.id.nodata);
        login = (TextView) findViewById(R.id.login);
        // The stored "hasLogin" flag picks the view: the purchase list plus a server load, or the
        // login prompt.
        if (PreferenceUtil.getBoolean(activity, "hasLogin")) {
            nodata.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
            initData();
        } else {
            nodata.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
            // Opening the login screen does not change this view by itself; the switch to the list
            // happens only when a "login_ok" message reaches onEventMainThread.
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, Activity_Login.class));
                }
            });
        }
    }

    public void initData() {
        ServiceMain_Ball.getInstance().getArticleDetailActivityDetail(activity, new BaseService.CallBack<ArticleDetailActivityDetailBack>() {
            @Override
            public void onSuccess(ArticleDetailActivityDetailBack data) {
                // A null response or null payload leaves articleDetail and the list as they were,
                // with no message shown.
                if (data == null || data.getData() == null) {
                } else {
                    articleDetail = data.getData();
                    setArticleDetailActivityDetail();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(activity, msg);
            }
        });
    }

    /**
     * Existing children of addview are not removed, so each successful load appends another set of
     * rows below any earlier ones.
     */
    public void setArticleDetailActivityDetail() {
        total.setText(articleDetail.getTotal() + "红钻");
        if (articleDetail.getBuyRecordVos() != null) {
            for (Transaction bean : articleDetail.getBuyRecordVos()) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_activitydetailactivitydetail, null);
                TextView reason = (TextView) view.findViewById(R.id.reason);
                TextView money = (TextView) view.findViewById(R.id.money);
                TextView time = (TextView) view.findViewById(R.id.time);
                reason.setText(bean.getBuyTitle());
                // The amount gets a "+" prefix and the unit suffix; for example, an amount of 5 is
                // shown as "+5" followed by the unit.
                money.setText("+" + bean.getBuyAmount() + "红钻");
                time.setText(bean.getPaymentTime());
                addview.addView(view);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same result as the back image, so the caller gets "length" however the user leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("length", length);
            setResult(RESULT_OK, intent);
            activity.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called on the main thread for each String event; only the exact text "login_ok" reveals the
     * list and reloads the data.
     */
    public void onEventMainThread(String message) {
        if (!TextUtils.isEmpty(message)) {
            if ("login_ok".equals(message)) {
                nodata.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
                initData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
