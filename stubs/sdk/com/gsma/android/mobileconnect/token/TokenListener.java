// Stand-in for the GSMA Mobile Connect Android SDK (not served by any package registry),
// written for this app from the way SignInActivity calls it. It runs without network or operator.
package com.gsma.android.mobileconnect.token;

import org.json.JSONObject;

/** Receives the result of Token.tokenFromAuthorizationCode, on the main thread. */
public interface TokenListener {
    void tokenResponse(TokenData tokenData);

    void errorToken(JSONObject error);
}
