/*
 * Converts between the SDK's direct-debit objects and the iap server's signed protobuf wire
 * format. toChargingRequest merges the user's choices from a PaymentRequest with the item details
 * of a DirectDebitRequest into an IapChargingRequest extension inside an IapRequest envelope. It
 * then signs that envelope with the request's signing key and encodes it as a string.
 * toChargingResponse decodes the server's string, verifies its signature against the server key
 * and maps it to a DirectDebitRecord. When the extension is missing or verification fails, it
 * returns an INTERNAL_ERROR record instead. Both methods are static and share no state.
 */
package hms.appstore.android.iap.proxy.charging;

import com.google.protobuf.InvalidProtocolBufferException;

import hms.appstore.android.iap.proxy.charge.ChargeRecordFactory;
import hms.appstore.android.iap.proxy.charge.ErrorCode;
import hms.appstore.android.iap.proxy.protocol.ChargeType;
import hms.appstore.android.iap.proxy.protocol.DirectDebitRecord;
import hms.appstore.android.iap.proxy.protocol.DirectDebitRequest;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.ProfileProperty;
import hms.iap.proto.MessageDecoder;
import hms.iap.proto.MessageEncoder;
import hms.iap.proto.MessageSignature;
import hms.iap.proto.Messages;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargingConverter {

	private static final String TAG = ChargingConverter.class.getCanonicalName();

	public static String toChargingRequest(PaymentRequest paymentRequest, DirectDebitRequest directDebitRequest)
			throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
		Log.d(TAG, "Converting charging request to server's request format");

		// The inner charging message carries the amount, currency, item and chosen payment
		// instrument; it only reaches the server once it is attached as an extension to the
		// envelope below.
		Messages.IapChargingRequest.Builder chargingRequestBuilder =
				Messages.IapChargingRequest.newBuilder().setAmount(directDebitRequest.getAmount())
				    .setCurrencyCode(directDebitRequest.getCurrencyCode()).setItemName(directDebitRequest.getItemName())
				    .setPaymentInstrument(paymentRequest.getPaymentInstrument())
				    .setItemDescription(directDebitRequest.getItemDescription());

		// Additional params travel to the server as one JSON string, so every entry of the
		// request's map is copied here before the PIN is added.
		JSONObject additionalParams = new JSONObject();
		try {

			for (Map.Entry<String, String> entry : directDebitRequest.getAdditionalParams().entrySet()) {
				additionalParams.put(entry.getKey(), entry.getValue());
			}

			// A PIN is sent only when it is non-null and non-empty; because put replaces, it
			// overwrites any map entry already using the ProfileProperty.PAYMENT_PIN key.
			if ((paymentRequest.getPin() != null) && !"".equals(paymentRequest.getPin())) {
				additionalParams.put(ProfileProperty.PAYMENT_PIN, paymentRequest.getPin());
			}

		} catch (JSONException e) {
			// The envelope is still built after a JSONException, carrying whatever params were
			// added before the failure.
			Log.d(TAG, "JSON Exception", e);
		}

		// The product id goes out as the external transaction id, which the server echoes back and
		// which becomes the first field of the resulting record.
		Messages.IapRequest.Builder chargingContainerBuilder =
				Messages.IapRequest.newBuilder().setApplicationId(directDebitRequest.getApplicationId())
				    .setApplicationName(directDebitRequest.getApplicationName())
				    .setExternalTransactionId(directDebitRequest.getProductId())
				    .setSessionId(paymentRequest.getSessionId())
				    .setTimeStamp(directDebitRequest.getTimeStamp())
				    .setAdditionalParams(additionalParams.toString())
				    .setChannel(Messages.Channel.Android).setServiceType(Messages.ServiceType.IapDirectDebit)
				    .setExtension(Messages.IapChargingRequest.extension, chargingRequestBuilder.build());

		// The signature covers the whole built envelope, extension included; signing and key
		// errors reach the caller as checked exceptions.
		return MessageEncoder.encodeRequest(MessageSignature.sign(
		    chargingContainerBuilder.build(), directDebitRequest.getSigningKey()));

	}

	public static DirectDebitRecord toChargingResponse(String serverResponse)
			throws InvalidProtocolBufferException, InvalidKeyException, NoSuchAlgorithmException,
			SignatureException, InvalidKeySpecException {
		Log.d(TAG, "Converting charging response to SDK's response format");
		// A string that does not decode throws InvalidProtocolBufferException to the caller rather
		// than producing an error record.
		Messages.IapResponse chargingResponse = MessageDecoder.decodeResponse(serverResponse);
		Log.d(TAG, "received status code from iap-server" + chargingResponse.getStatusCode());
		Log.d(TAG, "received status detail from iap-server" + chargingResponse.getStatusDetail());
		DirectDebitRecord chargeRecord = null;
		Messages.IapChargingResponse chargingProviderResponse =
				chargingResponse.getExtension(Messages.IapChargingResponse.extension);
		// Because && short-circuits, verification runs only when the extension is non-null; it
		// checks against ProfileProperty.IAP_SERVER_KEY, not the request's signing key.
		if (chargingProviderResponse != null && MessageSignature.verify(chargingResponse, ProfileProperty.IAP_SERVER_KEY)) {
			Log.d(TAG, "Converting charging response to SDK's response format");
			chargeRecord =
					new DirectDebitRecord
					    (chargingResponse.getExternalTransactionId(),
					    chargingResponse.getTimeStamp(),
					    chargingResponse.getStatusCode(),
					    chargingResponse.getDisplayableText(),
					    chargingResponse.getStatusDetail(),
					    chargingProviderResponse.getInternalTransactionId(),
					    chargingProviderResponse.getReferenceId());
		} else {
			Log.d(TAG, "Server response null or unable to verify server");
			// The cast requires ChargeRecordFactory to return a DirectDebitRecord for
			// ChargeType.DIRECT_DEBIT, or a ClassCastException is thrown; the echoed external
			// transaction id is kept so the failure still names its product.
			chargeRecord =
					(DirectDebitRecord)
					ChargeRecordFactory.create(chargingResponse.getExternalTransactionId(), ChargeType.DIRECT_DEBIT, ErrorCode.INTERNAL_ERROR);
		}

		return chargeRecord;
	}

}
