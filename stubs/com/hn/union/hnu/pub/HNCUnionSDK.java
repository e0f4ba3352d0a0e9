/*
 * Stand-in for the HN union SDK's entry point (the SDK, its sign-in and its servers are not
 * available here). The signed-in account is the system property hn.user, as id:name; the custom
 * data that the SDK's server would send is read from the file named by hn.customData. quit asks
 * through a plain dialog. The lifecycle calls only log that they were made.
 */
package com.hn.union.hnu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class HNCUnionSDK {
    private static final String TAG = "HNCUnionSDK";
    private static Activity mainActivity;

    public static void onMainActivityCreate(Activity activity) {
        Log.i(TAG, "onMainActivityCreate");
        mainActivity = activity;
    }

    public static void login(Activity activity, IHNELoginResultListener listener) {
        String user = System.getProperty("hn.user");
        if (user == null) {
            listener.onFailure("no account is signed in");
            return;
        }
        String[] parts = user.split(":", 2);
        listener.onSuccess(new UserInfo(parts[0], parts.length > 1 ? parts[1] : null));
    }

    public static void quit(Activity activity, final IHNQuitResultListener listener) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.onQuit();
                } else {
                    listener.onCancel();
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle("Quit the game?")
                .setPositiveButton("Quit", answer)
                .setNegativeButton("Cancel", answer)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public static void requestCustomData(Activity activity, IHNCustomListener listener) {
        String path = System.getProperty("hn.customData");
        if (path == null) {
            listener.onFail("no custom data (hn.customData is unset)");
            return;
        }
        String data;
        try {
            data = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            listener.onFail(e.toString());
            return;
        }
        listener.onSuccess(data);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult");
    }
}
