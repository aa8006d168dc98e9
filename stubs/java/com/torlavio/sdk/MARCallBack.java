// Stand-in for the SDK's text callback, which can't be had here.
package com.torlavio.sdk;

public interface MARCallBack {
    void onCallBack(String json);
}
