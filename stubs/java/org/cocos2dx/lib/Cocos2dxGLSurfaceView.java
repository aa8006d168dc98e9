// Stand-in for the Cocos engine's GL view, which can't be had here: it draws nothing, and
// queueEvent runs each runnable in order on its own "GL" thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

/**
 * Unlike Cocos2d-x's GLSurfaceView, queued runnables run on a plain HandlerThread, not a render
 * thread.
 */
public class Cocos2dxGLSurfaceView extends View {
    private static Cocos2dxGLSurfaceView sInstance;
    private static Handler sGLHandler;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        synchronized (Cocos2dxGLSurfaceView.class) {
            if (sGLHandler == null) {
                HandlerThread thread = new HandlerThread("GL");
                thread.start();
                sGLHandler = new Handler(thread.getLooper());
            }
            sInstance = this;
        }
    }

    public static synchronized Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public void queueEvent(Runnable runnable) {
        sGLHandler.post(runnable);
    }
}
