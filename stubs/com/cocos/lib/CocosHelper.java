/*
 * Stand-in for the Cocos engine's helper: the game thread is the main looper here, so a runnable
 * queued for the game thread is posted to it and runs after the caller returns.
 */
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
