/*
 * Constants naming stored session values, from session id to access token.
 */
package hms.appstore.android.util;

public enum SessionKeys {
	SESSION_ID, MOBILE_NUMBER, USERNAME ,
	PASSWORD , LOGIN_METHOD,LOGIN_STATUS_CODE, ACCESS_TOKEN

}
