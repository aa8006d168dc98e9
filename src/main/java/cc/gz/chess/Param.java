/*
 * Holds the app's configuration strings, grouped by the prefixes DS_, YLH_ and OCPC_, as static
 * final compile-time constants. The compiler copies such constants into every class that uses
 * them, so after a value changes, each dependent class must be recompiled, not just this one.
 */
package cc.gz.chess;

public class Param {
    public static final String DS_APP_KEY = "YOUR_DS_APP_KEY";
    public static final String DS_UM_KEY = "YOUR_UM_KEY";
    public static final String DS_UNITID_SPLASH = "YOUR_DS_SPLASH_UNIT_ID";
    public static final String DS_UNITID_BANNER = "YOUR_DS_BANNER_UNIT_ID";
    public static final String DS_UNITID_REWARD = "YOUR_DS_REWARD_UNIT_ID";
    public static final String DS_UNITID_PLAQUE = "YOUR_DS_PLAQUE_UNIT_ID";
    public static final String DS_UNITID_FULLVIDEO = "";

    public static final String YLH_APPID = "YOUR_YLH_APP_ID";
    public static final String YLH_SPLID = "YOUR_YLH_SPLASH_ID";
    public static final String YLH_BANID = "YOUR_YLH_BANNER_ID";
    public static final String YLH_RVDID = "YOUR_YLH_REWARD_VIDEO_ID";
    public static final String YLH_PLQID = "YOUR_YLH_PLAQUE_ID";
    public static final String YLH_FULLVIDEO = "YOUR_YLH_FULL_VIDEO_ID";

    public static final String OCPC_CLIENT_ID = "";
    public static final String DS_PROJECT_ID = "YOUR_DS_PROJECT_ID";
}
