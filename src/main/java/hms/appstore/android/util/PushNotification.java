package hms.appstore.android.util;

/**
 * The read state of one push message, keyed by its request id, as stored in the database.
 */
public class PushNotification {

	private final String requestId;
	private final boolean read;

	public PushNotification(String requestId, boolean read) {
		this.requestId = requestId;
		this.read = read;
	}

	public String getRequestId() {
		return requestId;
	}

	public boolean isRead() {
		return read;
	}
}
