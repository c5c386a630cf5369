/*
 * Carries one user's payment choices into ChargingConverter: a fixed session id plus an instrument
 * and PIN set after construction.
 */
package hms.appstore.android.iap.proxy.charging;

public class PaymentRequest {
    private final String sessionId;
    private String paymentInstrument;
    /**
     * Left null or empty, no PIN is sent to the server.
     */
    private String pin;

    public PaymentRequest(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPaymentInstrument() {
        return paymentInstrument;
    }

    public void setPaymentInstrument(String paymentInstrument) {
        this.paymentInstrument = paymentInstrument;
    }
}
