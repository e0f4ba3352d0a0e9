/*
 * Runs the game's Android activity and drives six HNAd objects: one banner, two feed ads, two
 * full-screen videos and one rewarded video, together with the HNCUnionSDK login and quit flows.
 * onCreate builds every ad object first, then loadAd posts the first loads two seconds later on
 * the main looper. The public show methods check readiness, allow at most one reload every three
 * seconds, and report failures through SdkBrige callbacks. Every lifecycle callback is forwarded
 * to SDKWrapper, HNCUnionSDK and each non-null ad in the same fixed order. Shared state is the
 * reload timestamps, the banner visibility choice and the reward flag carried between
 * rewarded-video callbacks.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.cocos.lib.CocosActivity;
import com.cocos.service.SDKWrapper;
import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

public class AppActivity extends CocosActivity {
    /**
     * Log tag used by every message in this activity, including those logged from the anonymous
     * listeners.
     */
    private static String TAG = "AppActivity";

    /**
     * Each HNAd field stays null until its init method runs in onCreate. Every later use checks
     * for null, so a call made before then does nothing.
     */
    private HNAd bannerAd;
    private HNAd feedAd1;
    private HNAd feedAd2;
    private HNAd fullVideoAd1;
    private HNAd fullVideoAd2;
    private HNAd rewardAd;

    /**
     * Times in milliseconds of the last reload started by a show call that found its ad not ready.
     * A value of 0 means no reload has happened yet, and it lets the first attempt through at
     * once.
     */
    private long fullVideoTime1 = 0;
    private long fullVideoTime2 = 0;
    private long mRewardVideoTime = 0;
    /**
     * Last visibility requested through setBannerShow. It starts false, so a loaded banner stays
     * hidden until setBannerShow(true) is called.
     */
    private boolean mBannerIsShow = false;
    /**
     * Time of the last onAdShow of fullVideoAd2, read by showFullVideoAd2 to enforce the 60 second
     * gap. At 0 the current epoch time is far beyond 60000, so the first show is never blocked.
     */
    private long fullVideo2ShowTime = 0;
    /**
     * Set between rewarded-video callbacks: cleared in onAdShow, set in onAdReward and read in
     * onAdDismissed to pick the SdkBrige outcome.
     */
    protected boolean reward = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DO OTHER INITIALIZATION BELOW
        SDKWrapper.shared().init(this);
        // Registers this activity with HNCUnionSDK before login() and before the ad objects are
        // built, since all of them are handed this same activity.
        HNCUnionSDK.onMainActivityCreate(this);
        login();
        // SdkBrige gets the activity here, before any ad exists, because the ad listeners below
        // report their failures and closes through its static methods.
        SdkBrige.init(this);

        /**
         *  联盟SDK : 初始化各种广告
         */
        initBannerAd();
        // The init calls only construct the ads and attach listeners. Nothing is fetched until
        // loadAd's delayed task runs.
        initFullVideoAd1();
        initFullVideoAd2();
        initRewardAd();
        initIntersAd1();
        initIntersAd2();

        // Loading is deferred rather than done inline, so every init call above has finished
        // before any loadAd reaches the ad objects.
        loadAd();
    }

    protected void loadAd() {
        // The delayed task runs on the main looper 2000 ms after onCreate. A show call made
        // earlier finds its ad not ready and takes the reload branch instead.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Loads the rewarded video, both full-screen videos and the banner, in that order.
                // The two feed ads are never loaded here; they only receive showAd calls.
                loadRewardVideoAd();
                loadFullVideoAd1();
                loadFullVideoAd2();
                loadBanner();
            }
        }, 2000);
    }

    /**
     * 联盟SDK : banner广告初始化
     */
    protected void initBannerAd() {
        // The null check makes a second call a no-op, keeping the first ad and listener.
        if (bannerAd == null) {
            bannerAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "banner onAdFailed: " + hnAdError.toString());
                    // The failure is only reported. No reload happens here; the banner loads again
                    // only through loadBanner.
                    SdkBrige.onBannerFailed();
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    // Reapplies the stored visibility once the banner is loaded. For example, if
                    // setBannerShow(false) ran while loading, the banner still comes up hidden.
                    setBannerShow(mBannerIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    // SdkBrige is told when the banner is dismissed so the caller can react to its
                    // closing.
                    SdkBrige.onBannerClosed();
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }
    }

    /**
     * 联盟SDK : 插屏广告1初始化
     */
    protected void initIntersAd1() {
        if (feedAd1 == null) {
            // Only failures of feedAd1 leave this listener, via onInterstitialAd1Failed. Shows,
            // clicks and dismissals are only logged.
            feedAd1 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "interstitial onAdFailed: " + hnAdError.toString());
                    SdkBrige.onInterstitialAd1Failed();
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    /**
     * 联盟SDK : 插屏广告2初始化
     */
    protected void initIntersAd2() {
        if (feedAd2 == null) {
            // Mirrors feedAd1, but failures go to onInterstitialAd2Failed, so the caller can tell
            // the two feed slots apart.
            feedAd2 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "interstitial onAdFailed: " + hnAdError.toString());
                    SdkBrige.onInterstitialAd2Failed();
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    /**
     * 联盟SDK : 激励视频广告初始化
     */
    protected void initRewardAd() {
        if (rewardAd == null) {
            // The rewarded outcome is decided only at dismissal, from the reward flag, not when
            // onAdReward fires.
            rewardAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                    // Clearing on show keeps a grant from an earlier viewing from counting for
                    // this one.
                    reward = false;
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + hnAdError.toString());
                    SdkBrige.onRewardFailed();
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    // Example: show, then onAdReward, then dismiss calls onRewardVideoReward. Show
                    // then dismiss without onAdReward calls onRewardFailed. Exactly one of the two
                    // fires per dismissal.
                    if (reward) {
                        SdkBrige.onRewardVideoReward();
                    } else {
                        SdkBrige.onRewardFailed();
                    }
                    if (rewardAd != null) {
                        // Reloads after every dismissal so the next showRewardVideoAd can find the
                        // ad ready. It uses the same slot string as loadRewardVideoAd.
                        rewardAd.loadAd("1000009090");
                    }
                    // Reset again after reporting, so a dismissal without a new show cannot report
                    // a stale grant.
                    reward = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    reward = true;
                }
            }, HNAdType.REWARDVIDEO);
        }

    }

    /**
     * 联盟SDK : 全屏广告1初始化, 关闭后重新加载
     */
    protected void initFullVideoAd1() {
        if (fullVideoAd1 == null) {
            fullVideoAd1 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow1");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "fullVideo onAdFailed1: " + hnAdError.toString());
                    // Only load or show failures reach SdkBrige. A dismissal is not reported; it
                    // only triggers the reload below.
                    SdkBrige.onFullVideoAd1Failed();
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady1");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick1");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed1");
                    if (fullVideoAd1 != null) {
                        // Reloading on dismissal keeps fullVideoAd1 ready for the next show
                        // without waiting for the throttled reload in showFullVideoAd1.
                        fullVideoAd1.loadAd("1000009085");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward1");
                }
            }, HNAdType.FULLVIDEO);
        }
    }

    /**
     * 联盟SDK : 全屏广告2初始化, 关闭后重新加载
     */
    protected void initFullVideoAd2() {
        if (fullVideoAd2 == null) {
            fullVideoAd2 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow2");
                    // Stamped at show, not at dismissal, so the 60 second gap in showFullVideoAd2
                    // counts from the start of the previous showing.
                    fullVideo2ShowTime = System.currentTimeMillis();
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    Log.i(TAG, "fullVideo onAdFailed2: " + hnAdError.toString());
                    SdkBrige.onFullVideoAd2Failed();
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady2");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick2");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed2");
                    if (fullVideoAd2 != null) {
                        // Reloads with the same slot string used by loadFullVideoAd2 and
                        // showFullVideoAd2.
                        fullVideoAd2.loadAd("1000009092");
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward2");
                }
            }, HNAdType.FULLVIDEO);
        }
    }

    /**
     * 联盟SDK : 展示插屏广告1
     */
    public void showFeedAd1() {
        Log.i(TAG, "showFeedAd1---->");
        if (feedAd1 != null) {
            // Calls showAd with no isReady check. A failure comes back through the listener as
            // onInterstitialAd1Failed.
            feedAd1.showAd("1000009086");
        }
    }

    /**
     * 联盟SDK : 展示插屏广告2
     */
    public void showFeedAd2() {
        Log.i(TAG, "showFeedAd2---->");
        if (feedAd2 != null) {
            // Same as showFeedAd1 but for feedAd2 and its own slot string. Failures go to
            // onInterstitialAd2Failed.
            feedAd2.showAd("1000009089");
        }
    }

    /**
     * 联盟SDK : 设置feed广告展示或隐藏
     */
    public void setFeedShow(boolean isShow,HNAd ad) {
        // The caller passes which ad to toggle. Null is ignored, and this does not touch
        // mBannerIsShow.
        if (ad != null) {
            Log.i(TAG, "设置feed广告Visibility：" + isShow);
            ad.setVisibility(isShow);
        }
    }

    /**
     * 联盟SDK : 加载全屏广告1
     */
    public void loadFullVideoAd1() {
        if (fullVideoAd1 != null) {
            Log.i(TAG, "加载全屏视频广告---->");
            // The slot string must match the one used in showFullVideoAd1 and the dismissal
            // reload.
            fullVideoAd1.loadAd("1000009085");
        }
    }

    /**
     * 联盟SDK : 加载全屏广告2
     */
    public void loadFullVideoAd2() {
        if (fullVideoAd2 != null) {
            Log.i(TAG, "加载全屏视频广告---->");
            fullVideoAd2.loadAd("1000009092");
        }
    }

    /**
     * 联盟SDK : 加载banner广告
     */
    protected void loadBanner() {
        if (bannerAd != null) {
            // The loaded banner's visibility is then set by onAdReady from mBannerIsShow.
            bannerAd.loadAd("1000009087");
        }
    }

    /**
     * 联盟SDK : 展示全屏广告1, 未就绪时重新加载
     */
    public void showFullVideoAd1() {
        if (fullVideoAd1 != null) {
            // When not ready, nothing is reported to SdkBrige, unlike showRewardVideoAd. The call
            // only may start a reload.
            if (fullVideoAd1.isReady()) {
                Log.i(TAG, "展示全屏视频广告...");
                fullVideoAd1.showAd("1000009085");
            } else {
                Log.i(TAG, "full video ad is not ready");
                long time = System.currentTimeMillis();
                // Example: first call with fullVideoTime1 at 0 reloads and stamps 10000. A call at
                // 12000 gives 2000, not over 3000, so it is skipped. A call at 13500 gives 3500
                // and reloads again.
                boolean isOver = 0 == fullVideoTime1 || time - fullVideoTime1 > 3000;
                if (isOver) {
                    fullVideoTime1 = time;
                    fullVideoAd1.loadAd("1000009085");
                }
            }
        }
    }

    /**
     * 联盟SDK : 展示全屏广告2, 两次展示至少间隔60秒
     */
    public void showFullVideoAd2() {
        if (fullVideoAd2 != null) {
            boolean canShow;
            // Example: shown at 100000 and called at 150000 gives interval 50000, not over 60000,
            // so it is cancelled. Called at 160001, interval is 60001 and it goes ahead.
            long interval = System.currentTimeMillis() - fullVideo2ShowTime;
            Log.i(TAG, "full video 间隔时间为：" + interval + "  是否超过60秒 " + (interval > 1000 * 60) + "  " + fullVideo2ShowTime);
            canShow = interval > 1000 * 60; //显示时间间隔超过60秒
            if (canShow) {
                if (fullVideoAd2.isReady()) {
                    Log.i(TAG, "展示全屏视频广告...");
                    fullVideoAd2.showAd("1000009092");
                } else {
                    Log.i(TAG, "full video ad is not ready");
                    long time = System.currentTimeMillis();
                    // Same three second reload limit as fullVideoAd1, with its own timestamp so
                    // the two ads never block each other.
                    boolean isOver = 0 == fullVideoTime2 || time - fullVideoTime2 > 3000;
                    if (isOver) {
                        fullVideoTime2 = time;
                        fullVideoAd2.loadAd("1000009092");
                    }
                }
            } else {
                // Inside the gap nothing is loaded or reported. The request is only logged and
                // dropped.
                Log.i(TAG, "full video 取消显示");
            }
        }
    }

    /**
     * 联盟SDK : 加载激励视频广告
     */
    public void loadRewardVideoAd() {
        if (rewardAd != null) {
            Log.i(TAG, "加载激励视频广告---->");
            // Called once from loadAd. Afterwards, reloads come from the dismissal listener or the
            // throttled branch of showRewardVideoAd.
            rewardAd.loadAd("1000009090");
        }
    }

    /**
     * 联盟SDK : 展示激励视频广告, 未就绪时重新加载并通知失败
     */
    public void showRewardVideoAd() {
        if (rewardAd != null) {
            // Success is reported later by the listener at dismissal, not here.
            if (rewardAd.isReady()) {
                Log.i(TAG, "展示激励视频广告...");
                rewardAd.showAd("1000009090");
            } else {
                Log.i(TAG, "reward video ad is not ready");
                long time = System.currentTimeMillis();
                boolean isOver = 0 == mRewardVideoTime || time - mRewardVideoTime > 3000;
                if (isOver) {
                    mRewardVideoTime = time;
                    rewardAd.loadAd("1000009090");
                }
                // onRewardFailed fires on every not-ready call, even when the three second limit
                // skipped the reload, so each request gets an answer.
                SdkBrige.onRewardFailed();
            }
        }
    }

    /**
     * 联盟SDK : 展示banner广告
     */
    public void showBanner() {
        if (bannerAd != null) {
            Log.i(TAG, "展示banner---->");
            // Showing does not change mBannerIsShow, so a later onAdReady still applies the stored
            // visibility.
            bannerAd.showAd("1000009087");
        }
    }

    /**
     * 联盟SDK : 设置banner广告展示或隐藏
     */
    public void setBannerShow(boolean isShow) {
        // Stored before the null check, so a choice made before bannerAd exists or before it loads
        // is applied later in onAdReady.
        mBannerIsShow = isShow;
        if (bannerAd != null) {
            bannerAd.setVisibility(isShow);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SDKWrapper, then HNCUnionSDK, then each ad receives onResume after super. onPause,
        // onStop and onRestart below follow the same order.
        SDKWrapper.shared().onResume();
        HNCUnionSDK.onResume(this);

        if (null != bannerAd) {
            bannerAd.onResume();
        }
        if (null != feedAd1) {
            feedAd1.onResume();
        }
        if (null != feedAd2) {
            feedAd2.onResume();
        }
        if (null != fullVideoAd1) {
            fullVideoAd1.onResume();
        }
        if (null != fullVideoAd2) {
            fullVideoAd2.onResume();
        }
        if (null != rewardAd) {
            rewardAd.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
        HNCUnionSDK.onPause(this);

        if (null != bannerAd) {
            bannerAd.onPause();
        }
        if (null != feedAd1) {
            feedAd1.onPause();
        }
        if (null != feedAd2) {
            feedAd2.onPause();
        }
        if (null != fullVideoAd1) {
            fullVideoAd1.onPause();
        }
        if (null != fullVideoAd2) {
            fullVideoAd2.onPause();
        }
        if (null != rewardAd) {
            rewardAd.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When this activity is not the root of its task, the method returns right after super.
        // SDKWrapper, HNCUnionSDK and the ads then receive no onDestroy.
        if (!isTaskRoot()) {
            return;
        }

        SDKWrapper.shared().onDestroy();
        HNCUnionSDK.onDestroy(this);

        if (null != bannerAd) {
            bannerAd.onDestroy();
        }
        if (null != feedAd1) {
            feedAd1.onDestroy();
        }
        if (null != feedAd2) {
            feedAd2.onDestroy();
        }
        if (null != fullVideoAd1) {
            fullVideoAd1.onDestroy();
        }
        if (null != fullVideoAd2) {
            fullVideoAd2.onDestroy();
        }
        if (null != rewardAd) {
            rewardAd.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to both SDKs but not to the ad objects, unlike most other callbacks here.
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);

        HNCUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);

        // The new intent is forwarded to both SDKs and then to every non-null ad.
        HNCUnionSDK.onNewIntent(this, intent);

        if (null != bannerAd) {
            bannerAd.onNewIntent(intent);
        }
        if (null != feedAd1) {
            feedAd1.onNewIntent(intent);
        }
        if (null != feedAd2) {
            feedAd2.onNewIntent(intent);
        }
        if (null != fullVideoAd1) {
            fullVideoAd1.onNewIntent(intent);
        }
        if (null != fullVideoAd2) {
            fullVideoAd2.onNewIntent(intent);
        }
        if (null != rewardAd) {
            rewardAd.onNewIntent(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();

        HNCUnionSDK.onRestart(this);
        if (null != bannerAd) {
            bannerAd.onRestart();
        }
        if (null != feedAd1) {
            feedAd1.onRestart();
        }
        if (null != feedAd2) {
            feedAd2.onRestart();
        }
        if (null != fullVideoAd1) {
            fullVideoAd1.onRestart();
        }
        if (null != fullVideoAd2) {
            fullVideoAd2.onRestart();
        }
        if (null != rewardAd) {
            rewardAd.onRestart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();

        HNCUnionSDK.onStop(this);
        if (null != bannerAd) {
            bannerAd.onStop();
        }
        if (null != feedAd1) {
            feedAd1.onStop();
        }
        if (null != feedAd2) {
            feedAd2.onStop();
        }
        if (null != fullVideoAd1) {
            fullVideoAd1.onStop();
        }
        if (null != fullVideoAd2) {
            fullVideoAd2.onStop();
        }
        if (null != rewardAd) {
            rewardAd.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        // SDKWrapper is told before super runs the default back handling.
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Here SDKWrapper runs before super, while HNCUnionSDK and the ads are told after it.
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);

        HNCUnionSDK.onConfigurationChanged(this, newConfig);
        if (null != bannerAd) {
            bannerAd.onConfigurationChanged(newConfig);
        }
        if (null != feedAd1) {
            feedAd1.onConfigurationChanged(newConfig);
        }
        if (null != feedAd2) {
            feedAd2.onConfigurationChanged(newConfig);
        }
        if (null != fullVideoAd1) {
            fullVideoAd1.onConfigurationChanged(newConfig);
        }
        if (null != fullVideoAd2) {
            fullVideoAd2.onConfigurationChanged(newConfig);
        }
        if (null != rewardAd) {
            rewardAd.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // SDKWrapper restores its state before super restores the activity's.
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 联盟SDK : 按下返回键时调用退出接口, 确认退出后结束进程
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is taken. Returning true consumes it, and every other key and
        // action goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "调用退出接口---->");
            HNCUnionSDK.quit(this, new IHNQuitResultListener() {
                @Override
                public void onQuit() {
                    // The process ends only when HNCUnionSDK reports onQuit. The activity is
                    // finished, the process killed, then System.exit runs. onCancel leaves the
                    // game running.
                    AppActivity.this.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

                @Override
                public void onCancel() {
                }
            });
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // SDKWrapper saves first, then super, then each ad writes into the same Bundle.
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);

        if (null != bannerAd) {
            bannerAd.onSaveInstanceState(outState);
        }
        if (null != feedAd1) {
            feedAd1.onSaveInstanceState(outState);
        }
        if (null != feedAd2) {
            feedAd2.onSaveInstanceState(outState);
        }
        if (null != fullVideoAd1) {
            fullVideoAd1.onSaveInstanceState(outState);
        }
        if (null != fullVideoAd2) {
            fullVideoAd2.onSaveInstanceState(outState);
        }
        if (null != rewardAd) {
            rewardAd.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        // SDKWrapper is told before super.onStart, while HNCUnionSDK and the ads follow after it.
        SDKWrapper.shared().onStart();
        super.onStart();

        HNCUnionSDK.onStart(this);
        if (null != bannerAd) {
            bannerAd.onStart();
        }
        if (null != feedAd1) {
            feedAd1.onStart();
        }
        if (null != feedAd2) {
            feedAd2.onStart();
        }
        if (null != fullVideoAd1) {
            fullVideoAd1.onStart();
        }
        if (null != fullVideoAd2) {
            fullVideoAd2.onStart();
        }
        if (null != rewardAd) {
            rewardAd.onStart();
        }
    }

    @Override
    public void onLowMemory() {
        // Only SDKWrapper hears of low memory; HNCUnionSDK and the ads do not.
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded only to HNCUnionSDK, after super.
        HNCUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void login() {
        // Called once from onCreate. Both outcomes are only logged, and a failure is not retried.
        HNCUnionSDK.login(this, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "login onSuccess ");
                // userInfo is checked for null before it is logged, since the SDK may report
                // success without it.
                if (userInfo != null) {
                    Log.i(TAG, userInfo.toString());
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        Log.i(TAG, userInfo.getUserId());
                    }
                    if (!TextUtils.isEmpty(userInfo.getUserName())) {
                        Log.i(TAG, userInfo.getUserName());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.i(TAG, "login onFailure errMsg=" + msg);
            }
        });
    }
}
