/*
 * Works out the screen's safe-area insets in pixels and a fixed banner height, stores them in
 * static fields and serves them through getters. From API 28 it reads the window's DisplayCutout
 * in a task posted to the decor view, so the four insets update after init returns. Earlier
 * versions probe vendor notch APIs through reflection and set only the top inset. Until init runs,
 * every getter returns zero.
 */
package cc.gz.chess;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;

import java.lang.reflect.Method;

public final class SafeAreaInsets {
    private static int top;
    private static int bottom;
    private static int left;
    private static int right;
    private static int bannerHeight;

    private SafeAreaInsets() {
    }

    /**
     * Multiplies by display density: 27 dp at density 2.75 gives 74.25 px, which callers round to
     * 74.
     */
    private static float dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }

    private enum MobileBrand {
        HUAWEI,
        OPPO,
        VIVO,
        MI
    }

    // Vendor-specific notch detection for devices without the DisplayCutout API
    private static boolean hasNotch(Context context, MobileBrand brand) {
        // Each brand branch returns its own answer; an unmatched brand gives false, and any
        // reflection failure leaves false.
        boolean ret = false;

        if (brand == MobileBrand.HUAWEI) {
            try {
                ClassLoader cl = context.getClassLoader();
                // Loading the class throws on devices that lack it, and the empty catch turns that
                // into false.
                Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
                ret = (Boolean) get.invoke(hwNotchSizeUtil);
            } catch (Exception e) {
            }
            return ret;
        }

        if (brand == MobileBrand.OPPO) {
            // Uses a package manager system feature rather than reflection, so no exception
            // handling is needed.
            if (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                ret = true;
            }
            return ret;
        }

        if (brand == MobileBrand.VIVO) {
            try {
                ClassLoader cl = context.getClassLoader();
                Class ftFeature = cl.loadClass("android.util.FtFeature");
                Method get = ftFeature.getMethod("isFeatureSupport", int.class);
                ret = (Boolean) get.invoke(ftFeature, 0x00000020);
            } catch (Exception e) {
            }
            return ret;
        }

        if (brand == MobileBrand.MI) {
            int result = 0;
            try {
                ClassLoader cl = context.getClassLoader();
                Class systemProperties = cl.loadClass("android.os.SystemProperties");
                Method get = systemProperties.getMethod("getInt", String.class, int.class);
                // The property defaults to 0 when unset; only a value of 1 counts as a notch.
                result = (int) get.invoke(systemProperties, "ro.miui.notch", 0);
            } catch (Exception e) {
                result = 0;
            }

            if (result == 1) {
                return true;
            } else {
                return false;
            }
        }

        return ret;
    }

    public static int getTop() {
        return top;
    }

    public static int getBottom() {
        return bottom;
    }

    public static int getLeft() {
        return left;
    }

    public static int getRight() {
        return right;
    }

    public static int getBannerHeight() {
        return bannerHeight;
    }

    public static void init(Activity activity) {
        // View.post runs the task once the decor view is attached, when its root insets can be
        // read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final View decor = activity.getWindow().getDecorView();
            decor.post(new Runnable() {
                @Override
                public void run() {
                    DisplayCutout displayCutout = decor.getRootWindowInsets().getDisplayCutout();
                    if (displayCutout != null) {
                        top = displayCutout.getSafeInsetTop();
                        bottom = displayCutout.getSafeInsetBottom();
                        left = displayCutout.getSafeInsetLeft();
                        right = displayCutout.getSafeInsetRight();
                    } else {
                        // No cutout resets all four insets to zero, so calling init again also
                        // clears old values.
                        top = 0;
                        bottom = 0;
                        left = 0;
                        right = 0;
                    }
                }
            });
        } else {
            // Brands are tried in order and the first that reports a notch decides the height; if
            // none does, it stays 0.
            int notchHeight = 0;

            if (hasNotch(activity, MobileBrand.HUAWEI)) {
                try {
                    Class cl = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    Method get = cl.getMethod("getNotchSize");
                    int[] result = (int[]) get.invoke(cl);
                    // The second element of the returned array is taken as the notch height; any
                    // failure falls back to 0.
                    notchHeight = result[1];
                } catch (Exception e) {
                    notchHeight = 0;
                }
            } else if (hasNotch(activity, MobileBrand.OPPO)) {
                // A fixed 80 is used as the top inset in pixels.
                notchHeight = 80;
            } else if (hasNotch(activity, MobileBrand.VIVO)) {
                float dp = 27;
                notchHeight = Math.round(dp2px(activity, dp));
            } else if (hasNotch(activity, MobileBrand.MI)) {
                int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    notchHeight = Math.round(dp2px(activity, activity.getResources().getDimension(resourceId)));
                }
            }

            top = notchHeight;
            bottom = 0;
            left = 0;
            right = 0;
        }

        // Computed synchronously on every API level: 55 dp at density 3 is 165 px.
        bannerHeight = Math.round(dp2px(activity, 55));
    }
}
