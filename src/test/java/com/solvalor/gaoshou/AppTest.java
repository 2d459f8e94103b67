/*
 * Boots the real app under Robolectric for each test and starts a BackendServer on the port of the
 * app_host string. After each test it stops the server and wipes the static and singleton state
 * that would otherwise leak into the next test. Helpers drive the main looper in 50 ms steps with
 * short real sleeps so background threads can finish, and poll conditions for up to 300 rounds.
 * Others launch the splash activity, catch the activities the app starts, and find and tap views
 * by their shown text. Tests call launch or enterMain first, then the waiting and tapping helpers.
 */
package com.solvalor.gaoshou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.anythink.core.api.ATAdCache;
import com.jukan.jhadsdk.acs.JHACSLogsManager;
import com.jukan.jhadsdk.temp_logs.JHMessageLogReportUtils;
import com.solvalor.gaoshou.activity.MainActivity;
import com.solvalor.gaoshou.activity.RTSplashActivity;
import com.solvalor.gaoshou.tiger.Tiger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import fr.s.rf.config.AppConfig;
import fr.s.rf.config.DeviceCache;
import fr.s.rf.event.AppEventBus;
import fr.s.rf.sdk.SdkManager;
import fr.s.rf.tracking.TrackingSdk;
import fr.s.rf.utils.ClickUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the real app (MainApplication, activities, fragments) against the backend stand-in on the
 * app_host setting, and plays the host: the main looper, the user's taps, time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * Set anew before each test and stopped after it. Subclasses read its recorded events and
     * synchronize on it to hold back its replies.
     */
    protected BackendServer server;

    @Before
    public void startBackend() {
        // the app's endless animations need frames at a device's pace, or the looper never idles
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The server listens on the port of the app's own host setting, so the app's requests
        // reach it unchanged. URI.getPort gives -1 if the setting names no explicit port.
        server = BackendServer.start(URI.create(app().getString(R.string.app_host)).getPort());
    }

    /** Each test gets a new Application, but the app's singletons live on in the test JVM. */
    @After
    public void resetProcess() throws Exception {
        server.stop();
        // Every public field of DeviceCache is set statically back to zero: 0L for long fields, 0
        // for other primitives and null for objects.
        for (Field field : DeviceCache.class.getFields()) {
            field.set(null, field.getType().isPrimitive() ? (field.getType() == long.class ? (Object) 0L : 0) : null);
        }
        // Nulling the instance, prefs and context leaves no AppConfig state from the previous
        // Application reachable through these statics.
        reset(AppConfig.class, "instance", null);
        reset(AppConfig.class, "prefs", null);
        reset(AppConfig.class, "context", null);
        reset(SdkManager.class, "instance", null);
        // Half of Long.MIN_VALUE is a time far in the past whose difference from any current
        // millisecond time still fits in a long. The full MIN_VALUE would overflow on subtraction.
        reset(ClickUtil.class, "lastClickTime", Long.MIN_VALUE / 2);
        // A fourth argument names the instance that owns the field, so the field is reset on that
        // object, not as a static.
        reset(Tiger.class, "initialised", false, Tiger.get());
        reset(AppEventBus.class, "listeners", null, AppEventBus.getDefault());
        reset(ATAdCache.class, "ADS", null);
        reset(TrackingSdk.class, "observers", null, TrackingSdk.getInstance());
        JHMessageLogReportUtils.getReports().clear();
        JHACSLogsManager.getReports().clear();
    }

    /**
     * A collection or map held in the field is emptied in place, so every holder of that object
     * sees it empty. Otherwise the value is written unless the field is final, and a final field
     * that is not a collection is left as it is. With no owner, the field is read and written as a
     * static.
     */
    private static void reset(Class<?> type, String name, Object value, Object... owner) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object target = owner.length == 0 ? null : owner[0];
        Object current = field.get(target);
        if (current instanceof Collection) {
            ((Collection<?>) current).clear();
        } else if (current instanceof Map) {
            ((Map<?, ?>) current).clear();
        } else if (!Modifier.isFinal(field.getModifiers())) {
            field.set(target, value);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets background work go on while the main looper runs for the given time. */
    protected static void run(long millis) {
        // Each round adds 50 ms of looper time after a 5 ms real sleep, so run(100) takes two
        // rounds. A time that is not a multiple of 50 rounds up: run(120) idles 150 ms.
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        // Checks up to 300 times with 100 ms of looper time after each miss, about 30 s of app
        // time, then fails with the given description.
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            run(100);
        }
        throw new AssertionError("waited in vain for " + what);
    }

    protected static RTSplashActivity launch(Intent intent) {
        // The given intent gets the launcher action and category, and the splash is taken through
        // create, start and resume.
        return Robolectric.buildActivity(RTSplashActivity.class, intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** The next activity the app starts, once it starts one. */
    protected static Intent next() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes what it returns, so the found intent is kept in the
        // one-element array. A lambda cannot assign a local variable.
        waitFor("the next activity", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A start-up with the privacy policy already agreed, up to the first question on the quiz page. */
    protected static MainActivity enterMain() {
        AppConfig.getInstance().setPrivacyAgreed(true);
        launch(new Intent());
        Intent intent = next();
        // Robolectric does not start activities by itself, so MainActivity is built by hand from
        // the intent the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView answer = main.findViewById(R.id.quiz_answer1_btn);
        // Text on the first answer button marks the first question as loaded.
        waitFor("a question", () -> answer.getText().length() > 0);
        return main;
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, so a dismissed latest dialog reads as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static View dialogView() {
        waitFor("a dialog", () -> dialog() != null);
        return dialog().getWindow().getDecorView();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static List<String> reports() {
        return JHMessageLogReportUtils.getReports();
    }

    protected static boolean reported(String event) {
        for (String report : reports()) {
            // The event must fill a whole field between pipes: in open|open|open_guide|…,
            // open_guide matches but guide does not.
            if (report.contains("|" + event + "|")) {
                return true;
            }
        }
        return false;
    }

    /** Taps the view that shows exactly this text, as a user would. */
    protected static void tap(View root, String text) {
        // Taps need an exact match, so tapping 开 cannot hit a longer text that contains it.
        View view = find(root, text, true);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
        run(100);
    }

    protected static View find(View view, String text) {
        return find(view, text, false);
    }

    private static View find(View view, String text, boolean exact) {
        // Only TextViews that are shown offer their text; buttons count because they extend
        // TextView. Hidden and other views read as empty.
        String shown = view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : "";
        if (exact ? shown.equals(text) : shown.contains(text)) {
            return view;
        }
        // The search is depth-first with children in order, so the first match in layout order
        // wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
