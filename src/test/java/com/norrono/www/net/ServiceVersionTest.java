/*
 * Calls ServiceVersion's singleton directly against StandInServer, using the application context.
 * Each request ends in a Result callback, and await idles the main looper until that callback
 * arrives. The tests cover sign-up and sign-in, a wrong password, a stale token, an empty response
 * body and an offline device. The server is started once for the class and never reset here, so
 * each sign-up uses a random phone number to avoid clashing with earlier accounts.
 */
package com.norrono.www.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.norrono.www.bean.VersionBack;
import com.norrono.www.bean.login.LoginBack;
import com.norrono.www.bean.login.UserSafeInfoBack;
import com.norrono.www.util.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Random;

import standin.StandInServer;

/**
 * ServiceVersion as the app calls it, against the stand-in server (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceVersionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureStarted();
    }

    /** Collects the one callback a request ends with, idling the main looper where xUtils posts it. */
    static final class Result<T> implements BaseService.CallBack<T> {
        T value;
        String failure;
        /**
         * volatile so the await loop's read sees the write from the callback, whichever thread
         * makes it.
         */
        volatile boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onFailure(String msg) {
            failure = msg;
            done = true;
        }

        Result<T> await() throws InterruptedException {
            // Waits at most 20 seconds, then fails with "no callback".
            long end = System.currentTimeMillis() + 20000;
            while (!done && System.currentTimeMillis() < end) {
                // Idling runs the callbacks xUtils has posted to the main looper; the short sleep
                // gives the network thread time between checks.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no callback", done);
            return this;
        }
    }

    private static String newPhone() {
        // 10000000 plus a value from 0 to 89999999 is always eight digits, so the numbers run from
        // 13910000000 to 13999999999.
        return "139" + (10000000 + new Random().nextInt(90000000));
    }

    private LoginBack signUp(String phone, String password) throws InterruptedException {
        Result<LoginBack> r = new Result<>();
        ServiceVersion.getInstance().setRegister(context, phone, password, r);
        return r.await().value;
    }

    @Test
    public void signUpThenSignInGivesANewToken() throws Exception {
        String phone = newPhone();
        LoginBack up = signUp(phone, "pw123456");
        // A fresh registration reports isNewUser as "2".
        assertEquals("2", up.getData().getIsNewUser());

        Result<LoginBack> in = new Result<>();
        ServiceVersion.getInstance().getLogin(context, phone, "pw123456", "1", in);
        in.await();
        assertEquals(up.getData().getUserId(), in.value.getData().getUserId());
        assertNotNull(in.value.getData().getAccessToken());
        // Signing in issues a new token, even right after registering the same account.
        assertNotEquals(up.getData().getAccessToken(), in.value.getData().getAccessToken());
    }

    @Test
    public void signInWithAWrongPasswordFails() throws Exception {
        String phone = newPhone();
        signUp(phone, "pw123456");

        Result<LoginBack> in = new Result<>();
        ServiceVersion.getInstance().getLogin(context, phone, "wrong999", "1", in);
        assertEquals("密码错误", in.await().failure);
    }

    @Test
    public void staleTokenReachesOnFailureThroughDoFailde() throws Exception {
        LoginBack up = signUp(newPhone(), "pw123456");
        PreferenceUtil.putBoolean(context, "hasLogin", true);
        PreferenceUtil.putString(context, "userId", up.getData().getUserId());
        // The preferences now hold a signed-in session whose token the server does not accept.
        PreferenceUtil.putString(context, "accessToken", "stale");

        Result<UserSafeInfoBack> safe = new Result<>();
        ServiceVersion.getInstance().getSafe(context, safe);
        assertEquals("登录已失效，请重新登录", safe.await().failure);
    }

    @Test
    public void emptyBodyGivesTheMinusTwoPath() throws Exception {
        // route returns the handler it replaced, and the finally block puts it back so later tests
        // get the normal version response.
        StandInServer.Handler version = StandInServer.route("/portal/sys/getVersion", r -> StandInServer.EMPTY);
        try {
            Result<VersionBack> r = new Result<>();
            ServiceVersion.getInstance().PostGetVersionDatas(context, r);
            assertEquals("返回数据为空", r.await().failure);
        } finally {
            StandInServer.route("/portal/sys/getVersion", version);
        }
    }

    @Test
    public void offlineFailsAtOnceWithoutARequest() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as disconnected before the request is made.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        Result<VersionBack> r = new Result<>();
        ServiceVersion.getInstance().PostGetVersionDatas(context, r);
        // done is read without await: the failure arrives during the call itself, before any
        // request leaves.
        assertTrue(r.done);
        assertEquals("当前网络信号较差，请检查网络设置", r.failure);
    }
}
