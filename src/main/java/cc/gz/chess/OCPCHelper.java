/*
 * Collects device identifiers: the telephony device ID when phone-state permission is granted, and
 * the Wi-Fi MAC address with a fallback scan of network interfaces. It also computes an uppercase
 * hex MD5 digest of a string. All methods are static and hold no state, and a value that cannot be
 * obtained usually comes back as an empty string rather than an exception.
 */
package cc.gz.chess;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

public class OCPCHelper {

    /**
     * Returns false below API 23 without checking, so getDeviceId gives an empty string on those
     * versions; from API 23 it reports whether READ_PHONE_STATE is granted.
     */
    public static boolean checkStatePermission(Context context) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
            int checkState = PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            return checkState == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    public static String getDeviceId(Context context) {
        if (checkStatePermission(context)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        }
        return "";
    }

    /**
     * Starts from WifiInfo's address. Without connection info the result stays empty, and if the
     * interface scan finds nothing the reported value is kept.
     */
    public static String getLocalMac(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String mac = "";
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null) {
            mac = info.getMacAddress();
            Log.d("mac", "mac:" + mac);
            // Newer Android versions report a fixed placeholder; read the interface directly instead
            if (mac != null && TextUtils.equals(mac, "02:00:00:00:00:00")) {
                String temp = getMacAddress();
                Log.d("mac", "temp:" + temp);
                if (!TextUtils.isEmpty(temp)) {
                    mac = temp;
                }
            }
        }
        return mac;
    }

    /**
     * Only the interface named wlan0 is returned; others are formatted, logged and skipped. Gives
     * an empty string if none matches or listing the interfaces fails.
     */
    public static String getMacAddress() {
        try {
            for (Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces(); nis.hasMoreElements(); ) {
                NetworkInterface ni = nis.nextElement();
                byte[] macBytes = ni.getHardwareAddress();
                if (macBytes != null && macBytes.length != 0) {
                    StringBuilder macBuilder = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X on a byte prints its unsigned value as two uppercase hex digits, so
                        // bytes 0x0A and 0xFF build 0A:FF: before the trailing colon is removed.
                        macBuilder.append(String.format("%02X:", b));
                    }

                    if (macBuilder.length() > 0) {
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    }

                    String mac = macBuilder.toString();
                    Log.d("mac", "interfaceName=" + ni.getName() + ", mac=" + mac);
                    if (TextUtils.equals(ni.getName(), "wlan0")) {
                        return mac;
                    }

                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Empty input returns empty without hashing; null input throws at getBytes, since only the
     * empty string is screened.
     */
    public static String md5(String str) {
        if ("".equals(str)) return "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII text the digest depends
            // on it.
            byte[] bytes = md5.digest(str.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0..255, and one-digit results get a
                // leading zero, so 0x0a becomes 0a and the 16 bytes give 32 hex digits.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }
        return "";
    }
}
