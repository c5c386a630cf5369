// Stand-in for the GSMA Mobile Connect Android SDK (not served by any package registry),
// written for this app from the way SignInActivity calls it. It runs without network or operator.
package com.gsma.android.mobileconnect.authorization;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The codes this stand-in has issued, shared by Authorization (which issues them) and Token
 * (which redeems them). A code has the form
 * <pre>
 *   "code-" + base64url-without-padding(UTF-8 msisdn) + "." + 32 lowercase hex chars (random)
 * </pre>
 * and may be redeemed once, by the client it was issued to, with the same redirect URI.
 */
public final class AuthorizationCodes {

    /** What a code was issued for. */
    public static final class Grant {
        public final String msisdn;
        public final String clientId;
        public final String clientSecret;
        public final String redirectUri;

        Grant(String msisdn, String clientId, String clientSecret, String redirectUri) {
            this.msisdn = msisdn;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.redirectUri = redirectUri;
        }
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Grant> ISSUED = new HashMap<String, Grant>();

    private AuthorizationCodes() {
    }

    /**
     * The MSISDN a login hint names, or null when it names none. Accepts a plain number or the
     * Mobile Connect form "MSISDN:number"; spaces, dashes, brackets and a leading '+' are
     * dropped, so "+94 77-123 4567" gives "94771234567".
     */
    public static String msisdnFromLoginHint(String loginHint) {
        if (loginHint == null) {
            return null;
        }
        String s = loginHint.trim();
        if (s.regionMatches(true, 0, "MSISDN:", 0, 7)) {
            s = s.substring(7).trim();
        }
        s = s.replaceAll("[\\s\\-()]", "");
        if (s.startsWith("+")) {
            s = s.substring(1);
        }
        return s.matches("\\d{5,15}") ? s : null;
    }

    static String issue(String msisdn, String clientId, String clientSecret, String redirectUri) {
        byte[] random = new byte[16];
        RANDOM.nextBytes(random);
        StringBuilder code = new StringBuilder("code-");
        code.append(Base64.encodeToString(msisdn.getBytes(UTF8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        code.append('.');
        for (byte b : random) {
            code.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        String result = code.toString();
        synchronized (ISSUED) {
            ISSUED.put(result, new Grant(msisdn, clientId, clientSecret, redirectUri));
        }
        return result;
    }

    /** Removes and returns the grant of an issued code, or null when the code was never issued. */
    public static Grant redeem(String code) {
        if (code == null) {
            return null;
        }
        synchronized (ISSUED) {
            return ISSUED.remove(code);
        }
    }
}
