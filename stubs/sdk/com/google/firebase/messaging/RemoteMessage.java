// Stand-in for the Firebase Cloud Messaging SDK (not served for the support library), written for
// this app. It carries only what the app's messaging service reads.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A message delivered to a FirebaseMessagingService: its id and its key/value data.
 */
public class RemoteMessage {

	private final String messageId;
	private final Map<String, String> data;

	/**
	 * @param messageId the id the sender gave the message; may be null
	 * @param data the message's key/value payload; null is kept as an empty map
	 */
	public RemoteMessage(String messageId, Map<String, String> data) {
		this.messageId = messageId;
		this.data = data != null
				? Collections.unmodifiableMap(new HashMap<String, String>(data))
				: Collections.<String, String>emptyMap();
	}

	public String getMessageId() {
		return messageId;
	}

	/**
	 * Never null.
	 */
	public Map<String, String> getData() {
		return data;
	}
}
