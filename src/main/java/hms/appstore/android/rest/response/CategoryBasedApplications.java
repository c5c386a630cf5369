package hms.appstore.android.rest.response;

/**
 * The home summary's sections: featured, mostly used, newly added and free applications.
 */
public class CategoryBasedApplications {

	private Application[] featuredApps;
	private Application[] mostlyUsedApps;
	private Application[] newlyAddedApps;
	private Application[] freeApps;

	public Application[] getFeaturedApps() {
		return featuredApps;
	}

	public Application[] getMostlyUsedApps() {
		return mostlyUsedApps;
	}

	public Application[] getNewlyAddedApps() {
		return newlyAddedApps;
	}

	public Application[] getFreeApps() {
		return freeApps;
	}
}
