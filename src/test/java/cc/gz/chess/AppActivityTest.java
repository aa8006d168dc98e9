/*
 * Robolectric checks of what the launcher activity sets up when it starts, and of what
 * AppHelper.exit does to it afterwards.
 */
package cc.gz.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.torlavio.sdk.CocosNative;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startLoadsTheEngineStartsTheBridgeAndMeasuresTheSafeArea() throws InterruptedException {
        AppActivity activity = Scripts.start();
        // EngineUtil.testadd answering 2 + 3 with 5 shows that the engine can be called once the
        // activity has started.
        assertEquals(5, EngineUtil.testadd(2, 3));
        assertTrue(Cocos2dxGLSurfaceView.getInstance().getContext() == activity);
        CocosNative.login(); // answered at once: init has reported status 1
        Scripts.await("window.loginResult(");
        float density = activity.getResources().getDisplayMetrics().density;
        // The banner is 55 dp turned into pixels: at density 2.0 it is 110 px, and at density 1.5
        // the 82.5 px rounds to 83.
        assertEquals(Math.round(55 * density), SafeAreaInsets.getBannerHeight());
    }

    @Test
    public void exitFinishesTheMainActivityAndEndsTheProcess() {
        AppActivity activity = Scripts.start();
        AppHelper.exit();
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill of this process's pid instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
