/*
 * Walks the settings reached from tab 我的 as user 10003: login password, real name, pay password,
 * bank card binding, cache, about, sign-out and the free expert application. Most steps type into
 * a field, tap a button and compare the toast that follows, with toastOf clearing earlier toasts
 * first so each check reads its own. Screens that return a result are closed through
 * backWithResult, since Robolectric does not pass results between activities by itself. Server
 * account fields are edited before or between steps to set up each case, and read back to check
 * what the app sent.
 */
package com.norrono.www.activity.fragment.my;

import static com.norrono.www.activity.fragment.my.SignInTest.account;
import static com.norrono.www.activity.fragment.my.SignInTest.myTab;
import static com.norrono.www.activity.fragment.my.SignInTest.showsName;
import static com.norrono.www.activity.fragment.my.SignInTest.text;
import static com.norrono.www.activity.fragment.my.SignInTest.toast;
import static com.norrono.www.activity.fragment.my.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.MainActivity;
import com.norrono.www.activity.fragment.my.activity.Activity_ApplyExpert_Free;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.activity.fragment.my.set.Activity_AboutUs;
import com.norrono.www.activity.fragment.my.set.Activity_ChangePassword;
import com.norrono.www.activity.fragment.my.set.Activity_ID;
import com.norrono.www.activity.fragment.my.set.Activity_Safe;
import com.norrono.www.activity.fragment.my.set.bindcard.Activity_BindCard;
import com.norrono.www.activity.fragment.my.set.bindcard.Activity_BindCardForgrtPassWord;
import com.norrono.www.activity.fragment.my.set.bindcard.Activity_BindCardList;
import com.norrono.www.activity.fragment.my.set.bindcard.Activity_BindCardListSearch;
import com.norrono.www.activity.fragment.my.set.bindcard.Activity_BindCardOK;
import com.norrono.www.activity.fragment.my.set.bindcard.Activity_BindCardSetPassWord;
import com.norrono.www.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/** Signed in, from the 我的 tab: settings, account security (login and pay passwords, real name, bank card), the free expert application. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by signedIn, which every test reaches; tearDown closes it after each test.
     */
    private AppRun run;

    @After
    public void tearDown() throws Exception {
        run.close();
        StandInServer.reset();
    }

    /** Signs 10003 in and opens the 我的 tab. */
    private View signedIn() throws Exception {
        AppRun.skipStartScreens();
        AppRun.signIn("10003");
        View my = myTab(run = AppRun.launch());
        assertTrue(showsName(run, my, "球迷阿李"));
        return my;
    }

    /** Opens 我的 → settings → account security and waits for its data. */
    private Activity safe() throws Exception {
        signedIn().findViewById(R.id.set).performClick();
        run.follow(1000).findViewById(R.id.account_safe).performClick();
        Activity safe = run.follow(1000);
        assertTrue(safe instanceof Activity_Safe);
        assertTrue(run.waitFor(() -> "13800000003".equals(text(safe.getWindow().getDecorView(), R.id.phonenumber)), 3000));
        return safe;
    }

    private String shown(int id) {
        return text(run.current.getWindow().getDecorView(), id);
    }

    private void tap(int id) {
        run.current.findViewById(id).performClick();
    }

    /** Types, taps and returns the toast that follows (a local check's at once, a request's when it answers). */
    private String submit(int field, String text, int button) throws Exception {
        type(run, field, text);
        return toastOf(button);
    }

    private String toastOf(int button) throws Exception {
        // Clearing first makes the wait end only on a toast caused by this tap; if none comes
        // within 3 s the result is null and the caller's assertEquals fails.
        ShadowToast.reset();
        tap(button);
        run.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Hands the current screen's result back to the one below it, as the system does, and closes it. */
    private Activity backWithResult() {
        // run.back returns the screen below; the result reaches it with an intent naming the
        // closed screen's class, plus the code and data that screen set.
        Activity from = run.current, to = run.back();
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        return to;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A RecyclerView makes its rows only when laid out, so the list is measured and laid out
        // at 480×160 first; a position outside that area still yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 160);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Picks the area at this position in the province / city / district pop-up. */
    private void area(int row, int position) {
        tap(row);
        // Each area row opens a pop-up holding a list of areas; the latest pop-up window is the
        // one just opened.
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        row(list, position).itemView.performClick();
    }

    @Test
    public void changeTheLoginPasswordThenSignInAgain() throws Exception {
        safe();
        assertEquals("已设置", shown(R.id.password));
        tap(R.id.password_view);
        assertTrue(run.follow(1000) instanceof Activity_ChangePassword);
        // Checks run in this order: empty old password, old equal to new, confirm not matching
        // new, then the server's wrong old password; only the correct old password abc12345 gets
        // through.
        assertEquals("旧密码为空", submit(R.id.new_password, "abc66666", R.id.sure));
        type(run, R.id.old_password, "abc66666");
        assertEquals("旧密码与新密码不能一样", submit(R.id.sure_password, "abc66666", R.id.sure));
        type(run, R.id.old_password, "abc00000");
        assertEquals("确认密码与新密码不符", submit(R.id.sure_password, "abc66667", R.id.sure));
        // All local checks pass here (old abc00000, new and confirm abc66666), so the request goes
        // out and the server refuses the old password.
        assertEquals("原密码错误", submit(R.id.sure_password, "abc66666", R.id.sure));
        type(run, R.id.old_password, "abc12345");
        assertEquals("密码设置成功", submit(R.id.sure_password, "abc66666", R.id.sure));
        // A changed password signs the user out: the app goes back to MainActivity and on to
        // Activity_Login, with the stored token cleared.
        assertTrue(run.follow(1000) instanceof MainActivity);
        assertTrue(run.follow(1000) instanceof Activity_Login);
        assertEquals("abc66666", account("13800000003").get("password").getAsString());
        assertEquals("", PreferenceUtil.getString(run.current, "accessToken"));
    }

    @Test
    public void setALoginPasswordWhenThereIsNone() throws Exception {
        // Started first so the account record can be edited before the app reads it.
        StandInServer.ensureStarted();
        account("13800000003").remove("password");
        safe();
        assertEquals("未设置", shown(R.id.password));
        tap(R.id.password_view);
        run.follow(1000);
        // With no password set, the security screen shows it as unset and the change screen hides
        // the old-password row.
        assertEquals(View.GONE, run.current.findViewById(R.id.old_passwordview).getVisibility());
        type(run, R.id.new_password, "abc55555");
        assertEquals("密码设置成功", submit(R.id.sure_password, "abc55555", R.id.sure));
        assertEquals("abc55555", account("13800000003").get("password").getAsString());
    }

    @Test
    public void realNameThenPayPasswordThenBindACard() throws Exception {
        Activity safe = safe();
        assertEquals("去认证", shown(R.id.id_card));
        assertEquals("未绑定", shown(R.id.card));
        // Binding a card needs a real name first: the tap shows a toast and opens Activity_ID
        // instead.
        tap(R.id.card_view);
        assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
        Activity id = run.follow(1000);
        assertTrue(id instanceof Activity_ID);
        type(run, R.id.idnumber, "11010519491231002X");
        assertEquals("2-10位汉字组合姓名！", submit(R.id.name, "Li", R.id.sure));
        type(run, R.id.name, "李四");
        // This number differs from the accepted one only in its last character and is refused as
        // badly formed.
        assertEquals("亲，身份格式不正确", submit(R.id.idnumber, "110105194912310021", R.id.sure));
        assertEquals("认证成功", submit(R.id.idnumber, "11010519491231002X", R.id.sure));
        run.back();
        assertTrue(run.waitFor(() -> "李四".equals(shown(R.id.id_card)), 3000));
        tap(R.id.id_card_view);
        // Once set, the real name cannot be changed; the row only shows a toast.
        assertEquals("已实名认证过不能更改", ShadowToast.getTextOfLatestToast());

        tap(R.id.card_view);
        assertTrue(run.follow(1000) instanceof Activity_BindCardSetPassWord);
        // A five-digit pay password is refused; six digits open a second entry of the same screen,
        // whose title asks to repeat it.
        assertEquals("请先设置密码", submit(R.id.et_pwd, "12345", R.id.sure));
        type(run, R.id.et_pwd, "123456");
        tap(R.id.sure);
        run.follow(1000);
        assertEquals("再次输入六位密码", shown(R.id.title1));
        assertEquals("新旧密码不一致", submit(R.id.et_pwd, "123457", R.id.sure));
        assertEquals("支付密码设置成功", submit(R.id.et_pwd, "123456", R.id.sure));
        Activity card = run.follow(1000);
        assertTrue(card instanceof Activity_BindCard);

        tap(R.id.card_bank_choose);
        Activity banks = run.follow(1000);
        assertTrue(banks instanceof Activity_BindCardList);
        RecyclerView list = banks.findViewById(R.id.rl_listview);
        // The bank list fills asynchronously; 10 banks are expected.
        assertTrue(run.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10, 3000));
        View bar = banks.findViewById(R.id.bar_list);
        long now = SystemClock.uptimeMillis();
        // A touch at 10.5/27 of the index bar's height is expected to scroll the list so that
        // position 3 comes first; row(list, 0) lays the list out so the scroll takes effect before
        // it is read.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 10.5f / 27, 0));
        row(list, 0);
        assertEquals(3, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // Row 3 is expected to be 交通银行; its result reaches the card form through backWithResult.
        row(list, 3).itemView.performClick();
        assertTrue(backWithResult() == card);
        assertEquals("交通银行", shown(R.id.card_bank));

        tap(R.id.card_bank_choose);
        run.follow(1000);
        tap(R.id.search);
        assertTrue(run.follow(1000) instanceof Activity_BindCardListSearch);
        type(run, R.id.searchcontent, "建设");
        tap(R.id.search);
        RecyclerView found = run.current.findViewById(R.id.rl_listview);
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, 0).itemView.performClick();
        // Two results pass back in turn: the search screen's to the bank list, then the bank
        // list's to the card form.
        backWithResult();
        backWithResult();
        assertEquals("中国建设银行", shown(R.id.card_bank));

        tap(R.id.city);
        assertEquals("请先选择省", ShadowToast.getTextOfLatestToast());
        // Picking a province and city, then a different province, is expected to clear the city,
        // so the district row then asks for a city first.
        area(R.id.provice, 1);
        area(R.id.city, 1);
        area(R.id.provice, 0);
        tap(R.id.district);
        assertEquals("请先选择市", ShadowToast.getTextOfLatestToast());
        area(R.id.provice, 1);
        area(R.id.city, 1);
        area(R.id.district, 1);
        type(run, R.id.card_name, "李四");
        type(run, R.id.card_number, "6222000011112222");
        type(run, R.id.card_bankdetail, "南山支行");
        type(run, R.id.card_phonenumber, "13800000003");
        tap(R.id.yanzhengma);
        assertTrue(toast(run, "验证码已发送"));
        String code = StandInServer.state().getAsJsonObject("sentCodes").get("13800000003#3").getAsString();
        // The wrong code is chosen to differ from the one sent: 000001 if the sent code is 000000,
        // otherwise 000000.
        assertEquals("验证码错误", submit(R.id.card_yanzhengma, code.equals("000000") ? "000001" : "000000", R.id.sure));
        assertEquals("绑定成功", submit(R.id.card_yanzhengma, code, R.id.sure));
        // Binding finishes the card form and the security screen turns to bound; the server stores
        // the bank as a code and the district picked above.
        assertTrue(card.isFinishing());
        assertTrue(run.waitFor(() -> "已绑定".equals(text(safe.getWindow().getDecorView(), R.id.card)), 3000));
        JsonObject bound = account("13800000003").getAsJsonObject("bankCard");
        assertEquals("CCB", bound.get("bankCode").getAsString());
        assertEquals("440305", bound.get("district").getAsString());
    }

    @Test
    public void aTapBeforeTheSecurityInfoLoadsIsIgnored() throws Exception {
        signedIn().findViewById(R.id.set).performClick();
        run.follow(1000).findViewById(R.id.account_safe).performClick();
        synchronized (StandInServer.class) { // the stand-in answers after the tap
            assertTrue(run.follow(1000) instanceof Activity_Safe);
            tap(R.id.card_view);
        }
        assertNull(shadowOf(run.current).getNextStartedActivity());
    }

    @Test
    public void theBoundCardAndAForgottenPayPassword() throws Exception {
        StandInServer.ensureStarted();
        // The account is set up as fully bound, with real name, ID number, pay password and card
        // number, so the bound-card screen opens directly.
        JsonObject a = account("13800000003"), card = new JsonObject();
        a.addProperty("realName", "李四");
        a.addProperty("idNumber", "11010519491231002X");
        a.addProperty("payPassword", "123456");
        card.addProperty("bankCardNumber", "6222000011112222");
        a.add("bankCard", card);
        safe();
        assertEquals("已绑定", shown(R.id.card));
        tap(R.id.card_view);
        assertTrue(run.follow(1000) instanceof Activity_BindCardOK);
        assertEquals("6222000011112222", shown(R.id.cardnumber));
        tap(R.id.changecard);
        run.follow(1000);
        assertEquals("验证密码", shown(R.id.title));
        // Changing the card asks for the pay password first; only the stored 123456 passes and
        // opens the card form.
        assertEquals("支付密码错误", submit(R.id.et_pwd, "654321", R.id.sure));
        assertEquals("验证成功", submit(R.id.et_pwd, "123456", R.id.sure));
        assertTrue(run.follow(1000) instanceof Activity_BindCard);
        run.back();

        tap(R.id.forget);
        Activity forgot = run.follow(1000);
        assertTrue(forgot instanceof Activity_BindCardForgrtPassWord);
        type(run, R.id.idnumber, "11010519491231002X");
        // The forgotten-password check compares name and ID number with the stored real name; a
        // mismatched name is refused.
        assertEquals("身份信息不匹配", submit(R.id.name, "王五", R.id.sure));
        assertEquals("身份验证成功", submit(R.id.name, "李四", R.id.sure));
        assertTrue(forgot.isFinishing());
        // Passing finishes that screen and opens the pay-password setup at its first entry.
        assertTrue(run.follow(1000) instanceof Activity_BindCardSetPassWord);
        assertEquals("设置六位密码", shown(R.id.title1));
    }

    @Test
    public void clearTheCacheFeedbackAboutAndSignOut() throws Exception {
        View my = signedIn();
        // A 3 MiB file in the cache folder makes the shown cache size at least 3 MB.
        try (FileOutputStream out = new FileOutputStream(new File(my.getContext().getCacheDir(), "cached.bin"))) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        my.findViewById(R.id.set).performClick();
        Activity set = run.follow(1000);
        String size = shown(R.id.txt_clearnumber);
        // The size text is the failure message, so a failed check shows what was displayed.
        assertTrue(size, size.endsWith("MB") && Double.parseDouble(size.replace("MB", "")) >= 3);
        tap(R.id.clear);
        AppRun.dialog().findViewById(R.id.ok).performClick();
        assertEquals("正在清理缓存...", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00KB", shown(R.id.txt_clearnumber));

        tap(R.id.feedback);
        assertNull(shadowOf(set).getNextStartedActivity());
        tap(R.id.aboutus);
        assertTrue(run.follow(1000) instanceof Activity_AboutUs);
        assertEquals("版本号：" + set.getPackageManager().getPackageInfo(set.getPackageName(), 0).versionName, shown(R.id.version));
        run.back();

        tap(R.id.logout);
        // Cancelling the sign-out dialog leaves the user signed in; only OK clears the token and
        // returns to MainActivity.
        AppRun.dialog().findViewById(R.id.cancel).performClick();
        assertTrue(PreferenceUtil.getBoolean(set, "hasLogin"));
        tap(R.id.logout);
        AppRun.dialog().findViewById(R.id.ok).performClick();
        assertTrue(run.follow(0) instanceof MainActivity);
        assertEquals("", PreferenceUtil.getString(set, "accessToken"));
        // The tab then shows its signed-out state: info1 visible, no name and a zero balance.
        assertEquals(View.VISIBLE, my.findViewById(R.id.info1).getVisibility());
        assertEquals("", text(my, R.id.name));
        assertEquals("0", text(my, R.id.number_money));
    }

    @Test
    public void applyForFreeOnceRealNamedBoundAndAboveTheCounts() throws Exception {
        View my = signedIn();
        my.findViewById(R.id.applyexpert).performClick();
        Activity apply = run.follow(1000);
        tap(R.id.apply_free);
        Activity free = run.follow(1000);
        assertTrue(free instanceof Activity_ApplyExpert_Free);
        // sendsall and fansall are expected to be 10 and 50, the counts that publishTotal and
        // fansTotal are raised to below.
        assertTrue(run.waitFor(() -> "10".equals(shown(R.id.sendsall)), 3000));
        assertEquals("3 2 50", shown(R.id.sends) + " " + shown(R.id.fans) + " " + shown(R.id.fansall));
        // Each tap is checked against the current server data in turn: real name, then bank card,
        // then counts; the account is changed between taps to pass each one.
        assertEquals("请先完成实名认证", toastOf(R.id.sure));

        account("13800000003").addProperty("realName", "李四");
        assertEquals("请先绑定银行卡", toastOf(R.id.sure));
        account("13800000003").add("bankCard", new JsonObject());
        assertEquals("发帖数或粉丝数未达标", toastOf(R.id.sure));
        JsonObject me = AppRun.user("10003");
        me.addProperty("publishTotal", "10");
        me.addProperty("fansTotal", "50");
        // With 10 posts and 50 fans the counts are met, since they equal the shown targets.
        assertEquals("申请成功", toastOf(R.id.sure));
        // Success finishes both the free form and the apply screen beneath it, and the tab then
        // shows the new post count.
        assertTrue(free.isFinishing() && apply.isFinishing());
        assertTrue(run.waitFor(() -> "10".equals(text(my, R.id.number_send)), 3000));
        my.findViewById(R.id.applyexpert).performClick();
        assertEquals("你已经是认证用户", ShadowToast.getTextOfLatestToast());
    }
}
