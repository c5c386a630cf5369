/*
 * Holds one queued application download: the app's id and name, the id the download was queued
 * under, and a completion flag. Only setDownloadComplete changes anything after construction, and
 * the flag starts false.
 */
package hms.appstore.android.util.manager.downloadable;

/**
 * An application whose binary the DownloadManager fetches, under the download's id.
 */
public class DownloadableApplication {

	private String appId;
	private String appName;
	/**
	 * The id the download was queued under; DownloadableApplications keys its map by this number
	 * written as a decimal string.
	 */
	private long downloadQueueId;
	private boolean downloadComplete;

	public DownloadableApplication(String appId, String appName, long downloadQueueId) {
		this.appId = appId;
		this.appName = appName;
		this.downloadQueueId = downloadQueueId;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public long getDownloadQueueId() {
		return downloadQueueId;
	}

	public void setDownloadComplete(boolean downloadComplete) {
		this.downloadComplete = downloadComplete;
	}
}
