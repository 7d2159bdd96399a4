/*
 * Covers the reward flows: the reading reward, the reward ledger, the register and daily-login
 * popups, and the treasure box. ArticleRun removes reward activities ACT00002 and ACT00003 unless
 * the constructor names them, so each test keeps only the reward it checks. Gold is read back from
 * the server's user record through ArticleRun.user, and popups are found through AppRun.dialog().
 * tearDown closes the run and resets the server after every test.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail;

import static com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.ArticleRun.text;
import static com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.ArticleRun.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.activity.fragment.my.login.Activity_Register;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Rewards: reading an article, the reward ledger, the register and login popups, the treasure box. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    /**
     * Assigned in every test; tearDown closes its run.
     */
    private ArticleRun app;

    @After
    public void tearDown() throws Exception {
        app.run.close();
        StandInServer.reset();
    }

    @Test
    public void readingAnArticleFillsTheRingAndCreditsItsGoldOnceThenTheLedgerListsIt() throws Exception {
        AppRun.signIn("10003");
        StandInServer.ensureStarted();
        JsonObject reading = StandInServer.state().getAsJsonObject("activities").getAsJsonObject("ACT00003");
        // A countDown of 1 shortens the reading countdown so the reward arrives within the waits
        // below.
        reading.getAsJsonObject("activeParam").addProperty("countDown", 1);
        // Only the reading reward is kept, so every gold change in this test comes from reading.
        app = new ArticleRun("ACT00003");
        // Waits for any popup shown at start to close, so it does not cover the detail screen.
        app.run.waitFor(() -> AppRun.dialog() == null, 4000);
        Activity_ArticleDetail a = app.open("5001");
        assertEquals(View.VISIBLE, a.findViewById(R.id.getgoldcoin).getVisibility());
        // The balance moves from 20 to 22, which is the +2 reading reward.
        assertTrue(app.run.waitFor(() -> "22".equals(user("10003", "goldBalance")), 4000));
        app.run.idle(300);
        assertEquals("+2", text(a.getWindow().getDecorView(), R.id.money));

        // Opening the same article again must not pay again: the balance stays 22 and the server
        // keeps a single give record.
        app.run.back();
        Activity_ArticleDetail again = app.open("5001");
        app.run.idle(2000);
        assertEquals("22", user("10003", "goldBalance"));
        assertEquals(1, StandInServer.state().getAsJsonArray("giveRecords").size());

        // Tapping the reward ring opens the ledger, which lists the one credit with its reason and
        // amount.
        Activity_ArticleDetailHTML ledger = (Activity_ArticleDetailHTML) app.tap(again.findViewById(R.id.getgoldcoin));
        app.run.idle(800);
        assertEquals("2红钻", text(ledger.getWindow().getDecorView(), R.id.total));
        View row = ((ViewGroup) ledger.findViewById(R.id.addview)).getChildAt(0);
        assertEquals("阅读文章奖励", text(row, R.id.reason));
        assertEquals("+2红钻", text(row, R.id.money));
    }

    @Test
    public void signedOutTheRegisterRewardPopupOpensRegisteringAndTheBoxAsksForSignIn() throws Exception {
        // Without signing in, the register-reward popup appears, offering 50.
        app = new ArticleRun();
        assertTrue(app.run.waitFor(() -> AppRun.dialog() != null, 3000));
        assertEquals("50", text(AppRun.dialog().getWindow().getDecorView(), R.id.money));
        AppRun.dialog().findViewById(R.id.ok).performClick();
        // getNextStartedActivity reads the intent the OK button started without moving to the new
        // screen; the towhere extra selects registering.
        Intent next = shadowOf(app.run.current).getNextStartedActivity();
        assertEquals(Activity_Register.class.getName(), next.getComponent().getClassName());
        assertEquals("register", next.getStringExtra("towhere"));

        app.run.idle(1500);
        // While signed out the box shows its open label, and tapping it leads to the login screen.
        assertEquals("开启宝箱", text(app.run.current.getWindow().getDecorView(), R.id.time));
        assertTrue(app.tap(app.run.current.findViewById(R.id.timeview)) instanceof Activity_Login);
    }

    @Test
    public void signedInTheDailyLoginRewardIsCreditedOnceADayThenTheBoxCreditsGoldAndRestartsItsCountdown() throws Exception {
        AppRun.signIn("10003");
        // Only the daily login reward is kept. It credits 5 on launch, taking the balance from 20
        // to 25.
        app = new ArticleRun("ACT00002");
        assertTrue(app.run.waitFor(() -> AppRun.dialog() != null, 3000));
        assertEquals("+5红钻！", text(AppRun.dialog().getWindow().getDecorView(), R.id.money));
        assertEquals("25", user("10003", "goldBalance"));
        app.run.waitFor(() -> AppRun.dialog() == null, 4000);
        assertNull(AppRun.dialog());
        // The app is relaunched without resetting the server, so the record of today's credit
        // remains: no popup appears and nothing is added.
        app.run.close();
        app = new ArticleRun("ACT00002"); // the same day: no popup, nothing credited
        app.run.idle(1500);
        assertNull(AppRun.dialog());
        assertEquals("25", user("10003", "goldBalance"));

        View main = app.run.current.getWindow().getDecorView();
        assertEquals("开启宝箱", text(main, R.id.time));
        app.tap(main.findViewById(R.id.timeview));
        assertEquals(View.VISIBLE, main.findViewById(R.id.openboxview).getVisibility());
        assertEquals("10", text(main.findViewById(R.id.openboxview), R.id.money));
        // Opening the box shows 10 and credits it, taking the balance from 25 to 35.
        assertEquals("35", user("10003", "goldBalance"));
        app.run.idle(1200);
        // After 1.2 seconds the label counts down from one hour, so it reads 00:59:5x.
        assertTrue(text(main, R.id.time).startsWith("00:59:5"));
        app.tap(main.findViewById(R.id.timeview));
        // A tap during the countdown credits nothing.
        assertEquals("35", user("10003", "goldBalance"));
        app.tap(main.findViewById(R.id.close));
        assertEquals(View.GONE, main.findViewById(R.id.openboxview).getVisibility());
    }
}
