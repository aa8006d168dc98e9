// Stand-in for the SDK's ad control, which can't be had here.
package com.torlavio.sdk.gg.control;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.log.Log;

public class MggControl {
    private static final MggControl INSTANCE = new MggControl();

    public static MggControl getInstance() {
        return INSTANCE;
    }

    public boolean getFreeFlag() {
        return false;
    }

    public void reqAdControlInfo() {
        Log.d(MARSDK.TAG, "reqAdControlInfo");
    }
}
