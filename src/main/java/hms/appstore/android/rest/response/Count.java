package hms.appstore.android.rest.response;

/**
 * Number of applications that match a criteria.
 */
public class Count {

	private int count;

	public int getCount() {
		return count;
	}
}
