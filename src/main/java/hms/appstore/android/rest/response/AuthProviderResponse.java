package hms.appstore.android.rest.response;

/**
 * How the network prefers its users to sign in, for example "msisdn".
 */
public class AuthProviderResponse extends Response {

	private String preferredProvider;

	public String getPreferredProvider() {
		return preferredProvider;
	}
}
