/*
 * Keeps a weak reference to the main activity so that exit can finish it without this helper
 * keeping it alive, then kills the process.
 */
package cc.gz.chess;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class AppHelper {
    private static WeakReference<Activity> sMainActivityReference;

    private AppHelper() {
    }

    public static void exit() {
        Activity mainActivity = sMainActivityReference != null ? sMainActivityReference.get() : null;
        if (mainActivity != null) {
            mainActivity.finish();
        }

        // Runs whether or not an activity was found, including when none was ever referenced.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void referenceMainActivity(Activity activity) {
        sMainActivityReference = new WeakReference<>(activity);
    }
}
