/*
 * Stand-in for the app store's REST service: users: sign-in, auto login, Mobile Connect, registration, verification, passwords and device tokens.
 */
package hms.appstore.stub;

class UserRoutes {

	static void register() {
	}
}
