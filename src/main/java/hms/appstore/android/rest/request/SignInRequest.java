package hms.appstore.android.rest.request;

/**
 * Signs a user in with a password.
 */
public class SignInRequest extends Request {

	private String username;
	private String password;

	public SignInRequest(String username, String password) {
		this.username = username;
		this.password = password;
	}
}
