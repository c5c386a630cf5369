/*
 * Runs a two-step sign-up form: the first panel takes personal details, and the second takes
 * account details. Each field is validated locally before the next step or before submission. A
 * valid form is packed into a fixed-order string array and posted as a create-user request on a
 * background AsyncTask. The JSON reply then either opens AccountVerificationActivity with the
 * mobile number and username or shows an error toast. The birthday comes from a date-picker dialog
 * whose starting date is held in shared year, month and day fields.
 */
package hms.appstore.android.activity.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import hms.appstore.android.R;
import hms.appstore.android.activity.CustomToolBar;
import hms.appstore.android.rest.ConnectionRefusedException;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.RestException;
import hms.appstore.android.rest.request.CreateUserRequest;
import hms.appstore.android.rest.response.Response;
import hms.appstore.android.util.Commons;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.ProfileProperty;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.ToastExpander;

import java.util.Calendar;

public class RegistrationActivity extends CustomToolBar {

	/**
	 * Tag used by the background task when it logs request failures.
	 */
	static final String LOG_TAG = RegistrationActivity.class
			.getCanonicalName();

	private EditText passwordTxt, rePasswordTxt;
	EditText birthdayTxt;
	private EditText fullNameTxt, mobileNoTxt, emailAddressTxt, userNameTxt;
	private LinearLayout passwordArea, retypePasswordArea;
	private LinearLayout personalDetailsLayout, accountDetailsLayout;
	/**
	 * Null until the first valid submit; later submits replace it, so onStop can only cancel the
	 * most recent request.
	 */
	CreateUserAsyncTask createUserAsyncTask;
	/**
	 * Passed to showDialog by the birthday field and matched in onCreateDialog to build the date
	 * picker.
	 */
	static final int DATE_DIALOG_ID = 999;
	/**
	 * Month is zero-based, as Calendar and DatePicker use it; these seed the picker and are
	 * updated on each pick.
	 */
	int birthYear, birthMonth, birthDay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_v2);
		initCustomToolBar();

		// setup action bar
		getSupportActionBar().setTitle(R.string.menu_item_sign_up_caption);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Must run before the picker can be shown, because onCreateDialog reads birthYear,
		// birthMonth and birthDay as its starting date.
		setCurrentDateOnView();
		// init view items
		initializeViewItems();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Cancelling stops the registration request when the screen leaves view. AsyncTask then
		// calls onCancelled instead of onPostExecute, which closes the progress dialog; no
		// navigation or toast follows.
		if (createUserAsyncTask != null && !createUserAsyncTask.isCancelled())
			createUserAsyncTask.cancel(true);
	}

	/**
	 * Uses only the account-step checks; the personal details were already checked when Continue
	 * moved the user to this panel.
	 */
	public void onFinalSubmitButtonClick(View view) {

		// validate form inputs
		if (isAccountDetailsValid()) {
			// create new user
			createUserAsyncTask = new CreateUserAsyncTask();
			// The array order is read back by position in doInBackground, so the two methods must
			// change together.
			createUserAsyncTask.execute(getRegisterReqParams());
		}
	}

	public void onCancelButtonClick(View view) {
		super.finish();
	}

	/**
	 * The account panel is shown only when every personal-detail check passes; otherwise the
	 * failing fields keep their error markers.
	 */
	public void onContinueButtonClick(View view) {

		// validate form inputs
		if (isPersonalDetailValid()) {
			personalDetailsLayout.setVisibility(View.GONE);
			accountDetailsLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onBackButtonClick(View view) {
		accountDetailsLayout.setVisibility(View.GONE);
		personalDetailsLayout.setVisibility(View.VISIBLE);
	}

	public void onBirthdayTextClick(View view) {
		showDialog(DATE_DIALOG_ID);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for any id other than DATE_DIALOG_ID, and that null is returned.
		DatePickerDialog dialog=null;

		switch (id) {
		case DATE_DIALOG_ID:
			dialog =
			// set date picker as current date
			new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
					datePickerListener, birthYear, birthMonth, birthDay);
			dialog.setTitle(R.string.register_set_birthday_dialog_text);
		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// Keeping the picked date in the fields means a picker built later starts from it
			// rather than from today.
			birthYear = selectedYear;
			birthMonth = selectedMonth;
			birthDay = selectedDay;

			// Example: picking 5 March 1990 arrives as month 2 and is written as "5/3/1990", with
			// no zero padding.
			birthdayTxt.setText(new StringBuilder()
					// Month is 0 based, just add 1
					.append(birthDay).append("/").append(birthMonth + 1)
					.append("/").append(birthYear));

		}
	};

	private void setCurrentDateOnView() {
		Calendar mydate = Calendar.getInstance();
		this.birthYear = mydate.get(Calendar.YEAR);
		this.birthMonth = mydate.get(Calendar.MONTH);
		this.birthDay = mydate.get(Calendar.DAY_OF_MONTH);
	}

	private void initializeViewItems() {

		// Get reference for layouts
		personalDetailsLayout = (LinearLayout) findViewById(R.id.personalDetailsLayout);
		accountDetailsLayout = (LinearLayout) findViewById(R.id.accountDetailsLayout);

		// get password areas
		passwordArea = (LinearLayout) findViewById(R.id.passwordArea);
		retypePasswordArea = (LinearLayout) findViewById(R.id.retypePasswordArea);

		// Get references for edit texts
		birthdayTxt = (EditText) findViewById(R.id.txtBirthday);
		fullNameTxt = (EditText) findViewById(R.id.txtFullName);
		mobileNoTxt = (EditText) findViewById(R.id.txtMobileNo);
		emailAddressTxt = (EditText) findViewById(R.id.txtEmailAddress);
		userNameTxt = (EditText) findViewById(R.id.txtRegisterUsername);
		passwordTxt = (EditText) findViewById(R.id.txtRegisterPassword);
		rePasswordTxt = (EditText) findViewById(R.id.txtRegisterRetypePassword);

		// get system property
		boolean passwordGen = getResources().getBoolean(
				R.bool.sys_gen_password_on_user_registration);
		// The same boolean resource is read again in isAccountDetailsValid, so hidden password
		// fields are also skipped during validation.
		if (passwordGen) {
			passwordArea.setVisibility(View.GONE);
			retypePasswordArea.setVisibility(View.GONE);
		}
	}

	private boolean isPersonalDetailValid() {

		// Every check runs even after an earlier one fails, so all invalid fields get their error
		// markers in a single pass.
		boolean isValidate = true;

		// validate full name
		if (Commons.isEditTextEmpty(fullNameTxt,
				getString(R.string.register_fullname_error_empty)))
			isValidate = false;
		else if (fullNameTxt.getText().toString().trim().split(" ").length < 2) {

			// Reached when the trimmed name splits on single spaces into fewer than two parts; for
			// example, "Ann" gives one part.
			fullNameTxt
					.setError(getString(R.string.register_fullname_error_missing_lastname));
			isValidate = false;
		}

		// validate birthday
		if (Commons.isEditTextEmpty(birthdayTxt,
				getString(R.string.register_birthday_error_empty))) {
			isValidate = false;
		}

		// validate mobile no
		if (Commons.isEditTextEmpty(mobileNoTxt,
				getString(R.string.register_mobileno_error_empty))) {
			// empty
			isValidate = false;
		} else if (mobileNoTxt.getText().toString().trim().length() < getResources()
				.getInteger(R.integer.register_screen_mobile_num_length)) {
			// short mobile no
			mobileNoTxt
					.setError(getString(R.string.register_mobileno_error_invalid_format));
			// The minimum length comes from an integer resource and is compared with the trimmed
			// text only, with no check on the characters.
			isValidate = false;
		}

		// validate Email address
		if (!Commons.isEditTextEmpty(emailAddressTxt,
				getString(R.string.register_email_error_empty))) {

			// The pattern comes from a string resource; String.matches needs the whole trimmed
			// address to match, not just a part of it.
			String emailPattern = getApplicationContext().getString(
					R.string.register_screen_email_regex);
			String email = emailAddressTxt.getText().toString().trim();

			if (!email.matches(emailPattern)) {
				emailAddressTxt
						.setError(getString(R.string.register_email_error_invalid_format));
				isValidate = false;
			}
		} else {
			// empty email
			isValidate = false;
		}

		return isValidate;
	}

	private boolean isAccountDetailsValid() {

		// Collects every failure before returning, in the same way as isPersonalDetailValid.
		boolean isValidate = true;

		// validate user name
		if (Commons.isEditTextEmpty(userNameTxt,
				getString(R.string.register_username_error_empty))) {
			// empty
			isValidate = false;
		} else if (userNameTxt.getText().toString().trim().length() < getResources()
				.getInteger(R.integer.register_screen_username_min_length)) {

			// Example: with a minimum of 5, "  bob " trims to "bob", which has length 3, so this
			// error is set.
			userNameTxt.setError(getString(R.string.register_username_error_length));
			isValidate = false;

		}

		// get system property
		boolean passwordGen = getResources().getBoolean(
				R.bool.sys_gen_password_on_user_registration);

		// validate password
		if (!passwordGen) {
			// get min password length
			int min_len = getResources().getInteger(
					R.integer.user_password_min_length);

			// validate empty password
			if (Commons.isEditTextEmpty(passwordTxt,
					getString(R.string.register_password_error_empty)))
				isValidate = false;
			else if (passwordTxt.getText().toString().trim().length() < min_len) {
				// min_len is put into the error text through String.format, so the user sees the
				// required length.
				passwordTxt
						.setError(String
								.format(getString(R.string.register_password_error_length),
										min_len));
				isValidate = false;
			}

			// validate retype password
			if (Commons.isEditTextEmpty(rePasswordTxt,
					getString(R.string.register_re_password_error_empty)))
				isValidate = false;
			else if (!rePasswordTxt.getText().toString().trim()
					.equals(passwordTxt.getText().toString().trim())) {
				// Both sides are trimmed before comparison, so extra spaces at either end do not
				// cause a mismatch.
				rePasswordTxt
						.setError(getString(R.string.register_re_password_error_mismatch));
				isValidate = false;
			}
		}

		return isValidate;
	}

	private String[] getRegisterReqParams() {
		// Slots hold first name, last name, mobile, username, password, birthday and email, in
		// that order.
		String[] reqParams = new String[7];

		String[] tempFullName = fullNameTxt.getText().toString().trim()
				.split(" ");
		// Example: "Ann Marie Lee" gives "Ann" in slot 0, and the loop joins the rest into "Marie
		// Lee" in slot 1.
		reqParams[0] = tempFullName[0];

		for (int index = 1; index < tempFullName.length; index++) {

			if (reqParams[1] != null)
				reqParams[1] = reqParams[1] + " " + tempFullName[index];
			else
				reqParams[1] = tempFullName[index];
		}

		// The country code resource is prefixed here, and onPostExecute builds the same value for
		// the verification screen.
		reqParams[2] = getString(R.string.country_mobile_code)
				+ mobileNoTxt.getText().toString().trim();

		reqParams[3] = userNameTxt.getText().toString().trim();

		// When the password fields are hidden, the text of the hidden field is sent without any
		// checks.
		reqParams[4] = passwordTxt.getText().toString().trim();

		reqParams[5] = birthdayTxt.getText().toString().trim();

		reqParams[6] = emailAddressTxt.getText().toString().trim();

		return reqParams;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation closes this screen; the event is still passed on to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Create user Async task.
	 * 
	 */
	public class CreateUserAsyncTask extends AsyncTask<String, Context, Response> {

		/**
		 * Created along with the task on the UI thread and tied to the activity; onPostExecute or
		 * onCancelled dismisses it.
		 */
		ProgressDialog dialog = new ProgressDialog(RegistrationActivity.this);

		@Override
		protected void onPreExecute() {
			this.dialog
					.setMessage(getString(R.string.register_request_processing));
			this.dialog.setIndeterminate(true);
			this.dialog.setCancelable(true);
			this.dialog.show();
		}

		@Override
		protected Response doInBackground(String... params) {

			String firstName = params[0];
			String lastName = params[1];

			String mobileNo = params[2];
			String userName = params[3];
			String password = params[4];
			String birthday = params[5];
			String email = params[6];

			// The operator name, domain and verification flag are taken from configuration, not
			// from the form.
			String operatorName = ProfileProperty.OPERATOR_NAME;
			String domain = getString(R.string.register_domain);

			boolean verifyUserByMsisdn = getResources().getBoolean(
					R.bool.register_verify_user_by_msisdn);

			CreateUserRequest request = new CreateUserRequest(firstName,
					lastName, userName, password, mobileNo, email, birthday,
					domain, operatorName, verifyUserByMsisdn);

			RestClient restClient = null;
			Response result = null;

			// Stays empty if the post throws, so the log line below then shows no body.
			String jsonResponse = "";
			try {
				restClient = new RestClient();
				jsonResponse = restClient.post(Property.CREATE_USER_URL,
						request);

				Gson gson = new Gson();
				// Gson maps the reply onto Response; any failure in the try block leaves result
				// null.
				result = gson.fromJson(jsonResponse, Response.class);

			} catch (RestException e) {
				// Each failure is only logged; a null result makes onPostExecute show the generic
				// E5000 message.
				Log.d(LOG_TAG, "RestException ", e);
			} catch (ConnectionRefusedException e) {
				Log.d(LOG_TAG, "ConnectionRefusedException ", e);
			} catch (Exception e) {
				Log.d(LOG_TAG, "Exception ", e);
			}

			Log.d("JSON", "JSON object recieved in Async Task\n" + jsonResponse);

			return result;
		}

		@Override
		protected void onPostExecute(Response result) {
			// Runs on the UI thread once the request finishes, unless onStop cancelled the task
			// first.
			super.onPostExecute(result);

			// dismiss progress dialog
			this.dialog.dismiss();

			// handler response message
			if (result != null) {
				// registration success
				if (ErrorCodeMapping.isSuccess(result.getStatusCode())) {
					// The mobile number is built again from the field with the country code,
					// matching what was sent in the request.
					Intent intent = new Intent(getApplicationContext(),
							AccountVerificationActivity.class);
					intent.putExtra(Property.MOBILE_NO_EXTRA, getString(R.string.country_mobile_code)
							+ mobileNoTxt.getText().toString().trim());
					intent.putExtra(Property.USERNAME_EXTRA, userNameTxt
							.getText().toString().trim());
					// This activity is not finished, so pressing back from verification returns to
					// the filled-in form.
					startActivity(intent);
					
				} else {
					// The server's status description is shown as it is; if it is null,
					// showMessage falls back to E5000.
					showMessage(result.getStatusDescription(),
							RegistrationActivity.this);
				}
			} else {
				// A null result means the request threw or returned nothing that Gson could parse.
				showMessage(getString(R.string.E5000),
						RegistrationActivity.this);
			}
		}

		@Override
		protected void onCancelled() {
			// Only closes the progress dialog; no toast or navigation follows a cancellation.
			this.dialog.dismiss();
		}

		/**
		 * A non-null message is shown through ToastExpander.showFor with 5000 instead of plain
		 * show; a null one becomes the E5000 string.
		 */
		protected void showMessage(String message, Context context) {
			// show error toast
			if (message != null) {
				Toast toast = Toast.makeText(context, message,
						Toast.LENGTH_SHORT);
				ToastExpander.showFor(toast, 5000);
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.E5000), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
