/*
 * Relays calls between the Cocos script layer and the Android activity. Script calls the static
 * show methods, which forward to AppActivity, and ad callbacks call the on methods, which queue a
 * fixed script call on the game thread. The only shared state is the static activity set by init,
 * so init must run before any show method or getCustomState, or they will dereference null.
 * getCustomState fetches custom data through the ad SDK and always reports a switch string back to
 * script, using '0' when nothing usable arrives.
 */
package com.cocos.game;

import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;

public class SdkBrige {
    private final static String TAG = "SdkBrige";
    /**
     * Held statically for the life of the process and replaced by each init call.
     */
    private static AppActivity activity;

    public static void init(AppActivity act) {
        activity = act;
    }

    public static void showRewardVideo() {
        Log.i(TAG, "showRewardVideo");
        activity.showRewardVideoAd();
    }

    /**
     * Shows the banner, then records it as visible.
     */
    public static void showBanner() {
        Log.i(TAG, "showBanner");
        activity.showBanner();
        activity.setBannerShow(true);
    }

    /**
     * Only clears the visible flag; no hide method is called from here.
     */
    public static void dismissBanner() {
        Log.i(TAG, "dismissBanner");
        activity.setBannerShow(false);
    }

    public static void showFeedAd1() {
        Log.i(TAG, "showFeedAd1");
        activity.showFeedAd1();
    }

    public static void showFeedAd2() {
        Log.i(TAG, "showFeedAd2");
        activity.showFeedAd2();
    }

    public static void showFullVideo1() {
        Log.i(TAG, "showFullVideo1");
        activity.showFullVideoAd1();
    }

    public static void showFullVideo2() {
        Log.i(TAG, "showFullVideo2");
        activity.showFullVideoAd2();
    }

    /**
     * Each callback evaluates a call on a global window object, so script must define these
     * objects before the ad event fires.
     */
    public static void onRewardVideoReward() {
        Log.i(TAG, "onRewardVideoReward");
        eveString("window.rewardVideo.onSuccess()");
    }

    public static void onRewardVideoDismissed() {
        Log.i(TAG, "onAdDismissed");
        eveString("window.rewardVideo.onClose()");
    }

    public static void onRewardFailed() {
        Log.i(TAG, "onRewardFailed");
        eveString("window.rewardVideo.onFailed()");
    }

    public static void onBannerFailed() {
        Log.i(TAG, "onBannerFailed");
        eveString("window.banner.onFailed()");
    }
    public static void onBannerClosed(){
        Log.i(TAG, "onBannerFailed");
        eveString("window.banner.onClose()");
    }
    public static void onInterstitialAd1Failed() {
        Log.i(TAG, "onInterstitialAd1Failed");
        eveString("window.interstitialAd.onAd1Failed()");
    }

    public static void onInterstitialAd2Failed() {
        Log.i(TAG, "onInterstitialAd2Failed");
        eveString("window.interstitialAd.onAd2Failed()");
    }

    public static void onFullVideoAd1Failed() {
        Log.i(TAG, "onInterstitialAd1Failed");
        eveString("window.fullVideo.onAd1Failed()");
    }

    public static void onFullVideoAd2Failed() {
        Log.i(TAG, "onInterstitialAd2Failed");
        eveString("window.fullVideo.onAd2Failed()");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
        eveString("window.sysCallback.onAndroidShow()");
    }

    /**
     * Evaluation is posted to the game thread rather than run on the caller's thread, so the
     * script runs after this method returns.
     */
    public static void eveString(final String methodInfo) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(methodInfo);
            }
        });
    }

    // Looks up the "game_info" custom event and passes its value to the script side, '0' otherwise
    public static void getCustomState() {
        HNCUnionSDK.requestCustomData(activity, new IHNCustomListener() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.i(TAG,"数据加载成功！  "+s);
                    // Expects an object holding a customEvents array; a missing array, a
                    // non-object entry or a missing eventId throws, and the catch then reports
                    // '0'.
                    JsonObject json=new JsonParser().parse(s).getAsJsonObject();
                    JsonArray customEvents=json.getAsJsonArray("customEvents");
                    JsonObject gameInfo=null;
                    // The first entry whose eventId matches wins, and later duplicates are
                    // ignored.
                    for(int i=0;i<customEvents.size();i++){
                        JsonObject item=customEvents.get(i).getAsJsonObject();
                        if("game_info".equals(item.get("eventId").getAsString())){
                            gameInfo=item;
                            break;
                        }
                    }
                    if(gameInfo!=null){
                        // escape the value so it stays inside the single-quoted script string
                        String value=gameInfo.get("eventValue").getAsString()
                                .replace("\\","\\\\").replace("'","\\'")
                                .replace("\n","\\n").replace("\r","\\r");
                        // For example, a value of it's becomes it\'s, giving
                        // switchChanged('it\'s').
                        eveString("window.swithInfo.switchChanged('"+value+"')");
                    }else{
                        Log.i(TAG,"没有找到目标！！！");
                        // A missing event reports the same '0' that the catch and onFail use.
                        eveString("window.swithInfo.switchChanged('0')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG,"数据加载失败！  "+e.getMessage());
                    eveString("window.swithInfo.switchChanged('0')");
                }
            }

            @Override
            public void onFail(String s) {
                // An SDK failure sends the same default as a missing event, so script cannot tell
                // the two apart.
                Log.i(TAG,"数据加载失败 onFail！  "+s);
                eveString("window.swithInfo.switchChanged('0')");
            }
        });
    }
}
