// Stand-in for the SDK's login token, which can't be had here.
package com.torlavio.sdk.verify;

public class UToken {
    private final String userID;
    private final String token;

    public UToken(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
