// Stand-in for the Firebase Cloud Messaging SDK (not served for the support library), written for
// this app. No message arrives on its own: a test or the host calls the callbacks directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of a service that receives messages and registration tokens. Subclasses override the
 * callbacks; the defaults do nothing.
 */
public class FirebaseMessagingService extends Service {

	/**
	 * Called for each message delivered to the app.
	 */
	public void onMessageReceived(RemoteMessage message) {
	}

	/**
	 * Called when the app's registration token is issued or replaced.
	 */
	public void onNewToken(String token) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
