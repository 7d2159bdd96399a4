package com.norrono.www.activity.fragment.my;

import static com.norrono.www.activity.fragment.my.SignInTest.account;
import static com.norrono.www.activity.fragment.my.SignInTest.myTab;
import static com.norrono.www.activity.fragment.my.SignInTest.showsName;
import static com.norrono.www.activity.fragment.my.SignInTest.text;
import static com.norrono.www.activity.fragment.my.SignInTest.toast;
import static com.norrono.www.activity.fragment.my.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.my.activity.Activity_ApplyExpert;
import com.norrono.www.activity.fragment.my.activity.Activity_ApplyExpert_Free;
import com.norrono.www.activity.fragment.my.set.Activity_ID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The free expert application from the 我的 tab: conditions shown, refused until met, then certified. */
@RunWith(RobolectricTestRunner.class)
public class ApplyExpertFreeTest {

    private AppRun run;

    @After
    public void tearDown() throws Exception {
        run.closeAll();
        StandInServer.reset();
    }

    private boolean refused(Activity free, String msg) throws Exception {
        free.findViewById(R.id.sure).performClick();
        return toast(run, msg);
    }

    @Test
    public void applyForFreeOnceRealNamedBoundAndAboveTheCounts() throws Exception {
        SignInTest.start();
        AppRun.signIn("10003");
        View my = myTab(run = AppRun.launch());
        assertTrue(showsName(run, my, "球迷阿李"));
        my.findViewById(R.id.applyexpert).performClick();
        assertTrue(run.follow(1000) instanceof Activity_ApplyExpert);
        Activity apply = run.current;
        apply.findViewById(R.id.apply_free).performClick();
        Activity free = run.follow(1000);
        assertTrue(free instanceof Activity_ApplyExpert_Free);
        View screen = free.getWindow().getDecorView();
        assertTrue(run.waitFor(() -> "10".equals(text(screen, R.id.sendsall)), 3000));
        assertEquals("3", text(screen, R.id.sends));
        assertEquals("2 50", text(screen, R.id.fans) + " " + text(screen, R.id.fansall));
        assertTrue(refused(free, "请先完成实名认证"));

        free.findViewById(R.id.applyview1).performClick();
        assertTrue(run.follow(1000) instanceof Activity_ID);
        type(run, R.id.name, "李四");
        type(run, R.id.idnumber, "11010519491231002X");
        run.current.findViewById(R.id.sure).performClick();
        assertTrue(toast(run, "认证成功"));
        run.back();
        ImageView realName = free.findViewById(R.id.apply1);
        assertTrue(run.waitFor(() -> shadowOf(realName.getDrawable()).getCreatedFromResId() == R.mipmap.applyok, 3000));
        assertTrue(refused(free, "请先绑定银行卡"));

        account("13800000003").add("bankCard", new JsonObject());
        assertTrue(refused(free, "发帖数或粉丝数未达标"));
        JsonObject me = StandInServer.state().getAsJsonArray("users").get(2).getAsJsonObject();
        me.addProperty("publishTotal", "10");
        me.addProperty("fansTotal", "50");
        assertTrue(refused(free, "申请成功"));
        assertTrue(free.isFinishing() && apply.isFinishing());
        run.back();
        run.back();
        assertTrue(run.waitFor(() -> "10".equals(text(my, R.id.number_send)), 3000));
        my.findViewById(R.id.applyexpert).performClick();
        assertEquals("你已经是认证用户", ShadowToast.getTextOfLatestToast());
    }
}
