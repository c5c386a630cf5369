/*
 * Gathers the app's fixed values in one place: paging limits, REST path fragments, server status
 * codes, SharedPreferences and Intent extra keys, and the in-app purchase error texts. The only
 * state built at run time is the redirect map, which a static block fills when the class is
 * initialized, so it is complete before any code can read it.
 */
package hms.appstore.android.util;

import java.util.HashMap;
import java.util.Map;

import hms.appstore.android.activity.MainActivity;
import hms.appstore.android.activity.app.AppDescriptionActivity;
import hms.appstore.android.activity.app.MyAppsActivity;

/**
 * Constants of the application: REST paths (relative to ProfileProperty.REST_HOST), status codes,
 * preference keys and intent extra keys.
 */
public class Property {

	// Paging
	public static final int LIST_ITEM_LIMIT = 20;
	/**
	 * Featured lists use the same page size as every other list, so changing LIST_ITEM_LIMIT
	 * changes both.
	 */
	public static final int FEATURED_APPS_LIMIT = LIST_ITEM_LIMIT;
	public static final int LIST_ITEM_WIDTH = 200;
	/**
	 * Value for the optional platform segment of the list paths described above.
	 */
	public static final String PLATFORM = "android";

	// Application lists; each is followed by [/platform/<platform>]/start/<offset>/limit/<n>
	public static final String ALL_APPS_URL = "apps/all";
	public static final String POPULAR_APPS_URL = "apps/popular";
	public static final String FEATURED_DOWNLOADABLE_APPS_URL = "apps/featured";
	public static final String SUBSCRIPTION_APPS_URL = "apps/subscription";
	public static final String DOWNLOADABLE_APPS_URL = "apps/downloadable";
	public static final String NEWLY_ADDED_APPS_URL = "apps/newly-added";
	public static final String MOSTLY_USED_APPS_URL = "apps/mostly-used";
	public static final String FREE_APPS_URL = "apps/free";
	public static final String CATEGORY_ALL_APPS_URL = "apps/category";
	/**
	 * Paths that end in a slash expect a value appended directly; for example, a query of "chat"
	 * gives apps/search/chat.
	 */
	public static final String APP_SEARCH_URL = "apps/search/";
	public static final String DEV_APPS_URL = "apps/developer/";
	public static final String CATEGORIES_URL = "categories";
	public static final String APP_DETAILS_URL = "app/";
	/**
	 * Format string with two %s slots that String.format fills in argument order; the arguments a
	 * and b give app/download/a/b.
	 */
	public static final String APP_DOWNLOAD_URL = "app/download/%s/%s";

	// Counts
	public static final String DOWNLOADABLE_APP_COUNT_URL = "apps/count/downloadable";
	public static final String DOWNLOADABLE_FREE_APP_COUNT_URL = "apps/count/free";
	/**
	 * The category is appended after the trailing slash, as with the free-app count path below.
	 */
	public static final String DOWNLOADABLE_APP_COUNT_WITH_CATEGORY_URL = "apps/count/downloadable/category/";
	public static final String DOWNLOADABLE_FREE_APP_WITH_CATEGORY_COUNT_URL = "apps/count/free/category/";
	/**
	 * Completed by appending a value after the slash, unlike MY_UPDATES_URL, which is a format
	 * string.
	 */
	public static final String APP_UPDATE_COUNT_URL = "user/updates/count/";

	// Banners
	public static final String APP_HOME_BANNERS = "banners/home";
	public static final String APP_POPULAR_BANNERS = "banners/popular";
	public static final String APP_FEATURED_BANNERS = "banners/featured";
	public static final String APP_SUBSCRIPTION_BANNERS = "banners/subscription";
	public static final String APP_DOWNLOADABLE_BANNERS = "banners/downloadable";
	public static final String APP_DEV_BANNERS = "banners/developer";
	public static final String APP_MY_APPS_BANNERS = "banners/my-apps";

	// Client version
	public static final String VERSION_UPDATE_URL = "client/version/";
	/**
	 * Joined with a version code of 42, this gives android-42.
	 */
	public static final String ANDROID_VERSION_PREFIX = "android-";

	// Developer
	public static final String DEV_ACCOUNT_PROFILE_DETAIL_URL = "developer/profile";

	// User's applications; the session id follows
	public static final String MY_SUBSCRIPTION_URL = "user/subscriptions/";
	public static final String MY_DOWNLOAD_URL = "user/downloads/";
	/**
	 * Its single %s is filled by String.format, whereas the two paths above take their value by
	 * concatenation.
	 */
	public static final String MY_UPDATES_URL = "user/updates/%s";

	// User accounts
	public static final String SIGN_IN_URL = "user/login";
	public static final String AUTH_PROVIDER_URL = "user/auth-provider";
	public static final String AUTO_LOGIN_URL = "user/auto-login";
	public static final String MOBILE_CONNECT_TOKEN_LOGIN_URL = "user/login/mobile-connect";
	public static final String CREATE_USER_URL = "user/create";
	public static final String ACCOUNT_RECOVERY_URL = "user/recover";
	public static final String CHANGE_PASSWORD_URL = "user/change-password";
	public static final String REQUEST_VERIFY_CODE_URL = "user/verification-code";
	public static final String ACCOUNT_VERIFY_URL = "user/verify";
	public static final String DEVICE_TOKEN_URL = "user/device-token";

	// Status codes
	public static final String NO_APPS_FOR_THE_CRITERIA_STATUS = "E1404";
	public static final String INACTIVE_USER_STATUS = "E1302";
	public static final String INITIAL_TEMP_USER_LOGIN_STATUS = "E1311";
	public static final String CHANGED_PASSWORD_TEMP_USER_LOGIN_STATUS = "E1312";

	// Mobile Connect
	public static final String MOBILE_CONNECT_OPERATOR_REGEX = "(\\d{3})(\\d{2,3})";
	public static final String MOBILE_CONNECT_OPERATOR_ID_PREFIX = "operatorid";
	public static final String MOBILE_CONNECT_TOKEN_URL_ID = "token";
	public static final String MOBILE_CONNECT_AUTHORIZATION_PREFIX = "authorization";
	public static final int MOBILE_CONNECT_AUTHENTICATION_MAX_AGE = 3600;
	public static final String MOBILE_CONNECT_AUTHENTICATION_ACR_VALUE = "2";

	// Preferences
	public static final String PREFS_NAME = "AppStorePrefs";
	public static final String PREFS_USERNAME = "username";
	public static final String PREFS_LOGGED_USER = "loggedUser";
	public static final String PREFS_DOWNLOADABLE_APP_QUEUE = "downloadableAppQueue";
	public static final String PREFS_DEVICE_TOKEN = "deviceToken";
	public static final String PREFS_SHOW_ANDROID_APPS_ONLY = "showAndroidAppsOnly";

	// Intent extras
	public static final String NOTIFICATION_EXTRA = "NOTIFICATION";
	public static final String REDIRECT_KEY = "REDIRECT_KEY";
	public static final String MOBILE_NO_EXTRA = "MOBILE_NO";
	public static final String USERNAME_EXTRA = "USERNAME";
	public static final String DOWNLOAD_REQ_ID_EXTRA = "DOWNLOAD_REQ_ID";
	public static final String DOWNLOAD_REQ_URI_EXTRA = "DOWNLOAD_REQ_URI";

	/**
	 * Screens that a RedirectKeys name sends the user to after signing in.
	 */
	public static final Map<String, Class<?>> REDIRECT_MAP = new HashMap<String, Class<?>>();

	static {
		// Keys come from the enum constants' name(), so a lookup must use the exact constant name,
		// such as HOME; a name not put here returns null from get.
		REDIRECT_MAP.put(RedirectKeys.HOME.name(), MainActivity.class);
		REDIRECT_MAP.put(RedirectKeys.DESCRIPTION.name(), AppDescriptionActivity.class);
		REDIRECT_MAP.put(RedirectKeys.MY_APPSSTORE.name(), MyAppsActivity.class);
	}

	// In-app purchase
	public static final String PI_LIST_URL = "iap/payment-instruments/%s/%s";
	/**
	 * Each in-app purchase error is a group of a status code, a display text and a detail text
	 * sharing one prefix; the codes run in sequence from E1600 to E1607.
	 */
	public static final String IAP_INTERNAL_ERROR_STATUS = "E1600";
	public static final String IAP_INTERNAL_ERROR_DISPLAY_TXT = "Internal error";
	public static final String IAP_INTERNAL_ERROR_DETAIL = "The purchase could not be completed. Please try again later.";
	public static final String IAP_USER_CANCELLED_STATUS = "E1601";
	public static final String IAP_USER_CANCELLED_DISPLAY_TXT = "Cancelled";
	public static final String IAP_USER_CANCELLED_DETAIL = "The purchase was cancelled.";
	public static final String IAP_INVALID_KEY_STATUS = "E1602";
	public static final String IAP_INVALID_KEY_DISPLAY_TXT = "Invalid request";
	public static final String IAP_INVALID_KEY_DETAIL = "The purchase request could not be sent to the payment server.";
	public static final String IAP_CONNECTION_ERROR_STATUS = "E1603";
	public static final String IAP_CONNECTION_ERROR_DISPLAY_TXT = "Connection error";
	public static final String IAP_CONNECTION_ERROR_DETAIL = "The payment server could not be reached.";
	public static final String IAP_NO_PI_STATUS = "E1604";
	public static final String IAP_NO_PI_DISPLAY_TXT = "No payment instruments";
	public static final String IAP_NO_PI_DETAIL = "You have no payment instrument to pay with.";
	public static final String IAP_PI_INACTIVE_STATUS = "E1605";
	public static final String IAP_PI_INACTIVE_DISPLAY_TXT = "Payment not available";
	public static final String IAP_PI_INACTIVE_DETAIL = "Payments are not active for this application.";
	public static final String IAP_PI_ERROR_STATUS = "E1606";
	public static final String IAP_PI_ERROR_DISPLAY_TXT = "Payment instrument error";
	public static final String IAP_PI_ERROR_DETAIL = "Your payment instruments could not be read.";
	public static final String IAP_APPSTORE_BUSY_STATUS = "E1607";
	public static final String IAP_APPSTORE_BUSY_DISPLAY_TXT = "The app store is busy with another purchase.";
}
