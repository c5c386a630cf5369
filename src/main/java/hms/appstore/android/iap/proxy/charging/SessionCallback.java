/*
 * Receives the session id from PaymentQueryUtil.requestSessionId when one exists.
 */
package hms.appstore.android.iap.proxy.charging;

public interface SessionCallback {
    public void onSignInResult(String sessionId);
}
