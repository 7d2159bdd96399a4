/*
 * Shows the user's wallet totals, fetched from the server: red diamond recharge and profit, gold
 * balance and the number of bought articles. onCreate registers with EventBus before the first
 * load, so an "update" string posted elsewhere reloads the figures, and onDestroy unregisters. The
 * back button closes the screen. The recharge row opens the recharge screen and the article row
 * opens the article list; the gold and profit rows open web pages in ActivityWeb.
 */
package com.norrono.www.activity.fragment.my.activity.Activity_MyRiches;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.ActivityWeb;
import com.norrono.www.activity.fragment.my.activity.Activity_Recharge;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.Set.Rich;
import com.norrono.www.bean.Set.RichBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class Activity_MyRiches extends BaseActivity {
    /**
     * Set to this in onCreate so the anonymous listeners and service callbacks can reach the
     * activity.
     */
    public Activity_MyRiches _this;

    ImageView back;//返回按钮
    View rmb_recharge;
    View buy_article_total;
    View gold_balance;
    View rmb_profit;
    TextView txt_rmb_recharge;//人名币充值额度
    TextView txt_buy_article_total;
    TextView txt_rmb_profit;
    TextView txt_gold_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myriches);
        // Registering before initdata means an update posted while the first request is running
        // still triggers a reload.
        EventBus.getDefault().register(this);
        initView();
        initdata();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _this.finish();
            }
        });
        rmb_recharge = findViewById(R.id.rmb_recharge);
        buy_article_total = findViewById(R.id.buy_article_total);
        gold_balance = findViewById(R.id.gold_balance);
        rmb_profit = findViewById(R.id.rmb_profit);
        txt_rmb_recharge = (TextView) findViewById(R.id.txt_rmb_recharge);
        txt_buy_article_total = (TextView) findViewById(R.id.txt_buy_article_total);
        txt_rmb_profit = (TextView) findViewById(R.id.txt_rmb_profit);
        txt_gold_balance = (TextView) findViewById(R.id.txt_gold_balance);

        rmb_recharge.setOnClickListener(new View.OnClickListener() {//充值金币
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, Activity_Recharge.class);
                startActivity(intent);
            }
        });

        buy_article_total.setOnClickListener(new View.OnClickListener() {//购买文章详情
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, Activity_MyRiches_Article.class);
                startActivity(intent);
            }
        });
        // Opens the member center page in ActivityWeb, passing the "towhere", "title" and "url"
        // extras that screen is given here.
        gold_balance.setOnClickListener(new View.OnClickListener() {//会员中心
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, ActivityWeb.class);
                intent.putExtra("towhere", "web");
                intent.putExtra("title", "会员中心");
                String url = "https://material.tipsite.example/portal/member/index.html?userId=null&accessToken=null";
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        // Opens the profit rule page in ActivityWeb with the same three extras.
        rmb_profit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, ActivityWeb.class);
                intent.putExtra("towhere", "web");
                intent.putExtra("title", "红钻收益");
                String url = "http://www.tipsite.example/contact/rule.html";
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the wallet figures and fills the four labels, adding the unit text for diamonds,
     * coins or articles. It is called from onCreate and again on each "update" event. On failure
     * only a toast appears, and the labels keep their earlier text.
     */
    private void initdata() {
        ServiceSet.getInstance().getRich(_this,new BaseService.CallBack<RichBack>() {
            @Override
            public void onSuccess(RichBack back) {
                Rich data = back.getData();
                txt_rmb_recharge.setText(data.getRmbRecharge() + "红钻");
                txt_rmb_profit.setText(data.getRmbProfit() + "红钻");
                txt_gold_balance.setText(data.getGoldBalance() + "金币");
                txt_buy_article_total.setText(data.getBuyArticleTotal() + "篇");
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(_this, message);
            }
        });
    }




    /**
     * EventBus delivers String events here on the main thread. Only the exact text "update"
     * reloads; empty strings and any other text are ignored.
     */
    public void onEventMainThread(String msg) {// 用EventBus处理订阅消息
        if (!TextUtils.isEmpty(msg) && "update".equals(msg)) {
            initdata();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops update events from reaching a finishing
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
