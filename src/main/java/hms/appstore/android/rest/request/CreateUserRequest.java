/*
 * Holds the ten values of a user registration, each set once by the constructor in parameter
 * order. Nine of them are Strings; the last is a flag.
 */
package hms.appstore.android.rest.request;

/**
 * Registers a user. The mobile number carries the country code.
 */
public class CreateUserRequest extends Request {

	private String firstName;
	private String lastName;
	private String username;
	private String password;
	private String mobileNo;
	private String email;
	private String birthday;
	private String domain;
	private String operatorName;
	/**
	 * A primitive, so unlike the nine String fields it can never be null.
	 */
	private boolean verifyUserByMsisdn;

	/**
	 * The first nine parameters are all Strings, so passing two of them in swapped order still
	 * compiles and sends wrong data; match the field order when calling.
	 */
	public CreateUserRequest(String firstName, String lastName, String username, String password, String mobileNo, String email, String birthday, String domain, String operatorName, boolean verifyUserByMsisdn) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.username = username;
		this.password = password;
		this.mobileNo = mobileNo;
		this.email = email;
		this.birthday = birthday;
		this.domain = domain;
		this.operatorName = operatorName;
		this.verifyUserByMsisdn = verifyUserByMsisdn;
	}
}
