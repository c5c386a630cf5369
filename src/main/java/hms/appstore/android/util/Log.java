package hms.appstore.android.util;

/**
 * <p>
 * Log class is to handle logging; verbose, debug, info and warning
 * messages are only sent while isLoggable is set
 */
public final class Log {

    /**
     * The flag is private and this class has no setter, so v, d, i and w always forward to the
     * platform log.
     */
    private static boolean isLoggable = true;

    /**
     * Send a {@link android.util.Log#VERBOSE} log message.
     *
     * @param TAG identifies the class from where the call is coming
     * @param message identifies the user readable message to be printed
     */
    public static void v(String TAG, String message) {
        // Verbose, debug, info and warning output all pass through this same gate.
        if (isLoggable) {
            android.util.Log.v(TAG, message);
        }
    }

    /**
     * Send a {@link android.util.Log#VERBOSE} log message.
     *
     * @param TAG identifies the class from where the call is coming
     * @param message identifies the user readable message to be printed
     * @param exception identifies the exception which need to be printed
     */
    public static void v(String TAG, String message, Throwable exception) {
        if (isLoggable) {
            // The overloads that take a Throwable pass it on, so the platform log appends its
            // stack trace.
            android.util.Log.v(TAG, message, exception);
        }
    }


    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     *
     * @param TAG identifies the class from where the call is coming
     * @param message identifies the user readable message to be printed
     */
    public static void d(String TAG, String message) {
        if (isLoggable) {
            android.util.Log.d(TAG, message);
        }
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     *
     * @param TAG identifies the class from where the call is coming
     * @param message identifies the user readable message to be printed
     * @param exception identifies the exception which need to be printed
     */
    public static void d(String TAG, String message, Throwable exception) {
        if (isLoggable) {
            android.util.Log.d(TAG, message, exception);
        }
    }

    /**
     * Send a {@link android.util.Log#INFO} log message.
     *
     * @param TAG identifies the class from where the call is coming
     * @param message identifies the user readable message to be printed
     */
    public static void i(String TAG, String message) {
        if (isLoggable) {
            android.util.Log.i(TAG, message);
        }
    }

    /**
     * Send a {@link android.util.Log#INFO} log message.
     *
     * @param TAG identifies the class from where the call is coming
     * @param message identifies the user readable message to be printed
     * @param exception identifies the exception which need to be printed
     */
    public static void i(String TAG, String message, Throwable exception) {
        if (isLoggable) {
            android.util.Log.i(TAG, message, exception);
        }
    }

    /**
     * Send a {@link android.util.Log#WARN} log message.
     *
     * @param TAG identifies the class from where the call is coming
     * @param message identifies the user readable message to be printed
     */
    public static void w(String TAG, String message) {
        if (isLoggable) {
            android.util.Log.w(TAG, message);
        }
    }

    /**
     * Send a {@link android.util.Log#WARN} log message.
     *
     * @param TAG identifies the class from where the call is coming
     * @param message identifies the user readable message to be printed
     * @param exception identifies the exception which need to be printed
     */
    public static void w(String TAG, String message, Throwable exception) {
        if (isLoggable) {
            android.util.Log.w(TAG, message, exception);
        }
    }

    /**
     * Send a {@link android.util.Log#ERROR} log message.
     *
     * @param TAG identifies the class from where the call is coming
     * @param message identifies the user readable message to be printed
     */
    public static void e(String TAG, String message) {
        // Error messages skip the isLoggable check and are always sent.
        android.util.Log.e(TAG, message);
    }

    /**
     * Send a {@link android.util.Log#ERROR} log message.
     *
     * @param TAG identifies the class from where the call is coming
     * @param message identifies the user readable message to be printed
     * @param exception identifies the exception which need to be printed
     */
    public static void e(String TAG, String message, Throwable exception) {
        // Errors with a Throwable also bypass the flag.
        android.util.Log.e(TAG, message, exception);
    }
}
