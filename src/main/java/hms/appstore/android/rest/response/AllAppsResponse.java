package hms.appstore.android.rest.response;

/**
 * The applications of the home summary, grouped in sections.
 */
public class AllAppsResponse extends Response {

	private CategoryBasedApplications result;

	public CategoryBasedApplications getResult() {
		return result;
	}
}
