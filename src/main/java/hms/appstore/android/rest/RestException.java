package hms.appstore.android.rest;

/**
 * RestException indicates that exceptional event has occurred during invoking a REST service. 
 */
public class RestException extends Exception {

	public RestException() {
	}

	/**
	 * Wraps the failure from the REST call so its cause is kept.
	 */
	public RestException(Throwable e) {
		super(e);
	}

}
