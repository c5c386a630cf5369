package hms.appstore.android.rest.request;

/**
 * Asks for a verification code to be sent to a mobile number, which becomes the user's.
 */
public class GetVerifyCodeRequest extends Request {

	private String mobileNo;
	private String username;

	public GetVerifyCodeRequest(String mobileNo, String username) {
		this.mobileNo = mobileNo;
		this.username = username;
	}
}
