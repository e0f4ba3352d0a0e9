/*
 * Stand-in for the HN union SDK's ad object (the SDK and its ad servers are not available here).
 * Every slot fills, except the slots listed in the system property hn.ad.nofill (comma-separated).
 * A shown ad is a plain dialog titled with its type and slot: "Close" or back closes it, and a
 * rewarded video also has "Watch to end", which grants the reward before it closes.
 */
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import java.util.Arrays;

public class HNAd {
    private static final String TAG = "HNAd";
    private final Activity activity;
    private final IHNAdListener listener;
    private final HNAdType type;
    private boolean ready = false;
    /**
     * The dialog of the last show, until it is closed.
     */
    private AlertDialog dialog;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
    }

    public void loadAd(String slot) {
        log("loadAd " + slot);
        ready = !Arrays.asList(System.getProperty("hn.ad.nofill", "").split(",")).contains(slot);
        if (ready) {
            listener.onAdReady();
        } else {
            listener.onAdFailed(new HNAdError(204, "no fill for slot " + slot));
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String slot) {
        log("showAd " + slot);
        if (!ready) {
            loadAd(slot);
            if (!ready) {
                return;
            }
        }
        ready = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(type + " " + slot)
                .setNegativeButton("Close", null);
        if (type == HNAdType.REWARDVIDEO) {
            builder.setPositiveButton("Watch to end", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onAdReward();
                }
            });
        }
        final AlertDialog shown = builder.create();
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == shown) {
                    dialog = null;
                }
                listener.onAdDismissed();
            }
        });
        dialog = shown;
        shown.show();
        listener.onAdShow();
    }

    public void setVisibility(boolean visible) {
        log("setVisibility " + visible);
        if (dialog != null) {
            if (visible) {
                dialog.show();
            } else {
                dialog.hide();
            }
        }
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onStop() {
        log("onStop");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged");
    }

    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState");
    }

    public void onStart() {
        log("onStart");
    }

    private void log(String what) {
        Log.i(TAG, type + " " + what);
    }
}
