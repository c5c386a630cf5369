/*
 * Stand-in for the app store's REST service: the user's applications: subscriptions, downloads, updates and binaries.
 */
package hms.appstore.stub;

class MyAppsRoutes {

	static void register() {
	}
}
