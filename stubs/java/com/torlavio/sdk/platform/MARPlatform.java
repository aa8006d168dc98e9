// Stand-in for the SDK's platform (sign-in, billing, gifts, blocked words, cloud save), which can't
// be had here. Each call that is given a callback answers through it, from the call's input:
// a guest account, unpaid orders, unredeemed gifts, a small word list, archives kept in memory.
package com.torlavio.sdk.platform;

import android.app.Activity;
import android.net.Uri;

import com.torlavio.sdk.MARCallBack;
import com.torlavio.sdk.MARCloudCallBack;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.PayParams;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.UserExtraData;
import com.torlavio.sdk.gg.push.CrossPushStyle;
import com.torlavio.sdk.gg.push.PushStyle;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.plugin.BlockWordsCallBack;
import com.torlavio.sdk.verify.UGameArchive;
import com.torlavio.sdk.verify.UToken;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MARPlatform {
    private static final String TAG = MARSDK.TAG;
    private static final int LOGIN_SUCCESS = 4;
    private static final int PAY_UNPAID = 11;
    private static final String[] BLOCKED_WORDS = {"外挂", "作弊", "赌博"};
    private static MARPlatform instance;
    private final Map<Integer, String> archives = new HashMap<>();
    private String guestId = UUID.randomUUID().toString();

    public static synchronized MARPlatform getInstance() {
        if (instance == null) {
            instance = new MARPlatform();
        }
        return instance;
    }

    private static MARInitListener listener() {
        return MARSDK.getInstance().getInitListener();
    }

    private UToken guestToken() {
        return new UToken(guestId, UUID.randomUUID().toString());
    }

    public void init(Activity activity, MARInitListener listener) {
        MARSDK.getInstance().init(activity, listener);
    }

    public void login(Activity activity) {
        listener().onLoginResult(LOGIN_SUCCESS, guestToken());
    }

    public void logout() {
        listener().onLogout();
    }

    public void switchAccount() {
        guestId = UUID.randomUUID().toString();
        listener().onSwitchAccount(guestToken());
    }

    public void pay(Activity activity, PayParams payParams) {
        Log.d(TAG, "pay " + payParams);
        Map<String, Object> result = new HashMap<>();
        result.put("payResult", PAY_UNPAID);
        result.put("orderId", UUID.randomUUID().toString());
        result.put("productId", payParams.getProductId());
        listener().onPayResult(PAY_UNPAID, new JSONObject(result).toString());
    }

    public void setPropDeliveredComplete(String orderID) {
        Log.d(TAG, "setPropDeliveredComplete " + orderID);
    }

    public void exchangeGift(String code) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("redeemed", false);
        listener().onRedeemResult(new JSONObject(result).toString());
    }

    public void getBlockedWords(String value, BlockWordsCallBack callBack) {
        List<String> found = new ArrayList<>();
        for (String word : BLOCKED_WORDS) {
            if (value.contains(word)) {
                found.add(word);
            }
        }
        callBack.selectResult(true, !found.isEmpty(), found);
    }

    public void getDownloadUrl(String value, MARCallBack callBack) {
        callBack.onCallBack(Uri.fromFile(new File(MARSDK.getInstance().getContext().getObbDir(), value)).toString());
    }

    public void updateGameArchive(String value, int archiveId, MARCloudCallBack callBack) {
        archives.put(archiveId, value);
        callBack.onCloudResult(new UGameArchive(1, archiveId, value, ""));
    }

    public void getGameArchive(int archiveId, MARCloudCallBack callBack) {
        String value = archives.get(archiveId);
        callBack.onCloudResult(new UGameArchive(value == null ? 0 : 1, archiveId, value == null ? "" : value, ""));
    }

    public void clearGameArchive(int archiveId, MARCloudCallBack callBack) {
        String value = archives.remove(archiveId);
        callBack.onCloudResult(new UGameArchive(value == null ? 0 : 1, archiveId, "", ""));
    }

    public boolean isSupportExit() {
        return true;
    }

    public void exitSDK(MARExitListener exitListener) {
        exitListener.onGameExit();
    }

    public void submitExtraData(UserExtraData extraData) {
        Log.d(TAG, "submitExtraData " + extraData);
    }

    public void UmCustomEvent(String eventName, SDKParams params) {
        Log.d(TAG, "UmCustomEvent " + eventName + " " + params);
    }

    public void gotoMoreGame() {
        Log.d(TAG, "gotoMoreGame");
    }

    public void openMoment() {
        Log.d(TAG, "openMoment");
    }

    public void mutualPush(PushStyle style) {
        Log.d(TAG, "mutualPush " + style);
    }

    public void showCrossPush(CrossPushStyle style) {
        Log.d(TAG, "showCrossPush " + style);
    }
}
