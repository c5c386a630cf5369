package hms.appstore.android.util;

/**
 * Settings of the deployment profile: the hosts of the store's services and their keys. The
 * hosts point at this machine, where the stand-ins of the services listen.
 */
public class ProfileProperty {

	// REST service
	public static final String REST_HOST = "http://localhost:18080/appstore/";
	public static final String REST_HOST_HTTP = "http://localhost:18080/appstore/";
	public static final String APPSTORE_IMAGE_URL = "http://localhost:18080/images/";
	// No operator gateway adds the subscriber's number to requests here, so getHttp (auto login)
	// sends it in test mode.
	public static final String TEST_MODE_ENABLE = "true";
	public static final String TEST_MODE_REST_CLIENT_HEADERS = "X-MSISDN:94771234567";

	// Web pages
	public static final String FORGOT_PASSWORD_LINK = "http://localhost:18080/web/forgot-password";
	public static final String REGISTRATION_LINK = "http://localhost:18080/web/register";
	public static final String OPERATOR_NAME = "Dialog";

	// Mobile Connect
	public static final String MOBILE_CONNECT_DISCOVERY_URL = "http://localhost:18080/mobile-connect/discovery";
	public static final String MOBILE_CONNECT_CLIENT_KEY = "appstore-client";
	public static final String MOBILE_CONNECT_CLIENT_SECRET = "appstore-secret";
	public static final String MOBILE_CONNECT_REDIRECT_URL = "http://localhost:18080/mobile-connect/redirect";
	public static final String MOBILE_CONNECT_DEFAULT_MCC = "413";
	public static final String MOBILE_CONNECT_DEFAULT_MNC = "02";
	public static final String MOBILE_CONNECT_CLAIMS_LOCALES = "en";
	public static final String MOBILE_CONNECT_UI_LOCALES = "en";
	public static final String MOBILE_CONNECT_OPENID_SCOPES = "openid phone";

	// In-app purchase server
	public static final String IAP_SERVER_URL = "https://localhost:18443/iap/charge";
	/**
	 * Public key (X.509, Base64) that the in-app purchase server's answers are signed with.
	 */
	public static final String IAP_SERVER_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCMkfVy3pWlr3yIOLRhMgunzpTca88YknY0yKMLQzvl6XrOxIHrCowQBmtNUzTeFGaiREula7S4D8xogIcAvLmXAWrtSVaFzRyVbVnlALTMhOcXgZQ811MDocX2zDar86l9xWjIGJFbb9SKsbE3749pyoRHdJkwknyJyZyMuH+AKQIDAQAB";
	public static final String IAP_MESSAGE_CONTENT_TYPE = "text/plain";
	public static final String IAP_MESSAGE_ACCEPT_TYPE = "text/plain";
	public static final String PAYMENT_PIN = "pin";
	public static final String RESPONSE_VERSION = "1.0";
	public static final String ISO_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
}
