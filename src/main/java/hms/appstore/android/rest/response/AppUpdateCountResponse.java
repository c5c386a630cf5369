package hms.appstore.android.rest.response;

/**
 * Number of the user's applications that have an update; 0 until set.
 */
public class AppUpdateCountResponse {

	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
