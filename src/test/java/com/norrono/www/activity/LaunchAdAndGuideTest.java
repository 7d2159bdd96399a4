/*
 * Drives the app from launch through the splash into either the launch ad screen or the first-run
 * guide, and checks where each path ends. setUp wipes the stored flags, stores isNotYinSiNewUser
 * so the privacy dialog is skipped, and copies the server's guideImages so tearDown can put them
 * back after a test replaces them. startWithAd also stores isNotNewUser, which sends the splash to
 * AdMainActivity instead of the guide. Each test builds its own AppRun, and tearDown closes it.
 */
package com.norrono.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.bean.First;
import com.norrono.www.db.MyDbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** The launch ad on a later start: countdown, close, click-through; and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAdAndGuideTest {

    private AppRun run;
    private JsonObject guideImages;

    @Before
    public void setUp() throws Exception {
        AppRun.clearStored();
        AppRun.stored("isNotYinSiNewUser");
        StandInServer.ensureStarted();
        // The deep copy matters because withoutAStoredAdTheMainScreenOpensAtOnce swaps in an empty
        // object, and later tests need the seeded ad back.
        guideImages = StandInServer.state().get("guideImages").deepCopy().getAsJsonObject();
    }

    @After
    public void tearDown() {
        run.close();
        StandInServer.state().add("guideImages", guideImages);
    }

    /** A later start: the splash stores the server's ad, then opens the ad screen. */
    private AdMainActivity startWithAd() throws Exception {
        AppRun.stored("isNotNewUser");
        run = AppRun.launch();
        // follow waits up to 5000 ms for the splash to start its next screen and returns that
        // activity.
        Activity next = run.follow(5000);
        assertTrue(next instanceof AdMainActivity);
        return (AdMainActivity) next;
    }

    @Test
    public void theAdCountsDownThenTheMainScreenOpens() throws Exception {
        AdMainActivity ad = startWithAd();
        TextView time = ad.findViewById(R.id.time);
        List<String> seen = new ArrayList<>();
        // Each distinct countdown text is recorded until the ad finishes itself; only back-to-back
        // repeats are dropped, so texts seen as 5, 5, 4 are kept as [5, 4]. The 10000 ms limit
        // leaves room for a five-step countdown.
        assertTrue(run.waitFor(() -> {
            String t = time.getText().toString();
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(t)) {
                seen.add(t);
            }
            return ad.isFinishing();
        }, 10000));
        // containsAll tolerates extra or repeated entries, and the message prints the whole
        // sequence when a number was missed.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("5", "4", "3", "2", "1", "0")));
        assertTrue(run.follow(0) instanceof MainActivity);
    }

    @Test
    public void closeOpensTheMainScreen() throws Exception {
        AdMainActivity ad = startWithAd();
        ad.findViewById(R.id.close).performClick();
        assertTrue(ad.isFinishing());
        assertTrue(run.follow(0) instanceof MainActivity);
    }

    @Test
    public void tappingTheAdOpensTheWebScreenAndClosingItOpensTheMainScreen() throws Exception {
        AdMainActivity ad = startWithAd();
        ad.findViewById(R.id.iv_exercise).performClick();
        Activity web = run.follow(0);
        Intent shown = web.getIntent();
        assertTrue(web instanceof ActivityWeb);
        assertEquals("启动页", shown.getStringExtra("title"));
        assertEquals("https://material.example/portal/userAgreement.html", shown.getStringExtra("url"));

        // Backing out of the web screen must bring the ad activity back as current, and only then
        // does the main screen open.
        assertEquals(ad, run.back());
        assertTrue(run.follow(0) instanceof MainActivity);
    }

    @Test
    public void withoutAStoredAdTheMainScreenOpensAtOnce() throws Exception {
        // With no ad on the server, the splash still opens AdMainActivity, which must already be
        // finishing when it appears.
        StandInServer.state().add("guideImages", new JsonObject());
        AppRun.stored("isNotNewUser");
        run = AppRun.launch();
        assertTrue(run.follow(5000) instanceof AdMainActivity);
        assertTrue(run.current.isFinishing());
        assertTrue(run.follow(0) instanceof MainActivity);
    }

    @Test
    public void theGuideShowsFourPagesAndTheLastOneOpensTheMainScreen() throws Exception {
        // Without isNotNewUser stored, the splash goes to GuideActivity.
        run = AppRun.launch();
        GuideActivity guide = (GuideActivity) run.follow(5000);
        ViewPager pages = guide.findViewById(R.id.ad_view);
        assertEquals(4, pages.getAdapter().getCount());
        // Item 3 is the last of the four pages, and the idle lets the pager lay out the pages kept
        // around it.
        pages.setCurrentItem(3);
        run.idle(100);
        ImageView last = null;
        // The pager holds only the current page and its neighbours as children, so the last page
        // is found by the resource its drawable came from, not by child index.
        for (int i = 0; i < pages.getChildCount(); i++) {
            ImageView page = (ImageView) pages.getChildAt(i);
            int resId = Shadows.shadowOf(page.getDrawable()).getCreatedFromResId();
            assertTrue(resId >= 2131624003 && resId <= 2131624006);
            if (resId == 2131624006) {
                last = page;
            }
        }
        last.performClick();
        assertTrue(guide.isFinishing());
        assertTrue(run.follow(0) instanceof MainActivity);
        // The tap on the last page must store a row named isNotNewUser with isFirst "1"; the |=
        // over all rows lets any matching row pass, whatever its position.
        boolean stored = false;
        for (First f : MyDbUtils.getFirst()) {
            stored |= "isNotNewUser".equals(f.getName()) && "1".equals(f.getIsFirst());
        }
        assertTrue(stored);
    }
}
