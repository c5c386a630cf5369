package hms.appstore.android.rest.response;

/**
 * The banners shown at one location of the store.
 */
public class CategoriesBanner extends Response {

	private LocationBanner[] results;

	public LocationBanner[] getResults() {
		return results;
	}
}
