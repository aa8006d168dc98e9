/*
 * Gson model of update metadata: @SerializedName maps JSON keys to differently named fields, and
 * @Expose is required because the shared JsonParser Gson skips fields that lack it.
 */
package cc.gz.chess;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class UpdateInfo {
    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("desc")
    @Expose
    public String description;

    @SerializedName("lowVersion")
    @Expose
    public String minversion;

    @SerializedName("version")
    @Expose
    public String version;

    @SerializedName("packagePath")
    @Expose
    public Map<String, String> pkgurl;

    @SerializedName("device")
    @Expose
    public int device;
}
