package hms.iap.proto;

import android.util.Base64;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Reads the IAP server's text form (Base64 of the protobuf bytes) back into messages.
 */
public final class MessageDecoder {

    private MessageDecoder() {
    }

    /**
     * Parses with the file's extensions registered, so the charging extension is read. Text that is
     * not Base64 is reported as InvalidProtocolBufferException.
     */
    public static Messages.IapResponse decodeResponse(final String encoded) throws InvalidProtocolBufferException {
        final byte[] bytes;
        try {
            bytes = Base64.decode(encoded, Base64.DEFAULT);
        } catch (final IllegalArgumentException e) {
            throw new InvalidProtocolBufferException("Response is not Base64: " + e.getMessage());
        }
        final ExtensionRegistry registry = ExtensionRegistry.newInstance();
        Messages.registerAllExtensions(registry);
        return Messages.IapResponse.parseFrom(bytes, registry);
    }
}
