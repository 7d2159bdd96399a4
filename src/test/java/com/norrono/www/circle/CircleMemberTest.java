/*
 * Opens circle 201's member list as user 10003, through the member view in the circle page's
 * header row. It checks the list and its tabs, then pays the membership fee from the apply screen.
 * The gold balance is read from, and changed in, the user's record in StandInServer's state. The
 * run field holds the session, which tearDown closes before resetting the server.
 */
package com.norrono.www.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_ApplyToCircleMember;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleMember;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A circle's members and paying to become one (J14): the fee from getRule, paid with gold (TLX00004). */
@RunWith(RobolectricTestRunner.class)
public class CircleMemberTest {

    /**
     * Set by members() at the start of each test; tearDown relies on it.
     */
    private AppRun run;

    @After
    public void tearDown() throws Exception {
        run.close();
        StandInServer.reset();
    }

    /** 首页 → 圈子 → 英超 → its member row. */
    private Activity_CircleMember members() throws Exception {
        // 10003 is seeded as a follower of 201, so the tab's first entry is that circle.
        run = Circles.home("10003", "201");
        Activity_CircleDetail page = Circles.open(run, Circles.tab(run).findViewById(R.id.view1), Activity_CircleDetail.class);
        run.idle(1500);
        RecyclerView posts = page.findViewById(R.id.rl_listview);
        Circles.rows(posts);
        // The member view sits in row 0, the page header, which only exists after Circles.rows has
        // laid the list out.
        Activity_CircleMember members = Circles.open(run, posts.getChildAt(0).findViewById(R.id.member), Activity_CircleMember.class);
        run.idle(1500);
        return members;
    }

    @Test
    public void theMembersListAndItsTabs() throws Exception {
        Activity_CircleMember members = members();
        // The apply button shows before payment; the payment test checks that it is GONE once
        // 10003 holds a rank.
        assertEquals(View.VISIBLE, members.findViewById(R.id.apply).getVisibility());
        String all = Circles.rows(members.findViewById(R.id.rl_listview)).toString();
        assertTrue(all, all.contains("足球老张") && all.contains("篮球小王") && all.contains("球迷阿李"));

        ((android.widget.TabHost) members.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        run.idle(1500);
        // After setCurrentTab(2), the shown list is looked up by this fragment tag; only one
        // member, 球迷阿李, is expected in it.
        View page = members.getSupportFragmentManager().findFragmentByTag("未验证用户的").getView();
        java.util.List<String> unverified = Circles.rows(page.findViewById(R.id.rl_listview));
        assertEquals(1, unverified.size());
        assertTrue(unverified.get(0).contains("球迷阿李"));
    }

    @Test
    public void payingTheFeeMakesAMemberTooLittleGoldIsRefused() throws Exception {
        Activity_CircleMember members = members();
        Activity_ApplyToCircleMember apply = Circles.open(run, members.findViewById(R.id.apply), Activity_ApplyToCircleMember.class);
        run.idle(1000);
        // The fee shown comes from the server's rule for the circle: 30 gold.
        assertEquals("30", ((TextView) apply.findViewById(R.id.money)).getText().toString());

        apply.findViewById(R.id.apply).performClick();
        AppRun.dialog().findViewById(R.id.ok).performClick();
        run.idle(1000);
        // With 25 gold against a 30 fee, payment is refused and the balance below stays unchanged.
        assertTrue(ShadowToast.showedToast("金币余额不足"));
        JsonObject me = Circles.record("users", "userId", "10003");
        assertEquals("25", me.get("goldBalance").getAsString()); // 20 and the daily login reward

        // record returns the live object inside the server state, so this edit changes the balance
        // the server sees on the next request.
        me.addProperty("goldBalance", "100");
        apply.findViewById(R.id.apply).performClick();
        AppRun.dialog().findViewById(R.id.ok).performClick();
        run.idle(1000);
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertTrue(apply.isFinishing());
        // 100 minus the 30 fee leaves 70.
        assertEquals("70", me.get("goldBalance").getAsString());
        // Paying writes rank 2 for circle 201 into the account's circleRanks, and the member
        // screen then hides apply.
        assertEquals("2", me.getAsJsonObject("account").getAsJsonObject("circleRanks").get("201").getAsString());
        assertEquals(View.GONE, members.findViewById(R.id.apply).getVisibility());
    }
}
