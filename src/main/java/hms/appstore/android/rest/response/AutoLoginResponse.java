package hms.appstore.android.rest.response;

/**
 * The session of a user signed in by the network.
 */
public class AutoLoginResponse extends Response {

	private String sessionId;

	public String getSessionId() {
		return sessionId;
	}
}
