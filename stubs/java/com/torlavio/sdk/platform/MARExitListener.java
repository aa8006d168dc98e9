// Stand-in for the SDK's exit listener, which can't be had here.
package com.torlavio.sdk.platform;

public interface MARExitListener {
    void onGameExit();
}
