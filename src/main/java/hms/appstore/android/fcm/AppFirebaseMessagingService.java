package hms.appstore.android.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import hms.appstore.android.db.DatabaseHandler;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.widget.PushMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Receives push messages and token changes. Messages are stored for the notifications screen;
 * the token is kept in the preferences and sent to the server while a user is signed in.
 *
 * <p>Only the message data is read (data messages): "message" is the text shown, the optional
 * "dispatchedTime" the UTC send time ("yyyy-MM-dd kk:mm:ss Z") and an optional "appId" makes the
 * row open that app's page.
 */
public class AppFirebaseMessagingService extends FirebaseMessagingService {

	static final String LOG_TAG = AppFirebaseMessagingService.class.getCanonicalName();

	static final String DATA_MESSAGE = "message";
	static final String DATA_DISPATCHED_TIME = "dispatchedTime";

	@Override
	public void onNewToken(String token) {
		SharedPreferences sharedPreferences = getSharedPreferences(Property.PREFS_NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(Property.PREFS_DEVICE_TOKEN, token).apply();
		// The task sends the token only while a user is signed in.
		new DeviceTokenAsyncTask(sharedPreferences).execute();
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		String content = data.get(DATA_MESSAGE);
		if (content == null) {
			Log.w(LOG_TAG, "Push message without \"" + DATA_MESSAGE + "\" ignored: " + data);
			return;
		}

		// A message id is expected; without one the message still gets a unique key.
		String requestId = remoteMessage.getMessageId() != null
				? remoteMessage.getMessageId() : UUID.randomUUID().toString();

		String dispatchedTime = data.get(DATA_DISPATCHED_TIME);
		if (dispatchedTime == null) {
			SimpleDateFormat sdf = new SimpleDateFormat(PushMessage.DISPATCHED_TIME_FORMAT, Locale.ENGLISH);
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			dispatchedTime = sdf.format(new Date());
		}

		DatabaseHandler.getInstance(this).addMessage(
				new PushMessage(requestId, content, dispatchedTime, data, false));
	}
}
