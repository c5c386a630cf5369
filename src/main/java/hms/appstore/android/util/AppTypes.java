package hms.appstore.android.util;

/**
 *
 *         This class contains the app type definitions (subscribed app, sms, and
 *         downloadable app)
 */
public enum AppTypes {
	/**
	 * Declaration order fixes ordinal(), so new types belong at the end if ordinals are ever
	 * stored.
	 */
	SUBSCRIPTION, SMS, DOWNLOADABLE
}
