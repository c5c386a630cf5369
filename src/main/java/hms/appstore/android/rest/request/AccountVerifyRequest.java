package hms.appstore.android.rest.request;

/**
 * Activates an account with the verification code sent to its mobile number.
 */
public class AccountVerifyRequest extends Request {

	private String username;
	private String verificationCode;

	public AccountVerifyRequest(String username, String verificationCode) {
		this.username = username;
		this.verificationCode = verificationCode;
	}
}
