package hms.appstore.android.rest.response;

/**
 * A banner: its image path, relative to the image host, and the link it opens.
 */
public class LocationBanner {

	private String description;
	private String image_url;
	private String link;

	public String getDescription() {
		return description;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getLink() {
		return link;
	}
}
