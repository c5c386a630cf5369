package hms.appstore.android.rest.response;

/**
 * Where to fetch the binary of an application the user may download.
 */
public class AppDownloadResponse extends Response {

	private String downloadUrl;

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
