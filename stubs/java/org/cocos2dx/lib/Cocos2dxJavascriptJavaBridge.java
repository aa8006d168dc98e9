// Stand-in for the Cocos engine's script bridge, which can't be had here: no script engine runs,
// so each script is logged under one tag; that log is what the scripts would have received.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    /**
     * Cocos2d-x evaluates scripts natively; this only logs.
     */
    public static int evalString(String value) {
        Log.i(TAG, value);
        return 1;
    }
}
