// Stand-in for the SDK's cloud save callback, which can't be had here.
package com.torlavio.sdk;

import com.torlavio.sdk.verify.UGameArchive;

public interface MARCloudCallBack {
    void onCloudResult(UGameArchive uGameArchive);
}
