package hms.appstore.android.rest.response;

/**
 * <p>ApplicationListResponse contains the list of application.
 * 
 * <p>It extends {@code Response} and include {@code Application} result.
 */
public class ApplicationListResponse extends Response{

	/**
	 * The array is stored and returned by reference, not copied, so callers share it. It may be
	 * null when no list was received.
	 */
	private Application[] results;

	/**
	 * Get List of Application.
	 * 
	 * @return the application list.
	 */
	public Application[] getResults() {
		return results;
	}

	/**
	 * Set List of Application.
	 * 
	 * @param results the results to set.
	 */
	public void setResults(Application[] results) {
		this.results = results;
	}	
}
