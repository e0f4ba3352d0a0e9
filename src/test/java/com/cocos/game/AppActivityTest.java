/*
 * Launches AppActivity with Host.launch, calls SdkBrige's static entry points and the activity
 * lifecycle, and then checks the log lines written by SDKWrapper, HNCUnionSDK, HNAd and
 * CocosJavascriptJavaBridge. Time moves only when the main looper is idled, so ad loads at 2 s,
 * reload limits and game-thread script calls happen only where a test calls pass or scripts.
 * System properties choose the signed-in user, the custom-data file and the ad slots that never
 * fill. They last for the whole JVM, so each test sets what it needs after clearSettings has reset
 * them.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.hn.union.ad.sdk.api.HNAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs, through AppActivity and SdkBrige as the program joins them. com.cocos.game is
 * instrumented so that its System.currentTimeMillis() is the main looper's clock, which the tests
 * drive; it starts near 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cocos.game")
public class AppActivityTest {
    /**
     * Holds the files that customState writes for hn.customData; JUnit deletes the folder after
     * each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * These properties are JVM-wide, so without this a no-fill list or a signed-in user set by one
     * test would still apply in the next one.
     */
    @Before
    public void clearSettings() {
        System.clearProperty("hn.user");
        System.clearProperty("hn.customData");
        System.clearProperty("hn.ad.nofill");
    }

    /**
     * Runs every main-looper task that falls due in the next seconds, in time order, so delayed ad
     * loads fire and the clock read by com.cocos.game moves by exactly that amount.
     */
    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The messages logged under a tag, in order.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Keeps only the message text; level, throwable and the order relative to other tags are
        // dropped.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The script calls that have reached the game's scripts once the game thread has run.
     */
    private static List<String> scripts() {
        // Runnables queued by CocosHelper.runOnGameThread are posted to the main looper and do not
        // run until it is idled, so without this a script call made in the same step would be
        // missing.
        shadowOf(Looper.getMainLooper()).idle();
        return logs(CocosJavascriptJavaBridge.TAG);
    }

    private static String lastScript() {
        List<String> scripts = scripts();
        // Throws IndexOutOfBoundsException when no script has arrived yet, so callers must first
        // trigger at least one.
        return scripts.get(scripts.size() - 1);
    }

    private static long count(String tag, String message) {
        // Counts exact matches, which is how the tests count the loadAd calls made for one slot.
        return logs(tag).stream().filter(message::equals).count();
    }

    private static AlertDialog dialog() {
        // The most recent dialog of any kind, ad or quit prompt, and null if none has been shown;
        // it is not necessarily the one still showing.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private static void tap(String label) {
        // Host.tap looks only at the positive and negative buttons. The label is the assertion
        // message, so a missing button is named in the failure, and the idle afterwards lets
        // dismiss listeners and queued script calls run.
        assertTrue(label, Host.tap(dialog(), label));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startInitsEverythingAndLoadsFourAdsTwoSecondsLater() throws Exception {
        Activity activity = Host.launch().get();
        assertTrue(activity instanceof AppActivity);
        assertEquals("init", logs("SDKWrapper").get(0));
        assertEquals("onMainActivityCreate", logs("HNCUnionSDK").get(0));
        assertTrue(logs("AppActivity").contains("login onFailure errMsg=no account is signed in"));
        // After 1 s no loadAd has been logged yet, which shows the loads wait for the 2 s mark.
        pass(1);
        assertTrue(logs("HNAd").stream().noneMatch(m -> m.contains("loadAd")));
        pass(1);
        assertEquals(Arrays.asList("REWARDVIDEO loadAd 1000009090", "FULLVIDEO loadAd 1000009085",
                "FULLVIDEO loadAd 1000009092", "BANNER loadAd 1000009087"),
                logs("HNAd").stream().filter(m -> m.contains("loadAd")).toList());
        // The feed slots are not among the four loads, yet the feed shows at once, because HNAd's
        // showAd loads a slot that is not ready and shows it in the same call.
        SdkBrige.showFeedAd1();
        assertEquals("FEED 1000009086", title(dialog()));
    }

    @Test
    public void loginLogsTheUserOnSuccessAndTheMessageOnFailure() throws Exception {
        // With split(":", 2), "7:ann" gives the id "7" and the name "ann"; containsAll does not
        // check their order.
        System.setProperty("hn.user", "7:ann");
        Host.launch();
        assertTrue(logs("AppActivity").containsAll(Arrays.asList("login onSuccess ", "7", "ann")));
        ShadowLog.clear();
        // "8:" splits into "8" and an empty name, and the next assertion expects no empty message
        // to be logged for it.
        System.setProperty("hn.user", "8:");
        Host.launch();
        assertTrue(logs("AppActivity").contains("8"));
        assertFalse(logs("AppActivity").contains(""));
        ShadowLog.clear();
        System.clearProperty("hn.user");
        Host.launch();
        assertTrue(logs("AppActivity").contains("login onFailure errMsg=no account is signed in"));
        assertFalse(logs("AppActivity").contains("login onSuccess "));
    }

    @Test
    public void rewardVideoWatchedToTheEndReportsSuccess() throws Exception {
        Host.launch();
        pass(2);
        SdkBrige.showRewardVideo();
        assertEquals("REWARDVIDEO 1000009090", title(dialog()));
        tap("Watch to end");
        assertEquals(Arrays.asList("window.rewardVideo.onSuccess()"), scripts());
    }

    @Test
    public void rewardVideoDecidesAtCloseAndReloadsAfterEachClose() throws Exception {
        Host.launch();
        pass(2);
        SdkBrige.showRewardVideo();
        // Closing without "Watch to end" must report onFailed, so the result is decided at close
        // and not at show.
        tap("Close");
        assertEquals(Arrays.asList("window.rewardVideo.onFailed()"), scripts());
        // The two loads are the one at 2 s and the reload after this close.
        assertEquals(2, count("HNAd", "REWARDVIDEO loadAd 1000009090"));
        SdkBrige.showRewardVideo();
        tap("Watch to end");
        SdkBrige.showRewardVideo();
        tap("Close");
        assertEquals(Arrays.asList("window.rewardVideo.onFailed()", "window.rewardVideo.onSuccess()",
                "window.rewardVideo.onFailed()"), scripts());
        // Four loads: the one at 2 s plus one reload after each of the three closes.
        assertEquals(4, count("HNAd", "REWARDVIDEO loadAd 1000009090"));
    }

    @Test
    public void rewardVideoNotReadyFailsEveryCallAndReloadsAtMostEveryThreeSeconds() throws Exception {
        System.setProperty("hn.ad.nofill", "1000009090");
        Host.launch();
        pass(2);
        // Trace with the clock near 0 at launch: the first call at about 2 s gives 2 loads (the 2
        // s load plus one reload); the call at about 3 s still gives 2, since less than three
        // seconds have passed since that reload; after 3 more seconds, at about 6 s, the count is
        // 3.
        int[] loads = {2, 2, 3};
        int[] waits = {1, 3, 0};
        for (int i = 0; i < loads.length; i++) {
            int before = scripts().size();
            SdkBrige.showRewardVideo();
            assertEquals(loads[i], count("HNAd", "REWARDVIDEO loadAd 1000009090"));
            // Checking that the count grew shows each call sends a new onFailed, rather than the
            // old one being read again.
            assertTrue(scripts().size() > before);
            assertEquals("window.rewardVideo.onFailed()", lastScript());
            pass(waits[i]);
        }
    }

    @Test
    public void bannerShowsHidesAndReportsItsClose() throws Exception {
        Host.launch();
        pass(2);
        SdkBrige.showBanner();
        AlertDialog banner = dialog();
        assertEquals("BANNER 1000009087", title(banner));
        assertTrue(banner.isShowing());
        // Hiding keeps the same dialog object, which is why the same banner reference is checked
        // with isShowing.
        SdkBrige.dismissBanner();
        assertFalse(banner.isShowing());
        SdkBrige.showBanner();
        assertTrue(dialog().isShowing());
        tap("Close");
        assertEquals(Arrays.asList("window.banner.onClose()"), scripts());
    }

    @Test
    public void bannerChoiceMadeBeforeItIsReadyIsAppliedWhenReady() throws Exception {
        AppActivity activity = (AppActivity) Host.launch().get();
        // The banner has not loaded yet. The dismiss comes first and the show second, and the test
        // expects the banner shown now to be hidden once the 2 s load completes.
        SdkBrige.dismissBanner();
        activity.showBanner();
        assertTrue(dialog().isShowing());
        pass(2);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void feedAdsShowAndSetFeedShowTogglesAGivenAd() throws Exception {
        AppActivity activity = (AppActivity) Host.launch().get();
        SdkBrige.showFeedAd2();
        assertEquals("FEED 1000009089", title(dialog()));
        SdkBrige.showFeedAd1();
        AlertDialog feed1 = dialog();
        assertEquals("FEED 1000009086", title(feed1));
        // Reads AppActivity's private field feedAd1 by reflection, so renaming that field breaks
        // this test.
        HNAd ad = ReflectionHelpers.getField(activity, "feedAd1");
        activity.setFeedShow(false, ad);
        assertFalse(feed1.isShowing());
        // setFeedShow toggles the visibility of the dialog the ad already showed; it does not
        // create a new one.
        activity.setFeedShow(true, ad);
        assertTrue(feed1.isShowing());
    }

    @Test
    public void fullVideo1ShowsWhenReadyAndReloadsAfterClose() throws Exception {
        Host.launch();
        pass(2);
        SdkBrige.showFullVideo1();
        assertEquals("FULLVIDEO 1000009085", title(dialog()));
        tap("Close");
        // The 2 s load plus the reload after the close; the empty script list shows a full video
        // that plays and closes sends nothing to the scripts.
        assertEquals(2, count("HNAd", "FULLVIDEO loadAd 1000009085"));
        assertEquals(Arrays.asList(), scripts());
    }

    @Test
    public void fullVideosReloadAtMostEveryThreeSecondsEachOnItsOwnClock() throws Exception {
        System.setProperty("hn.ad.nofill", "1000009085,1000009092");
        Host.launch();
        // Both slots never fill. At about 63 s each show call causes one reload, giving 2 loads
        // per slot.
        pass(61);
        SdkBrige.showFullVideo1();
        SdkBrige.showFullVideo2();
        assertEquals(2, count("HNAd", "FULLVIDEO loadAd 1000009085"));
        assertEquals(2, count("HNAd", "FULLVIDEO loadAd 1000009092"));
        pass(2);
        // At about 65 s slot 1 is still within three seconds of its reload at about 63 s, so no
        // load is made.
        SdkBrige.showFullVideo1();
        assertEquals(2, count("HNAd", "FULLVIDEO loadAd 1000009085"));
        pass(2);
        // At about 67 s both slots reload. Slot 2 was not called at 65 s, so each slot keeps its
        // own time.
        SdkBrige.showFullVideo1();
        SdkBrige.showFullVideo2();
        assertEquals(3, count("HNAd", "FULLVIDEO loadAd 1000009085"));
        assertEquals(3, count("HNAd", "FULLVIDEO loadAd 1000009092"));
    }

    @Test
    public void fullVideo2IsDroppedWithinSixtySecondsOfItsLastShow() throws Exception {
        Host.launch();
        pass(61);
        SdkBrige.showFullVideo2();
        AlertDialog first = dialog();
        assertEquals("FULLVIDEO 1000009092", title(first));
        // The show happened at about 61 s and is closed at once, so the window below is counted
        // from that moment.
        tap("Close");
        pass(30);
        SdkBrige.showFullVideo2();
        // At about 91 s, 30 s after the show, the call is dropped: no new dialog appears.
        assertEquals(first, dialog());
        pass(31);
        SdkBrige.showFullVideo2();
        // At about 122 s, 61 s after the last show, a new dialog is shown.
        assertTrue(dialog() != first && dialog().isShowing());
    }

    @Test
    public void eachAdWithNoFillReportsItsOwnFailure() throws Exception {
        System.setProperty("hn.ad.nofill", "1000009090,1000009085,1000009092,1000009087,1000009086,1000009089");
        Host.launch();
        pass(2);
        SdkBrige.showFeedAd1();
        SdkBrige.showFeedAd2();
        // The first four failures come from the loads at 2 s, in load order. The last two come
        // from the feed show calls, because the feed slots are only loaded when shown.
        assertEquals(Arrays.asList("window.rewardVideo.onFailed()", "window.fullVideo.onAd1Failed()",
                "window.fullVideo.onAd2Failed()", "window.banner.onFailed()",
                "window.interstitialAd.onAd1Failed()", "window.interstitialAd.onAd2Failed()"), scripts());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Writes the data to a fresh file, points hn.customData at it and triggers getCustomState;
     * lastScript then idles the game thread and returns the script that was sent.
     */
    private String customState(String data) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        System.setProperty("hn.customData", file.getPath());
        SdkBrige.getCustomState();
        return lastScript();
    }

    @Test
    public void customStateSendsTheGameInfoValue() throws Exception {
        Host.launch();
        assertEquals("window.swithInfo.switchChanged('1')",
                customState("{\"customEvents\":[{\"eventId\":\"game_info\",\"eventValue\":\"1\"}]}"));
    }

    @Test
    public void customStateTakesTheFirstGameInfoEscapedAndElseZero() throws Exception {
        Host.launch();
        // The JSON value decodes to it's, a backslash, a, a newline, b and a carriage return. The
        // expected script escapes the quote, the backslash, the newline and the carriage return
        // for a single-quoted script string. The second game_info value "2" is ignored because the
        // first one wins.
        assertEquals("window.swithInfo.switchChanged('it\\'s \\\\ a\\nb\\r')", customState("{\"customEvents\":["
                + "{\"eventId\":\"other\",\"eventValue\":\"x\"},"
                + "{\"eventId\":\"game_info\",\"eventValue\":\"it's \\\\ a\\nb\\r\"},"
                + "{\"eventId\":\"game_info\",\"eventValue\":\"2\"}]}"));
        // Each case falls back to '0': no game_info event, no customEvents array, an event without
        // an eventId, and text that is not JSON.
        for (String data : new String[] {"{\"customEvents\":[{\"eventId\":\"other\",\"eventValue\":\"1\"}]}",
                "{\"events\":[]}", "{\"customEvents\":[{\"eventValue\":\"1\"}]}", "not json"}) {
            assertEquals(data, "window.swithInfo.switchChanged('0')", customState(data));
        }
        // A missing file makes HNCUnionSDK report onFail with the IOException, which must also
        // give '0'.
        System.setProperty("hn.customData", new File(folder.getRoot(), "missing").getPath());
        SdkBrige.getCustomState();
        assertEquals("window.swithInfo.switchChanged('0')", lastScript());
        // 1 + 4 + 1 calls gave six scripts in total, so each call sent exactly one.
        assertEquals(6, scripts().size());
    }

    @Test
    public void onlyBackKeyDownAsksToQuitAndCancelGoesOn() throws Exception {
        Activity activity = Host.launch().get();
        // A back key-up and a menu key-down must not open the quit prompt; only a back key-down
        // does, and the true return value shows it was consumed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("Quit the game?", title(dialog()));
        tap("Cancel");
        assertFalse(dialog().isShowing());
        // Cancel reaches onCancel, and the activity must keep running.
        assertFalse(activity.isFinishing());
    }

    /**
     * What reached SDKWrapper, HNCUnionSDK and the ads since the last call, in order.
     */
    private static List<String> forwarded() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("SDKWrapper") || item.tag.equals("HNCUnionSDK") || item.tag.equals("HNAd")) {
                calls.add(item.tag + " " + item.msg);
            }
        }
        // Clearing the log makes each call return only what happened since the previous call.
        ShadowLog.clear();
        return calls;
    }

    /**
     * SDKWrapper, then HNCUnionSDK, then each ad in the order AppActivity holds them.
     */
    private static List<String> toAll(String call) {
        // Eight lines: the two SDKs, then the ads in the order banner, two feeds, two full videos,
        // reward video.
        return Arrays.asList("SDKWrapper " + call, "HNCUnionSDK " + call, "HNAd BANNER " + call, "HNAd FEED " + call,
                "HNAd FEED " + call, "HNAd FULLVIDEO " + call, "HNAd FULLVIDEO " + call, "HNAd REWARDVIDEO " + call);
    }

    @Test
    public void lifecycleCallbacksReachTheSdksAndEveryAdInOrder() throws Exception {
        ActivityController<? extends Activity> controller = Host.launch();
        Activity activity = controller.get();
        // Discards the launch-time calls so the first comparison sees only onPause.
        forwarded();
        controller.pause();
        assertEquals(toAll("onPause"), forwarded());
        controller.stop();
        assertEquals(toAll("onStop"), forwarded());
        controller.restart();
        // restart drives onRestart and then onStart, so both groups are expected in that order.
        List<String> restarted = new ArrayList<>(toAll("onRestart"));
        restarted.addAll(toAll("onStart"));
        assertEquals(restarted, forwarded());
        controller.resume();
        assertEquals(toAll("onResume"), forwarded());
        controller.newIntent(new Intent());
        // Only the first eight lines are compared; anything forwarded after onNewIntent is
        // ignored.
        assertEquals(toAll("onNewIntent"), forwarded().subList(0, 8));
        activity.onConfigurationChanged(new Configuration());
        assertEquals(toAll("onConfigurationChanged"), forwarded());
        controller.saveInstanceState(new Bundle());
        List<String> saved = new ArrayList<>(toAll("onSaveInstanceState"));
        // HNCUnionSDK is expected to receive no onSaveInstanceState, so its entry at index 1 is
        // removed.
        saved.remove(1);
        assertEquals(saved, forwarded());
        activity.onLowMemory();
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        controller.restoreInstanceState(new Bundle());
        // These three reach only one SDK each and no ad.
        assertEquals(Arrays.asList("SDKWrapper onLowMemory", "HNCUnionSDK onRequestPermissionsResult",
                "SDKWrapper onRestoreInstanceState"), forwarded());
        // Pause and stop are needed before destroy; their logs are discarded so only destroy's
        // forwarding is compared.
        controller.pause().stop();
        forwarded();
        controller.destroy();
        assertEquals(toAll("onDestroy"), forwarded());
    }

    @Test
    public void onDestroyForwardsNothingWhenNotTheTaskRoot() throws Exception {
        ActivityController<? extends Activity> controller = Host.launch().pause().stop();
        // When the activity is not the task root, destroy must forward nothing.
        shadowOf(controller.get()).setIsTaskRoot(false);
        forwarded();
        controller.destroy();
        assertEquals(Arrays.asList(), forwarded());
    }

    @Test
    public void scriptCallbacksReachTheScriptsOnTheGameThread() throws Exception {
        Host.launch();
        SdkBrige.onResume();
        SdkBrige.onRewardVideoDismissed();
        // Both calls only queue work for the game thread, so nothing has reached the scripts until
        // scripts idles the looper; the scripts then arrive in call order.
        assertEquals(Arrays.asList(), logs(CocosJavascriptJavaBridge.TAG));
        assertEquals(Arrays.asList("window.sysCallback.onAndroidShow()", "window.rewardVideo.onClose()"), scripts());
    }
}
