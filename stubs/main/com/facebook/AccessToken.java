// Stand-in for the Facebook SDK's access token: there is no Facebook here, so only a test supplies
// the current one.
package com.facebook;

public class AccessToken {

    private static AccessToken current = null;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Kept only in memory, not cached as in the SDK.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
