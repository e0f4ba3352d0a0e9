/*
 * Stand-in for the Cocos engine's activity (the engine is not part of this project): a plain
 * Activity that renders nothing, so that AppActivity can run without the engine.
 */
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
