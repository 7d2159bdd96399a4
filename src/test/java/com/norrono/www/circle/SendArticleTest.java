/*
 * Exercises the article editor end to end. editor() opens it from circle 201's page and clears its
 * two-step guide, and write() fills the title and the first free text box. Each test taps send and
 * reads the newest entry of StandInServer's articles array to see how the editor encoded the post.
 * The tests cover a picture, the home shortcut's follow check, the price and length limits, and
 * picking matches. The run field holds the session that tearDown closes before resetting the
 * server.
 */
package com.norrono.www.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_MatchList;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_SendArticle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import standin.StandInServer;

/** Composing and publishing an article (J16): from a followed circle's page and from the home shortcut. */
@RunWith(RobolectricTestRunner.class)
public class SendArticleTest {

    /**
     * Assigned by editor() or Circles.home; the shortcut test closes and replaces it partway
     * through.
     */
    private AppRun run;

    @After
    public void tearDown() throws Exception {
        run.close();
        StandInServer.reset();
    }

    /** 首页 → 圈子 → 英超 (which 10003 follows here) → 发帖, past the editor's guide. */
    private Activity_SendArticle editor(String userId) throws Exception {
        // Only 10003 is seeded to follow 201; 10001 depends on the server state already opening
        // the same circle as the tab's first entry.
        run = "10003".equals(userId) ? Circles.home(userId, "201") : Circles.home(userId);
        Activity_CircleDetail page = Circles.open(run, Circles.tab(run).findViewById(R.id.view1), Activity_CircleDetail.class);
        run.idle(1500);
        Activity_SendArticle editor = Circles.open(run, page.findViewById(R.id.sendarticle), Activity_SendArticle.class);
        run.idle(1500);
        // The guide takes two taps, next then ok, before the editor's own views can be used.
        editor.findViewById(R.id.next).performClick();
        editor.findViewById(R.id.ok).performClick();
        return editor;
    }

    private static void write(Activity_SendArticle editor, String title, String text) {
        ((EditText) editor.findViewById(R.id.title)).setText(title);
        // Only the first child of the free area is filled; later children hold whatever pictures
        // or matches get inserted.
        EditText first = (EditText) ((LinearLayout) editor.findViewById(R.id.free)).getChildAt(0);
        first.setText(text);
        // Leaves the cursor at the end of the text, as typing would.
        first.setSelection(text.length());
    }

    /**
     * Assumes a new article is appended at the end of the array; an empty array would throw.
     */
    private static JsonObject lastArticle() {
        JsonArray all = StandInServer.state().getAsJsonArray("articles");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void anArticleWithAPictureIsPublishedAndTheCircleShowsIt() throws Exception {
        Activity_SendArticle editor = editor("10003");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.money_text).getVisibility());
        // For 10003, the price input is hidden and only its label shows; the 10001 test does enter
        // a price.
        assertEquals(View.GONE, editor.findViewById(R.id.money).getVisibility());
        write(editor, "今晚英超", "主队必胜");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pitch.jpg");
        picture.getParentFile().mkdirs();
        // A mounted external store with a 40 by 30 JPEG in Pictures, plus the write permission
        // granted below, gives the picture picker at least one entry to list.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.keyboard_pic).performClick();
        AlertDialog picker = (AlertDialog) AppRun.dialog();
        ListView pictures = picker.getListView();
        // Selects the first listed picture; the positive button then inserts it under the text
        // box.
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.idle(300);

        // title and first box emptied, the picture still below: Back asks before dropping it
        write(editor, "", "");
        // onKeyDown is called directly, so the editor's own Back handling runs without a key
        // dispatch.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("the editor closed without asking", editor.isFinishing());
        assertEquals("退出后文章将不被保留", ((TextView) AppRun.dialog().findViewById(R.id.info)).getText().toString());
        AppRun.dialog().findViewById(R.id.cancel).performClick();
        // Cancel keeps the editor open, and the title and text are written back before sending.
        write(editor, "今晚英超", "主队必胜");

        editor.findViewById(R.id.send).performClick();
        run.idle(1500);
        assertTrue(ShadowToast.showedToast("发帖成功"));
        assertTrue(editor.isFinishing());
        JsonObject article = lastArticle();
        // The editor prefixes the title with 【足球】, the same prefix the shortcut test sees in the
        // title hint.
        assertEquals("【足球】今晚英超", article.get("title").getAsString());
        assertEquals("201", article.get("circleId").getAsString());
        // freeContentSort has one letter per item of the free area, in order: here the text box,
        // then the picture.
        assertEquals("AB", article.get("freeContentSort").getAsString());
        assertEquals("[\"主队必胜\"]", article.get("freeArticleContents").toString());
        String url = article.getAsJsonArray("freeArticleImages").get(0).getAsString();
        // The image URL is a key in the server's uploads with non-empty content, so the picture
        // was uploaded before the article was saved.
        assertTrue(StandInServer.state().getAsJsonObject("uploads").get(url).getAsString().length() > 0);

        run.back();
        RecyclerView posts = run.current.findViewById(R.id.rl_listview);
        // Back returns to the circle page, where row 1, the first post under the header, is the
        // new article.
        assertTrue(Circles.rows(posts).get(1).contains("【足球】今晚英超"));
    }

    @Test
    public void theHomeShortcutPostsToAFollowedCircleAndNeedsOne() throws Exception {
        run = Circles.home("10003", "201");
        Activity_SendArticle editor = Circles.open(run, run.current.findViewById(R.id.open_comment), Activity_SendArticle.class);
        run.idle(1500);
        // The shortcut opens the editor at once when the user follows a circle; the hint carries
        // the same title prefix.
        assertEquals("【足球】帖子标题（0-35个字符）", ((EditText) editor.findViewById(R.id.title)).getHint().toString());
        run.close();

        StandInServer.reset();
        // After the reset, 10003's follow list is emptied, and home is then called without seeding
        // any circle.
        Circles.record("users", "userId", "10003").getAsJsonObject("account").add("followCircleIds", new JsonArray());
        run = Circles.home("10003");
        editor = Circles.open(run, run.current.findViewById(R.id.open_comment), Activity_SendArticle.class);
        run.idle(1500);
        assertTrue(ShadowToast.showedToast("请先关注圈子再发帖"));
        // With no followed circle, the editor shows a toast and finishes right away.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void anExpertsPriceMustBeInsideTheCirclesBoundsAndTheTextAtMost15000() throws Exception {
        Activity_SendArticle editor = editor("10001");
        // Both refused sends below are checked against this count, so neither may create an
        // article.
        int before = StandInServer.state().getAsJsonArray("articles").size();
        write(editor, "付费推荐", "免费部分");
        EditText money = editor.findViewById(R.id.money);
        money.setText("500");
        ((EditText) ((LinearLayout) editor.findViewById(R.id.unfree)).getChildAt(0)).setText("收费部分");
        editor.findViewById(R.id.send).performClick();
        // 500 is outside the 1 to 100 price range, so the send is refused with a toast.
        assertTrue(ShadowToast.showedToast("金额必须在1和100范围内哦"));

        money.setText("50");
        ((EditText) ((LinearLayout) editor.findViewById(R.id.free)).getChildAt(0)).setText(new String(new char[15001]).replace('\0', '字'));
        editor.findViewById(R.id.send).performClick();
        assertTrue(ShadowToast.showedToast("帖子内容不能超过15000字哦"));
        run.idle(1000);
        assertEquals(before, StandInServer.state().getAsJsonArray("articles").size());

        ((EditText) ((LinearLayout) editor.findViewById(R.id.free)).getChildAt(0)).setText("免费部分");
        editor.findViewById(R.id.choosetohot).performClick();
        editor.findViewById(R.id.opentime).performClick();
        // opentime opens a popup window; its year choice is what publicType 3 reflects below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.year).performClick();
        editor.findViewById(R.id.send).performClick();
        run.idle(1500);
        JsonObject article = lastArticle();
        // A priced post is saved with isCharge 2 and its amount; the paid box's text goes into
        // paidArticleContents.
        assertEquals("2", article.get("isCharge").getAsString());
        assertEquals("50", article.get("chargeAmount").getAsString());
        assertEquals("[\"收费部分\"]", article.get("paidArticleContents").toString());
        assertEquals("2", article.get("isHot").getAsString());
        assertEquals("3", article.get("publicType").getAsString());
    }

    @Test
    public void upToEightMatchesArePickedAndSentWithTheArticle() throws Exception {
        // The state must exist before it can be edited, so the server is started before the first
        // launch.
        StandInServer.ensureStarted();
        JsonArray matches = StandInServer.state().getAsJsonArray("matches");
        for (int i = 0; i < 6; i++) {
            JsonObject m = matches.get(0).getAsJsonObject().deepCopy();
            // Six copies of the first match, each with its own competitionId from 9900 to 9905.
            m.addProperty("competitionId", "990" + i);
            matches.add(m);
        }
        Activity_SendArticle editor = editor("10003");
        write(editor, "今晚比赛", "八场推荐");
        Activity_MatchList picker = Circles.open(run, editor.findViewById(R.id.keyboard_match), Activity_MatchList.class);
        run.idle(1500);
        RecyclerView list = picker.findViewById(R.id.rl_listview);
        // The seeded matches plus the six copies come to 10 rows in the picker.
        assertEquals(10, Circles.rows(list).size());
        for (int i = 0; i < 9; i++) list.getChildAt(i).performClick();
        // The ninth tap is refused with a toast, and the counter stays at 8.
        assertTrue(ShadowToast.showedToast("最多可选8场"));
        assertEquals("最多可选8场，已选8场", ((TextView) picker.findViewById(R.id.choosednumber)).getText().toString());
        picker.findViewById(R.id.sure).performClick();
        // The picker's result is handed to the editor by hand, through onActivityResult, rather
        // than by finishing the picker.
        shadowOf(editor).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        run.back();

        editor.findViewById(R.id.send).performClick();
        run.idle(1500);
        JsonObject article = lastArticle();
        assertEquals(8, article.getAsJsonArray("competitions").size());
        // Removing every A (text) leaves one C per picked match, eight in all.
        assertEquals("CCCCCCCC", article.get("freeContentSort").getAsString().replace("A", ""));
    }
}
