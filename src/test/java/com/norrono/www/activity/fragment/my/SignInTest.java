package com.norrono.www.activity.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.MainActivity;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.util.PreferenceUtil;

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

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        start();
    }

    /** Skips the privacy and guide screens and the guide overlays (the app then starts straight to its main screen). */
    static void start() throws Exception {
        AppRun.clearStored();
        AppRun.stored("isNotYinSiNewUser");
        AppRun.stored("isNotNewUser");
        StandInServer.ensureStarted();
        StandInServer.state().add("guideImages", new com.google.gson.JsonObject());
    }

    @After
    public void tearDown() throws Exception {
        run.close();
        StandInServer.reset();
    }

    /** Starts the app and opens the 我的 tab. */
    static View myTab(AppRun run) throws Exception {
        run.follow(5000);
        MainActivity main = (MainActivity) run.follow(1000);
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        host.getTabWidget().getChildTabViewAt(4).performClick();
        run.idle(300);
        return main.getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(AppRun run, int id, String text) {
        ((EditText) run.current.findViewById(id)).setText(text);
    }

    private boolean toast(String text) throws Exception {
        return run.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 3000);
    }

    @Test
    public void passwordSignInShowsMeOnMyTab() throws Exception {
        View my = myTab(run = AppRun.launch());
        assertEquals(View.VISIBLE, my.findViewById(R.id.info1).getVisibility());
        my.findViewById(R.id.set).performClick();
        Activity_Login login = (Activity_Login) run.follow(1000);
        type(run, R.id.phonenumber, "13800000003");
        type(run, R.id.passwordnumber, "abc99999");
        login.findViewById(R.id.login).performClick();
        assertTrue(toast("密码错误"));
        assertFalse(PreferenceUtil.getBoolean(login, "hasLogin"));

        type(run, R.id.passwordnumber, "abc12345");
        login.findViewById(R.id.login).performClick();
        assertTrue(run.waitFor(login::isFinishing, 3000));
        assertEquals("10003", PreferenceUtil.getString(login, "userId"));
        assertTrue(run.waitFor(() -> "球迷阿李".equals(text(my, R.id.name)), 3000));
        assertEquals(View.VISIBLE, my.findViewById(R.id.info2).getVisibility());
        assertEquals("3", text(my, R.id.number_send));
        assertEquals("20", text(my, R.id.number_money));
    }

    @Test
    public void badPhoneOrPasswordIsRefusedBeforeAnyRequest() throws Exception {
        myTab(run = AppRun.launch()).findViewById(R.id.info).performClick();
        Activity_Login login = (Activity_Login) run.follow(1000);
        String[][] cases = {{"1380000000", "abc12345", "手机号格式不正确"}, {"13800000003", "12345678", "密码不能全为数字"},
                {"13800000003", "abcdefgh", "密码不能全为字母"}, {"13800000003", "abc12", "密码为6-16位字母和数字组成的密码"},
                {"13800000003", "abc_12345", "密码为6-16位字母和数字组成的密码"}};
        for (String[] c : cases) {
            type(run, R.id.phonenumber, c[0]);
            type(run, R.id.passwordnumber, c[1]);
            login.findViewById(R.id.login).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(PreferenceUtil.getBoolean(login, "hasLogin"));
    }
}
