package hms.iap.proto;

import android.util.Base64;

/**
 * Turns messages into the text form sent to the IAP server: Base64 of the protobuf bytes, on one
 * line.
 */
public final class MessageEncoder {

    private MessageEncoder() {
    }

    public static String encodeRequest(final Messages.IapRequest request) {
        return Base64.encodeToString(request.toByteArray(), Base64.NO_WRAP);
    }
}
