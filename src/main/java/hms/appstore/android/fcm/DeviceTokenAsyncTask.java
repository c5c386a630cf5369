/*
 * Posts this device's push token, together with the session id, as a DeviceTokenRequest to
 * DEVICE_TOKEN_URL. Both values are read on the background thread: the token from the given
 * preferences and the session id from the static SignInActivity.session map. The reply is parsed
 * as a generic Response, and a null or non-success reply is only logged as a warning. The task
 * returns no result, so callers simply execute it.
 */
package hms.appstore.android.fcm;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import hms.appstore.android.activity.user.SignInActivity;
import hms.appstore.android.rest.ConnectionRefusedException;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.RestException;
import hms.appstore.android.rest.request.DeviceTokenRequest;
import hms.appstore.android.rest.response.Response;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.SessionKeys;

/**
 * Sends the stored push token of this device to the server for the signed-in user. It does
 * nothing unless both a token and a session id exist. Failures are only logged.
 */
public class DeviceTokenAsyncTask extends AsyncTask<Void, Void, Void> {

	static final String LOG_TAG = DeviceTokenAsyncTask.class.getCanonicalName();

	private final SharedPreferences sharedPreferences;

	/**
	 * @param sharedPreferences the app's preferences (Property.PREFS_NAME) that hold the token
	 */
	public DeviceTokenAsyncTask(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The token is read when the task runs, not when it is built, so a value saved just before
		// execute, as onNewToken does, is seen.
		String deviceToken = sharedPreferences.getString(Property.PREFS_DEVICE_TOKEN, null);
		String sessionId = SignInActivity.session.get(SessionKeys.SESSION_ID.name());
		// Empty strings count as missing, so neither an empty token nor an empty session is ever
		// posted.
		if (deviceToken == null || deviceToken.isEmpty() || sessionId == null || sessionId.isEmpty()) {
			Log.d(LOG_TAG, "Device token not sent: no token or no session");
			return null;
		}
		try {
			String result = new RestClient().post(Property.DEVICE_TOKEN_URL,
					new DeviceTokenRequest(sessionId, deviceToken));
			// Gson returns null for an empty body, and the null check below covers that case.
			Response response = new Gson().fromJson(result, Response.class);
			if (response == null || !ErrorCodeMapping.isSuccess(response.getStatusCode())) {
				Log.w(LOG_TAG, "Device token rejected: " + result);
			}
		} catch (RestException | ConnectionRefusedException e) {
			Log.e(LOG_TAG, "Device token could not be sent", e);
		} catch (JsonParseException e) {
			Log.e(LOG_TAG, "Unreadable device token response", e);
		}
		return null;
	}
}
