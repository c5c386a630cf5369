package hms.iap.proto;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * SHA256withRSA signatures over a message's bytes with its signature field cleared. The signature
 * travels Base64-encoded in the message's signature field.
 */
public final class MessageSignature {

    private static final String ALGORITHM = "SHA256withRSA";
    private static final String KEY_ALGORITHM = "RSA";

    private MessageSignature() {
    }

    /**
     * Returns a copy of the request with its signature set, using a Base64 PKCS#8 RSA private key.
     */
    public static Messages.IapRequest sign(final Messages.IapRequest request, final String base64Pkcs8PrivateKey)
            throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        final byte[] unsigned = request.toBuilder().clearSignature().build().toByteArray();
        final Signature signer = Signature.getInstance(ALGORITHM);
        signer.initSign(privateKey(base64Pkcs8PrivateKey));
        signer.update(unsigned);
        final String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        return request.toBuilder().setSignature(signature).build();
    }

    /**
     * Checks the response's signature with a Base64 X.509 RSA public key. A missing or non-Base64
     * signature does not verify.
     */
    public static boolean verify(final Messages.IapResponse response, final String base64X509PublicKey)
            throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        if (!response.hasSignature()) {
            return false;
        }
        final byte[] signature;
        try {
            signature = Base64.decode(response.getSignature(), Base64.DEFAULT);
        } catch (final IllegalArgumentException e) {
            return false;
        }
        final byte[] unsigned = response.toBuilder().clearSignature().build().toByteArray();
        final Signature verifier = Signature.getInstance(ALGORITHM);
        verifier.initVerify(publicKey(base64X509PublicKey));
        verifier.update(unsigned);
        return verifier.verify(signature);
    }

    private static PrivateKey privateKey(final String base64Pkcs8) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(decodeKey(base64Pkcs8)));
    }

    private static PublicKey publicKey(final String base64X509) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodeKey(base64X509)));
    }

    /**
     * A null or non-Base64 key is reported as InvalidKeySpecException.
     */
    private static byte[] decodeKey(final String base64) throws InvalidKeySpecException {
        if (base64 == null) {
            throw new InvalidKeySpecException("No key");
        }
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (final IllegalArgumentException e) {
            throw new InvalidKeySpecException("Key is not Base64", e);
        }
    }
}
