package hms.appstore.android.rest.response;

import java.io.Serializable;

/**
 * A banner image of an application.
 */
public class AppBanner implements Serializable {

	private String url;

	public String getUrl() {
		return url;
	}
}
