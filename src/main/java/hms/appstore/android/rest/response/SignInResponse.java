package hms.appstore.android.rest.response;

/**
 * The outcome of a sign-in: the session and the user's mobile number. A reply that leaves
 * msisdnVerified out counts as verified.
 */
public class SignInResponse extends Response {

	private String sessionId;
	private String msisdn;
	private boolean msisdnVerified = true;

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
