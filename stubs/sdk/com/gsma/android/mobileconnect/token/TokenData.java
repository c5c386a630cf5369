// Stand-in for the GSMA Mobile Connect Android SDK (not served by any package registry),
// written for this app from the way SignInActivity calls it. It runs without network or operator.
package com.gsma.android.mobileconnect.token;

/** The token endpoint's answer. */
public class TokenData {
    private final String accessToken;

    public TokenData(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccess_Token() {
        return accessToken;
    }
}
