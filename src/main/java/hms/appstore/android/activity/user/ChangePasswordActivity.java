/*
 * Runs the change-password screen: it checks the three password fields on the UI thread, then
 * posts the username and the current and new passwords to the change-password REST endpoint on a
 * background thread. onChangePasswordBtnClick calls isValidParams and starts
 * ChangePasswordAsyncTask only when every check passes. The task shows a progress dialog, maps the
 * JSON reply to a Response with Gson, and on success opens SignInActivity with a notification
 * message. Any failure ends in a toast. The slide-up notification area and the criteria dialog are
 * separate handlers that share only the views found in onCreate.
 */
package hms.appstore.android.activity.user;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import hms.appstore.android.R;
import hms.appstore.android.activity.CustomToolBar;
import hms.appstore.android.rest.ConnectionRefusedException;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.RestException;
import hms.appstore.android.rest.request.ChangePasswordRequest;
import hms.appstore.android.rest.response.Response;
import hms.appstore.android.util.Commons;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.RedirectKeys;
import hms.appstore.android.util.widget.LocalizedTextView;

/**
 * Class that handles the user actions in the Change Password screen.
 * 
 */
public class ChangePasswordActivity extends CustomToolBar {

	/**
	 * Read from the launching intent's USERNAME_EXTRA and sent unchanged as the first request
	 * parameter; it is null when the extra was not supplied.
	 */
	String username;
	EditText currentPasswordTxt, newPasswordTxt, newPasswordVerifyTxt;
	LinearLayout notificationArea;

	static final String LOG_TAG = ChangePasswordActivity.class
			.getCanonicalName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null and
		// later handlers fail.
		setContentView(R.layout.change_password_v2);
		
		initCustomToolBar();
		
		// Get data from Intent object
		username = getIntent().getStringExtra(
				Property.USERNAME_EXTRA);

		// Initializations
		notificationArea = (LinearLayout) findViewById(R.id.notificationArea);
		currentPasswordTxt = (EditText) findViewById(R.id.currentPasswordText);
		newPasswordTxt = (EditText) findViewById(R.id.newPasswordText);
		newPasswordVerifyTxt = (EditText) findViewById(R.id.retypeNewPasswordText);
	}
	
	/**
	 * If the area is not visible nothing happens; otherwise it is set to GONE only in
	 * onAnimationEnd, so it stays on screen while sliding out.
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

	public void onPasswordInfoBtnClick(View view) {
		final Dialog dialog = new Dialog(this,
				R.style.AppDefaultDialogThemeWithNoTitle);
		dialog.setContentView(R.layout.alert_box_with_button);

		LocalizedTextView title = (LocalizedTextView) dialog
				.findViewById(R.id.dialogTitle);
		title.setText(getString(R.string.change_pw_password_criteria_dialog_title));
		LocalizedTextView content = (LocalizedTextView) dialog
				.findViewById(R.id.dialogMessage);
		// Uses the same user_password_min_length resource as isValidParams, so the stated rule
		// matches the one enforced.
		content.setText(String.format(
				getString(R.string.change_pw_password_criteria_dialog_content),getResources().getInteger(R.integer.user_password_min_length)));
		
		Button ok = (Button) dialog.findViewById(R.id.btnPositive);
		ok.setText(getString(R.string.change_pw_password_criteria_dialog_btn_text));
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * Only the trimmed current and new passwords are sent; the retyped password is used only for
	 * validation.
	 */
	public void onChangePasswordBtnClick(View view) {
		if (isValidParams()) {
			// validation success invoke async task
			String[] params = { username,
					currentPasswordTxt.getText().toString().trim(),
					newPasswordTxt.getText().toString().trim() };
			new ChangePasswordAsyncTask().execute(params);
		}
	}

	/**
	 * Method for validate the form inputs.
	 * 
	 * @return TRUE if validation success otherwise FALSE
	 */
	private boolean isValidParams() {
		// Every field is checked even after an earlier failure, so all field errors show at once.
		// The result is set by the current-password check and afterwards can only be cleared.
		boolean validParams = false;
		int passwordMinLen = getResources().getInteger(R.integer.user_password_min_length);

		validParams = !Commons.isEditTextEmpty(currentPasswordTxt,
				getString(R.string.change_pw_field_empty_error));

		if (Commons.isEditTextEmpty(newPasswordTxt,
				getString(R.string.change_pw_field_empty_error))) {
			validParams = false;
		} else {
			// With a minimum of 6, a new password of "ab12 " trims to length 4, so the length
			// error is set and the form is rejected.
			if (newPasswordTxt.getText().toString().trim().length() < passwordMinLen) {
				newPasswordTxt.setError(String.format(
						getString(R.string.change_pw_password_length_error),passwordMinLen));
				validParams = false;
			}
		}

		if (!Commons.isEditTextEmpty(newPasswordVerifyTxt,
				getString(R.string.register_re_password_error_empty))) {
			// Both values are trimmed before comparing, so trailing spaces in either field do not
			// cause a mismatch.
			if (!newPasswordVerifyTxt.getText().toString().trim()
					.equals(newPasswordTxt.getText().toString().trim())) {
				newPasswordVerifyTxt
						.setError(getString(R.string.change_pw_re_password_error_mismatch));
				validParams = false;
			}
		} else {
			validParams = false;
		}

		return validParams;
	}

	
	/**
	 * AsyncTask class for calling REST API for Change Password process
	 */
	public class ChangePasswordAsyncTask extends
			AsyncTask<String, Context, Response> {
		/**
		 * Built when the task is constructed, so each button press that passes validation gets its
		 * own dialog.
		 */
		ProgressDialog dialog = new ProgressDialog(ChangePasswordActivity.this);

		protected void onPreExecute() {
			dialog.setMessage(ChangePasswordActivity.this
					.getString(R.string.change_pw_request_processing));
			dialog.setIndeterminate(true);
			// Cancelling only closes the dialog; the request keeps running and onPostExecute still
			// fires.
			dialog.setCancelable(true);
			dialog.show();
		}

		/**
		 * Expects params in the order username, current password, new password. Every exception is
		 * logged and swallowed, leaving response null.
		 */
		protected Response doInBackground(String... params) {
			Response response = null;

			String username = params[0];
			String currentPassword = params[1];
			String newPassword = params[2];

			// New Request
			ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(
					username, currentPassword, newPassword);

			String jsonResponse = "";

			try {
				/* Call up the rest url and get the rest response in JSON format */
				RestClient restClient = new RestClient();
				jsonResponse = restClient.post(Property.CHANGE_PASSWORD_URL,
						changePasswordRequest);

				/* Convert the JSON response to POJO */
				response = new Gson().fromJson(jsonResponse, Response.class);

			} catch (RestException e) {
				Log.d(LOG_TAG, "RestException ", e);
			} catch (ConnectionRefusedException e) {
				Log.d(LOG_TAG, "ConnectionRefusedException ", e);
			} catch (Exception e) {
				Log.d(LOG_TAG, "Exception ", e);
			}

			Log.d("JSON", "JASON object recieved in Async Task\n" + jsonResponse);

			return response;
		}

		protected void onPostExecute(Response response) {
			super.onPostExecute(response);
			dialog.dismiss();

			// A null response, from a caught exception or an unparsed reply, falls through to the
			// generic E5000 message.
			if (response != null) {
				if (ErrorCodeMapping.isSuccess(response.getStatusCode())) {
					// Sending to the User login screen
					Intent intent = new Intent(getApplicationContext(),
							SignInActivity.class);
					intent.putExtra(
							Property.NOTIFICATION_EXTRA,
							getString(R.string.change_pw_request_successfully_completed));
					intent.putExtra(Property.REDIRECT_KEY,
							RedirectKeys.HOME.name());
					startActivity(intent);
					
				} else {
					// A non-success status shows the server's own description, and the user stays
					// on this screen to retry.
					Commons.showToastMessage(response.getStatusDescription(),
							ChangePasswordActivity.this);
				}
			} else {
				Commons.showToastMessage(
						getString(R.string.E5000),
						ChangePasswordActivity.this);

			}
		}
	}
}
