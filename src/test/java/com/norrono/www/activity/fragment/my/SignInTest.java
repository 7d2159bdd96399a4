/*
 * Robolectric tests that drive sign-in through the 我的 tab against StandInServer, whose JSON state
 * both seeds the accounts and records what the app sent, such as sent codes and bound third-party
 * ids. setUp skips the start screens before anything launches. Each test then launches with
 * AppRun.launch and stores the result in run, so tearDown can close it and reset the server state
 * for the next test. The static helpers type, sendCode and toLogin act on run.current, the screen
 * AppRun last followed to, so each must come after the follow that made its target screen current.
 */
package com.norrono.www.activity.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.MainActivity;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.activity.fragment.my.login.Activity_Register;
import com.norrono.www.activity.fragment.my.login.Activity_RegisterSuccess;
import com.norrono.www.util.PreferenceUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Signing in from the 我的 tab: password sign-in, its local rules, the signed-in tab. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Assigned inside each test rather than in setUp, because the launch happens in the test body;
     * tearDown closes whatever was stored here.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Must run before AppRun.launch, which each test calls itself.
        AppRun.skipStartScreens();
    }

    @After
    public void tearDown() throws Exception {
        run.close();
        // Reset after closing, so the next test starts from the seeded accounts and no codes or
        // bindings are carried over.
        StandInServer.reset();
    }

    /** Starts the app and opens the 我的 tab. */
    static View myTab(AppRun run) throws Exception {
        // The first follow's result is dropped. Only the second is cast to MainActivity, and that
        // cast throws if another screen comes instead.
        run.follow(5000);
        MainActivity main = (MainActivity) run.follow(1000);
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        // Tab index 4 is assumed to be the one whose fragment has the tag "我的", which the return
        // line looks up.
        host.getTabWidget().getChildTabViewAt(4).performClick();
        // Lets the tab switch attach its fragment before the lookup by tag; without it
        // findFragmentByTag could still return null.
        run.idle(300);
        // Callers keep this root view and read it again after the login screen closes, because the
        // same fragment's views are updated in place.
        return main.getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    static String text(View v, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view has no such id.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(AppRun run, int id, String text) {
        ((EditText) run.current.findViewById(id)).setText(text);
    }

    /** Waits for the 我的 tab to show this name. */
    static boolean showsName(AppRun run, View my, String name) throws Exception {
        // Polls for up to 3000 ms and returns false on timeout instead of throwing, so callers
        // wrap it in assertTrue.
        return run.waitFor(() -> name.equals(text(my, R.id.name)), 3000);
    }

    static boolean toast(AppRun run, String text) throws Exception {
        // Only the latest toast is compared, so a toast left over with the same text passes at
        // once.
        return run.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 3000);
    }

    /** Taps the screen's "get code" and returns the code the stand-in sent to the phone. */
    static String sendCode(AppRun run, String phone, String source) throws Exception {
        // Fills in the phone on the current screen first; the "get code" tap sends it.
        type(run, R.id.phonenumber, phone);
        run.current.findViewById(R.id.yanzhengma).performClick();
        assertTrue(toast(run, "验证码已发送"));
        // Read only after the toast confirms the send. The key joins phone and source with "#", so
        // the WeChat flow below reads "13900000008#2".
        return StandInServer.state().getAsJsonObject("sentCodes").get(phone + "#" + source).getAsString();
    }

    /** The stand-in's private part of the account with this phone. */
    static com.google.gson.JsonObject account(String phone) {
        // Scans every user's "account" object in order and returns the first whose phoneNumber
        // matches; with no match it returns null, and a chained call on the result then throws.
        for (com.google.gson.JsonElement u : StandInServer.state().getAsJsonArray("users")) {
            com.google.gson.JsonObject a = u.getAsJsonObject().getAsJsonObject("account");
            if (phone.equals(a.get("phoneNumber").getAsString())) return a;
        }
        return null;
    }

    /** Opens the sign-in screen from the 我的 tab; returns the tab. */
    static View toLogin(AppRun run) throws Exception {
        View my = myTab(run);
        my.findViewById(R.id.set).performClick();
        // The set button on a signed-out tab must lead to Activity_Login within 1000 ms.
        assertTrue(run.follow(1000) instanceof Activity_Login);
        return my;
    }

    @Test
    public void passwordSignInShowsMeOnMyTab() throws Exception {
        View my = toLogin(run = AppRun.launch());
        // Signed out, the tab shows info1; after sign-in the test expects info2.
        assertEquals(View.VISIBLE, my.findViewById(R.id.info1).getVisibility());
        Activity login = run.current;
        type(run, R.id.phonenumber, "13800000003");
        type(run, R.id.passwordnumber, "abc99999");
        login.findViewById(R.id.login).performClick();
        assertTrue(toast(run, "密码错误"));
        // A rejected password must leave the hasLogin preference false.
        assertFalse(PreferenceUtil.getBoolean(login, "hasLogin"));

        type(run, R.id.passwordnumber, "abc12345");
        login.findViewById(R.id.login).performClick();
        // A successful sign-in closes the login screen, so the test waits on isFinishing instead
        // of on a toast.
        assertTrue(run.waitFor(login::isFinishing, 3000));
        assertEquals("10003", PreferenceUtil.getString(login, "userId"));
        // my is the view captured before the login screen opened, so this checks that the tab
        // refreshed itself.
        assertTrue(showsName(run, my, "球迷阿李"));
        assertEquals(View.VISIBLE, my.findViewById(R.id.info2).getVisibility());
        assertEquals("3", text(my, R.id.number_send));
        assertEquals("20", text(my, R.id.number_money));
    }

    @Test
    public void badPhoneOrPasswordIsRefusedBeforeAnyRequest() throws Exception {
        // Reaches the login screen through info instead of set; follow's result is not checked
        // here.
        myTab(run = AppRun.launch()).findViewById(R.id.info).performClick();
        Activity login = run.follow(1000);
        // Each row holds phone, password and expected toast: a 10-digit phone, digits only,
        // letters only, 5 characters, and an underscore.
        String[][] cases = {{"1380000000", "abc12345", "手机号格式不正确"}, {"13800000003", "12345678", "密码不能全为数字"},
                {"13800000003", "abcdefgh", "密码不能全为字母"}, {"13800000003", "abc12", "密码为6-16位字母和数字组成的密码"},
                {"13800000003", "abc_12345", "密码为6-16位字母和数字组成的密码"}};
        for (String[] c : cases) {
            type(run, R.id.phonenumber, c[0]);
            type(run, R.id.passwordnumber, c[1]);
            login.findViewById(R.id.login).performClick();
            // Read straight away without waiting, since every case is refused locally and in the
            // same call.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(PreferenceUtil.getBoolean(login, "hasLogin"));
    }

    @Test
    public void weChatSignInBindsAPhoneFirst() throws Exception {
        View my = toLogin(run = AppRun.launch());
        // No account is queued with UMShareAPI.setNextAccount yet, and the QQ tap ends in the
        // 取消了QQ toast.
        run.current.findViewById(R.id.qq).performClick();
        assertEquals("取消了QQ", ShadowToast.getTextOfLatestToast());

        // The uid "wx-new-1" is bound to no account, so the app asks for a phone on
        // Activity_Register.
        UMShareAPI.setNextAccount(Collections.singletonMap("uid", "wx-new-1"));
        run.current.findViewById(R.id.weixin).performClick();
        assertTrue(run.follow(3000) instanceof Activity_Register);
        // The code is requested with source "2" and read back from StandInServer's sentCodes
        // before being typed in.
        type(run, R.id.yanzhengmanumber, sendCode(run, "13900000008", "2"));
        run.current.findViewById(R.id.button).performClick();
        assertTrue(run.follow(3000) instanceof Activity_RegisterSuccess);
        run.current.findViewById(R.id.apply).performClick();
        assertTrue(showsName(run, my, "用户0008"));
        // The new account's thirdParty map must hold the WeChat uid under key "1".
        assertEquals("wx-new-1", account("13900000008").getAsJsonObject("thirdParty").get("1").getAsString());
    }

    @Test
    public void aBoundWeChatAccountSignsStraightIn() throws Exception {
        View my = toLogin(run = AppRun.launch());
        // This time the id comes under "openid", and it is already bound to account 10003, so no
        // register step follows.
        UMShareAPI.setNextAccount(Collections.singletonMap("openid", "wx-openid-10003"));
        run.current.findViewById(R.id.weixin).performClick();
        assertTrue(toast(run, "登录成功"));
        assertTrue(showsName(run, my, "球迷阿李"));
    }
}
