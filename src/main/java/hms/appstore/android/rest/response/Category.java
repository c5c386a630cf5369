package hms.appstore.android.rest.response;

/**
 * A category of applications and its icon path, relative to the image host.
 */
public class Category {

	private String name;
	private String image_url;

	public String getName() {
		return name;
	}

	public String getImage_url() {
		return image_url;
	}
}
