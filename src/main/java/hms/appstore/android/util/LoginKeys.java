package hms.appstore.android.util;

/**
 * Enumeration for the Login setting key values
 */
public enum LoginKeys {
    /**
     * Keys for login settings. AUTO_LOGIN and SIGN_IN are the only values.
     */
    AUTO_LOGIN,
    SIGN_IN
}
