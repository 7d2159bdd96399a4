/*
 * Drives the lists reached from tab 我的 through MyTab: own posts by page and review state, posts
 * deleted by a moderator or by their author, favourites, comments and followed circles. Each test
 * either edits StandInServer.state() before opening the app or reads it after an action, so the
 * server data is both the setup and the expected outcome. A test that needs two signed-in users
 * closes the first app run before MyTab.open starts the second.
 */
package com.norrono.www.activity.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.ArticleRun;
import com.norrono.www.activity.fragment.my.activity.Activity_Comment;
import com.norrono.www.activity.fragment.my.activity.Activity_Favourite;
import com.norrono.www.activity.fragment.my.activity.Activity_FocusCircle;
import com.norrono.www.activity.fragment.my.activity.Activity_Send_Fragment.Activity_Send;
import com.norrono.www.activity.fragment.my.activity.Activity_Send_Fragment.Activity_SendDelete;
import com.norrono.www.activity.fragment.my.activity.Activity_Send_Fragment.SendDeleteFragment;
import com.norrono.www.activity.fragment.my.activity.Activity_Send_Fragment.SendFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Tab 我的: my posts and deleted posts, favourites, comments, circles. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /**
     * Set by each test through MyTab.open; it stays null if a test fails before that, which
     * tearDown allows for.
     */
    private MyTab my;

    @After
    public void tearDown() throws Exception {
        if (my != null) my.run.close();
        // Tests add or change server records directly, so the shared state is reset after every
        // test, failed ones included.
        StandInServer.reset();
    }

    /**
     * Reads a list from user 10002's account, the user the favourites and circles tests open as;
     * it is called inside waitFor conditions, so each poll reads it again.
     */
    private static JsonArray account(String list) {
        return AppRun.user("10002").getAsJsonObject("account").getAsJsonArray(list);
    }

    @Test
    public void myPostsByCategoryAndReviewState() throws Exception {
        AppRun.signIn("10003");
        StandInServer.state().getAsJsonObject("articleDetails").getAsJsonObject("5003").addProperty("operatState", "3"); // hot, as applyHot leaves it
        my = MyTab.open("10003");
        assertTrue(my.tap(R.id.send) instanceof Activity_Send);
        View posts = my.page(0, R.id.rl_listview);
        assertTrue(my.run.waitFor(() -> MyTab.rows(posts) == 1, 5000));
        assertTrue(my.shows("观赛随笔"));
        assertEquals(View.GONE, my.page(1, R.id.nodata).getVisibility()); // 推广: 可推广
        assertEquals(View.VISIBLE, my.page(2, R.id.nodata).getVisibility()); // 收费: none
        // The review states sit in nested tabs of this fragment rather than in the pager, so the
        // fragment is taken from the activity.
        SendFragment hot = ((Activity_Send) my.run.current).hotFragment;
        // Called only to switch the pager to page 3 and let that page build its view; the returned
        // view is not used.
        my.page(3, R.id.tabhost);
        assertEquals(View.GONE, reviewTab(hot, "审核通过").findViewById(R.id.nodata).getVisibility());
        // Switches the nested tab to its second entry and idles so it can load before its empty
        // view is checked.
        hot.tabHost.setCurrentTab(1);
        my.run.idle(1500);
        assertEquals(View.VISIBLE, reviewTab(hot, "审核中").findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void myDeletedPostsAreTheOnesTheArticleScreenDeleted() throws Exception {
        AppRun.signIn("10003"); // moderates 中超
        // The moderator first deletes another user's post with a reason, so 10001's deleted lists
        // later hold one entry from each source.
        ArticleRun moderator = new ArticleRun();
        moderator.popup(moderator.open("5012"), R.id.sure); // 10001's post in 中超
        ((EditText) AppRun.dialog().findViewById(R.id.info)).setText("含有广告信息");
        AppRun.dialog().findViewById(R.id.ok).performClick();
        assertTrue(moderator.run.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        moderator.run.close();

        my = MyTab.open("10001");
        assertTrue(my.tap(R.id.send) instanceof Activity_Send);
        RecyclerView posts = (RecyclerView) my.page(0, R.id.rl_listview);
        assertTrue(my.run.waitFor(() -> MyTab.rows(posts) > 1, 5000));
        // ArticleRun.start opens the detail screen from the tapped row and returns it, so its own
        // menu can be used.
        Activity_ArticleDetail own = ArticleRun.start(my.run, posts.getChildAt(0)); // 周末英超焦点战前瞻, the author's own
        assertTrue(my.shows("主队近期状态出色"));
        own.findViewById(R.id.more).performClick();
        // Deleting takes two steps: the pop-up's button, then OK in the confirm dialog.
        my.tapInPopup(R.id.sure);
        MyTab.confirm();
        assertTrue(my.run.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        my.run.back();

        // The deleted-posts screen opens on the moderator's deletions, which show the title
        // together with the reason typed earlier.
        assertTrue(my.tapOn(R.id.delete) instanceof Activity_SendDelete);
        assertTrue(my.shows("中超转会动态"));
        assertTrue(my.shows("含有广告信息"));
        // Page 1 holds the posts the author deleted; its fragment's list must hold only the post
        // removed here, not the moderator's.
        my.page(1, R.id.rl_listview);
        SendDeleteFragment self = ((Activity_SendDelete) my.run.current).selfFragment;
        assertTrue(my.run.waitFor(() -> self.articLists.size() == 1, 5000));
        assertEquals("周末英超焦点战前瞻", self.articLists.get(0).getTitle());
    }

    /**
     * FragmentTabHost adds each tab's fragment under its tab tag, here the tab title; its view
     * exists only after that tab has been shown.
     */
    private static View reviewTab(SendFragment f, String title) {
        Fragment tab = f.getChildFragmentManager().findFragmentByTag(title);
        return tab.getView();
    }

    @Test
    public void favouritesOpenTheArticleAndAnEmptyListSaysSo() throws Exception {
        my = MyTab.open("10002");
        assertTrue(my.tap(R.id.favorite) instanceof Activity_Favourite);
        assertTrue(my.shows("周末英超焦点战前瞻"));
        RecyclerView list = my.run.current.findViewById(R.id.rl_listview);
        list.getChildAt(0).performClick();
        assertTrue(my.run.follow(1000) instanceof Activity_ArticleDetail);
        my.run.back();

        list.getChildAt(0).performLongClick(); // a long press removes a favourite (goCollect), once confirmed
        MyTab.confirm();
        // The server's favourite ids are checked first, then the screen's empty view, which shows
        // once no rows are left.
        assertTrue(my.run.waitFor(() -> account("collectArticleIds").size() == 0, 5000));
        assertTrue(my.run.waitFor(() -> my.run.current.findViewById(R.id.nodata).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void myCommentsNameThePostOrTheReplyTheyAnswer() throws Exception {
        AppRun.signIn("10003");
        JsonObject reply = new JsonObject(); // as goComment keeps a reply to comment c201 (看好这场1)
        reply.addProperty("commentId", "c901");
        reply.addProperty("articleId", "5002");
        reply.addProperty("userId", "10003");
        reply.addProperty("commentContent", "同意楼上");
        reply.addProperty("beCommentId", "c201");
        reply.addProperty("createTime", "2024-03-05 09:00:00");
        StandInServer.state().getAsJsonArray("articleComments").add(reply);
        my = MyTab.open("10003");
        assertTrue(my.tap(R.id.comment) instanceof Activity_Comment);
        // A reply names the comment it answers, tagged 【评论】; a comment on a post names the post
        // title, tagged 【原帖】.
        assertTrue(my.shows("«同意楼上» «【评论】看好这场1»"));
        assertTrue(my.shows("«看好这场3» «【原帖】NBA今日串关推荐»"));
    }

    @Test
    public void myCirclesPinUnpinAndUnfollow() throws Exception {
        my = MyTab.open("10002"); // follows 201 (paid member, pinned), 202 and 203 (owner)
        assertTrue(my.tap(R.id.circle) instanceof Activity_FocusCircle);
        TextView pinned = my.run.current.findViewById(R.id.upnumber);
        LinearLayout upview = my.run.current.findViewById(R.id.upview);
        RecyclerView list = my.run.current.findViewById(R.id.rl_listview);
        // The pinned circle appears in upview and is counted in upnumber, apart from the two other
        // followed circles in the list.
        assertTrue(my.run.waitFor(() -> "1".equals(pinned.getText().toString()) && MyTab.rows(list) == 2, 5000));

        upview.getChildAt(0).findViewById(R.id.more).performClick(); // 英超
        my.tapInPopup(R.id.sure); // 取消置顶
        // Unpinning moves the circle from the pinned area into the list, so the count drops to 0
        // and the list grows from 2 to 3 rows.
        assertTrue(my.run.waitFor(() -> "0".equals(pinned.getText().toString()) && MyTab.rows(list) == 3, 5000));
        assertEquals(0, account("topCircleIds").size());

        list.getChildAt(1).findViewById(R.id.more).performClick(); // 中超: the owner can't leave
        my.tapInPopup(R.id.focusview);
        assertEquals("您是圈主，不能取消关注", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.more).performClick(); // 英超: a paid member leaves once warned
        my.tapInPopup(R.id.focusview);
        MyTab.confirm();
        // Leaving needs the confirm dialog; the list then goes from 3 to 2 rows and the account
        // keeps 2 of its 3 followed circles.
        assertTrue(my.run.waitFor(() -> MyTab.rows(list) == 2, 5000));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(2, account("followCircleIds").size());
    }
}
