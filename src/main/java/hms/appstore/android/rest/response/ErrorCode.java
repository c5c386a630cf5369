package hms.appstore.android.rest.response;

import android.content.Context;
import android.content.res.Resources;

import hms.appstore.android.R;

/**
 * ErrorCode error codes.
 * 
 * <p>ErrorCode contains the error codes.
 */
public class ErrorCode {

    /**
     *
     * @param errorCode error code.
     * @param context context.
     * @return String error message by retrieving the resource.
     */
    public static String getErrorMessage(final String errorCode, Context context) {
        Resources resources = context.getResources();
        String errorMesg;
        try {
            // The error code is used as a string resource name, so "E5000" looks up
            // R.string.E5000. An unknown name gives id 0, which makes getString throw, and the
            // default message is used instead.
            final int resId = resources.getIdentifier(errorCode, "string", context.getPackageName());
            errorMesg = resources.getString(resId);
        } catch (Exception e) {
            // Use default message.
            errorMesg = resources.getString(R.string.default_error);
        }
        return errorMesg;
    }
}
