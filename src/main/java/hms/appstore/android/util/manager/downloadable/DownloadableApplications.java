package hms.appstore.android.util.manager.downloadable;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The queue of downloads, keyed by the download id as a decimal string, as it is kept in the
 * preferences.
 */
public class DownloadableApplications {

	private Map<String, DownloadableApplication> downloadableAppsMap = new HashMap<String, DownloadableApplication>();

	public Map<String, DownloadableApplication> getDownloadableAppsMap() {
		return downloadableAppsMap;
	}

	public void setDownloadableAppsMap(Map<String, DownloadableApplication> downloadableAppsMap) {
		this.downloadableAppsMap = downloadableAppsMap;
	}

	public String toJsonString() {
		return new Gson().toJson(this);
	}
}
