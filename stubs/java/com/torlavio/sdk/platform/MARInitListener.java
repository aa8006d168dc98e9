// Stand-in for the SDK's listener of init, account, pay, gift and video answers, which can't be
// had here.
package com.torlavio.sdk.platform;

import com.torlavio.sdk.verify.UToken;

public interface MARInitListener {
    void onInitResult(int status, String message);

    void onLoginResult(int status, UToken token);

    void onRedeemResult(String code);

    void onPayResult(int status, String message);

    void onLogout();

    void onSwitchAccount(UToken token);

    void onResult(int code, String msg);
}
