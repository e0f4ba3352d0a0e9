/*
 * Stand-in for the Cocos engine's script bridge: with no script engine here, each script call that
 * would be evaluated is logged, so a run shows every call that reaches the game's scripts.
 */
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
