/*
 * The start (not a test; surefire does not pick it up): plays the host's part for AppActivity
 * under Robolectric. It launches the app from the launch intent of com.cocos.game, as Android's
 * launcher does, with Android's log on standard output, then takes typed lines, as the game's
 * scripts and the player would, until the input ends. Run: see README.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Host {
    private static final String USAGE = "accepted: an SdkBrige method (showRewardVideo, showBanner, dismissBanner,"
            + " showFeedAd1, showFeedAd2, showFullVideo1, showFullVideo2, getCustomState, onResume, ...),"
            + " a lifecycle step (pause, resume, stop, restart, ...), back, tap <label>, wait <seconds>";

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Host.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<? extends Activity> controller = launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; shadowOf(Looper.getMainLooper()).idle()) {
            String[] words = line.trim().split("\\s+", 2);
            Dialog dialog = null;
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing()) {
                    dialog = shown;
                }
            }
            Method call = find(SdkBrige.class, words[0]);
            Method step = find(ActivityController.class, words[0]);
            if (words[0].equals("back") && dialog != null) {
                dialog.onBackPressed();
            } else if (words[0].equals("back")) {
                controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (words[0].equals("tap") && words.length == 2 && dialog instanceof AlertDialog) {
                if (!tap((AlertDialog) dialog, words[1])) {
                    System.out.println("no button " + words[1] + " on the showing dialog");
                }
            } else if (words[0].equals("wait") && words.length == 2 && words[1].matches("\\d+(\\.\\d+)?")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
            } else if (call != null) {
                call.invoke(null);
            } else if (step != null && step.getReturnType() == ActivityController.class) {
                step.invoke(controller);
            } else {
                System.out.println(USAGE);
            }
        }
    }

    /**
     * Starts the app from its launch intent, through create, start and resume, as the launcher does.
     */
    static ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cocos.game");
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .create().start().resume();
    }

    /**
     * Clicks the dialog's button with that label; false when it has none.
     */
    static boolean tap(AlertDialog dialog, String label) {
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null && button.getText().toString().equals(label)) {
                button.performClick();
                return true;
            }
        }
        return false;
    }

    /**
     * The public method of that name that takes no arguments, or null.
     */
    private static Method find(Class<?> type, String name) {
        try {
            return type.getMethod(name);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
