package com.norrono.www.activity.fragment.my;

import static com.norrono.www.activity.fragment.my.SignInTest.myTab;
import static com.norrono.www.activity.fragment.my.SignInTest.showsName;
import static com.norrono.www.activity.fragment.my.SignInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.MainActivity;
import com.norrono.www.activity.fragment.my.set.Activity_AboutUs;
import com.norrono.www.activity.fragment.my.set.Activity_Set;
import com.norrono.www.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/** Settings from the 我的 tab: the cache, feedback, about, signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private AppRun run;

    @After
    public void tearDown() throws Exception {
        run.closeAll();
        StandInServer.reset();
    }

    @Test
    public void clearTheCacheFeedbackAboutAndSignOut() throws Exception {
        SignInTest.start();
        AppRun.signIn("10003");
        View my = myTab(run = AppRun.launch());
        assertTrue(showsName(run, my, "球迷阿李"));
        try (FileOutputStream out = new FileOutputStream(new File(my.getContext().getCacheDir(), "cached.bin"))) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        my.findViewById(R.id.set).performClick();
        Activity set = run.follow(1000);
        assertTrue(set instanceof Activity_Set);
        String size = text(set.getWindow().getDecorView(), R.id.txt_clearnumber);
        assertTrue(size, size.endsWith("MB") && Double.parseDouble(size.replace("MB", "")) >= 3);
        set.findViewById(R.id.clear).performClick();
        AppRun.dialog().findViewById(R.id.ok).performClick();
        assertEquals("正在清理缓存...", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00KB", text(set.getWindow().getDecorView(), R.id.txt_clearnumber));

        set.findViewById(R.id.feedback).performClick();
        assertNull(shadowOf(set).getNextStartedActivity());
        set.findViewById(R.id.aboutus).performClick();
        Activity about = run.follow(1000);
        assertTrue(about instanceof Activity_AboutUs);
        assertEquals("版本号：" + set.getPackageManager().getPackageInfo(set.getPackageName(), 0).versionName,
                text(about.getWindow().getDecorView(), R.id.version));
        run.back();

        set.findViewById(R.id.logout).performClick();
        AppRun.dialog().findViewById(R.id.cancel).performClick();
        assertTrue(PreferenceUtil.getBoolean(set, "hasLogin"));
        set.findViewById(R.id.logout).performClick();
        AppRun.dialog().findViewById(R.id.ok).performClick();
        assertTrue(run.follow(0) instanceof MainActivity);
        assertEquals("", PreferenceUtil.getString(set, "accessToken"));
        assertEquals(View.VISIBLE, my.findViewById(R.id.info1).getVisibility());
        assertEquals("", text(my, R.id.name));
        assertEquals("0", text(my, R.id.number_money));
    }
}
