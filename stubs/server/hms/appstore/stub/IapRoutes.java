/*
 * Stand-in for the app store's REST service: in-app purchase: the user's payment instruments.
 */
package hms.appstore.stub;

class IapRoutes {

	static void register() {
	}
}
