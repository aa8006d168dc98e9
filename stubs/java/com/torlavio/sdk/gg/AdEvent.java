// Stand-in for the SDK's ad event, which can't be had here.
package com.torlavio.sdk.gg;

public class AdEvent {
    public enum AdType {
        AdTypeSplash, AdTypeBanner, AdTypeInters, AdTypeVideo, AdTypeNativeBig, AdTypeFolatIcon, AdTypeLucency
    }

    public final AdType type;
    public final String adId;
    public final String instType = "stand-in";
    public final String error = "";

    public AdEvent(AdType type, String adId) {
        this.type = type;
        this.adId = adId;
    }

    @Override
    public String toString() {
        return "AdEvent{type=" + type + ", adId=" + adId + "}";
    }
}
