// Stand-in for the SDK's ad listener, which can't be had here.
package com.torlavio.sdk.gg;

public interface IAdResult {
    void onAdResult(int status, AdEvent adEvent);
}
