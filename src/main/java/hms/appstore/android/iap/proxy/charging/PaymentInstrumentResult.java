/*
 * Holds a payment-instrument query's outcome: a list of instrument names, or an error text.
 */
package hms.appstore.android.iap.proxy.charging;

import java.util.ArrayList;

public class PaymentInstrumentResult {
    private String error;
    private ArrayList<String> paymentInstruments;

    public PaymentInstrumentResult(ArrayList<String> paymentInstruments, String error) {
        this.error = error;
        this.paymentInstruments = paymentInstruments;
    }

    public static PaymentInstrumentResult withPaymentInstruments(ArrayList<String> paymentInstruments) {
        return new PaymentInstrumentResult(paymentInstruments, null);
    }

    /**
     * The error case gets an empty list, never null, so callers can iterate without checking; a
     * non-null getError marks failure.
     */
    public static PaymentInstrumentResult withError(String error) {
        return new PaymentInstrumentResult(new ArrayList<String>(), error);
    }

    public ArrayList<String> getPaymentInstruments() {
        return paymentInstruments;
    }

    public String getError() {
        return error;
    }
}
