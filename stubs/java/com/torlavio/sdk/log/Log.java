// Stand-in for the SDK's log, which can't be had here: hands on to Android's log.
package com.torlavio.sdk.log;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
