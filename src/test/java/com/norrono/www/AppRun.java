package com.norrono.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrono.www.bean.First;
import com.norrono.www.db.MyDbUtils;
import com.norrono.www.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app under Robolectric as the system would: it starts the activity that the manifest marks
 * MAIN/LAUNCHER, lets the main looper and the app's own threads run, starts each activity the current one
 * asks for (a singleTask activity that is already running gets the intent through onNewIntent), and
 * describes what shows on the screen.
 */
public final class AppRun {

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    public Activity current;

    /**
     * Empties the app's start-up records (consent, guide and overlay flags, the stored launch ad). The xUtils
     * database outlives a test: xUtils keeps the first Application it is given.
     */
    public static void clearStored() {
        MyDbUtils.removeFirst();
        MyDbUtils.removeAllAdMain();
    }

    /** Stores a start-up flag as the app does (e.g. "isNotYinSiNewUser" once the privacy terms are accepted). */
    public static void stored(String flag) {
        First first = new First();
        first.setName(flag);
        first.setIsFirst("1");
        MyDbUtils.addOrUpdate(first);
    }

    /**
     * Before launch(): the privacy terms accepted, the guide seen and no launch ad, as a later start of the app
     * finds them. Returns the guide images it takes from the stand-in (StandInServer.reset() brings them back).
     */
    public static JsonObject skipStartScreens() throws Exception {
        clearStored();
        stored("isNotYinSiNewUser");
        stored("isNotNewUser");
        StandInServer.ensureStarted();
        JsonObject guides = StandInServer.state().getAsJsonObject("guideImages");
        StandInServer.state().add("guideImages", new JsonObject());
        return guides;
    }

    /** The stand-in's user with this userId (its live state), or null. */
    public static JsonObject user(String userId) {
        for (com.google.gson.JsonElement u : StandInServer.state().getAsJsonArray("users"))
            if (userId.equals(u.getAsJsonObject().get("userId").getAsString())) return u.getAsJsonObject();
        return null;
    }

    /**
     * Signs the user in before the app starts, as Activity_Login does on success: the stand-in gives the
     * account a fresh token, and hasLogin, userId and accessToken are stored. Signed out again by clear().
     */
    public static void signIn(String userId) throws Exception {
        StandInServer.ensureStarted();
        String token = "test-" + userId;
        user(userId).getAsJsonObject("account").addProperty("accessToken", token);
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtil.putBoolean(app, "hasLogin", true);
        PreferenceUtil.putString(app, "userId", userId);
        PreferenceUtil.putString(app, "accessToken", token);
    }

    /** Runs the action; returns the status it asked System.exit for (the JVM keeps running), or null. */
    public static Integer exitStatus(Runnable action) {
        Integer[] status = {null};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("System.exit(" + code + ")");
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            if (status[0] == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(null);
        }
        return status[0];
    }

    /** Brings up the server stand-in and starts the launcher activity. */
    public static AppRun launch() throws Exception {
        StandInServer.ensureStarted();
        Context app = RuntimeEnvironment.getApplication();
        AppRun run = new AppRun();
        run.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return run;
    }

    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (ActivityController<? extends Activity> c : controllers) {
                if (c.get().getClass() == type && !c.get().isFinishing() && !c.get().isDestroyed()) {
                    c.newIntent(intent);
                    return current = c.get();
                }
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return current = controller.get();
    }

    /** Lets about ms pass, in step with real time, so that the app's threads (requests, timers) run too. */
    public void idle(long ms) throws InterruptedException {
        waitFor(() -> false, ms);
    }

    /** Idles until the condition holds or timeoutMs has passed; returns whether it holds. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        for (long t = 0; t < timeoutMs; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** Waits up to timeoutMs for the current activity to start another one, then starts it; null if none. */
    public Activity follow(long timeoutMs) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null, timeoutMs);
        return next[0] == null ? null : start(next[0]);
    }

    /** The dialog showing now, or null; not one that a destroyed screen (an earlier test's) showed late. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && (d.getOwnerActivity() == null || !d.getOwnerActivity().isDestroyed()) ? d : null;
    }

    /** The activity, its fragment tabs and the texts a user sees, with the dialog on top. */
    public String screen() {
        StringBuilder out = new StringBuilder(current.getClass().getSimpleName());
        FragmentTabHost tabs = current.findViewById(android.R.id.tabhost);
        if (tabs != null) {
            TabWidget widget = tabs.getTabWidget();
            out.append("\n  tabs:");
            for (int i = 0; i < widget.getChildCount(); i++) {
                String label = texts(widget.getChildTabViewAt(i), new StringBuilder()).toString().trim();
                out.append(i == tabs.getCurrentTab() ? " [" + label + "]" : " " + label);
            }
        }
        if (current instanceof FragmentActivity) {
            StringBuilder f = new StringBuilder();
            for (Fragment fragment : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
                fragments(fragment, f);
            }
            if (f.length() > 0) {
                out.append("\n  fragments:").append(f);
            }
        }
        out.append("\n  texts:").append(texts(current.getWindow().getDecorView(), new StringBuilder()));
        Dialog d = dialog();
        if (d != null) {
            out.append("\n  dialog:").append(texts(d.getWindow().getDecorView(), new StringBuilder()));
        }
        return out.toString();
    }

    private static void fragments(Fragment fragment, StringBuilder out) {
        if (fragment.isVisible() && fragment.getUserVisibleHint()) {
            out.append(' ').append(fragment.getClass().getSimpleName());
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                fragments(child, out);
            }
        }
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.append(" «").append(((TextView) view).getText().toString().trim()).append('»');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The controller of the current screen; every screen that becomes current is started through one. */
    private ActivityController<? extends Activity> controller() {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == current) {
                return c;
            }
        }
        throw new IllegalStateException("the current screen was not started by this run");
    }

    /** Recreates the current screen, as a configuration change does; the new instance becomes current. */
    public Activity recreate() {
        return current = controller().recreate().get();
    }

    /** Sends the current screen to the background, as Home does: paused, its state saved, stopped. */
    public void background() {
        controller().pause().saveInstanceState(new Bundle()).stop();
    }

    /** Brings the current screen back from the background. */
    public void foreground() {
        controller().restart().resume();
    }

    /** Closes the current screen, as Back does; the screen below it becomes current. */
    public Activity back() {
        current.finish();
        controller().pause().stop().destroy();
        for (ActivityController<? extends Activity> c : controllers) {
            if (!c.get().isDestroyed()) {
                current = c.get();
            }
        }
        return current;
    }

    /**
     * Destroys every activity still alive, and unregisters from EventBus what the app leaves registered
     * (screens and fragments that register without unregistering, the tab host's detached tabs among
     * them), so that no screen of this run reacts to a later test's events.
     */
    public void close() {
        for (ActivityController<? extends Activity> c : controllers) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        try {
            java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object s : new ArrayList<>(((java.util.Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet()))
                EventBus.getDefault().unregister(s);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
