/*
 * Describes one store application through read-only getters. It is Serializable, and so are its
 * nested AppBanner, DownloadStatus and DownloadableBinary values and the concrete HashMap and
 * ArrayList types of its binaries map, so the whole object graph can be serialized together.
 */
package hms.appstore.android.rest.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * An application of the store, as the REST service describes it.
 */
public class Application implements Serializable {

	private String id;
	private String name;
	private String description;
	private String developer;
	/**
	 * A primitive float, so left unset it is 0.0, which cannot be told apart from a real zero
	 * rating.
	 */
	private float rating;
	private String appIcon;
	private AppBanner[] appBanners;
	private String subscriptionStatus;
	/**
	 * Separate from the requestedDate inside DownloadStatus; the two fields are not kept in step
	 * by this class.
	 */
	private String requestedDate;
	private DownloadStatus downloadStatus;
	/**
	 * Binaries by platform name; each entry maps a binary name to its versions.
	 */
	private HashMap<String, ArrayList<HashMap<String, ArrayList<DownloadableBinary>>>> downloadableBinaries;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getDeveloper() {
		return developer;
	}

	public float getRating() {
		return rating;
	}

	public String getAppIcon() {
		return appIcon;
	}

	/**
	 * Returns the array itself, so writing into its elements changes this application's banners.
	 */
	public AppBanner[] getAppBanners() {
		return appBanners;
	}

	public String getSubscriptionStatus() {
		return subscriptionStatus;
	}

	public String getRequestedDate() {
		return requestedDate;
	}

	public DownloadStatus getDownloadStatus() {
		return downloadStatus;
	}

	/**
	 * Returns the stored map itself, not a copy, so changing it changes this application.
	 */
	public HashMap<String, ArrayList<HashMap<String, ArrayList<DownloadableBinary>>>> getDownloadableBinaries() {
		return downloadableBinaries;
	}
}
