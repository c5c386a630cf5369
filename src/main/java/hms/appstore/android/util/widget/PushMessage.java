package hms.appstore.android.util.widget;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A received push message as listed on the notifications screen.
 */
public class PushMessage {

	/** The form of dispatchedTime: UTC, with 'kk' as the 1-24 hour field. */
	public static final String DISPATCHED_TIME_FORMAT = "yyyy-MM-dd kk:mm:ss Z";

	private final String requestId;
	private final String messageContent;
	private final String dispatchedTime;
	private final Map<String, String> data;
	private boolean read;

	/**
	 * @param requestId the message id the message was delivered with
	 * @param messageContent the text shown in the list
	 * @param dispatchedTime UTC time as "yyyy-MM-dd kk:mm:ss Z", e.g. "2017-01-02 13:04:05 +0000"
	 * @param data the message's key/value payload; null is kept as an empty map
	 * @param read whether the user has opened the message
	 */
	public PushMessage(String requestId, String messageContent, String dispatchedTime,
			Map<String, String> data, boolean read) {
		this.requestId = requestId;
		this.messageContent = messageContent;
		this.dispatchedTime = dispatchedTime;
		this.data = data != null ? new HashMap<String, String>(data) : new HashMap<String, String>();
		this.read = read;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public String getDispatchedTime() {
		return dispatchedTime;
	}

	/**
	 * Never null. An "appId" entry makes the list open that app's page.
	 */
	public Map<String, String> getData() {
		return Collections.unmodifiableMap(data);
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
