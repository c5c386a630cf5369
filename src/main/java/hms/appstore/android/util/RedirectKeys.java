/*
 * Constants naming app screens, such as home, search and push notifications.
 */
package hms.appstore.android.util;

public enum RedirectKeys {
	HOME,DESCRIPTION,MY_APPSSTORE,CATEGORIES_HOME,SEARCH,MY_SUBSCRIPTIONS,MY_DOWNLOADS,MY_UPDATES, PUSH_NOTIFICATIONS;


}
