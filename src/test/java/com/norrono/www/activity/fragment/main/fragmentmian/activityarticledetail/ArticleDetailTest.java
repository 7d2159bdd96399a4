/*
 * Drives the article detail screen through ArticleRun, which starts the app at its main screen and
 * opens an article from its home feed row. Each test builds its own ArticleRun. Some tests first
 * edit StandInServer.state() to remove an article or a comment, or sign a user in, so the screen
 * loads a different case. Assertions read the list's header row through head(), plus the
 * activity's own adcLists and articleDetail fields. tearDown closes the run and resets the server,
 * so one test's edits do not carry into the next.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail;

import static com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.ArticleRun.head;
import static com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.ArticleRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.bean.main.ball.ArticleDetailComment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Reading an article: its free part, matches, comments page by page, zooming an image, the paywall. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    /**
     * Assigned at the start of every test; tearDown closes its run.
     */
    private ArticleRun app;

    @After
    public void tearDown() throws Exception {
        app.run.close();
        // Tests edit the server state directly, so it is reset after every test.
        StandInServer.reset();
    }

    /**
     * Renders each loaded comment as "floor:content", for example "12:评论第12楼". One list equality
     * then checks both which comments are loaded and their order.
     */
    private static List<String> comments(Activity_ArticleDetail a) {
        List<String> out = new ArrayList<>();
        for (ArticleDetailComment c : a.adcLists) out.add(c.getFloor() + ":" + c.getCommentContent());
        return out;
    }

    @Test
    public void readsTheFreePartItsMatchesAndTheCommentsPageByPage() throws Exception {
        app = new ArticleRun();
        // open() returns only after the article, the first comment page and the end of loading
        // (isGetting false) are all in place.
        Activity_ArticleDetail a = app.open("5001");
        View head = head(a);
        assertEquals("周末英超焦点战前瞻", text(head, R.id.title));
        assertEquals("足球老张", text(head, R.id.name));
        assertEquals("免费", text(head, R.id.tv_charge_amount));
        ViewGroup free = head.findViewById(R.id.free);
        // The free part is inflated in content order as text, then an image, then text, so child
        // indexes 0 to 2 are fixed.
        assertEquals(3, free.getChildCount());
        assertEquals("主队近期状态出色，看好主胜。", ((TextView) free.getChildAt(0)).getText().toString());
        assertTrue(free.getChildAt(1) instanceof ImageView);
        assertEquals("客队主力后卫伤停。", ((TextView) free.getChildAt(2)).getText().toString());
        ViewGroup matches = head.findViewById(R.id.ll_match_container);
        assertEquals(2, matches.getChildCount());
        assertEquals("阿森纳", text(matches.getChildAt(0), R.id.tv_home_team_name));
        assertEquals("1.85", text(matches.getChildAt(0), R.id.tv_home_sp));
        assertEquals("曼城", text(matches.getChildAt(1), R.id.tv_visiting_team_name));
        // A free article shows the odds row and hides the paywall; the paywall test checks the
        // opposite case.
        assertEquals(View.VISIBLE, matches.getChildAt(0).findViewById(R.id.ll_sp_container).getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.topayview).getVisibility());
        // The header counts all 12 comments, even though only the first page is loaded.
        assertEquals("回帖 12", text(head, R.id.backnum));

        // newest first, 10 a page; scrolling to the end loads the last page
        assertEquals(10, a.adcLists.size());
        // 10 loaded comments with floor 12 first means the list is newest first, paged 10 at a
        // time.
        assertEquals("12:评论第12楼", comments(a).get(0));
        RecyclerView list = a.findViewById(R.id.rl_listview);
        // The scroll is repeated on every poll because one early scroll may land before layout or
        // before the next page arrives. 10 plus the remaining 2 gives 12.
        assertTrue(app.run.waitFor(() -> {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            return a.adcLists.size() == 12;
        }, 5000));
        assertEquals("1:评论第1楼", comments(a).get(11));
        // Scrolling to the end again after the last page must add nothing; 1.5 seconds gives any
        // extra request time to land.
        int before = a.adcLists.size();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        app.run.idle(1500);
        assertEquals(before, a.adcLists.size());

        // only the author's comments, then oldest first
        app.tap(head.findViewById(R.id.louzhu));
        // The author filter keeps floors 11, 8, 5 and 2, still newest first.
        assertEquals(java.util.Arrays.asList("11:评论第11楼", "8:评论第8楼", "5:评论第5楼", "2:评论第2楼"), comments(a));
        app.tap(head.findViewById(R.id.paixu));
        // The sort toggle reverses the filtered list, so floor 2 now comes first.
        assertEquals("2:评论第2楼", comments(a).get(0));
        // The empty note stays hidden while the filtered list has rows.
        assertEquals(View.GONE, head.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void tappingAnImageZoomsItAndBackRestoresItsSize() throws Exception {
        app = new ArticleRun();
        Activity_ArticleDetail a = app.open("5001");
        // Child 1 of the free part is its image, as the first test shows.
        ImageView image = (ImageView) ((ViewGroup) head(a).findViewById(R.id.free)).getChildAt(1);
        // The image's width is set only once its picture loads, so the test waits for a positive
        // value.
        assertTrue(app.run.waitFor(() -> image.getLayoutParams().width > 0, 3000));
        int width = image.getLayoutParams().width, height = image.getLayoutParams().height;
        // tap() returns the activity the click started, here the zoom screen.
        Activity_ImageOut out = (Activity_ImageOut) app.tap(image);
        assertEquals("https://material.example/article/5001-1.png", out.getIntent().getStringExtra("path"));
        // Height is set to 1 here, so the later check proves the result handler restores the size
        // rather than leaving it untouched.
        image.getLayoutParams().height = 1;
        out.findViewById(R.id.back).performClick();
        // Robolectric does not deliver activity results on its own. receiveResult passes the zoom
        // screen's result intent back to the detail screen with RESULT_OK.
        org.robolectric.Shadows.shadowOf(a).receiveResult(out.getIntent().setClass(a, Activity_ImageOut.class), android.app.Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(out).getResultIntent());
        assertEquals(width, image.getLayoutParams().width);
        assertEquals(height, image.getLayoutParams().height);
    }

    @Test
    public void anUnpaidPaidPartStaysBehindItsPaywallShowingThePrice() throws Exception {
        // Signing in before the app starts makes user 10003 the reader of the paid article.
        AppRun.signIn("10003");
        app = new ArticleRun();
        Activity_ArticleDetail a = app.open("5002");
        View head = head(a);
        assertEquals(View.VISIBLE, head.findViewById(R.id.topayview).getVisibility());
        // The price of 18 appears both on the paywall and in the charge label.
        assertEquals("18", text(head, R.id.pricetipay));
        assertEquals("18 红钻", text(head, R.id.tv_charge_amount));
        // The paid part is neither shown nor inflated, and the model holds no paid content, so the
        // content never reaches the screen.
        assertEquals(View.GONE, head.findViewById(R.id.unfree).getVisibility());
        assertEquals(0, ((ViewGroup) head.findViewById(R.id.unfree)).getChildCount());
        assertTrue(a.articleDetail.getPaidArticleContents().isEmpty());
        View odds = ((ViewGroup) head.findViewById(R.id.ll_match_container)).getChildAt(0).findViewById(R.id.ll_sp_container);
        assertEquals(View.GONE, odds.getVisibility());
        // The user's pick comes back as an empty string, matching the hidden odds row.
        assertEquals("", a.articleDetail.getArticleCompetitions().get(0).getUserSp());
    }

    @Test
    public void aDeletedArticleShowsTheMessageAndCloses() throws Exception {
        app = new ArticleRun();
        // The feed row is found while the article still exists. Only afterwards is entry 2 removed
        // from the articles array, so the detail request comes back without the article.
        View row = app.feedRow("5003");
        StandInServer.state().getAsJsonArray("articles").remove(2);
        Activity_ArticleDetail a = app.start(row);
        app.run.idle(1000);
        assertEquals("该文章已被删除", ArticleRun.toast());
        // A missing article shows a toast and closes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void anArticleWithoutCommentsShowsTheEmptyNote() throws Exception {
        // The server is started first so its state exists to edit before ArticleRun launches the
        // app. With comment entry 17 removed, article 5003 is expected to have no comments.
        StandInServer.ensureStarted();
        StandInServer.state().getAsJsonArray("articleComments").remove(17);
        app = new ArticleRun();
        Activity_ArticleDetail a = app.open("5003");
        assertEquals(0, a.adcLists.size());
        assertEquals(View.VISIBLE, head(a).findViewById(R.id.nodata).getVisibility());
        // Unlike a deleted article, an article with no comments stays open and shows the empty
        // note.
        assertFalse(a.isFinishing());
    }
}
