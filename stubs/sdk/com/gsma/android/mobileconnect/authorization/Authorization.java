// Stand-in for the GSMA Mobile Connect Android SDK (not served by any package registry),
// written for this app from the way SignInActivity calls it. It runs without network or operator.
package com.gsma.android.mobileconnect.authorization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.gsma.android.mobileconnect.values.Prompt;
import com.gsma.android.mobileconnect.values.ResponseType;

/**
 * OpenID Connect authorization. The real SDK shows the operator's login page; the stand-in has no
 * operator, so it authenticates the user named by the login hint (AuthorizationOptions
 * .setLoginHint, the phone number) and issues an authorization code for that user itself (see
 * AuthorizationCodes for its form). Without a usable login hint, or without the parameters an
 * authorization request needs, the listener gets authorizationError. Callbacks are posted to
 * the main looper.
 */
public class Authorization {

    public void authorize(String url, ResponseType responseType, final String clientId,
            final String clientSecret, final String scopes, final String redirectUri, final String state,
            String nonce, Prompt prompt, int maxAge, String acrValues, AuthorizationOptions options,
            final AuthorizationListener listener, Activity activity) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        if (isEmpty(url) || responseType != ResponseType.CODE || isEmpty(clientId)
                || isEmpty(redirectUri) || isEmpty(scopes) || !hasScope(scopes, "openid")) {
            postError(listener, "invalid_request");
            return;
        }
        String msisdn = AuthorizationCodes.msisdnFromLoginHint(options == null ? null : options.getLoginHint());
        if (msisdn == null) {
            postError(listener, "access_denied");
            return;
        }

        final String code = AuthorizationCodes.issue(msisdn, clientId, clientSecret, redirectUri);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.authorizationCodeResponse(state, code, null, clientId, clientSecret, scopes,
                        redirectUri);
            }
        });
    }

    private static boolean hasScope(String scopes, String wanted) {
        for (String scope : scopes.trim().split("\\s+")) {
            if (scope.equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    private static void postError(final AuthorizationListener listener, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.authorizationError(error);
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
