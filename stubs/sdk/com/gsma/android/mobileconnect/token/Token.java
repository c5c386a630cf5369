// Stand-in for the GSMA Mobile Connect Android SDK (not served by any package registry),
// written for this app from the way SignInActivity calls it. It runs without network or operator.
package com.gsma.android.mobileconnect.token;

import android.os.Handler;
import android.os.Looper;

import com.gsma.android.mobileconnect.authorization.AuthorizationCodes;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * Token endpoint client. The stand-in redeems codes that its own Authorization issued (each code
 * once, by the same client and redirect URI) and answers with an access token that names the
 * user: "mc-" + msisdn, e.g. "mc-94771234567". Any other code gets errorToken with
 * "error":"invalid_grant". Callbacks are posted to the main looper.
 */
public class Token {

    public static final String ACCESS_TOKEN_PREFIX = "mc-";

    public void tokenFromAuthorizationCode(String tokenUrl, String code, String clientId,
            String clientSecret, String redirectUri, final TokenListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        if (tokenUrl == null || tokenUrl.trim().isEmpty() || code == null || clientId == null) {
            postError(listener, "invalid_request", "token url, code and client id are required");
            return;
        }
        AuthorizationCodes.Grant grant = AuthorizationCodes.redeem(code);
        if (grant == null) {
            postError(listener, "invalid_grant", "unknown or already used authorization code");
            return;
        }
        if (!grant.clientId.equals(clientId) || !Objects.equals(grant.clientSecret, clientSecret)) {
            postError(listener, "invalid_client", "code was issued to another client");
            return;
        }
        if (!Objects.equals(grant.redirectUri, redirectUri)) {
            postError(listener, "invalid_grant", "redirect uri does not match the authorization request");
            return;
        }

        final TokenData data = new TokenData(ACCESS_TOKEN_PREFIX + grant.msisdn);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.tokenResponse(data);
            }
        });
    }

    private static void postError(final TokenListener listener, String error, String description) {
        final JSONObject json = new JSONObject();
        try {
            json.put("error", error);
            json.put("error_description", description);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.errorToken(json);
            }
        });
    }
}
