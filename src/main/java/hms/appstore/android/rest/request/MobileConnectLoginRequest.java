package hms.appstore.android.rest.request;

/**
 * Signs a user in with a Mobile Connect access token.
 */
public class MobileConnectLoginRequest extends Request {

	private String accessToken;

	public MobileConnectLoginRequest(String accessToken) {
		this.accessToken = accessToken;
	}
}
