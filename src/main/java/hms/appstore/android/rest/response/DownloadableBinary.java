package hms.appstore.android.rest.response;

import java.io.Serializable;

/**
 * A binary of an application that can be downloaded; contentId is its version number.
 */
public class DownloadableBinary implements Serializable {

	private String contentId;

	public String getContentId() {
		return contentId;
	}
}
