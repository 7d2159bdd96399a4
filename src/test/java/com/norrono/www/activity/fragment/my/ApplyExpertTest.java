/*
 * Tests applying to become an expert from tab 我的. Before MyTab.open loads the user, each test
 * edits user 10003's server record to set the gold balance, real name, bank card and pay password.
 * pay() opens the application, confirms the payment dialog and returns whatever screen follows.
 * The return value and the toast show which refusal or success path was taken. The server is reset
 * after every test.
 */
package com.norrono.www.activity.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.my.activity.Activity_ApplyExpert;
import com.norrono.www.activity.fragment.my.set.Activity_ID;
import com.norrono.www.activity.fragment.my.set.bindcard.Activity_BindCardSetPassWord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Tab 我的: applying to become an expert by paying 88 (goldPay TLX00003) and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class ApplyExpertTest {

    private MyTab my;

    @After
    public void tearDown() throws Exception {
        if (my != null) my.run.close();
        StandInServer.reset();
    }

    /**
     * The tests change the user the app loads by editing this returned record.
     */
    private static JsonObject user10003() {
        return AppRun.user("10003");
    }

    /** Real name and bank card as AccountApi keeps them once the user has done both. */
    private static void verified(boolean bankCard) {
        // With false, only the real name is set; with true, a bank card entry and a pay password
        // are added as well.
        JsonObject account = user10003().getAsJsonObject("account");
        account.addProperty("realName", "李四");
        if (bankCard) {
            account.add("bankCard", new JsonObject());
            account.addProperty("payPassword", "123456");
        }
    }

    /** Opens the application from tab 我的 and confirms paying; returns the screen that follows, if any. */
    private Activity pay() throws Exception {
        // Waits until the fragment has loaded its user before tapping the apply entry.
        assertTrue(my.run.waitFor(() -> my.fragment().user != null, 5000));
        assertTrue(my.tap(R.id.applyexpert) instanceof Activity_ApplyExpert);
        my.run.current.findViewById(R.id.apply_unfree).performClick();
        AppRun.dialog().findViewById(R.id.ok).performClick();
        // Returns null when confirming starts no new screen, as on success.
        return my.run.follow(3000);
    }

    @Test
    public void payingMakesTheUserAnExpert() throws Exception {
        user10003().addProperty("goldBalance", "100");
        verified(true);
        my = MyTab.open("10003");
        assertEquals(null, pay());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // 100 minus the fee of 88 leaves 12.
        assertEquals("12", user10003().get("goldBalance").getAsString());
        // The dashboard shows the new balance once the user is refreshed.
        assertTrue(my.run.waitFor(() -> "12".equals(my.fragment().number_money.getText().toString()), 5000)); // "update"
        my.fragment().getView().findViewById(R.id.applyexpert).performClick();
        // A second application is refused because the user is now certified.
        assertEquals("你已经是认证用户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutARealNameItOpensRealNameVerification() throws Exception {
        my = MyTab.open("10003");
        // With no real name, paying is refused and real-name verification opens.
        assertTrue(pay() instanceof Activity_ID);
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutABankCardItOpensThePayPassword() throws Exception {
        verified(false);
        my = MyTab.open("10003");
        // A real name without a bank card leads to setting the pay password.
        assertTrue(pay() instanceof Activity_BindCardSetPassWord);
        assertEquals("请先绑定银行卡并设置支付密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooLittleGoldSpendsNothing() throws Exception {
        verified(true);
        my = MyTab.open("10003");
        pay();
        assertTrue(my.run.waitFor(() -> "金币余额不足".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The default balance of 20 is below 88, so nothing is spent and the user type stays "1".
        assertEquals("20", user10003().get("goldBalance").getAsString());
        assertEquals("1", user10003().get("userType").getAsString());
    }
}
