/*
 * Robolectric tests of actions on the article detail screen, driven through ArticleRun, whose
 * open, tap, tapDialog, popup and backTo move between screens. AppRun.signIn chooses the user
 * before an article is opened. Each test works against StandInServer state, such as gold balances,
 * follow and collect lists, and lists like goldPayments, reports, articleComments and
 * deletedArticles, which are read through db. Tests check toasts and views against that state.
 * Several switch user partway through, by backing out, signing in as the author and reopening, to
 * see the other side of an action. tearDown closes app.run and resets the server.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail;

import static com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.ArticleRun.head;
import static com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.ArticleRun.row;
import static com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.ArticleRun.text;
import static com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.ArticleRun.toast;
import static com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.ArticleRun.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_PayDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_ReturnComment;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_Reward;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_RewardDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_TipOff;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_TuiGuang;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Acting on an article: buy, like, collect, follow, share, comment, tip, report, author tools. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActionsTest {

    /**
     * Assigned in each test; its run field is the launched app that tearDown closes.
     */
    private ArticleRun app;

    @After
    public void tearDown() throws Exception {
        app.run.close();
        StandInServer.reset();
    }

    /**
     * The account part of a user in the server state, holding its follow and collect id lists.
     */
    private static JsonObject account(String userId) {
        return AppRun.user(userId).getAsJsonObject("account");
    }

    /**
     * Returns an empty array when the server has not created the list yet, so a size check reads 0
     * before any record exists.
     */
    private static JsonArray db(String list) {
        return StandInServer.state().has(list) ? StandInServer.state().getAsJsonArray(list) : new JsonArray();
    }

    private static View item(RecyclerView list, int i) {
        // Measuring and laying out at a fixed 480 by 800 lets the RecyclerView bind view holders;
        // without this, findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void buyingThePaidPartSpendsGoldShowsItAndListsTheBuyer() throws Exception {
        AppRun.signIn("10003");
        app = new ArticleRun();
        Activity_ArticleDetail a = app.open("5002");
        View head = head(a);
        app.tap(head.findViewById(R.id.topay));
        // The confirm dialog states the price of 18 gold.
        assertEquals("将支付18购买该文章", text(AppRun.dialog().getWindow().getDecorView(), R.id.info));
        app.tapDialog(R.id.ok);
        // Waits until the paid contents arrive from the server.
        assertTrue(app.run.waitFor(() -> !a.articleDetail.getPaidArticleContents().isEmpty(), 3000));
        assertEquals("支付成功", toast());
        // 10003 starts with 20 gold (the tip screen shows 20), so 20 − 18 leaves 2.
        assertEquals("2", user("10003", "goldBalance"));
        assertEquals(View.GONE, head.findViewById(R.id.topayview).getVisibility());
        ViewGroup paid = head.findViewById(R.id.unfree);
        assertEquals(View.VISIBLE, paid.getVisibility());
        assertEquals("湖人主场让分胜，勇士大分。", ((TextView) paid.getChildAt(0)).getText().toString());
        // The first competition's userSp changes to 1 once the article is bought.
        assertEquals("1", a.articleDetail.getArticleCompetitions().get(0).getUserSp());

        // the paid image zooms too, and gets its size back
        ImageView image = (ImageView) paid.getChildAt(1);
        // The image gets its layout size only after it loads.
        assertTrue(app.run.waitFor(() -> image.getLayoutParams().width > 0, 3000));
        int height = image.getLayoutParams().height;
        // Tapping the image opens the zoom screen.
        Activity out = app.tap(image);
        // Setting the height to 1 means the later equality check proves that the returned result
        // restored the size.
        image.getLayoutParams().height = 1;
        out.findViewById(R.id.back).performClick();
        // Hands the zoom screen's result back to the article by hand, so its result handling runs.
        shadowOf(a).receiveResult(out.getIntent(), Activity.RESULT_OK, shadowOf(out).getResultIntent());
        assertEquals(height, image.getLayoutParams().height);

        // the author sees who bought it
        app.backTo();
        app.run.back();
        // Signs in as the author, 10002, to see the purchase records.
        AppRun.signIn("10002");
        Activity_ArticleDetail mine = app.open("5002");
        Activity_PayDetail records = (Activity_PayDetail) app.tap(head(mine).findViewById(R.id.chakan1));
        app.run.idle(800);
        assertEquals("1", text(records.getWindow().getDecorView(), R.id.personnum));
        assertEquals("18", text(records.getWindow().getDecorView(), R.id.moneynum));
        // Position 1 of the records list holds the buyer's row.
        assertEquals("球迷阿李", text(item(records.findViewById(R.id.rl_listview), 1), R.id.name));
    }

    @Test
    public void tooLittleGoldIsRefusedAndThePaywallStaysSignedOutItAsksForSignIn() throws Exception {
        AppRun.signIn("10003");
        app = new ArticleRun();
        // A balance of 10 is below the price of 18.
        AppRun.user("10003").addProperty("goldBalance", "10");
        Activity_ArticleDetail a = app.open("5002");
        app.tap(head(a).findViewById(R.id.topay));
        app.tapDialog(R.id.ok);
        assertEquals("金币余额不足", toast());
        assertEquals("10", user("10003", "goldBalance"));
        assertEquals(View.VISIBLE, head(a).findViewById(R.id.topayview).getVisibility());
        // The failed purchase records no payment and leaves the balance unchanged.
        assertEquals(0, db("goldPayments").size());
        app.run.back();
        // Clearing hasLogin signs the user out for the article opened next.
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "hasLogin", false);
        Activity_ArticleDetail out = app.open("5002");
        // Each action tapped while signed out opens the sign-in screen.
        assertTrue(app.tap(head(out).findViewById(R.id.topay)) instanceof Activity_Login);
        assertTrue(app.tap(head(out).findViewById(R.id.zan)) instanceof Activity_Login);
        assertTrue(app.tap(head(out).findViewById(R.id.focus)) instanceof Activity_Login);
        assertTrue(app.tap(out.findViewById(R.id.shoucang)) instanceof Activity_Login);
        assertTrue(app.tap(out.findViewById(R.id.more)) instanceof Activity_Login);
    }

    @Test
    public void likeCollectAndFollowToggleAndShareGoesToTheShareBoard() throws Exception {
        AppRun.signIn("10003");
        app = new ArticleRun();
        Activity_ArticleDetail a = app.open("5001");
        View head = head(a);
        app.tap(head.findViewById(R.id.zan));
        assertEquals("点赞成功", toast());
        // Liking raises the count from 8 to 9, and tapping again takes it back to 8.
        assertEquals("已有9人点赞", text(head, R.id.zan_num));
        assertEquals(R.mipmap.dianzan, shadowOf(((ImageView) head.findViewById(R.id.zan)).getDrawable()).getCreatedFromResId());
        app.tap(head.findViewById(R.id.zan));
        assertEquals("已有8人点赞", text(head, R.id.zan_num));
        // Likes the first comment; its count becomes 1 and its icon changes to zaned.
        app.tap(row(a, 0).findViewById(R.id.zanzanview));
        assertEquals("1", text(row(a, 0), R.id.zan));
        assertEquals(R.mipmap.zaned, shadowOf(((ImageView) row(a, 0).findViewById(R.id.zanview)).getDrawable()).getCreatedFromResId());

        ImageView collect = a.findViewById(R.id.shoucang);
        assertEquals(R.mipmap.shoucang_un, shadowOf(collect.getDrawable()).getCreatedFromResId());
        app.tap(collect);
        assertEquals("收藏成功", toast());
        assertEquals(R.mipmap.shoucang, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // Collecting adds 5001 to the server's collectArticleIds, and a second tap removes it.
        assertTrue(account("10003").getAsJsonArray("collectArticleIds").contains(new com.google.gson.JsonPrimitive("5001")));
        app.tap(collect);
        assertEquals("已取消收藏", toast());
        assertFalse(account("10003").getAsJsonArray("collectArticleIds").contains(new com.google.gson.JsonPrimitive("5001")));

        assertEquals("已关注", text(head, R.id.focus));
        app.tap(head.findViewById(R.id.focus));
        assertEquals("+ 关注", text(head, R.id.focus));
        // 10003 followed only this author, so unfollowing empties followUserIds.
        assertEquals(0, account("10003").getAsJsonArray("followUserIds").size());
        app.tap(head.findViewById(R.id.focus));
        assertEquals("已关注", text(head, R.id.focus));

        // The share popup opens a list dialog; item 0 starts a share, which reports that the share
        // service is unavailable.
        app.popup(a, R.id.shareview);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        app.run.idle(300);
        assertEquals("失败分享服务不可用", toast());
    }

    @Test
    public void aCommentAndTheAuthorsReplyShowInTheCommentsABlankOneSendsNothing() throws Exception {
        AppRun.signIn("10003");
        app = new ArticleRun();
        Activity_ArticleDetail a = app.open("5001");
        Activity_ReturnComment write = (Activity_ReturnComment) app.tap(a.findViewById(R.id.toreturn));
        ((EditText) write.findViewById(R.id.returncomment)).setText("   ");
        app.tap(write.findViewById(R.id.send));
        assertFalse(write.isFinishing());
        // A comment of only spaces is not sent: the writer stays open and the server still holds
        // 18 comments.
        assertEquals(18, db("articleComments").size());
        ((EditText) write.findViewById(R.id.returncomment)).setText("我也看好主胜");
        app.tap(write.findViewById(R.id.send));
        assertTrue(write.isFinishing());
        assertEquals("评论成功", toast());
        app.backTo();
        // The new comment is first in adcLists and gets floor 13, and the reply count reads 13.
        assertEquals("我也看好主胜", a.adcLists.get(0).getCommentContent());
        assertEquals("13", a.adcLists.get(0).getFloor());
        assertEquals("回帖 13", text(head(a), R.id.backnum));

        // the author replies to a comment by tapping it
        app.run.back();
        // 5003 is 10003's own article, and opening it shows a dialog that is cancelled here.
        Activity_ArticleDetail mine = app.open("5003");
        AppRun.dialog().cancel();
        // Tapping a comment on one's own article opens the reply form.
        Activity_ReturnComment reply = (Activity_ReturnComment) app.tap(row(mine, 0));
        assertEquals("发表回复", text(reply.getWindow().getDecorView(), R.id.title));
        ((EditText) reply.findViewById(R.id.returncomment)).setText("谢谢支持");
        app.tap(reply.findViewById(R.id.send));
        app.backTo();
        assertEquals("谢谢支持", mine.adcLists.get(0).getCommentContent());
        // A reply records the nickname of the comment's writer and is shown with the 回复： prefix.
        assertEquals("足球老张", mine.adcLists.get(0).getBeNickName());
        assertEquals("回复：谢谢支持", text(row(mine, 0), R.id.commentContent));
    }

    @Test
    public void tippingTheAuthorPaysGoldWithAReasonAndTheAuthorSeesTheTip() throws Exception {
        AppRun.signIn("10003");
        app = new ArticleRun();
        Activity_ArticleDetail a = app.open("5001");
        Activity_Reward tip = (Activity_Reward) app.tap(head(a).findViewById(R.id.dashang_im));
        // The tip screen shows the current balance of 20.
        assertEquals("20", text(tip.getWindow().getDecorView(), R.id.surplusmoney));
        RecyclerView reasons = tip.findViewById(R.id.rl_listview);
        assertEquals(3, reasons.getAdapter().getItemCount());
        // Chooses the second of the three tip reasons.
        app.tap(item(reasons, 1).findViewById(R.id.tab_indicator_hint));
        ((EditText) tip.findViewById(R.id.money)).setText("0");
        app.tap(tip.findViewById(R.id.reward));
        // An amount of 0 is refused before any request.
        assertEquals("打赏金额不能为0", toast());
        ((EditText) tip.findViewById(R.id.money)).setText("50");
        app.tap(tip.findViewById(R.id.reward));
        // An amount of 50 exceeds the balance of 20.
        assertEquals("金币余额不足", toast());
        ((EditText) tip.findViewById(R.id.money)).setText("5");
        app.tap(tip.findViewById(R.id.reward));
        assertEquals("支付成功", toast());
        assertEquals("15", user("10003", "goldBalance"));
        // Tipping 5 leaves 20 − 5 = 15 for 10003 and raises the author's balance from 300 to 305.
        assertEquals("305", user("10001", "goldBalance"));
        app.backTo();
        assertEquals("已有1人打赏", text(head(a), R.id.dashang_num));
        app.tap(head(a).findViewById(R.id.dashang_im));
        // Tapping tip again after tipping asks for confirmation first.
        assertEquals("您已打赏过该文章，是否继续打赏", text(AppRun.dialog().getWindow().getDecorView(), R.id.info));

        app.run.back();
        AppRun.signIn("10001");
        Activity_ArticleDetail mine = app.open("5001");
        // The author sees the tipped total of 5 and a record row with amount and reason.
        assertEquals("5", text(head(mine), R.id.dashangmoney));
        Activity_RewardDetail records = (Activity_RewardDetail) app.tap(head(mine).findViewById(R.id.chakan2));
        app.run.idle(800);
        View row = item(records.findViewById(R.id.rl_listview), 1);
        assertEquals("球迷阿李", text(row, R.id.name));
        assertEquals("5", text(row, R.id.money));
        assertEquals("红单感谢", text(row, R.id.reason));
    }

    @Test
    public void reportingAnArticleACommentOrTheAuthorNeedsTextForOther() throws Exception {
        AppRun.signIn("10003");
        app = new ArticleRun();
        Activity_ArticleDetail a = app.open("5001");
        Activity_TipOff report = (Activity_TipOff) app.popup(a, R.id.sure);
        app.run.idle(500);
        RecyclerView reasons = report.findViewById(R.id.rl_listview);
        // An article report offers 6 reasons.
        assertEquals(6, reasons.getAdapter().getItemCount());
        app.tap(item(reasons, 5).findViewById(R.id.tab_indicator_hint));
        // The last reason reveals a text field for a custom reason.
        assertEquals(View.VISIBLE, report.findViewById(R.id.reasonview).getVisibility());
        app.tap(report.findViewById(R.id.tipoff));
        assertEquals("自定义举报信息不能为空哦", toast());
        // An empty custom reason is refused and nothing is recorded.
        assertEquals(0, db("reports").size());
        ((EditText) report.findViewById(R.id.reason)).setText("标题党");
        app.tap(report.findViewById(R.id.tipoff));
        assertEquals("举报成功，我们会尽快处理", toast());
        JsonObject sent = db("reports").get(0).getAsJsonObject();
        // The report has scope 2 for an article, the article id, the code of the last reason, and
        // the typed text.
        assertEquals("2/5001/RWZ00006/标题党", sent.get("reportScope").getAsString() + "/" + sent.get("beReportObjectId").getAsString()
                + "/" + sent.get("reportCode").getAsString() + "/" + sent.get("reportContent").getAsString());

        app.backTo();
        // A long click on a comment opens a report screen for that comment.
        row(a, 0).performLongClick();
        app.run.idle(300);
        Activity_TipOff comment = (Activity_TipOff) app.run.follow(500);
        app.run.idle(500);
        app.tap(comment.findViewById(R.id.tipoff));
        sent = db("reports").get(1).getAsJsonObject();
        // Submitted with its default reason, the comment report has scope 3 and the comment's id.
        assertEquals("3/c112/RPL00001", sent.get("reportScope").getAsString() + "/" + sent.get("beReportObjectId").getAsString()
                + "/" + sent.get("reportCode").getAsString());

        // the author, from their profile
        app.backTo();
        // Tapping the author's icon opens their profile, and its more menu leads to a user report.
        Activity profile = app.tap(head(a).findViewById(R.id.icon));
        app.tap(profile.findViewById(R.id.more));
        Activity_TipOff person = (Activity_TipOff) app.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sure));
        app.run.idle(500);
        // A user report offers 5 reasons and is recorded with scope 1 and the user id.
        assertEquals(5, ((RecyclerView) person.findViewById(R.id.rl_listview)).getAdapter().getItemCount());
        app.tap(person.findViewById(R.id.tipoff));
        sent = db("reports").get(2).getAsJsonObject();
        assertEquals("1/10001/RYF00001", sent.get("reportScope").getAsString() + "/" + sent.get("beReportObjectId").getAsString()
                + "/" + sent.get("reportCode").getAsString());
    }

    @Test
    public void theAuthorAppliesForHotPromotesWithGoldPinsAndDeletes() throws Exception {
        AppRun.signIn("10003");
        app = new ArticleRun();
        Activity_ArticleDetail a = app.open("5003");
        // Opening one's own article offers a hot-post application in a dialog.
        assertEquals("热帖申请", text(AppRun.dialog().getWindow().getDecorView(), R.id.title));
        app.tapDialog(R.id.ok);
        assertEquals("申请成功", toast());
        // After applying, the same button switches to the promotion application.
        assertEquals("推广申请", text(head(a), R.id.retie));

        Activity_TuiGuang promote = (Activity_TuiGuang) app.tap(head(a).findViewById(R.id.retie));
        app.run.idle(500);
        // The promotion screen shows the balance of 20.
        assertEquals("20", text(promote.getWindow().getDecorView(), R.id.money));
        app.tap(promote.findViewById(R.id.pay));
        // Paying without choosing a fee is refused.
        assertEquals("推广金额不能为空", toast());
        RecyclerView fees = promote.findViewById(R.id.rl_listview);
        app.tap(item(fees, 0).findViewById(R.id.tab_indicator_hint));
        app.tap(promote.findViewById(R.id.pay));
        assertEquals("支付成功", toast());
        // The first fee option costs 10 gold: 20 − 10 leaves 10.
        assertEquals("10", user("10003", "goldBalance"));
        app.backTo();
        assertEquals("4", a.articleDetail.getOperatState());
        // After promotion, operatState becomes 4 and the button is hidden.
        assertEquals(View.GONE, head(a).findViewById(R.id.retie).getVisibility());

        app.popup(a, R.id.focus);
        assertEquals("置顶成功", toast());
        // Pinning from the popup sets isTop to 2 in the server's article details.
        assertEquals("2", StandInServer.state().getAsJsonObject("articleDetails").getAsJsonObject("5003").get("isTop").getAsString());

        app.popup(a, R.id.sure);
        assertEquals("确认删除", text(AppRun.dialog().getWindow().getDecorView(), R.id.title));
        app.tapDialog(R.id.ok);
        assertEquals("删除成功", toast());
        // Deleting after the confirm dialog closes the article screen.
        assertTrue(a.isFinishing());
        assertFalse(db("articles").toString().contains("\"articleId\":\"5003\""));
        JsonObject gone = db("deletedArticles").get(db("deletedArticles").size() - 1).getAsJsonObject();
        // The last deletedArticles entry records the article, its author and the deleting user,
        // here all 10003.
        assertEquals("5003/10003/10003", gone.get("articleId").getAsString() + "/" + gone.get("authorId").getAsString() + "/" + gone.get("deleteUserId").getAsString());
    }
}
