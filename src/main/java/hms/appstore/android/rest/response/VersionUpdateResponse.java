package hms.appstore.android.rest.response;

/**
 * The newest version code of this client and where to get it.
 */
public class VersionUpdateResponse extends Response {

	private String newClientVersion;
	private String clientLocation;

	public String getNewClientVersion() {
		return newClientVersion;
	}

	public String getClientLocation() {
		return clientLocation;
	}
}
