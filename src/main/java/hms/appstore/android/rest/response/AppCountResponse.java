package hms.appstore.android.rest.response;

/**
 * <p>The type extends the {@code Response} and represents
 * application count response.
 */
public class AppCountResponse extends Response{

	/**
	 * Stays null until set or until a result has been received.
	 */
	private Count result;

	/**
	 * @return the result
	 */
	public Count getResult() {
		return result;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(Count result) {
		this.result = result;
	}	
	
	

}
