// Stand-in for the SDK's ads, which can't be had here: every flag is on, every show reports one
// event of its own type to the ad listener, videos also answer "not watched", hides are logged.
package com.torlavio.sdk.gg;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.log.Log;

public class MARGgPlatform {
    private static final String TAG = MARSDK.TAG;
    private static final int AD_SHOWN = 1002;
    private static final int VIDEO_RESULT = 100;
    private static final MARGgPlatform INSTANCE = new MARGgPlatform();

    public static MARGgPlatform getInstance() {
        return INSTANCE;
    }

    private void report(AdEvent.AdType type) {
        Log.d(TAG, "show " + type);
        IAdResult listener = MARSDK.getInstance().getAdListener();
        if (listener != null) {
            listener.onAdResult(AD_SHOWN, new AdEvent(type, type.name()));
        }
    }

    public boolean getCustomSwitch() {
        return true;
    }

    public boolean getVideoFlag() {
        return true;
    }

    public boolean getHiddenVideoFlag() {
        return true;
    }

    public boolean getIntersFlag() {
        return true;
    }

    public boolean getFloatIconFlag() {
        return true;
    }

    public boolean getNativeLucencyFlag() {
        return true;
    }

    public boolean getBigNativeFlag() {
        return true;
    }

    public void showBanner(int pos) {
        report(AdEvent.AdType.AdTypeBanner);
    }

    public void showInters() {
        report(AdEvent.AdType.AdTypeInters);
    }

    public void showSplash() {
        report(AdEvent.AdType.AdTypeSplash);
    }

    public void showBigNative() {
        report(AdEvent.AdType.AdTypeNativeBig);
    }

    public void showFloatIcon(double posX, double posY) {
        report(AdEvent.AdType.AdTypeFolatIcon);
    }

    public void showNativeLucency(double posX, double posY) {
        report(AdEvent.AdType.AdTypeLucency);
    }

    public void showVideo() {
        report(AdEvent.AdType.AdTypeVideo);
        MARSDK.getInstance().getInitListener().onResult(VIDEO_RESULT, "0");
    }

    public void showHiddenVideo() {
        showVideo();
    }

    public void hideBanner() {
        Log.d(TAG, "hideBanner");
    }

    public void hideBigNative() {
        Log.d(TAG, "hideBigNative");
    }

    public void hideFloatIcon() {
        Log.d(TAG, "hideFloatIcon");
    }

    public void hideNativeLucency() {
        Log.d(TAG, "hideNativeLucency");
    }

    public void setUserProperty(String value) {
        Log.d(TAG, "setUserProperty " + value);
    }
}
