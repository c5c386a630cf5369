// Stand-in for the GSMA Mobile Connect Android SDK (not served by any package registry),
// written for this app from the way SignInActivity calls it. It runs without network or operator.
package com.gsma.android.mobileconnect.authorization;

/** Receives the result of Authorization.authorize, on the main thread. */
public interface AuthorizationListener {
    void authorizationCodeResponse(String state, String code, String error, String clientId,
            String clientSecret, String scope, String redirectUri);

    void authorizationError(String error);
}
