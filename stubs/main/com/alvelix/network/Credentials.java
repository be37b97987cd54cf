// Stand-in for the launcher SDK's stored credentials: the account type and the token pair that
// the account server issued.
package com.alvelix.network;

public class Credentials {

    public final String userType;
    private final String oAuthToken;
    private final String oAuthTokenSecret;

    public Credentials(String userType, String oAuthToken, String oAuthTokenSecret) {
        this.userType = userType;
        this.oAuthToken = oAuthToken;
        this.oAuthTokenSecret = oAuthTokenSecret;
    }

    public String getOAuthToken() {
        return oAuthToken;
    }

    public String getOAuthTokenSecret() {
        return oAuthTokenSecret;
    }
}
