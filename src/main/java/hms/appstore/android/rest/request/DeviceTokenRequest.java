package hms.appstore.android.rest.request;

/**
 * Registers the device's push-notification token for the signed-in user.
 */
public class DeviceTokenRequest extends Request {

	private String sessionId;
	private String deviceToken;

	public DeviceTokenRequest(String sessionId, String deviceToken) {
		this.sessionId = sessionId;
		this.deviceToken = deviceToken;
	}
}
