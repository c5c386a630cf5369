/*
 * Runs a client charge from dispatch to result record. process chooses a path by charge type, and
 * only direct debit reaches the server. chargeDirectDebit builds the signed request with
 * ChargingConverter, posts it to ProfileProperty.IAP_SERVER_URL through RestClient and converts
 * the reply back with ChargingConverter. Checked exceptions are caught, and each failure becomes a
 * ChargeRecord from ChargeRecordFactory carrying the product id and an ErrorCode. Transport
 * failures give CONNECTION_ERROR, key or signing failures while sending give INVALID_KEY, and
 * failures while reading the reply give INTERNAL_ERROR. The class holds no state.
 */
package hms.appstore.android.iap.proxy.charging;

import android.content.Context;

import hms.appstore.android.iap.proxy.charge.ChargeRecordFactory;
import hms.appstore.android.iap.proxy.charge.ErrorCode;
import hms.appstore.android.iap.proxy.transport.AuthResult;
import hms.appstore.android.iap.proxy.protocol.ChargeInfo;
import hms.appstore.android.iap.proxy.protocol.ChargeRecord;
import hms.appstore.android.iap.proxy.protocol.ChargeType;
import hms.appstore.android.iap.proxy.protocol.DirectDebitRequest;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.ProfileProperty;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.spec.InvalidKeySpecException;

public class ChargingProcessor {
    private static final String TAG = ChargingProcessor.class.getCanonicalName();

    /**
     * SUBSCRIPTION and any unlisted type return an INTERNAL_ERROR record keyed by chargeInfo's
     * product id, without any network call.
     */
    public ChargeRecord process(PaymentRequest paymentRequest, ChargeInfo chargeInfo, Context context) {
        ChargeRecord chargeRecord;

        switch (chargeInfo.getType()) {

        case DIRECT_DEBIT:
            Log.d(TAG, "Started processing Charging Request from Client");
            // The cast relies on a DIRECT_DEBIT chargeInfo being a DirectDebitRequest; any other
            // class here throws ClassCastException.
            chargeRecord = chargeDirectDebit(paymentRequest, ((DirectDebitRequest) chargeInfo), context);
            break;

        case SUBSCRIPTION:
            Log.d(TAG, "Started processing Subscription Request from Client");
            // Subscriptions are not supported yet
            chargeRecord =
                    ChargeRecordFactory
                    .create(chargeInfo.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.INTERNAL_ERROR);
            break;

        default:

            chargeRecord =
                    ChargeRecordFactory.create(chargeInfo.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.INTERNAL_ERROR);
        }

        return chargeRecord;
    }


    public ChargeRecord chargeDirectDebit(PaymentRequest paymentRequest, DirectDebitRequest directDebitRequest, Context context) {
        // Every catch below returns, so past the try authResult holds whatever the post returned.
        AuthResult authResult = null;

        String postUrl = ProfileProperty.IAP_SERVER_URL;

        try {
            // toChargingRequest runs before the post, so a signing failure means nothing is sent.
            authResult = RestClient.purchaseRequestPost(postUrl, ChargingConverter.toChargingRequest(paymentRequest, directDebitRequest), context);

        } catch (IOException e) {
            // An IOException from the post is a connection failure. Every other request-side
            // failure is reported as INVALID_KEY.
            Log.e(TAG, "IOException", e);
            return ChargeRecordFactory.create(directDebitRequest.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.CONNECTION_ERROR);

        } catch (InvalidKeySpecException e) {
            Log.e(TAG, "InvalidKeySpecException", e);
            return ChargeRecordFactory.create(directDebitRequest.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.INVALID_KEY);

        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "NoSuchAlgorithmException", e);
            return ChargeRecordFactory.create(directDebitRequest.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.INVALID_KEY);

        } catch (InvalidKeyException e) {
            Log.e(TAG, "InvalidKeyException", e);
            return ChargeRecordFactory.create(directDebitRequest.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.INVALID_KEY);

        } catch (SignatureException e) {
            Log.e(TAG, "SignatureException", e);
            return ChargeRecordFactory.create(directDebitRequest.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.INVALID_KEY);

        } catch (UnrecoverableKeyException e) {
            Log.e(TAG, "UnrecoverableKeyException", e);
            return ChargeRecordFactory.create(directDebitRequest.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.INVALID_KEY);
        } catch (KeyStoreException e) {
            Log.e(TAG, "KeyStoreException", e);
            return ChargeRecordFactory.create(directDebitRequest.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.INVALID_KEY);
        } catch (KeyManagementException e) {
            Log.e(TAG, "KeyManagementException", e);
            return ChargeRecordFactory.create(directDebitRequest.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.INVALID_KEY);
        }

        ChargeRecord chargeRecord;
        Log.d(TAG, "Creating connection to iap-server");
        // A null response body means the post failed.
        if(authResult.getResponseBody() != null) {
            String serverResponse = authResult.getResponseBody();

            Log.d(TAG, "Received connection results");
            try {
                // Reply-side failures map to INTERNAL_ERROR rather than INVALID_KEY; the
                // IOException catch also receives InvalidProtocolBufferException from decoding,
                // since it is an IOException subclass.
                chargeRecord = ChargingConverter.toChargingResponse(serverResponse);
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
                chargeRecord = ChargeRecordFactory.create(directDebitRequest.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.INTERNAL_ERROR);
            } catch (InvalidKeySpecException e) {
                Log.e(TAG, "InvalidKeySpecException", e);
                chargeRecord = ChargeRecordFactory.create(directDebitRequest.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.INTERNAL_ERROR);
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, "NoSuchAlgorithmException", e);
                chargeRecord = ChargeRecordFactory.create(directDebitRequest.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.INTERNAL_ERROR);
            } catch (InvalidKeyException e) {
                Log.e(TAG, "InvalidKeyException", e);
                chargeRecord = ChargeRecordFactory.create(directDebitRequest.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.INTERNAL_ERROR);
            } catch (SignatureException e) {
                Log.e(TAG, "SignatureException", e);
                chargeRecord = ChargeRecordFactory.create(directDebitRequest.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.INTERNAL_ERROR);
            }
        } else {
            Log.d(TAG, "Received connection error "+ authResult.getErrorCode());
            // This five-argument factory call also passes the transport's error code so the caller
            // sees why the post failed.
            chargeRecord = ChargeRecordFactory.create(directDebitRequest.getProductId(), ChargeType.DIRECT_DEBIT, ErrorCode.CONNECTION_ERROR, authResult.getErrorCode(), null);
        }

        return chargeRecord;
    }
}
