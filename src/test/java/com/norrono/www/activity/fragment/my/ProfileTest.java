/*
 * Edits 10003's profile on Activity_UserInfo, opened by tapping the avatar on tab 我的 in setUp, and
 * checks both the server record and the tab. Robolectric starts no other activity by itself, so
 * the tests read the intent the screen asked for and hand a result back with receiveResult, as the
 * gallery, the camera or Activity_UserInfoChange would. Media takes the place of the system media
 * store so the camera flow's image path can be read.
 */
package com.norrono.www.activity.fragment.my;

import static com.norrono.www.activity.fragment.my.SignInTest.myTab;
import static com.norrono.www.activity.fragment.my.SignInTest.showsName;
import static com.norrono.www.activity.fragment.my.SignInTest.text;
import static com.norrono.www.activity.fragment.my.SignInTest.toast;
import static com.norrono.www.activity.fragment.my.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.norrono.www.AppRun;
import com.norrono.www.R;
import com.norrono.www.activity.fragment.my.activity.Activity_UserInfo;
import com.norrono.www.activity.fragment.my.activity.Activity_UserInfoChange;
import com.norrono.www.base.ConstantsBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.StandInServer;

/** Editing my profile from the 我的 tab: avatar from the gallery or the camera, nickname, signature. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private AppRun run;
    private View my;

    @Before
    public void setUp() throws Exception {
        AppRun.skipStartScreens();
        AppRun.signIn("10003");
        // The tab view is kept so later checks can see it update after edits made on other
        // screens.
        my = myTab(run = AppRun.launch());
        assertTrue(showsName(run, my, "球迷阿李"));
        my.findViewById(R.id.icon).performClick();
        assertTrue(run.follow(1000) instanceof Activity_UserInfo);
    }

    @After
    public void tearDown() throws Exception {
        run.close();
        StandInServer.reset();
    }

    private static JsonObject me() {
        return AppRun.user("10003");
    }

    /**
     * Writes a small 40×40 JPEG at f, creating its folders first, so the app has a real image file
     * to read.
     */
    private static File jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Taps the avatar row and then the pop-up's button; returns what the screen asked the system for. */
    private ShadowActivity.IntentForResult avatarFrom(int button) {
        // The avatar row opens a pop-up with the gallery and camera buttons; the returned intent
        // is whatever the screen started first, which for the gallery is a permission request.
        run.current.findViewById(R.id.iconview).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        return shadowOf(run.current).getNextStartedActivityForResult();
    }

    /** Edits a text on Activity_UserInfoChange and hands its result back to Activity_UserInfo. */
    private Activity change(int row, String text) throws Exception {
        Activity info = run.current;
        info.findViewById(row).performClick();
        Activity change = run.follow(1000);
        assertTrue(change instanceof Activity_UserInfoChange);
        type(run, R.id.text, text);
        change.findViewById(R.id.save).performClick();
        // Waits up to 3 s for the edit screen to finish; refused input leaves it open, which the
        // caller checks through the returned activity.
        run.waitFor(change::isFinishing, 3000);
        if (change.isFinishing()) {
            // The result is delivered by hand, as the system would on finish, so Activity_UserInfo
            // updates the shown name or signature.
            shadowOf(info).receiveResult(new Intent(info, Activity_UserInfoChange.class), shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
            run.back();
        }
        return change;
    }

    @Test
    public void avatarFromTheGalleryThenNameAndSignatureShowOnMyTab() throws Exception {
        ShadowActivity.IntentForResult ask = avatarFrom(R.id.btn_pick_photo);
        // The permission request shows up as a started intent with this action, so the pick does
        // not start until storage access is granted.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ConstantsBase.PERMISSIONS_STORAGE);
        // The permission callback is called directly with both permissions granted; the screen
        // then starts the gallery pick.
        run.current.onRequestPermissionsResult(1, ConstantsBase.PERMISSIONS_STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(run.current).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg"));
        // The picked file's URI comes back as the result data, as a gallery returns it.
        shadowOf(run.current).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(toast(run, "修改成功"));
        String icon = me().get("userIcon").getAsString();
        // The new icon's URL path must match an upload the server recorded, so the icon was
        // uploaded and not only set.
        assertTrue(StandInServer.state().getAsJsonObject("uploads").has(Uri.parse(icon).getPath()));
        MyFragment tab = (MyFragment) ((android.support.v4.app.FragmentActivity) my.getContext()).getSupportFragmentManager().findFragmentByTag("我的");
        // MyFragment's user is polled until it holds the new icon, since the tab picks it up
        // asynchronously.
        assertTrue(run.waitFor(() -> icon.equals(tab.user.getUserIcon()), 3000));

        change(R.id.nameview, "阿李改名");
        assertEquals("阿李改名", text(run.current.getWindow().getDecorView(), R.id.name));
        change(R.id.signview, "今晚必红");
        assertEquals("今晚必红", text(run.current.getWindow().getDecorView(), R.id.sign));
        assertTrue(showsName(run, my, "阿李改名"));
        assertTrue(run.waitFor(() -> "今晚必红".equals(text(my, R.id.detail)), 3000));
    }

    /** The media store as on the app's target SDK 28, where a new image entry may name its file (_data). */
    static final class Media extends ContentProvider {
        String file;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            file = values.getAsString(MediaStore.Images.Media.DATA);
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void avatarFromTheCamera() throws Exception {
        Media media = new Media();
        // Registered under the media store authority, so the app's insert for a new image reaches
        // this provider and its path can be read.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        // With the camera permission already granted, the first started intent is the capture
        // itself rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        ShadowActivity.IntentForResult shot = avatarFrom(R.id.btn_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(11, shot.requestCode);
        // The image is written where the app told the media store to put it, as a camera would,
        // before the result arrives.
        jpeg(new File(media.file));
        shadowOf(run.current).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertTrue(toast(run, "修改成功"));
        assertTrue(me().get("userIcon").getAsString().startsWith("https://material.example/upload/icon/10003-"));
    }

    @Test
    public void anEmptyNameIsRefusedAndTheNameChangesOnlyOnce() throws Exception {
        // An empty name is refused on the edit screen, which stays open; back then closes it by
        // hand.
        assertTrue(change(R.id.nameview, "").isFinishing() == false);
        assertEquals("昵称不能为空哦", ShadowToast.getTextOfLatestToast());
        run.back();
        change(R.id.nameview, "一二三四五六七八");
        // Eight characters are typed, and the stored nickname is expected to keep only the first
        // six.
        assertEquals("一二三四五六", me().get("nickName").getAsString());
        // The name was already changed once, so a second change is refused and the edit screen
        // stays open.
        assertTrue(!change(R.id.nameview, "再改一次").isFinishing());
        assertTrue(toast(run, "昵称仅可修改一次"));
    }
}
