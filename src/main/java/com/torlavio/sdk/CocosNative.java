/*
 * Connects a Cocos2d-x script game to the MARSDK, MARPlatform and MARGgPlatform singletons. The
 * public methods take plain values or JSON strings, log them, and forward them to those
 * singletons. Results come back later through the listener registered in init, the ad listener
 * from setAdCallBack and the per-call callbacks. Each of those turns its result into text and
 * hands it to callBack2JS, which evaluates window.<name>(...) on the GL thread. The static
 * activity is set when an instance is built, and initFinish together with initListener decide
 * whether login runs at once or waits for init to succeed, so init has to be called for login ever
 * to reach the platform.
 */
package com.torlavio.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.util.Log;

import com.torlavio.sdk.gg.AdEvent;
import com.torlavio.sdk.gg.IAdResult;
import com.torlavio.sdk.gg.MARGgPlatform;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.gg.push.CrossPushStyle;
import com.torlavio.sdk.gg.push.PushStyle;
import com.torlavio.sdk.permission.MARProtocolActivity;
import com.torlavio.sdk.platform.MARExitListener;
import com.torlavio.sdk.platform.MARInitListener;
import com.torlavio.sdk.platform.MARPlatform;
import com.torlavio.sdk.plugin.BlockWordsCallBack;
import com.torlavio.sdk.verify.MARProxy;
import com.torlavio.sdk.verify.UGameArchive;
import com.torlavio.sdk.verify.UToken;

import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CocosNative {

    /**
     * Used by callBack2JS, setVibrator and the protocol screens; it is written only by the
     * constructor, so it stays null until an instance has been created.
     */
    private static Cocos2dxActivity activity;
    private static CocosNative cocosNative;
    /**
     * Written only in the init result handler, true on status 1 and false on status 2, and read by
     * login under the same class lock.
     */
    private static boolean initFinish =false;

    /**
     * Runs on the GL thread, where the script bridge is evaluated. param is inserted verbatim as
     * the argument list, so it must already be valid script: name "payResult" with param
     * {"paySuc":true} evaluates window.payResult({"paySuc":true}), and a null param calls the
     * function with no arguments.
     */
    private static void callBack2JS(String callbackName, String param) {
        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                if (param == null) {
                    Cocos2dxJavascriptJavaBridge.evalString("window." + callbackName + "()");
                } else {
                    String valueStr = String.format(
                        "window." + callbackName + "(%s)",
                        param
                    );

                    Log.d(TAG, "js method and param:" + valueStr);

                    Cocos2dxJavascriptJavaBridge.evalString(valueStr);
                }
            }
        });
    }

    /**
     * Turns a raw SDK string into a script literal. A complete JSON object, array, number, boolean
     * or null passes through unchanged ("42" stays 42), and a lone string value is re-quoted.
     * Anything else, such as "1 2" or an empty string that makes nextValue throw, is quoted whole.
     * A null input stays null, so callBack2JS makes a no-argument call.
     */
    private static String toJsValue(String raw) {
        if (raw == null) {
            return null;
        }
        try {
            JSONTokener tokener = new JSONTokener(raw);
            Object value = tokener.nextValue();
            // nextClean returns 0 only at the end of input, so any text after the first value
            // sends the whole raw string to the quoting fallback.
            if (tokener.nextClean() == 0) {
                if (value instanceof JSONObject || value instanceof JSONArray
                        || value instanceof Number || value instanceof Boolean
                        || value == JSONObject.NULL) {
                    return value.toString();
                }
                // The lenient tokener also returns an unquoted word such as hello as a String, so
                // it arrives quoted as "hello".
                if (value instanceof String) {
                    return JSONObject.quote((String) value);
                }
            }
        } catch (JSONException e) {
            // not a JSON value, passed on as a string
        }
        return JSONObject.quote(raw);
    }

    /**
     * Only the first call constructs an instance; later calls return the existing one and do not
     * replace the stored activity.
     */
    public static synchronized CocosNative getInstance(Cocos2dxActivity activity) {
        if (cocosNative == null) {
            cocosNative = new CocosNative(activity);
        }
        return cocosNative;
    }

    /**
     * Overwrites the static activity, so every construction, even one made outside getInstance,
     * changes the activity that all static methods use.
     */
    public CocosNative(Cocos2dxActivity cocos2dxActivity) {

        activity = cocos2dxActivity;
    }
    private static final String TAG = "MARSDK-js2java";
    /**
     * Action to run once init reports success; login stores one here while init is unfinished, and
     * a newer call replaces an older one.
     */
    public static InitListener initListener;

    public static void setInitListener(InitListener initListener){
        CocosNative.initListener = initListener;
    }

    public interface InitListener {
        void onInit();
    }

    public static int getCheckDRM() {
        int checkDRM = MARSDK.getInstance().getCheckDRM();
        Log.d(TAG, "call getCheckDRM suc " + checkDRM);
        return checkDRM;
    }

    public static void OpenMoreGame() {
        Log.d(TAG, "call OpenMoreGame suc ");
        MARPlatform.getInstance().gotoMoreGame();
    }

    public static long getNewTime() {
        long newTime = MARSDK.getInstance().getNetworkTime();
        Log.d(TAG, "call getNewTime suc " + newTime);
        return newTime;
    }

    /**
     * Synchronized on the class, like the init result handler, so reading initFinish and storing
     * the listener cannot interleave with a success arriving. Without the lock, a success landing
     * between the two steps could leave login never running.
     */
    public static synchronized void login() {
        Log.d("MARSDK", "login......................"+initFinish);
        if(initFinish){
            MARPlatform.getInstance().login(MARSDK.getInstance().getContext());
        }
        else{
            // The listener is not cleared after it runs, so any later status-1 init result
            // triggers login again.
            setInitListener(new InitListener() {
                @Override
                public void onInit() {
                    MARPlatform.getInstance().login(MARSDK.getInstance().getContext());
                }
            });
        }
    }

    public static void onLogout() {
        MARPlatform.getInstance().logout();
    }

    /**
     * Expects JSON with productId, productName, productDesc and price. Missing strings become
     * empty and a missing price becomes 0, while malformed JSON is printed and no payment starts.
     */
    public static void pay(String param) {
        Log.d(TAG, "call pay suc,params:" + param);
        try{
            JSONObject params = new JSONObject(param);
            PayParams payParams = new PayParams();
            payParams.setProductId(params.optString("productId"));
            payParams.setProductName(params.optString("productName"));
            payParams.setProductDesc(params.optString("productDesc"));
            payParams.setPrice(params.optInt("price"));
            MARPlatform.getInstance().pay(MARSDK.getInstance().getContext(), payParams);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setVibrator(int time) {
        try {
            Log.d(TAG, "call setVibrator suc,milliseconds:" + time);
            // Zero or negative durations are ignored, and any failure getting or using the
            // vibrator service is swallowed.
            if (time <= 0) {
                Log.d(TAG, "milliseconds less than 0");
                return;
            }
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(time);
            }
        } catch (Exception e) {
        }

    }

    public static void openMoment() {
        Log.d(TAG, "call openMoment suc ");
        MARPlatform.getInstance().openMoment();
    }

    public static boolean getCustomSwitch() {
        boolean customSwitch = MARGgPlatform.getInstance().getCustomSwitch();
        Log.d(TAG, "call getCustomSwitch suc " + customSwitch);
        return customSwitch;
    }

    /**
     * Each missing key falls back to the default shown. Both timestamps default to the current
     * time in milliseconds, with the creation time stored as its decimal string.
     */
    public static void submitExtraData(String param) {
        Log.d(TAG, "call submitExtraData suc,info:" + param);
        try{
            JSONObject info = new JSONObject(param);
            UserExtraData extraData = new UserExtraData();
            extraData.setDataType(info.optInt("dataType",1));
            extraData.setRoleID(info.optString("roleID","test1212"));
            extraData.setRoleName(info.optString("roleName","火星人"));
            extraData.setRoleLevel(info.optString("roleLevel","99"));
            extraData.setServerID(info.optInt("serverID",6263));
            extraData.setServerName(info.optString("serverName","火星一区"));
            extraData.setRoleCreateTime(info.optString("roleCreateTime",""+System.currentTimeMillis()));
            extraData.setRoleLevelUpTime(info.optLong("roleLevelUpTime",System.currentTimeMillis()));
            MARPlatform.getInstance().submitExtraData(extraData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Accepts three shapes. Without a name, the whole raw string becomes the event name with no
     * parameters, and a name without an event sends just the name. Otherwise event must be a JSON
     * object, or a string holding one, whose values are each turned into strings, so
     * {"name":"lvl","event":{"n":3}} sends lvl with n="3".
     */
    public static void customEvent(String param) {
        Log.d(TAG, "call customEvent suc:" + param);
        try {
            JSONObject object = new JSONObject(param);
            String eventName = object.optString("name");
            if (eventName == null || eventName.equals("")) {
                MARPlatform.getInstance().UmCustomEvent(param,null);
                return;
            }
            String eventJson = object.optString("event");
            if(eventJson == null || eventJson.equals("")){
                MARPlatform.getInstance().UmCustomEvent(eventName,null);
                return;
            }
            JSONObject eventExtras = new JSONObject(eventJson);
            Iterator<String> iterator = eventExtras.keys();
            SDKParams sdkParams = new SDKParams();
            while (iterator.hasNext()) {
                String key = iterator.next();
                sdkParams.put(key,eventExtras.optString(key));
            }
            Log.d(TAG,"customEvent:"+sdkParams.toString());
            MARPlatform.getInstance().UmCustomEvent(eventName,sdkParams);
        } catch (Exception e) {
            // Unparsable input, including an event string that is not a JSON object, is only
            // logged and no event is sent.
            Log.d(TAG, param + "call customEvent Exception:" + e.toString());
        }
    }

    public static boolean isSingleGame() {
        boolean singleGameFlag = MARSDK.getInstance().isSingleGame();
        Log.d(TAG, "call isSingleGame suc " + singleGameFlag);
        return singleGameFlag;
    }

    public static boolean isSupportExit() {
        boolean exitFlag = MARPlatform.getInstance().isSupportExit();
        Log.d(TAG, "call isSupportExit suc " + exitFlag);
        return exitFlag;
    }

    /**
     * With hasFlag true, the script's window.exitGame() handles the exit once the SDK reports it.
     * Otherwise a native dialog asks for confirmation: the negative button only dismisses it, and
     * the positive one finishes the context activity and ends the process.
     */
    public static void exitGame(final boolean hasFlag) {
        Log.d(TAG, "call exitGame suc");
        MARPlatform.getInstance().exitSDK(new MARExitListener() {
            @Override
            public void onGameExit() {
                if(hasFlag){
                    Cocos2dxHelper.runOnGLThread(new Runnable(){
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("window.exitGame()");
                        }
                    });
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MARSDK.getInstance().getContext());
                builder.setMessage("确定退出游戏吗？");
                builder.setCancelable(true);
                builder.setNegativeButton("再玩一会", null);
                builder.setPositiveButton("残忍退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MARSDK.getInstance().getContext().finish();
                        System.exit(0);
                    }
                });
                builder.show();
            }
        });
    }

    public static void setPropDeliveredComplete(String orderID) {
        Log.d(TAG, "call setPropDeliveredComplete suc,order:" + orderID);
        MARPlatform.getInstance().setPropDeliveredComplete(orderID);
    }

    public static void showProtocol() {
        Log.d(TAG, "call showProtocol suc ");
        MARProtocolActivity.showProtocol(activity, MARProxy.getPrivacy().getPrivacyAgreementPath());
    }

    public static void showUserAgreement() {
        Log.d(TAG, "call showUserAgreement suc ");
        MARProtocolActivity.showUserAgreement(activity, MARProxy.getPrivacy().getUserAgreementPath());
    }

    public static void getBlockedWords(String value) {
        Log.d(TAG, "call getBlockedWords suc " + value);
        // The two booleans and the word array are joined with commas so the script receives three
        // arguments, e.g. window.blockedResult(true,false,["a","b"]).
        MARPlatform.getInstance().getBlockedWords(value, new BlockWordsCallBack() {
            @Override
            public void selectResult(boolean isCheckSuc, boolean inBlockWords, List<String> blockWords) {
                JSONArray array = new JSONArray();
                for (String s : blockWords) {
                    array.put(s);
                }
                String param = isCheckSuc + "," + inBlockWords + "," + array.toString();
                callBack2JS("blockedResult", param);
            }
        });
    }

    public static void getGameObbRes(String value) {
        Log.d(TAG, "call getGameObbRes suc " + value);
        MARPlatform.getInstance().getDownloadUrl(value, new MARCallBack() {
            @Override
            public void onCallBack(String json) {
                // toJsValue lets a JSON reply arrive as an object and plain text arrive as a
                // quoted string.
                callBack2JS("obbResResult", toJsValue(json));
            }
        });
    }

    /**
     * Plays the video only when the flag is set and returns whether it was requested, the same
     * pattern as showVideo.
     */
    public static boolean showHiddenVideo() {

        boolean hiddenVideoFlag = MARGgPlatform.getInstance().getHiddenVideoFlag();
        Log.d(TAG, "call showHiddenVideo suc " + hiddenVideoFlag);
        if(hiddenVideoFlag){
            MARGgPlatform.getInstance().showHiddenVideo();
            return true;
        }
        return false;
    }

    public static boolean getFloatIconFlag() {
        boolean floatIconFlag = MARGgPlatform.getInstance().getFloatIconFlag();
        Log.d(TAG, "call getFloatIconFlag suc " + floatIconFlag);
        return floatIconFlag;
    }

    public static void showFloatIcon(String value) {
        Log.d(TAG, "call showFloatIcon suc " + value);
        try{
            JSONObject jsonObject = new JSONObject(value);
            // PosX and PosY are both required; getDouble throws when either is missing or not
            // numeric, and the exception is printed with nothing shown. showNativeLucency behaves
            // the same way.
            double posX = jsonObject.getDouble("PosX");
            double posY = jsonObject.getDouble("PosY");
            MARGgPlatform.getInstance().showFloatIcon(posX,posY);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void exchangeGift(String gift){
        Log.d(TAG, "call exchangeGift suc,code:" + gift);
        MARPlatform.getInstance().exchangeGift(gift);
    }

    public static boolean getHiddenVideoFlag() {
        boolean hiddenVideoFlag = MARGgPlatform.getInstance().getHiddenVideoFlag();
        Log.d(TAG, "call getHiddenVideoFlag suc " + hiddenVideoFlag);
        return hiddenVideoFlag;
    }

    public static boolean getIntersFlag() {
        boolean intersFlag = MARGgPlatform.getInstance().getIntersFlag();
        Log.d(TAG, "call getIntersFlag suc " + intersFlag);
        return intersFlag;
    }

    public static boolean getVideoFlag() {
        boolean videoFlag = MARGgPlatform.getInstance().getVideoFlag();
        Log.d(TAG, "call getVideoFlag suc " + videoFlag);
        return videoFlag;
    }

    public static int requestChannelValue() {
        // Drops the first four characters of the channel's decimal form and parses the rest, so
        // 10021234 gives 1234. A channel of four or fewer digits makes this throw.
        int currChannel = Integer.parseInt(("" + MARSDK.getInstance().getCurrChannel()).substring(4));
        Log.d(TAG, "call requestChannelValue suc " + currChannel);
        return currChannel;
    }

    public static void showBanner(int value) {
        Log.d(TAG, "call showBanner suc,pos:" + value);
        MARGgPlatform.getInstance().showBanner(value);
    }

    public static boolean getNativeLucencyFlag() {
        boolean nativeFlag = MARGgPlatform.getInstance().getNativeLucencyFlag();
        Log.d(TAG, "call getNativeLucencyFlag suc " + nativeFlag);
        return nativeFlag;
    }

    public static void hideNativeLucency() {
        Log.d(TAG, "call hideNativeLucency suc ");
        MARGgPlatform.getInstance().hideNativeLucency();
    }

    public static void showNativeLucency(String value) {
        Log.d(TAG, "call showNativeLucency suc " + value);
        try{
            JSONObject jsonObject = new JSONObject(value);
            double posX = jsonObject.getDouble("PosX");
            double posY = jsonObject.getDouble("PosY");
            MARGgPlatform.getInstance().showNativeLucency(posX,posY);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void hideBanner() {
        Log.d(TAG, "call hideBanner suc");
        MARGgPlatform.getInstance().hideBanner();
    }

    public static void hideFloatIcon() {
        Log.d(TAG, "call hideFloatIcon suc ");
        MARGgPlatform.getInstance().hideFloatIcon();
    }

    public static boolean getBigNativeFlag() {
        boolean nativeFlag = MARGgPlatform.getInstance().getBigNativeFlag();
        Log.d(TAG, "call getBigNativeFlag suc " + nativeFlag);
        return nativeFlag;
    }

    public static void showBigNative() {
        Log.d(TAG, "call showBigNative suc ");
        MARGgPlatform.getInstance().showBigNative();
    }

    public static void showInters() {
        Log.d(TAG, "call showInters suc");
        MARGgPlatform.getInstance().showInters();
    }

    public static boolean showVideo() {
        boolean videoFlag = MARGgPlatform.getInstance().getVideoFlag();
        Log.d(TAG, "call showVideo suc " + videoFlag);
        if(videoFlag){
            MARGgPlatform.getInstance().showVideo();
            return true;
        }
        return false;
    }

    public static void hideBigNative() {
        Log.d(TAG, "call hideBigNative suc ");
        MARGgPlatform.getInstance().hideBigNative();
    }

    public static void showSplash() {
        Log.d(TAG, "call showSplash suc");
        MARGgPlatform.getInstance().showSplash();
    }

    public static void switchAccount() {
        MARPlatform.getInstance().switchAccount();
    }

    public static void selectmutualPush(int i){
        Log.d(TAG, "call selectmutualPush suc "+ i);
        PushStyle[] values = PushStyle.values();
        // i is one-based, so 1 picks the first PushStyle constant; values outside 1 to the number
        // of constants throw ArrayIndexOutOfBoundsException.
        PushStyle style = values[i-1];
        MARPlatform.getInstance().mutualPush(style);
    }

    public static void selectCrossPush(int i) {
        Log.d(TAG, "call selectCrossPush suc " + i);
        CrossPushStyle[] values = CrossPushStyle.values();
        // Same one-based rule as selectmutualPush, applied to CrossPushStyle.
        CrossPushStyle style = values[i - 1];
        MARPlatform.getInstance().showCrossPush(style);
    }

    /**
     * Registers the single listener through which the SDK reports init, login, redeem, payment,
     * logout, account-switch and video results, each forwarded to a window callback.
     */
    public void init() {
        Log.d("MARSDK", "init......................");
        MARPlatform.getInstance().init(activity, new MARInitListener() {

            @Override
            public void onInitResult(int status, String message) {
                synchronized (CocosNative.class) {
                    // Statuses other than 1 and 2 leave initFinish unchanged and run no pending
                    // login.
                    if (status == 1) {
                        //初始化成功
                        initFinish = true;
                        if(null != initListener){
                            initListener.onInit();
                        }
                    } else if (status == 2) {
                        initFinish = false;
                    }
                }
            }

            @Override
            public void onLoginResult(int status, UToken token) {
                Log.d("MARSDK", "login onLoginResult from sdk." + status);
                try {
                    JSONObject object = new JSONObject();
                    // Only status 4 counts as a successful login, but the user id and token are
                    // sent either way.
                    object.put("loginSuc", status == 4);
                    object.put("userId", token.getUserID());
                    object.put("token", token.getToken());
                    callBack2JS("loginResult", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Ad control info is requested for game type 1, or for type 3 when the free flag
                // is off.
                if ((MARSDK.getInstance().getGameType() == 1) || (MARSDK.getInstance().getGameType() == 3 && !MggControl.getInstance().getFreeFlag())) {
                    //--Mgg模式
                    MggControl.getInstance().reqAdControlInfo();
                }
                // The ad listener is registered again on every login result, whatever the status.
                setAdCallBack();
            }

            @Override
            public void onRedeemResult(String code) {
                com.torlavio.sdk.log.Log.d(TAG, "sdk call back git change");
                callBack2JS("giftResult", toJsValue(code));
            }

            @Override
            public void onPayResult(int status, String message) {
                Log.d(TAG, "sdk pay result code:" + status + " , msg:" + message);
                try {
                    // message must be JSON with payResult, orderId and productId, and payResult 0
                    // means success. If any of these is missing or unparsable, the script gets no
                    // payResult call at all.
                    JSONObject object = new JSONObject(message);
                    JSONObject result = new JSONObject();
                    result.put("paySuc", object.getInt("payResult") == 0);
                    result.put("orderId", object.getString("orderId"));
                    result.put("productId", object.getString("productId"));
                    callBack2JS("payResult", result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLogout() {
                Log.d(TAG, "sdk call logout");
                callBack2JS("onLogout", null);
            }

            @Override
            public void onSwitchAccount(UToken token) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("userId", token.getUserID());
                    object.put("token", token.getToken());
                    callBack2JS("onSwitchAccount", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(int code, String msg) {
                // Only code 100 is forwarded; msg "1" sends videoSuc true and any other text sends
                // false.
                if (code == 100) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("videoSuc", msg.equals("1"));
                        callBack2JS("videoResult", object.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Converts each SDK ad event into a window.adResult call. The ad types map to 1 through 7 in
     * the order checked, and any other type maps to 0.
     */
    public void setAdCallBack() {
        MARSDK.getInstance().setAdListener(new IAdResult() {
            @Override
            public void onAdResult(int status, AdEvent adEvent) {
                Log.d("MARSDK", "Unity onAdResult AdEvent================" + status + "===" + adEvent);
                // A null event returns without notifying the script.
                if (adEvent == null) {
                    Log.d("MARSDK", "Unity onAdResult AdEvent is null");
                    return;
                }
                int adType = 0;
                if (adEvent.type == AdEvent.AdType.AdTypeSplash) {
                    adType = 1;
                } else if (adEvent.type == AdEvent.AdType.AdTypeBanner) {
                    adType = 2;
                } else if (adEvent.type == AdEvent.AdType.AdTypeInters) {
                    adType = 3;
                } else if (adEvent.type == AdEvent.AdType.AdTypeVideo) {
                    adType = 4;
                } else if (adEvent.type == AdEvent.AdType.AdTypeNativeBig) {
                    adType = 5;
                } else if (adEvent.type == AdEvent.AdType.AdTypeFolatIcon) {
                    adType = 6;
                } else if (adEvent.type == AdEvent.AdType.AdTypeLucency) {
                    adType = 7;
                }

                // map SDK ad status codes to the codes expected by the JS side
                int adStatus = 500;
                // Any status not listed keeps 500, e.g. 1005 becomes 502 and 1001 becomes 504, and
                // 503 is never produced.
                if (status == 1007) {
                    adStatus = 501;
                } else if (status == 1005) {
                    adStatus = 502;
                } else if (status == 1001) {
                    adStatus = 504;
                } else if (status == 1009) {
                    adStatus = 505;
                } else if (status == 1003) {
                    adStatus = 506;
                } else if (status == 1002) {
                    adStatus = 507;
                }

                JSONObject adInfo;
                try {
                    adInfo = new JSONObject();
                    adInfo.put("platform", "android");
                    adInfo.put("adCode", adEvent.adId);
                    adInfo.put("adSource", adEvent.instType+"");
                    adInfo.put("adType", adType);
                    adInfo.put("adStatus", adStatus);
                    adInfo.put("error", adEvent.error + "");
                    adInfo.put("msg", adEvent.toString());

                    callBack2JS("adResult", adInfo.toString());
                } catch (Exception e) {
                    Log.d("MARSDK", "Cocos onAdResult  Exception:" + e.toString());
                }
            }
        });
    }

    /**
     * Expects "<archiveId>_<data>", so "3_abc" saves abc to archive 3. Only the text between the
     * first and second underscore is kept, so data containing underscores is cut short. A string
     * without an underscore, or one with a non-numeric id, throws.
     */
    public void updateGameArchive(String info) {
        Log.d("MARSDK", "updateGameArchive -----------------" + info);
        String value = info.split("_")[1];
        int archiveId = Integer.parseInt(info.split("_")[0]);
        Log.d("MARSDK", "游戏数据 -----------------" + value);
        // If a put throws, the partially filled object is still sent to window.setArchive.
        MARPlatform.getInstance().updateGameArchive(value,archiveId, new MARCloudCallBack() {
            @Override
            public void onCloudResult(UGameArchive uGameArchive) {
                JSONObject object = new JSONObject();
                try {
                    object.put("status",uGameArchive.getStatus());
                    object.put("serialNumber",uGameArchive.getSerialNumber());
                    object.put("gameArchive",uGameArchive.getGameArchive());
                    object.put("extraData",uGameArchive.getExtraData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBack2JS("setArchive",object.toString());
            }
        });
    }

    /**
     * Sends the same four archive fields as updateGameArchive, but to window.getArchive.
     */
    public void getGameArchive(int position) {
        MARPlatform.getInstance().getGameArchive(position, new MARCloudCallBack() {
            @Override
            public void onCloudResult(UGameArchive uGameArchive) {
                JSONObject object = new JSONObject();
                try {
                    object.put("status",uGameArchive.getStatus());
                    object.put("serialNumber",uGameArchive.getSerialNumber());
                    object.put("gameArchive",uGameArchive.getGameArchive());
                    object.put("extraData",uGameArchive.getExtraData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBack2JS("getArchive",object.toString());
            }
        });
    }

    /**
     * Sends the same four archive fields, to window.clearArchive.
     */
    public void ClearGameArchive(int position) {
        MARPlatform.getInstance().clearGameArchive(position, new MARCloudCallBack() {
            @Override
            public void onCloudResult(UGameArchive uGameArchive) {
                JSONObject object = new JSONObject();
                try {
                    object.put("status",uGameArchive.getStatus());
                    object.put("serialNumber",uGameArchive.getSerialNumber());
                    object.put("gameArchive",uGameArchive.getGameArchive());
                    object.put("extraData",uGameArchive.getExtraData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBack2JS("clearArchive",object.toString());
            }
        });
    }

    public void setUserProperty(String value){
        MARGgPlatform.getInstance().setUserProperty(value);
    }

}
