/*
 * Constants whose names serve as intent extra keys for app details.
 */
package hms.appstore.android.util;

public enum Tags {
    TAG_APP_ID, TAG_NAME,TAG_DESCRIPTION,TAG_RATING,TAG_CATEGORY,
    TAG_CREATED_BY, TAG_APP_ICON, TAG_PUSH_NOTIFICATION_ID
}
