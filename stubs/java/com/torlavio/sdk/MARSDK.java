// Stand-in for the ad / login / billing SDK's core, which can't be had here: it keeps the activity
// and the listeners that it is given, logs the life cycle and answers its queries with plain values.
package com.torlavio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.torlavio.sdk.gg.IAdResult;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.platform.MARInitListener;

import java.util.Arrays;

public class MARSDK {
    public static final String TAG = "MARSDK-stub";
    private static MARSDK instance;
    private Activity context;
    private MARInitListener initListener;
    private IAdResult adListener;

    public static synchronized MARSDK getInstance() {
        if (instance == null) {
            instance = new MARSDK();
        }
        return instance;
    }

    /** Keeps the activity and the listener, and answers that init succeeded. */
    public void init(Activity activity, MARInitListener listener) {
        context = activity;
        initListener = listener;
        listener.onInitResult(1, "init success");
    }

    public Activity getContext() {
        return context;
    }

    public MARInitListener getInitListener() {
        return initListener;
    }

    public void setAdListener(IAdResult listener) {
        adListener = listener;
    }

    public IAdResult getAdListener() {
        return adListener;
    }

    public int getCheckDRM() {
        return 0;
    }

    public long getNetworkTime() {
        return System.currentTimeMillis();
    }

    public boolean isSingleGame() {
        return true;
    }

    public int getCurrChannel() {
        return 10010001;
    }

    public int getGameType() {
        return 1;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onConfigurationChanged(Configuration configuration) {
        Log.d(TAG, "onConfigurationChanged " + configuration.orientation);
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult " + requestCode + " " + Arrays.toString(permissions));
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }
}
