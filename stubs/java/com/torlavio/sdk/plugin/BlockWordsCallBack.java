// Stand-in for the SDK's blocked words callback, which can't be had here.
package com.torlavio.sdk.plugin;

import java.util.List;

public interface BlockWordsCallBack {
    void selectResult(boolean isCheckSuc, boolean inBlockWords, List<String> blockWords);
}
