// Stand-in for the SDK's mutual push styles, which can't be had here.
package com.torlavio.sdk.gg.push;

public enum PushStyle {
    Icon, Banner, Inters
}
