package hms.appstore.android.rest.response;

/**
 * The outcome of a sign-in: the session and the user's mobile number.
 */
public class SignInResponse extends Response {

	private String sessionId;
	private String msisdn;
	private boolean msisdnVerified;

	public String getSessionId() {
		return sessionId;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public boolean isMsisdnVerified() {
		return msisdnVerified;
	}
}
