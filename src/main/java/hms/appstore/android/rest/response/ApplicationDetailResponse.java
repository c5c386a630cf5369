package hms.appstore.android.rest.response;

/**
 * ApplicationDetailResponse for application details.
 * 
 * <p>Extends from {@code Response} and contains {@code Application} to get details of an application.
 */
public class ApplicationDetailResponse extends Response{
	
	/**
	 * The field name serves as the JSON key when the response is deserialized by name. The field
	 * stays null if no application was returned.
	 */
	Application result;
	
	/**
	 * Get result.
	 * 
	 * @return result.
	 */
	public Application getResult() {
		return result;
	}
	/**
	 * Set result to get the application detail.
	 * 
	 * @param result application.
	 */
	public void setResult(Application result) {
		this.result = result;
	}

}
