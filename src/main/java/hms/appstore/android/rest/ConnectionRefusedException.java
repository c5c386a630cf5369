package hms.appstore.android.rest;

/**
 * ConnectionRefusedException indicates that connection is lost.
 */
public class ConnectionRefusedException extends Exception {

	public ConnectionRefusedException() {
		
	}

	/**
	 * Wraps the underlying failure so its cause and stack trace are kept.
	 */
	public ConnectionRefusedException(Throwable e) {
		super(e);
	}

}
