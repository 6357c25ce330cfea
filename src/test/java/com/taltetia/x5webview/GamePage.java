/*
 * Builds MainActivity through Robolectric and takes the object the activity registered as the
 * android JavaScript interface. It fires onPageFinished by hand, since no real page loads. Each
 * script line is split at its first space into a command and an optional argument. Bridge calls go
 * through reflection and must carry @JavascriptInterface, as the WebView itself requires for
 * exposed methods. show drains the main looper before printing, so work the activity posted has
 * already run.
 */
package com.taltetia.x5webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.hw.libcommon.api.HaoWanImp;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: plays the game page (the game server's page, which is not rebuilt) for the
 * app that Robolectric launches. It reports the page finished, then runs the page script named by
 * -Dpage, one step a line: a call of the `android` bridge with its argument if any, or a user's
 * action (back, tap, logout). After each step it prints the URL the WebView last loaded and any
 * dialog shown. Not a test: surefire runs it only when asked with -Dtest=GamePage.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePage {
    /**
     * The dialog already printed, so a dialog still showing from an earlier step is not reported
     * twice.
     */
    private AlertDialog lastDialog;

    @Test
    public void play() throws Exception {
        // Sends android.util.Log output, including the SDKs' log lines, to stdout next to the page
        // lines.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.mX5WebView);
        Object android = shadowOf(webView).getJavascriptInterface("android");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, activity.GAME_URL);
        show("page finished", webView);
        // Needs -Dpage; without it System.getProperty gives null and Paths.get throws.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("page")))) {
            // Example: the line jsCallAndroidArgs {"pp1":"hi there"} gives
            // step[0]=jsCallAndroidArgs and step[1] the whole JSON, inner spaces kept. A blank
            // line gives an empty step[0] and is skipped.
            String[] step = line.trim().split(" ", 2);
            if (step[0].isEmpty()) continue;
            if (step[0].equals("back")) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (step[0].equals("tap")) {
                View loginBtn = activity.findViewById(R.id.loginBtn);
                // performClick would fire the listener even on a hidden view, so isShown (which
                // also checks the ancestors) decides as a user's eye would.
                if (loginBtn.isShown()) loginBtn.performClick();
                else System.out.println("page: the login button is hidden");
            } else if (step[0].equals("logout")) {
                HaoWanImp.getInstance().logout(activity);
            } else {
                // Arity follows the line: a line with an argument picks the single-String
                // overload, and a bare name picks the no-argument method. A mismatch throws
                // NoSuchMethodException.
                Method call = step.length > 1 ? android.getClass().getMethod(step[0], String.class)
                        : android.getClass().getMethod(step[0]);
                if (!call.isAnnotationPresent(JavascriptInterface.class)) {
                    throw new NoSuchMethodException("not on the bridge: " + step[0]);
                }
                // The cast makes the array the varargs list itself, so a single argument is passed
                // as one String rather than wrapped again.
                call.invoke(android, (Object[]) (step.length > 1 ? new String[]{step[1]} : new String[0]));
            }
            show(line.trim(), webView);
        }
    }

    private void show(String step, WebView webView) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("page: " + step + " -> " + shadowOf(webView).getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog can return a dialog that was already printed or already closed, so
        // only a new dialog that is still showing is reported.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("page: dialog " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
    }
}
