// Stand-in for the SDK's cross push styles, which can't be had here.
package com.torlavio.sdk.gg.push;

public enum CrossPushStyle {
    Left, Right
}
