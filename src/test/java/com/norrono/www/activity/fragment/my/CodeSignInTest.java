/*
 * Tests the texted-code flows that start from the sign-in screen: signing in with a code,
 * registering, and resetting a forgotten password. Each test launches the app with AppRun,
 * skipping the start screens, and walks from screen to screen with run.follow. It reuses
 * SignInTest's helpers to reach the login screen, request and read a sent code, type into fields
 * and wait for toasts. Each flow passes its own second argument to sendCode. The resulting account
 * and sign-in state are checked on tab 我的 and in the server's account record.
 */
package com.norrono.www.activity.fragment.my;

import static com.norrono.www.activity.fragment.my.SignInTest.sendCode;
import static com.norrono.www.activity.fragment.my.SignInTest.showsName;
import static com.norrono.www.activity.fragment.my.SignInTest.text;
import static com.norrono.www.activity.fragment.my.SignInTest.toLogin;
import static com.norrono.www.activity.fragment.my.SignInTest.toast;
import static com.norrono.www.activity.fragment.my.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.MainActivity;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.activity.fragment.my.login.Activity_Register;
import com.norrono.www.activity.fragment.my.login.Activity_RegisterSetPassword;
import com.norrono.www.activity.fragment.my.login.Activity_RegisterSuccess;
import com.norrono.www.activity.fragment.my.login.Activity_SetPasswordAgain;
import com.norrono.www.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Texted codes from the sign-in screen: code sign-in, registering, resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class CodeSignInTest {

    /**
     * Set inside each test from AppRun.launch(); tearDown closes it.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Must run before launch so the app opens straight to its main screen.
        AppRun.skipStartScreens();
    }

    @After
    public void tearDown() throws Exception {
        run.close();
        StandInServer.reset();
    }

    /**
     * Clicks the view with this id on whatever screen is current.
     */
    private void tap(int id) {
        run.current.findViewById(id).performClick();
    }

    /**
     * Builds a code of the same length that differs only in its first digit, which is raised by
     * one mod 10. For example, "4821" becomes "5821" and "9821" becomes "0821". The result is well
     * formed but wrong.
     */
    private static String wrong(String code) {
        return (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
    }

    @Test
    public void signInWithATextedCode() throws Exception {
        View my = toLogin(run = AppRun.launch());
        Activity login = run.current;
        tap(R.id.yanzhengma);
        Activity code = run.follow(1000);
        assertEquals("验证码登录", text(code.getWindow().getDecorView(), R.id.title));
        String sent = sendCode(run, "13800000003", "2");
        tap(R.id.button);
        // An empty code and a 5-digit code are both rejected on the screen. A well-formed wrong
        // code goes to the server, which answers 验证码错误 and leaves hasLogin false.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(run, R.id.yanzhengmanumber, "12345");
        tap(R.id.button);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(run, R.id.yanzhengmanumber, wrong(sent));
        tap(R.id.button);
        assertTrue(toast(run, "验证码错误"));
        assertFalse(PreferenceUtil.getBoolean(code, "hasLogin"));

        type(run, R.id.yanzhengmanumber, sent);
        tap(R.id.button);
        // A correct code closes both the code screen and the login screen.
        assertTrue(run.waitFor(() -> code.isFinishing() && login.isFinishing(), 3000));
        assertTrue(showsName(run, my, "球迷阿李"));
    }

    @Test
    public void registerSetAPasswordAndFollowAnExpert() throws Exception {
        View my = toLogin(run = AppRun.launch());
        tap(R.id.register);
        assertTrue(run.follow(1000) instanceof Activity_Register);
        type(run, R.id.yanzhengmanumber, sendCode(run, "13900000009", "1"));
        tap(R.id.button);
        // A correct registration code leads to setting a password, then to the success screen with
        // experts to follow.
        assertTrue(run.follow(3000) instanceof Activity_RegisterSetPassword);
        type(run, R.id.passwordnumber, "abc11111");
        tap(R.id.register);
        Activity success = run.follow(3000);
        assertTrue(success instanceof Activity_RegisterSuccess);
        RecyclerView experts = success.findViewById(R.id.rl_listview_expert);
        assertTrue(run.waitFor(() -> experts.getChildCount() > 0, 3000));
        assertEquals("足球老张", text(experts.getChildAt(0), R.id.name));
        experts.getChildAt(0).performClick();
        tap(R.id.login);
        assertTrue(run.waitFor(success::isFinishing, 3000));
        assertTrue(showsName(run, my, "用户0009"));
        // Following the first expert before logging in leaves the new user with 1 followed and the
        // typed password stored on the account.
        assertEquals("1", text(my, R.id.number_focus));
        assertEquals("abc11111", SignInTest.account("13900000009").get("password").getAsString());
    }

    @Test
    public void resetAForgottenPasswordThenSignInWithIt() throws Exception {
        View my = toLogin(run = AppRun.launch());
        tap(R.id.forgetpassword);
        assertTrue(run.follow(1000) instanceof Activity_Register);
        type(run, R.id.yanzhengmanumber, sendCode(run, "13800000003", "4"));
        tap(R.id.button);
        assertTrue(run.follow(3000) instanceof Activity_SetPasswordAgain);
        // The reset screen shows the phone number masked in the middle.
        assertEquals("忘记密码的手机号：138****0003", text(run.current.getWindow().getDecorView(), R.id.phonenumber));
        type(run, R.id.passwordnumber, "abc77777");
        type(run, R.id.passwordnumber_again, "abc77778");
        tap(R.id.ok);
        // A confirmation that does not match the new password is refused on the screen.
        assertEquals("确认密码与新密码不符", ShadowToast.getTextOfLatestToast());
        type(run, R.id.passwordnumber_again, "abc77777");
        tap(R.id.ok);
        // After a reset the app returns to the main screen, then to login with its access token
        // cleared, so the new password must be used.
        assertTrue(run.follow(3000) instanceof MainActivity);
        assertTrue(run.follow(1000) instanceof Activity_Login);
        assertEquals("", PreferenceUtil.getString(run.current, "accessToken"));

        type(run, R.id.phonenumber, "13800000003");
        type(run, R.id.passwordnumber, "abc77777");
        tap(R.id.login);
        assertTrue(showsName(run, my, "球迷阿李"));
    }

    @Test
    public void aTakenPhoneCannotRegisterAndAnUnknownOneCannotReset() throws Exception {
        toLogin(run = AppRun.launch());
        tap(R.id.register);
        run.follow(1000);
        type(run, R.id.phonenumber, "13800000003");
        tap(R.id.yanzhengma);
        // A phone number that is already registered cannot request a registration code, and an
        // unknown number cannot request a reset code.
        assertTrue(toast(run, "该手机号已注册"));
        // Going back returns to the login screen, where the forgotten-password entry is tapped.
        run.back();
        tap(R.id.forgetpassword);
        run.follow(1000);
        type(run, R.id.phonenumber, "13900000009");
        tap(R.id.yanzhengma);
        assertTrue(toast(run, "该手机号未注册"));
    }
}
