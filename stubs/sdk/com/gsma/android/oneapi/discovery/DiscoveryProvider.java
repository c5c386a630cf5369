// Stand-in for the GSMA Mobile Connect Android SDK (not served by any package registry),
// written for this app from the way SignInActivity calls it. It runs without network or operator.
package com.gsma.android.oneapi.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gsma.android.oneapi.valuesDiscovery.DiscoveryCredentials;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Operator discovery. The stand-in has no discovery service to ask, so it builds the operator's
 * entry itself from what the app passes: operator-scoped client credentials derived from the
 * app's client key and secret, and an "operatorid" (OpenID Connect) API whose endpoints live
 * under the discovery URL:
 * <pre>
 *   client_id     = clientKey + "-" + mcc + mnc
 *   client_secret = clientSecret + "-" + mcc + mnc
 *   authorization = discoveryUrl + "/" + mcc + mnc + "/authorize"
 *   token         = discoveryUrl + "/" + mcc + mnc + "/token"
 * </pre>
 * Listener callbacks are posted to the main looper, as the app touches views in them.
 */
public class DiscoveryProvider {

    /** Name of the OpenID Connect API in a discovery response. */
    public static final String OPERATOR_ID_API = "operatorid";
    public static final String REL_AUTHORIZATION = "authorization";
    public static final String REL_TOKEN = "token";

    public void getDiscoveryActive(String discoveryUrl, String clientKey, String clientSecret,
            String sourceIp, String mcc, String mnc, String msisdn, final DiscoveryListener listener,
            Context context, DiscoveryCredentials credentials, String redirectUrl) {
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }
        if (isEmpty(mcc) || isEmpty(mnc)) {
            postError(listener, "invalid_request", "mcc and mnc are required");
            return;
        }
        if (!mcc.matches("\\d{3}") || !mnc.matches("\\d{2,3}")) {
            postError(listener, "invalid_request", "mcc must be 3 digits and mnc 2 or 3 digits");
            return;
        }
        if (isEmpty(discoveryUrl)) {
            postError(listener, "invalid_request", "discovery url is required");
            return;
        }
        if (isEmpty(clientKey) || isEmpty(clientSecret)) {
            postError(listener, "invalid_client", "client key and secret are required");
            return;
        }

        final DiscoveryItem result = discover(discoveryUrl, clientKey, clientSecret, mcc, mnc);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.discoveryInfo(result);
            }
        });
    }

    /** The stand-in keeps no discovery results: every call discovers afresh. */
    public void clearCacheDiscoveryItem(Context context) {
    }

    private static DiscoveryItem discover(String discoveryUrl, String clientKey, String clientSecret,
            String mcc, String mnc) {
        String operator = mcc + mnc;
        String base = discoveryUrl;
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        base = base + "/" + operator;

        Map<String, String> links = new HashMap<String, String>();
        links.put(REL_AUTHORIZATION, base + "/authorize");
        links.put(REL_TOKEN, base + "/token");

        Map<String, Api> apis = new HashMap<String, Api>();
        apis.put(OPERATOR_ID_API, new Api(links));

        return new DiscoveryItem(new DiscoveryResponse(clientKey + "-" + operator,
                clientSecret + "-" + operator, apis));
    }

    private static void postError(final DiscoveryListener listener, String error, String description) {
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
                listener.errorDiscoveryInfo(json);
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
