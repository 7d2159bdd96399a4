/*
 * Robolectric tests that open the 我的 tab signed in as user 10003 through MyTab.open and walk its
 * wallet screens, checking what they show against StandInServer's JSON state. MyTab owns the
 * AppRun whose current screen the text helper reads; tap and tapOn return the screen reached next.
 * goldPayment writes a payment straight into the server state, before or after the tab opens, and
 * the screens read it when they load. tearDown closes the run only if a test got as far as opening
 * the tab, then resets the state.
 */
package com.norrono.www.activity.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.activity.fragment.my.activity.Activity_EarningsOrders.Activity_EarningsOrders;
import com.norrono.www.activity.fragment.my.activity.Activity_MyRiches.Activity_MyRiches;
import com.norrono.www.activity.fragment.my.activity.Activity_MyRiches.Activity_MyRiches_Article;
import com.norrono.www.activity.fragment.my.activity.Activity_Orders;
import com.norrono.www.activity.fragment.my.activity.Activity_Recharge;
import com.norrono.www.activity.fragment.my.activity.Activity_RechargeList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Tab 我的: wealth and purchased articles, recharge and its history, transaction records, earnings. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Stays null until MyTab.open succeeds, which is why tearDown checks it.
     */
    private MyTab my;

    @After
    public void tearDown() throws Exception {
        if (my != null) my.run.close();
        StandInServer.reset();
    }

    private static JsonObject user10003() {
        // Reads the server's record for user 10003, such as rmbAmount, straight from the state and
        // not from the screen.
        return AppRun.user("10003");
    }

    /** The stand-in's only gold payment, as goldPay records it. */
    private static void goldPayment(String userId, String type, String amount, String articleId) {
        // Builds a record with the fields goldPay would store.
        JsonObject p = new JsonObject();
        p.addProperty("userId", userId);
        p.addProperty("transactionTypeCode", type);
        p.addProperty("payAmount", amount);
        p.addProperty("articleId", articleId);
        p.addProperty("createTime", "2024-03-03 10:00:00");
        // Replaces goldPayments with a new empty array, so an earlier payment is dropped; calling
        // this twice keeps only the second.
        StandInServer.state().add("goldPayments", new JsonArray());
        StandInServer.state().getAsJsonArray("goldPayments").add(p);
    }

    private String text(int id) {
        // Reads from my.run.current, so it is only valid once a tap has made the wanted screen
        // current.
        return ((TextView) my.run.current.findViewById(id)).getText().toString();
    }

    @Test
    public void wealthAndThePurchasedArticles() throws Exception {
        my = MyTab.open("10003");
        // Added after the tab opens but before Activity_MyRiches loads, so the screen's count
        // reaches "1篇".
        goldPayment("10003", "TLX00005", "18", "5002"); // a purchase

        assertTrue(my.tap(R.id.myriches) instanceof Activity_MyRiches);
        assertTrue(my.run.waitFor(() -> text(R.id.txt_buy_article_total).equals("1篇"), 5000));
        // 30 recharged, 12 earned and 20 gold all come from the seeded state for 10003.
        assertEquals("30红钻", text(R.id.txt_rmb_recharge));
        assertEquals("12红钻", text(R.id.txt_rmb_profit)); // the seed's one income record
        assertEquals("20金币", text(R.id.txt_gold_balance));

        assertTrue(my.tapOn(R.id.buy_article_total) instanceof Activity_MyRiches_Article);
        assertTrue(my.shows("NBA今日串关推荐"));
        RecyclerView list = my.run.current.findViewById(R.id.rl_listview);
        // The first row of the purchased list opens that article's detail screen.
        list.getChildAt(0).performClick();
        assertTrue(my.run.follow(1000) instanceof Activity_ArticleDetail);
    }

    @Test
    public void anUnpaidRechargeCreditsNothingAndAPaidOneCloses() throws Exception {
        my = MyTab.open("10003");
        assertTrue(my.tap(R.id.recharge) instanceof Activity_Recharge);
        assertTrue(my.run.waitFor(() -> text(R.id.txt_yue).equals("30红钻"), 5000));
        assertEquals("13800000003", text(R.id.txt_name));
        // MyTab.rows counts the rows: one payment method and three packages.
        assertEquals(1, MyTab.rows(my.run.current.findViewById(R.id.rl_listview_pay))); // 支付宝
        assertEquals(3, MyTab.rows(my.run.current.findViewById(R.id.rl_listview)));

        // No PayTask result status is queued, and the payment ends in 支付失败.
        my.run.current.findViewById(R.id.pay).performClick();
        assertTrue(my.run.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse("the recharge screen closed", my.run.current.isFinishing());
        // A failed payment leaves the balance at 30.
        assertEquals("30", user10003().get("rmbAmount").getAsString());
        // An order is still written for the failed attempt, with the first package's 60 and
        // payState "1".
        JsonObject order = StandInServer.state().getAsJsonArray("rechargeOrders").get(0).getAsJsonObject();
        assertEquals("60", order.get("buyAmount").getAsString()); // the first package, preselected
        assertEquals("1", order.get("payState").getAsString());

        // Goes back and reopens, so the second attempt runs on a new Activity_Recharge.
        my.run.back();
        assertTrue(my.tap(R.id.recharge) instanceof Activity_Recharge);
        assertTrue(my.run.waitFor(() -> text(R.id.txt_yue).equals("30红钻"), 5000));
        // With status "9000" queued, the same tap leads to 支付成功 and the screen finishes.
        PayTask.setNextResultStatus("9000");
        my.run.current.findViewById(R.id.pay).performClick();
        assertTrue(my.run.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(my.run.current.isFinishing());
    }

    @Test
    public void theRechargeHistoryByPeriod() throws Exception {
        my = MyTab.open("10003");
        assertTrue(my.tap(R.id.recharge) instanceof Activity_Recharge);
        assertTrue(my.tapOn(R.id.rechargelist) instanceof Activity_RechargeList);
        RecyclerView list = my.run.current.findViewById(R.id.rl_listview);
        // Without a chosen period the list holds one row, matching 近三月.
        assertTrue(my.run.waitFor(() -> MyTab.rows(list) == 1, 5000)); // 近三月
        assertTrue(my.shows("花费：6元"));
        my.run.current.findViewById(R.id.select).performClick();
        // Choosing year in the popup widens the period, and the list grows to two rows.
        my.tapInPopup(R.id.year); // 近一年
        assertTrue(my.run.waitFor(() -> MyTab.rows(list) == 2, 5000));
    }

    @Test
    public void transactionRecordsByTypeAndGoldDetails() throws Exception {
        my = MyTab.open("10003");
        assertTrue(my.tap(R.id.orders) instanceof Activity_Orders);
        assertEquals("交易记录", text(R.id.title));
        // The seeded 60 recharge shows as income 60 and spending 0.
        assertTrue(my.shows("充值60红钻"));
        assertEquals("60", text(R.id.getmoney));
        assertEquals("0", text(R.id.setmoney));
        my.run.current.findViewById(R.id.style).performClick();
        // The type picker is a popup, so its list is taken from Robolectric's latest popup window,
        // not from the activity.
        RecyclerView types = (RecyclerView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Lets the popup list lay out its rows; before that getChildAt(2) can be null.
        my.run.idle(500);
        types.getChildAt(2).performClick(); // 申请专家: none this week
        assertTrue(my.run.waitFor(() -> my.run.current.findViewById(R.id.nodata).getVisibility() == View.VISIBLE, 5000));
        assertEquals("申请专家", text(R.id.style_tx));

        my.run.back();
        // The gold button opens the same Activity_Orders with another title and with the type
        // filter hidden.
        assertTrue(my.tap(R.id.gold) instanceof Activity_Orders);
        assertEquals("金币明细", text(R.id.title));
        assertEquals(View.GONE, my.run.current.findViewById(R.id.style).getVisibility());
        assertTrue(my.shows("签到奖励"));
        // The gold details must not show the recharge record seen on the transaction screen.
        assertFalse(my.run.screen().contains("充值60红钻"));
    }

    @Test
    public void earningsTotalsAndRecordsByKind() throws Exception {
        // The server is started first because this test writes its state before MyTab.open.
        StandInServer.ensureStarted();
        // A payment of 8 made by user 10002, not 10003, for article 5003.
        goldPayment("10002", "TLX00006", "8", "5003"); // a tip for 10003's article
        my = MyTab.open("10003");
        assertTrue(my.tap(R.id.earnings_orders) instanceof Activity_EarningsOrders);
        // hasearning stays 12 while allearning is 12 + 8 = 20, so the new tip counts only toward
        // the total.
        assertTrue(my.run.waitFor(() -> text(R.id.hasearning).equals("12"), 5000));
        assertEquals("20", text(R.id.allearning)); // the seed's +12 and the tip's +8
        assertEquals("0", text(R.id.freezeearning));
        // page(0, ...) and page(2, ...) pick the list on the first and third pages, with one row
        // each.
        RecyclerView tips = (RecyclerView) my.page(0, R.id.rl_listview);
        assertTrue(my.run.waitFor(() -> MyTab.rows(tips) == 1, 5000));
        RecyclerView trades = (RecyclerView) my.page(2, R.id.rl_listview);
        assertTrue(my.run.waitFor(() -> MyTab.rows(trades) == 1, 5000));
        assertEquals("圈子会员分成", ((TextView) trades.getChildAt(0).findViewById(R.id.paywayname)).getText().toString());
    }
}
