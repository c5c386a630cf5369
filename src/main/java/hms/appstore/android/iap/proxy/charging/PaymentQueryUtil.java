/*
 * Supports the payment flow with two lookups. requestSessionId hands an existing sign-in session
 * id straight to the callback; otherwise it launches SignInActivity and does not call the callback
 * here. queryPaymentInstruments asks the Discovery API for the instrument names available to a
 * session and merchant. A bad status or malformed JSON becomes an error PaymentInstrumentResult,
 * while an IOException passes to the caller.
 */
package hms.appstore.android.iap.proxy.charging;

import android.content.Context;
import android.content.Intent;

import hms.appstore.android.activity.user.SignInActivity;
import hms.appstore.android.iap.proxy.transport.AuthResult;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.ProfileProperty;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.SessionKeys;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentQueryUtil {
    private static final String TAG = PaymentQueryUtil.class.getCanonicalName();

    public static void requestSessionId(final Context context, SessionCallback sessionCallback) {
        Log.d(TAG, "Querying sessionID within AppStore...");

        // SignInActivity.session is a static map shared across the app; the session id is stored
        // under SessionKeys.SESSION_ID.name().
        if (SignInActivity.session.containsKey(SessionKeys.SESSION_ID.name())) {
            Log.d(TAG, "User Already logged in, Sending sessionId");
            sessionCallback.onSignInResult(SignInActivity.session.get(SessionKeys.SESSION_ID.name()));
        } else {
            Log.d(TAG, "User not logged in, Starting SignInActivity");
            Intent newIntent = new Intent(context, SignInActivity.class);
            newIntent.putExtra("signInForInapp", "signInForInapp");
            // NEW_TASK lets the activity start from a context that may not be an Activity; with
            // MULTIPLE_TASK a new task is started even if one already exists.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(newIntent);
        }
    }


    public static PaymentInstrumentResult queryPaymentInstruments(String sessionId, String merchantId) throws IOException {
        ArrayList<String> paymentInstruments = new ArrayList<String>();
        String error = null;

        Log.d(TAG, "Querying Payment List from  Discovery API...");
        // REST_HOST plus PI_LIST_URL forms the format string. sessionId and merchantId fill
        // its placeholders in that order.
        String queryUrl = String.format(ProfileProperty.REST_HOST + Property.PI_LIST_URL, sessionId, merchantId);
        AuthResult authResult = new RestClient().purchaseRequestGet(queryUrl);

        if (authResult.getResponseBody() != null) {
            // A null response body means the request failed, and the error code holds the
            // reason.
            String serverResponse = authResult.getResponseBody();

            Log.d(TAG, "Received Discovery API connection results");
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(serverResponse);

                String responseCode = jsonObject.getString("statusCode");
                // Only status S1000 yields a list; E5500 is returned as the bare code so callers
                // can match it exactly, and any other code is wrapped in a message.
                if ("S1000".equals(responseCode)) {
                    JSONArray jsonArr = jsonObject.getJSONArray("paymentInstrumentList");

                    for (int index = 0; index < jsonArr.length(); index++) {
                        // Each element is re-parsed from its string form and only its name is
                        // kept; an element without a name throws JSONException, discarding the
                        // partial list as malformed.
                        JSONObject listItem = new JSONObject(jsonArr.get(index).toString());
                        paymentInstruments.add(listItem.getString("name"));
                    }
                    Log.d(TAG, "The payment list retrieved");
                } else if ("E5500".equals(responseCode)) {
                    error = "E5500";
                } else {
                    Log.e(TAG, "Discovery API connection failure " + responseCode);
                    error = "Discovery API connection failure " + responseCode;
                }

            } catch (JSONException e) {
                Log.e(TAG, "Malformed DiscoveryAPI results ", e);
                error = "Malformed Discovery API results";
            }

        } else {
            // The error code is appended with no separator.
            Log.d(TAG, "Unable to Connect DiscoveryAPI to query payment instruments" + authResult.getErrorCode());
            error = "Unable to Connect DiscoveryAPI to query payment instruments" + authResult.getErrorCode();
        }

        // For example, statusCode S1000 with paymentInstrumentList [{"name":"A"},{"name":"B"}]
        // leaves error null and returns the list [A, B].
        return error == null ? PaymentInstrumentResult.withPaymentInstruments(paymentInstruments) : PaymentInstrumentResult.withError(error);
    }

}
