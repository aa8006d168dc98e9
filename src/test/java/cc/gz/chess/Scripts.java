/*
 * Test helper that starts the launcher activity and reads back every script the app passed to
 * evalString. It either drains the GL thread and the main looper, or polls until a wanted script
 * shows up. Both read the whole log, so callers clear ShadowLog to forget earlier scripts.
 */
package cc.gz.chess;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What reached the scripts: every script that evalString was given, read from the log that the
 * Cocos stand-in writes.
 */
public final class Scripts {
    private Scripts() {
    }

    public static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    public static List<String> all() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** Lets the GL thread and the main looper run all that was queued on them before this call. */
    public static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // queueEvent runs events in order, so by the time this one runs every earlier GL event has
        // run. The main looper is idled afterwards so that what those events posted runs too.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the GL thread does not run");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the first script that starts with the prefix, and returns it. */
    public static String await(String prefix) throws InterruptedException {
        // Polls for up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each
        // round because answers may be posted there.
        for (int i = 0; i < 1000; i++) {
            for (String script : all()) {
                if (script.startsWith(prefix)) {
                    return script;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("no script " + prefix + " in " + all());
    }
}
