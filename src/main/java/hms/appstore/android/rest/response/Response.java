package hms.appstore.android.rest.response;

/**
 * Generic superclass for response types.
 *
 * <p>Every REST response carries a status code, S1000 on success and an E-code otherwise, and
 * its description.
 */
public class Response {

	private String statusCode;

	private String statusDescription;

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

}
