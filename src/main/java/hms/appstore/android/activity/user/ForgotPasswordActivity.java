/*
 * Runs the forgot-password screen: it checks that the single recovery field is not blank, then
 * posts its trimmed text to the account-recovery REST endpoint on a background thread.
 * onForgotPasswordSubmitBtnClick calls isValidParams and starts AccountRecoveryAsyncTask only when
 * it passes. The task parses the JSON reply into a Response. On success it opens SignInActivity
 * with a notification and a HOME redirect key; otherwise it shows a toast through showMessage.
 */
package hms.appstore.android.activity.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import hms.appstore.android.R;
import hms.appstore.android.activity.CustomToolBar;
import hms.appstore.android.rest.ConnectionRefusedException;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.RestException;
import hms.appstore.android.rest.request.AccountRecoveryRequest;
import hms.appstore.android.rest.response.Response;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.RedirectKeys;
import hms.appstore.android.util.ToastExpander;

/**
 * Handle user actions in the Forgot Password screen.
 * 
 */
public class ForgotPasswordActivity extends CustomToolBar {

	LinearLayout notificationArea;
	/**
	 * Holds the user's recovery text; it is the only value sent in the request.
	 */
	EditText recoverText;

	static final String LOG_TAG = ForgotPasswordActivity.class
			.getCanonicalName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password_v2);
		
		initCustomToolBar();

		// Initializations
		notificationArea = (LinearLayout) findViewById(R.id.notificationArea);
		recoverText = (EditText) findViewById(R.id.recoverText);
	}

	/**
	 * Closes this screen without sending anything.
	 */
	public void onCancelButtonClick(View view) {
		super.finish();
	}

	public void onForgotPasswordSubmitBtnClick(View view) {
		if (isValidParams()) {
			// validation success invoke async task
			String[] params = { recoverText.getText().toString().trim() };
			new AccountRecoveryAsyncTask().execute(params);
		}
	}

	/**
	 * Same slide-up behaviour as the change-password screen: the area becomes GONE only after the
	 * animation ends, and it is skipped when already hidden.
	 */
	public void onNotificationDismiss(View view) {
		// Dismiss the notification area with a slide up animation
		if (notificationArea.getVisibility() == View.VISIBLE) {
			Animation slideOut = AnimationUtils.loadAnimation(this,
					R.anim.slide_out_up);
			slideOut.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					notificationArea.setVisibility(View.GONE);
				}
			});
			notificationArea.startAnimation(slideOut);
		}
	}

	/**
	 * Validates that the recovery text field is not empty.
	 * 
	 * @return TRUE if validation success otherwise FALSE
	 */
	private boolean isValidParams() {
		boolean validParams = false;

		/* Validate recovery text field is empty or not */
		if (recoverText.getText().toString().trim().length() == 0) {
			recoverText.setError(getString(R.string.forgot_pw_recover_text_error_empty));
		} else {
			validParams = true;
		}
		return validParams;
	}

	/**
	 * AsyncTask class for calling REST API for Account Recovery process
	 * 
	 */
	public class AccountRecoveryAsyncTask extends
			AsyncTask<String, Context, Response> {
		/**
		 * One progress dialog per task instance. Because it is cancelable, backing out hides it
		 * but does not stop the request.
		 */
		ProgressDialog dialog = new ProgressDialog(ForgotPasswordActivity.this);

		protected void onPreExecute() {
			dialog.setMessage(ForgotPasswordActivity.this
					.getString(R.string.forgot_pw_request_processing));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.show();
		}

		/**
		 * Every exception from the post or the Gson parse is logged and swallowed, so the caller
		 * sees a null Response.
		 */
		protected Response doInBackground(String... params) {
			Response response = null;

			String recoveryText = params[0];

			// New Request
			AccountRecoveryRequest accountRecoveryRequest = new AccountRecoveryRequest(
					recoveryText);

			String jsonResponse = "";

			try {
				/* Call up the rest url and get the rest response in JSON format */
				RestClient restClient = new RestClient();
				jsonResponse = restClient.post(Property.ACCOUNT_RECOVERY_URL,
						accountRecoveryRequest);

				/* Convert the JSON response to POJO */
				response = new Gson().fromJson(jsonResponse, Response.class);

			} catch (RestException e) {
				Log.d(LOG_TAG, "RestException ", e.fillInStackTrace());
			} catch (ConnectionRefusedException e) {
				Log.d(LOG_TAG, "ConnectionRefusedException ",
						e.fillInStackTrace());
			} catch (Exception e) {
				Log.d(LOG_TAG, "Exception ", e.fillInStackTrace());
			}

			Log.d("JSON", "JASON object recieved in Async Task\n" + jsonResponse);

			return response;
		}

		protected void onPostExecute(Response response) {
			super.onPostExecute(response);
			dialog.dismiss();

			// Three outcomes: null gives the generic E5000 message, a non-success status gives the
			// server's description, and success navigates to sign-in.
			if (response != null) {
				if (ErrorCodeMapping.isSuccess(response.getStatusCode())) {
					// Sending to User login screen
					Intent intent = new Intent(getApplicationContext(),
							SignInActivity.class);
					intent.putExtra(Property.NOTIFICATION_EXTRA,
							getString(R.string.forgot_pw_success_msg));
					intent.putExtra(Property.REDIRECT_KEY,
							RedirectKeys.HOME.name());
					startActivity(intent);
				} else {

					showMessage(response.getStatusDescription(),
							ForgotPasswordActivity.this);

				}
			} else {

				showMessage(getString(R.string.E5000),
						ForgotPasswordActivity.this);

			}
		}

		/**
		 * A null description, such as a server reply without one, falls back to the E5000 string
		 * as a short toast. A non-null text is passed to ToastExpander.showFor with 5000L.
		 */
		protected void showMessage(String text, Context context) {
			if (text != null) {
				ToastExpander.showFor(
						Toast.makeText(context, text, Toast.LENGTH_SHORT), 5000L);
			} else {
				Toast.makeText(ForgotPasswordActivity.this.getApplicationContext(),
						getString(R.string.E5000), Toast.LENGTH_SHORT).show();

			}
		}
	}
	
	

}
