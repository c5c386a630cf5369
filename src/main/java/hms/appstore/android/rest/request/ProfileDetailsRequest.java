package hms.appstore.android.rest.request;

/**
 * Asks for the profile of a user.
 */
public class ProfileDetailsRequest extends Request {

	private String username;

	public ProfileDetailsRequest(String username) {
		this.username = username;
	}
}
