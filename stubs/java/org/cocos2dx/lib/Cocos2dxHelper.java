// Stand-in for the Cocos engine's helper, which can't be had here: hands on to the GL thread.
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    public static void runOnGLThread(Runnable runnable) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(runnable);
    }
}
