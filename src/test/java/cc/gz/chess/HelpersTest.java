/*
 * Robolectric checks of small helpers: Alert's toast, UpdateInfo's JSON names, and OCPCHelper's
 * device id, MD5 and Wi-Fi MAC.
 */
package cc.gz.chess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toastShowsTheText() {
        Alert.toast(app, "已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateInfoIsReadByItsSerializedNames() {
        // Every JSON key differs from its field (desc to description, lowVersion to minversion,
        // packagePath to pkgurl), so each value arrives only through the names that
        // JsonParser.gson() maps. packagePath becomes a map from string key to URL.
        UpdateInfo info = JsonParser.gson().fromJson("{\"name\":\"象棋\",\"desc\":\"新功能\",\"lowVersion\":\"1.0\","
                + "\"version\":\"1.2\",\"packagePath\":{\"10010001\":\"http://host/a.apk\"},\"device\":1}", UpdateInfo.class);
        assertEquals("象棋", info.name);
        assertEquals("新功能", info.description);
        assertEquals("1.0", info.minversion);
        assertEquals("1.2", info.version);
        assertEquals(Map.of("10010001", "http://host/a.apk"), info.pkgurl);
        assertEquals(1, info.device);
    }

    @Test
    public void deviceIdNeedsThePhoneStatePermission() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("868000000000001");
        // Without READ_PHONE_STATE the id comes back as an empty string rather than as an
        // exception; once the permission is granted, the telephony id is returned.
        assertEquals("", OCPCHelper.getDeviceId(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("868000000000001", OCPCHelper.getDeviceId(app));
    }

    @Test
    public void md5IsUppercaseHexAndEmptyForEmpty() {
        // The result is the 16-byte digest in uppercase hex, 32 characters long; empty input gives
        // an empty string, not the digest of no bytes.
        assertEquals("5D41402ABC4B2A76B9719D911017C592", OCPCHelper.md5("hello"));
        assertEquals("", OCPCHelper.md5(""));
    }

    @Test
    public void localMacComesFromTheWifiConnection() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The MAC is read from the connection info that WifiManager reports.
        shadowOf(info).setMacAddress("3c:5a:b4:01:02:03");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("3c:5a:b4:01:02:03", OCPCHelper.getLocalMac(app));
    }
}
