/*
 * Robolectric checks of the CocosNative bridge between the scripts and MARSDK. Each test starts
 * the app, builds a new bridge on the activity and clears the log. It then calls the bridge as the
 * scripts would and reads both sides: the scripts sent, through Scripts, and the calls MARSDK
 * logged under its tag, through sdk(). Answers come on other threads, so reads go through
 * Scripts.await or drain.
 */
package com.torlavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Vibrator;

import cc.gz.chess.AppActivity;
import cc.gz.chess.Scripts;

import com.torlavio.sdk.gg.AdEvent;
import com.torlavio.sdk.permission.MARProtocolActivity;
import com.torlavio.sdk.verify.MARProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CocosNativeTest {
    private AppActivity activity;

    @Before
    public void startApp() throws InterruptedException {
        activity = Scripts.start();
        new CocosNative(activity); // the static methods use the activity of the bridge built last
        Scripts.drain(); // what the start sent to the scripts is not this test's
        ShadowLog.clear();
    }

    /** What the SDK stand-in was given, as it logs it. */
    private static List<String> sdk() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MARSDK.TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** One number field of each window.adResult that reached the scripts. */
    private static List<Integer> adResults(String field) throws InterruptedException {
        // Drained first so that results still queued are counted.
        Scripts.drain();
        List<Integer> values = new ArrayList<>();
        for (String script : Scripts.all()) {
            if (script.startsWith("window.adResult(")) {
                // The regex keeps only the digits of the named field, so a script holding
                // "adType":3, read for adType, gives 3.
                values.add(Integer.parseInt(script.replaceAll(".*\"" + field + "\":(\\d+).*", "$1")));
            }
        }
        return values;
    }

    @Test
    public void everyLifeCycleCallbackReachesTheSdk() {
        // A second activity is driven through every callback. The SDK log is matched by substring,
        // so the order of the calls and any extra text, such as the permission names, don't
        // matter.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent("again"));
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Landscape is orientation 2, which the log shows as onConfigurationChanged 2.
        controller.configurationChange(landscape);
        controller.get().onActivityResult(7, 1, null);
        controller.get().onRequestPermissionsResult(8, new String[]{"p"}, new int[]{0});
        controller.pause().stop().destroy();
        String calls = sdk().toString();
        for (String call : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent",
                "onConfigurationChanged 2", "onActivityResult 7 1", "onRequestPermissionResult 8", "onDestroy"}) {
            assertTrue(call + " in " + calls, calls.contains(call));
        }
    }

    @Test
    public void loginLogoutAndSwitchAccountAnswerTheScripts() throws InterruptedException {
        CocosNative.login();
        assertTrue(Scripts.await("window.loginResult(").contains("\"loginSuc\":true"));
        CocosNative.onLogout();
        Scripts.await("window.onLogout()");
        CocosNative.switchAccount();
        assertTrue(Scripts.await("window.onSwitchAccount(").contains("\"userId\":"));
    }

    @Test
    public void aLoginBeforeInitWaitsForIt() throws Exception {
        Field initFinish = CocosNative.class.getDeclaredField("initFinish");
        initFinish.setAccessible(true);
        // initFinish is reset by reflection so that the login comes before init. The login is held
        // back and nothing reaches the scripts until init releases it.
        initFinish.set(null, false);
        CocosNative.login();
        Scripts.drain();
        assertEquals(List.of(), Scripts.all());
        CocosNative.getInstance(activity).init();
        Scripts.await("window.loginResult(");
    }

    @Test
    public void payAnswersUnpaidAndDeliveryIsReported() throws InterruptedException {
        CocosNative.pay("{\"productId\":\"coins100\",\"productName\":\"coins\",\"price\":6}");
        String result = Scripts.await("window.payResult(");
        // The answer echoes the product id taken from the order JSON.
        assertTrue(result, result.contains("\"paySuc\":false") && result.contains("\"productId\":\"coins100\""));
        CocosNative.setPropDeliveredComplete("order-1");
        assertTrue(sdk().contains("setPropDeliveredComplete order-1"));
    }

    @Test
    public void malformedPayJsonReachesNoPay() throws InterruptedException {
        CocosNative.pay("coins100");
        Scripts.drain();
        assertEquals(List.of(), Scripts.all());
        assertEquals(List.of(), sdk());
    }

    @Test
    public void eachAdShowAnswersAdResultWithItsTypeAndVideosAnswerVideoResult() throws InterruptedException {
        CocosNative.login(); // registers the ad listener
        assertTrue(CocosNative.getVideoFlag() && CocosNative.getIntersFlag() && CocosNative.getHiddenVideoFlag()
                && CocosNative.getBigNativeFlag() && CocosNative.getFloatIconFlag() && CocosNative.getNativeLucencyFlag());
        CocosNative.showSplash();
        CocosNative.showBanner(1);
        CocosNative.showInters();
        assertTrue(CocosNative.showVideo());
        CocosNative.showBigNative();
        CocosNative.showFloatIcon("{\"PosX\":0.5,\"PosY\":0.2}");
        CocosNative.showNativeLucency("{\"PosX\":0.5,\"PosY\":0.8}");
        assertTrue(CocosNative.showHiddenVideo());
        CocosNative.hideBanner();
        CocosNative.hideBigNative();
        CocosNative.hideFloatIcon();
        CocosNative.hideNativeLucency();
        // There is one adResult per show, in call order: splash 1, banner 2, interstitial 3, video
        // 4, big native 5, float icon 6, native lucency 7, and the hidden video again 4. The hide
        // calls answer no adResult and only reach MARSDK.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 4), adResults("adType"));
        // showVideo returns true, yet the video result reports no success.
        assertTrue(Scripts.await("window.videoResult(").contains("\"videoSuc\":false"));
        assertTrue(sdk().containsAll(List.of("hideBanner", "hideBigNative", "hideFloatIcon", "hideNativeLucency")));
    }

    @Test
    public void adResultMapsTheSdkStatusAndDropsAnEmptyEvent() throws InterruptedException {
        CocosNative.login();
        // Each pair is an SDK status and the adStatus it becomes; 42, a status with no mapping,
        // becomes 500.
        int[][] statuses = {{1007, 501}, {1005, 502}, {1001, 504}, {1009, 505}, {1003, 506}, {1002, 507}, {42, 500}};
        for (int[] status : statuses) {
            MARSDK.getInstance().getAdListener().onAdResult(status[0], new AdEvent(AdEvent.AdType.AdTypeBanner, "b"));
        }
        // A null event answers nothing, so eight calls give seven results.
        MARSDK.getInstance().getAdListener().onAdResult(1002, null);
        assertEquals(List.of(501, 502, 504, 505, 506, 507, 500), adResults("adStatus"));
    }

    @Test
    public void analyticsReachTheSdkInTheirShapes() {
        CocosNative.customEvent("{\"level\":3}");
        CocosNative.customEvent("{\"name\":\"win\"}");
        CocosNative.customEvent("{\"name\":\"win\",\"event\":{\"level\":3,\"steps\":\"40\"}}");
        CocosNative.customEvent("not json");
        CocosNative.submitExtraData("{\"roleLevel\":\"7\",\"roleCreateTime\":\"1700000000\"}");
        CocosNative.getInstance(activity).setUserProperty("vip");
        List<String> calls = sdk();
        // JSON without a name is passed whole as the event, with no map. A name alone gives a null
        // map. An event object becomes a map whose values are all printed plainly, the number 3
        // and the string "40" alike.
        assertEquals("UmCustomEvent {\"level\":3} null", calls.get(0));
        assertEquals("UmCustomEvent win null", calls.get(1));
        assertEquals("UmCustomEvent win {level=3, steps=40}", calls.get(2));
        // The text that is not JSON made no call, so index 3 holds the extra data, logged as
        // key=value pairs each followed by a comma.
        assertTrue(calls.get(3), calls.get(3).contains("roleLevel=7,") && calls.get(3).contains("roleCreateTime=1700000000,"));
        assertEquals("setUserProperty vip", calls.get(4));
    }

    @Test
    public void giftBlockedWordsAndObbAnswerTheScripts() throws InterruptedException {
        CocosNative.exchangeGift("GIFT2026");
        String gift = Scripts.await("window.giftResult(");
        assertTrue(gift, gift.startsWith("window.giftResult({") && gift.contains("\"code\":\"GIFT2026\""));
        CocosNative.getBlockedWords("开外挂了");
        // The blocked word found in the text comes back in the array.
        assertEquals("window.blockedResult(true,true,[\"外挂\"])", Scripts.await("window.blockedResult("));
        CocosNative.getGameObbRes("main.1.obb");
        String obb = Scripts.await("window.obbResResult(");
        // The OBB resource is answered as a file: URL that ends with the given name.
        assertTrue(obb, obb.startsWith("window.obbResResult(\"file:") && obb.endsWith("main.1.obb\")"));
    }

    @Test
    public void cloudSaveGivesBackWhatWasSavedUntilCleared() throws InterruptedException {
        CocosNative bridge = CocosNative.getInstance(activity);
        // The text before the underscore picks the slot, 3, and the rest, level12, is the archive
        // that is saved.
        bridge.updateGameArchive("3_level12");
        assertTrue(Scripts.await("window.setArchive(").contains("\"gameArchive\":\"level12\""));
        bridge.getGameArchive(3);
        assertTrue(Scripts.await("window.getArchive(").contains("\"gameArchive\":\"level12\""));
        bridge.ClearGameArchive(3);
        Scripts.await("window.clearArchive(");
        // Cleared so that the second await can't find the earlier getArchive answer.
        ShadowLog.clear();
        bridge.getGameArchive(3);
        assertTrue(Scripts.await("window.getArchive(").contains("\"gameArchive\":\"\""));
    }

    @Test
    public void exitGameLetsTheScriptsOrANativeDialogAsk() throws InterruptedException {
        CocosNative.exitGame(true);
        Scripts.await("window.exitGame()");
        // With false, the bridge asks through a native AlertDialog with a negative and a positive
        // button instead of through the scripts.
        CocosNative.exitGame(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("再玩一会", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("残忍退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void setVibratorVibratesForPositiveTimesOnly() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A time of 0 starts no vibration, while 300 vibrates for 300 ms.
        CocosNative.setVibrator(0);
        assertFalse(shadowOf(vibrator).isVibrating());
        CocosNative.setVibrator(300);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void protocolScreensShowTheirPages() {
        // Both screens open MARProtocolActivity and differ only in the page path passed in
        // EXTRA_PATH.
        CocosNative.showProtocol();
        Intent protocol = shadowOf(activity).getNextStartedActivity();
        assertEquals(MARProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals(MARProxy.getPrivacy().getPrivacyAgreementPath(), protocol.getStringExtra(MARProtocolActivity.EXTRA_PATH));
        CocosNative.showUserAgreement();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(MARProxy.getPrivacy().getUserAgreementPath(), agreement.getStringExtra(MARProtocolActivity.EXTRA_PATH));
    }

    @Test
    public void sdkQueriesAnswer() {
        assertEquals(0, CocosNative.getCheckDRM());
        // The network time must lie within a minute of the test's clock.
        assertTrue(Math.abs(CocosNative.getNewTime() - System.currentTimeMillis()) < 60000);
        assertTrue(CocosNative.isSingleGame());
        assertTrue(CocosNative.isSupportExit());
        assertTrue(CocosNative.getCustomSwitch());
        assertEquals(1, CocosNative.requestChannelValue()); // 10010001 less its first four digits
        CocosNative.OpenMoreGame();
        CocosNative.openMoment();
        // The values 1 and 2 reach MARSDK as the Icon and Right positions. These four calls are
        // the only ones logged, and they appear in call order.
        CocosNative.selectmutualPush(1);
        CocosNative.selectCrossPush(2);
        assertEquals(List.of("gotoMoreGame", "openMoment", "mutualPush Icon", "showCrossPush Right"), sdk());
    }
}
