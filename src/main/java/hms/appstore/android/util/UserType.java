/*
 * Two account kinds, individual and corporate, as enum constants.
 */
package hms.appstore.android.util;

public enum UserType {
	INDIVIDUAL , CORPORATE

}
