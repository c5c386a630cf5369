package hms.appstore.android.rest.request;

/**
 * Asks for a new password for the account that the text (user name, e-mail or mobile number) names.
 */
public class AccountRecoveryRequest extends Request {

	private String recoveryText;

	public AccountRecoveryRequest(String recoveryText) {
		this.recoveryText = recoveryText;
	}
}
