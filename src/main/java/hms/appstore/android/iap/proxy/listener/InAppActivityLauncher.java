/*
 * Turns a charge request into a started screen. Each static method checks the request type, builds
 * an explicit Intent for one of three screens, attaches the extras that screen reads back by key,
 * and starts it. Only DIRECT_DEBIT is handled, and any other type logs an error and throws
 * IllegalStateException. Every Intent gets FLAG_ACTIVITY_NEW_TASK, which Android requires when the
 * Context is not an Activity, such as a service.
 */
package hms.appstore.android.iap.proxy.listener;

import android.content.Context;
import android.content.Intent;

import hms.appstore.android.iap.proxy.protocol.ChargeInfo;
import hms.appstore.android.iap.proxy.protocol.ChargeRecord;
import hms.appstore.android.iap.proxy.protocol.DirectDebitRequest;
import hms.appstore.android.iap.proxy.ui.InAppConfirmActivity;
import hms.appstore.android.iap.proxy.ui.InAppDoneActivity;
import hms.appstore.android.iap.proxy.ui.InAppPaymentListActivity;
import hms.appstore.android.util.Log;

import java.util.ArrayList;

public class InAppActivityLauncher {

	private static final String LOG_TAG = InAppActivityLauncher.class
			.getCanonicalName();

	/**
	 * Starts the confirmation activity depending on what type of request we are
	 * completing
	 */
	public static void startConfirmActivity(Context context,
			ChargeInfo request) {
		Log.d(LOG_TAG, "Starting InAppConfirmActivity");
		switch (request.getType()) {
		case DIRECT_DEBIT:
			// The cast relies on a DIRECT_DEBIT request always being a DirectDebitRequest; any
			// other object with that type fails here with ClassCastException.
			DirectDebitRequest debitRequest = (DirectDebitRequest) request;
			Intent confirmActivity = new Intent(context,
					InAppConfirmActivity.class);
			// Arguments fill the slots in order: product id, session id, amount, currency. For
			// example, product "gem", session "s1", amount 10 and currency "USD" give "...purchase
			// of gem from s1 for 10 USD".
			String message = String.format(
					"Press Continue to confirm the purchase of %s from %s for %s %s",
					debitRequest.getProductId(), debitRequest.getSessionId(),
					debitRequest.getAmount(), debitRequest.getCurrency());
			// The key must match what InAppConfirmActivity reads; without it that screen shows no
			// text.
			confirmActivity.putExtra("confirmMessage", message);
			confirmActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Together with NEW_TASK, this lets each launch open a new task instead of reusing an
			// existing one.
			confirmActivity.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			context.startActivity(confirmActivity);
			Log.d(LOG_TAG,
					"Started InAppConfirmActivity for direct debit with message: "
							+ message);
			break;
		default:
			Log.e(LOG_TAG, "Unsupported request type", null);
			throw new IllegalStateException("Unsupported request type");
		}
	}

	/**
	 * Starts the payment list activity depending on what type of request we are
	 * producing
	 */
	public static void startPaymentListActivity(Context context,
			ChargeInfo request, ArrayList<String> paymentList) {
		Log.d(LOG_TAG, "Starting InAppPaymentListActivity");
		switch (request.getType()) {
		case DIRECT_DEBIT:
			Intent paymentListActivity = new Intent(context,
					InAppPaymentListActivity.class);
			// The screen calls size() on this list without a null check, so a null list crashes it
			// there.
			paymentListActivity.putExtra("paymentInstrumentList", paymentList);
			paymentListActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			paymentListActivity.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			context.startActivity(paymentListActivity);
			Log.d(LOG_TAG,
					"Started InAppPaymentListActivity for direct debit with payment list: "
							+ paymentList);
			break;
		default:
			Log.e(LOG_TAG, "Unsupported request type", null);
			throw new IllegalStateException("Unsupported request type");
		}
	}

	/**
	 * Starts the done activity depending on what type of request we are
	 * completing
	 */
	public static void startDoneActivity(Context context, ChargeInfo request,
			ChargeRecord chargeRecord) {
		Log.d(LOG_TAG, "Starting InAppDoneActivity");
		switch (request.getType()) {
		case DIRECT_DEBIT:
			Intent doneActivity = new Intent(context, InAppDoneActivity.class);
			// The status code travels under inAppStatusCode. InAppDoneActivity compares it with
			// S1000 to choose normal or error styling.
			doneActivity.putExtra("inAppStatusCode",
					chargeRecord.getStatusCode());
			doneActivity.putExtra("displayText",
					chargeRecord.getDetail());
			// Always built, but InAppDoneActivity shows it only on S1000 while the service is
			// gone; %n puts a line separator before the customer care line.
			doneActivity.putExtra("crashedMessage",String.format("Unfortunately,  %s  is not responding, Requested feature may not be enabled %n Please contact Customer Care",request.getSessionId()));
			// This is a snapshot taken at launch, and the done screen does not check the service
			// again.
			if(!InAppListener.isServiceAlive())
				doneActivity.putExtra("isAppAlive",false);
			else
				doneActivity.putExtra("isAppAlive",true);
			doneActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			doneActivity.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			context.startActivity(doneActivity);
			Log.d(LOG_TAG,
					"Started InAppDoneActivity for direct debit with message: "
							+ chargeRecord.getDetail());
			break;
		default:
			Log.e(LOG_TAG, "Unsupported request type", null);
			throw new IllegalStateException("Unsupported request type");
		}
	}

}
