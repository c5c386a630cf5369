package hms.appstore.android.rest.response;

/**
 * A profile's photo path, relative to the image host, and e-mail.
 */
public class ProfileDetailsResponse extends Response {

	private String image;
	private String email;

	public String getImage() {
		return image;
	}

	public String getEmail() {
		return email;
	}
}
