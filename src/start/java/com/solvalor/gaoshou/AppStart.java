/*
 * Pumps the main looper in fixed steps while clicking the agree button of any dialog that shows,
 * until the splash starts another activity, with 300 rounds as the limit. It then checks that
 * activity is MainActivity, builds it from the same intent, waits for the first answer button to
 * get text and captures what is on screen. The screens counter numbers every capture in order
 * across the run.
 */
package com.solvalor.gaoshou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import backend.BackendServer;

import com.solvalor.gaoshou.activity.MainActivity;
import com.solvalor.gaoshou.activity.RTSplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a launcher would, with the backend stand-in on the app_host setting, and plays
 * the host: it runs the main looper, agrees to the privacy dialog as a user would, follows the
 * start into MainActivity, and prints and saves (target/screens/*.png) each screen on the way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Gives each file name the next two-digit prefix, so files read 01-splash.png, 02-dialog.png
     * and so on.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // endless animations: let frames come at a real-device pace, or the looper never idles
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        String host = RuntimeEnvironment.getApplication().getString(R.string.app_host);
        // The server must listen on the port of the host the app is set to use, or the app's
        // requests reach nothing; finally stops it even when the run throws.
        BackendServer server = BackendServer.start(URI.create(host).getPort());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // setup takes the activity through create, start and resume and makes it visible, so
            // its window can be drawn.
            Activity splash = Robolectric.buildActivity(RTSplashActivity.class, launch).setup().get();
            show("splash", splash.getWindow().getDecorView());
            Intent next = null;
            // At most 300 rounds of 100 ms looper time, about 30 s, before giving up.
            for (int i = 0; i < 300 && next == null; i++) {
                run(100);
                // Only the latest dialog is checked; if it is still showing after a click, it is
                // captured and clicked again in the next round.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    show("dialog", dialog.getWindow().getDecorView());
                    View agree = find(dialog.getWindow().getDecorView(), "同意");
                    if (agree == null) {
                        // A showing dialog with no agree button would hold start-up forever, so
                        // the run fails at once rather than use up its rounds.
                        throw new IllegalStateException("start-up stopped at this dialog");
                    }
                    agree.performClick();
                }
                // getNextStartedActivity takes the intent off the shadow's queue, so each started
                // activity is seen only once.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // Only the first activity started is compared, so any screen started before
            // MainActivity fails the run.
            if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                throw new IllegalStateException("start-up did not reach MainActivity");
            }
            // Built from the captured intent, so MainActivity gets whatever the splash put in it.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            TextView answer = main.findViewById(R.id.quiz_answer1_btn);
            // Up to 100 rounds, about 10 s of looper time, for the first answer button to get
            // text; if it never does, the run goes on and captures the screen as it is.
            for (int i = 0; i < 100 && answer.getText().length() == 0; i++) {
                run(100);
            }
            // An extra 1.5 s lets animations settle and lets dialogs opened after loading appear
            // before the capture.
            run(1500);
            show("main", main.getWindow().getDecorView());
            // getShownDialogs also holds dialogs already dismissed, hence the isShowing check.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    show("main-dialog", dialog.getWindow().getDecorView());
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Lets background work finish and the main looper run for the given time. */
    private static void run(long millis) throws InterruptedException {
        // Each 50 ms step sleeps 10 ms of real time, then advances the looper 50 ms, so run(100)
        // takes 2 steps; a time that isn't a multiple of 50 rounds up, as in run(120), which takes
        // 3 steps and 150 ms.
        for (long t = 0; t < millis; t += 50) {
            // The real sleep gives background threads, such as network calls, time to post their
            // results to the paused main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void show(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        String file = String.format("%02d-%s.png", ++screens, name);
        System.out.println("=== screen " + file + ": " + String.join(" | ", texts));
        // Bitmap.createBitmap rejects a zero size, which a view that hasn't been laid out has, so
        // each side is at least 1.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the directory already exists; the result is ignored, and a
        // real failure shows up as FileOutputStream's exception.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons extend TextView, so their labels are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        // Unlike collect, this ignores visibility and needs an exact text match; the search is
        // depth-first and the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
