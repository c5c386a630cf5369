package hms.appstore.android.rest.response;

import java.io.Serializable;

/**
 * The state of a user's download of an application.
 */
public class DownloadStatus implements Serializable {

	private String status;
	private String requestedDate;
	private String contentId;

	public String getStatus() {
		return status;
	}

	public String getRequestedDate() {
		return requestedDate;
	}

	public String getContentId() {
		return contentId;
	}
}
