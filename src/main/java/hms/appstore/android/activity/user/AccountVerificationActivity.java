/*
 * Runs the account verification screen. It takes a username and mobile number from the launching
 * intent and sets up the views for one of three cases: a number starting with the country code,
 * any other number, or no number. From there the user can resend a code, change or add the number,
 * and submit the code. Each server call runs in an AsyncTask: the request object is posted through
 * RestClient, the reply is parsed by Gson into a Response, and the UI is updated on the main
 * thread. RequestVerifyCodeAsyncTask serves both the resend and change-number dialogs, which pass
 * different request-type tags, while AccountVerifyAsyncTask submits the code and opens
 * SignInActivity on success.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import hms.appstore.android.R;
import hms.appstore.android.activity.CustomToolBar;
import hms.appstore.android.rest.ConnectionRefusedException;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.RestException;
import hms.appstore.android.rest.request.AccountVerifyRequest;
import hms.appstore.android.rest.request.GetVerifyCodeRequest;
import hms.appstore.android.rest.response.Response;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.RedirectKeys;
import hms.appstore.android.util.ToastExpander;
import hms.appstore.android.util.widget.LocalizedTextView;

public class AccountVerificationActivity extends CustomToolBar {

    /**
     * Tag for the debug logging in both tasks; the raw JSON replies are logged under a separate
     * "JSON" tag instead.
     */
    static final String LOG_TAG = AccountVerificationActivity.class
            .getCanonicalName();

    /**
     * Read once in onCreate and sent unchanged in every code request and in the verification
     * request.
     */
    String username;
    Button editMsisdnButton;
    LocalizedTextView editMsisdnText;
    /**
     * Replaced on each showEditMsisdnDialog call, together with newMobileTxt;
     * RequestVerifyCodeAsyncTask later reads the new number from newMobileTxt, so it always refers
     * to the most recently opened dialog.
     */
    Dialog editMsisdnDialog;
    EditText newMobileTxt;

    EditText countryCodeText;
    EditText verificationCodeText;
    EditText mobileNoText;
    TextView msisdnSeperatorText;

    LocalizedTextView mobileNumberLocalizedTextView;
    LinearLayout mobileNumberLayout;
    LinearLayout verificationCodeLayout;
    LinearLayout notificationAreaLayout;

    LocalizedTextView verificationCodeEntryText;
    /**
     * Tags passed as the third parameter to RequestVerifyCodeAsyncTask; onPostExecute checks only
     * for VCODE_RT_CHANGE_MSISDN and treats any other value as a resend for the current number.
     */
    static final String VCODE_RT_REQUEST_VCODE = "vcode-request";
    static final String VCODE_RT_CHANGE_MSISDN = "change-msisdn";
    LocalizedTextView notificationAreaText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lookups below must come after setContentView, because findViewById searches the
        // layout it installs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_verification_v2);
        initCustomToolBar();

        mobileNumberLocalizedTextView = (LocalizedTextView) findViewById(R.id.mobileNumberLocalizedTextView);
        mobileNumberLayout = (LinearLayout) findViewById(R.id.mobileNumberLayout);
        msisdnSeperatorText = (TextView) findViewById(R.id.msisdnSeperatorText);
        countryCodeText = (EditText) findViewById(R.id.countryCodeText);
        verificationCodeEntryText = (LocalizedTextView) findViewById(R.id.verificationCodeEntryText);
        editMsisdnButton = (Button) findViewById(R.id.editMsisdnButton);
        editMsisdnText = (LocalizedTextView) findViewById(R.id.editMsisdnText);
        verificationCodeLayout = (LinearLayout) findViewById(R.id.verificationCodeLayout);
        notificationAreaLayout = (LinearLayout) findViewById(R.id.notificationAreaLayout);
        notificationAreaText = (LocalizedTextView) findViewById(R.id.notificationAreaTxt);
        mobileNoText = (EditText) findViewById(R.id.mobileNoText);
        verificationCodeText = (EditText) findViewById(R.id.verificationCodeTxt);

        // The username is kept for later requests, while the number is used only to pick the
        // starting layout.
        username = getIntent().getStringExtra(Property.USERNAME_EXTRA);
        String mobileNo = getIntent().getStringExtra(Property.MOBILE_NO_EXTRA);
        viewHandler(mobileNo);
    }

    /**
     * Picks the starting layout: a number with the country code prefix shows every field with the
     * prefix stripped; any other non-empty number is shown whole, with the country code and
     * code-entry views hidden; an empty number hides both sections and relabels the edit controls
     * as "add".
     */
    private void viewHandler(String mobileNo) {
        // If the msisdn is set, show verification code related UI elements.
        if (!"".equals(mobileNo)) {
            // If the msisdn is an operator msisdn. Otherwise, the msisdn is not an operator msisdn.
            if (mobileNo.startsWith(getResources().getString(R.string.country_mobile_code))) {
                notificationAreaText.setText(R.string.account_verify_not_verified_operator_number);
                // Strip the country code from the displayed number
                String shortMobileNo = mobileNo.substring(getResources().getString(R.string.country_mobile_code).length(), mobileNo.length());
                mobileNoText.setText(shortMobileNo);

            } else {
                notificationAreaText.setText(String.format(getString(R.string.account_verify_not_verified_non_operator_number), getString(R.string.operator_name)));
                mobileNoText.setText(mobileNo);

                editMsisdnText.setText(R.string.account_verify_msisdn_edit_text_view_text);

                countryCodeText.setVisibility(View.GONE);
                msisdnSeperatorText.setVisibility(View.GONE);
                verificationCodeText.setVisibility(View.GONE);
                verificationCodeEntryText.setVisibility(View.GONE);
                verificationCodeLayout.setVisibility(View.GONE);
            }
        } else {
            // Empty-number case: the number field is set but its whole layout is hidden, so only
            // the add control and notification are left to act on.
            mobileNoText.setText(mobileNo);
            notificationAreaText.setText(String.format(getString(R.string.account_verify_not_verified_no_number), getString(R.string.operator_name)));
            verificationCodeLayout.setVisibility(View.GONE);
            mobileNumberLayout.setVisibility(View.GONE);
            verificationCodeText.setVisibility(View.GONE);
            verificationCodeEntryText.setVisibility(View.GONE);
            mobileNumberLocalizedTextView.setVisibility(View.GONE);

            // Setting the edit button text to `add`
            editMsisdnText.setText(R.string.account_verify_msisdn_add_text_view_text);
            editMsisdnButton.setText(R.string.account_verify_msisdn_add_btn_text);
        }
    }

    /**
     * Sends [username, trimmed code] in the order AccountVerifyAsyncTask.doInBackground reads
     * them; a blank code sends nothing.
     */
    public void onActivateAccountBtnClick(View v) {
        if (isValidParams()) {
            String[] params = {username, verificationCodeText.getText().toString().trim()};
            new AccountVerifyAsyncTask().execute(params);
        }
    }

    /**
     * If the `request code` button is clicked, this method is invoked.
     *
     * @param v View
     */
    public void onVCodeRequestBtnClick(View v) {
        // A new code is requested only after the user confirms in the dialog.
        showRequestVCodeConfirmationDialog();
    }

    /**
     * If the `edit mobile number` button is clicked, this method is invoked.
     *
     * @param v View
     */
    public void onEditMsisdnBtnClick(View v) {
        showEditMsisdnDialog();
    }

    /**
     * Creates and shows the `edit mobile number` popup.
     */
    public void showEditMsisdnDialog() {
        // A fresh dialog is built on every click, so a number typed earlier and cancelled is not
        // kept.
        editMsisdnDialog = new Dialog(this, R.style.AppDefaultDialogThemeWithNoTitle);
        editMsisdnDialog.setContentView(R.layout.change_msisdn_dialog);
        newMobileTxt = (EditText) editMsisdnDialog.findViewById(R.id.txtNewMobileNo);

        Button negative_btn = (Button) editMsisdnDialog.findViewById(R.id.btnNegative);
        negative_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editMsisdnDialog.dismiss();
            }
        });

        Button positive_btn = (Button) editMsisdnDialog.findViewById(R.id.btnPositive);
        positive_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Only an exact digit count passes; the resource country code is then prepended,
                // e.g. nine typed digits become the code plus nine digits. Any other length shows
                // a toast and leaves the dialog open for correction.
                if (newMobileTxt.getText().toString().length() == getResources().getInteger(R.integer.register_screen_mobile_num_length)) {
                    String[] params = {getResources().getString(R.string.country_mobile_code) + newMobileTxt.getText().toString(), username, VCODE_RT_CHANGE_MSISDN};
                    RequestVerifyCodeAsyncTask requestVerifyCodeAsyncTask = new RequestVerifyCodeAsyncTask();
                    requestVerifyCodeAsyncTask.execute(params);
                    // These views are switched to the code-entry state as soon as the request
                    // starts, before the server answers, so the layout changes even if the request
                    // later fails.
                    verificationCodeLayout.setVisibility(View.VISIBLE);
                    mobileNumberLayout.setVisibility(View.VISIBLE);
                    editMsisdnText.setText(R.string.account_verify_msisdn_edit_text_view_text);
                    editMsisdnButton.setText(R.string.account_verify_msisdn_edit_btn_text);
                    msisdnSeperatorText.setVisibility(View.VISIBLE);
                    countryCodeText.setVisibility(View.VISIBLE);
                    verificationCodeText.setVisibility(View.VISIBLE);
                    mobileNumberLocalizedTextView.setVisibility(View.VISIBLE);
                    verificationCodeEntryText.setVisibility(View.VISIBLE);
                    editMsisdnDialog.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.account_verify_change_msisdn_dialog_error_invalid_format), Toast.LENGTH_SHORT).show();
                }
            }
        });

        editMsisdnDialog.show();
    }

    /**
     * This method is invoked when creating the dialog popup for request new vcode.
     */
    public void showRequestVCodeConfirmationDialog() {

        // Declared final so the button listeners can dismiss this particular dialog instance.
        final Dialog dialog = new Dialog(AccountVerificationActivity.this, R.style.AppDefaultDialogThemeWithNoTitle);
        dialog.setContentView(R.layout.verification_code_request_confirmation);

        Button negative_btn = (Button) dialog
                .findViewById(R.id.btnNegative);
        negative_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button positive_btn = (Button) dialog
                .findViewById(R.id.btnPositive);
        positive_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rebuilds the full number as country code plus the visible field, which gives the
                // full number when viewHandler stripped the prefix or the edit dialog set the
                // field; params follow the [number, username, type] order doInBackground expects.
                String[] params = {getResources().getString(R.string.country_mobile_code) + mobileNoText.getText().toString(), username, VCODE_RT_REQUEST_VCODE};
                RequestVerifyCodeAsyncTask requestVerifyCodeAsyncTask = new RequestVerifyCodeAsyncTask();
                requestVerifyCodeAsyncTask.execute(params);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * If the notification close button is clicked, this method is invoked.
     *
     * @param v View
     */
    public void onNotificationDismiss(View v) {
        // Animates only when the area is visible; it is set to GONE in onAnimationEnd, so the
        // layout stays on screen until the slide finishes. A later successful code request makes
        // it visible again.
        if (notificationAreaLayout.getVisibility() == View.VISIBLE) {
            Animation hideAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.slide_out_up);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    notificationAreaLayout.setVisibility(View.GONE);
                }
            });
            notificationAreaLayout.startAnimation(hideAnimation);
        }
    }

    /**
     * Checks only that the code is non-blank after trimming, showing the error on the field
     * itself; format is left to the server.
     */
    private boolean isValidParams() {

        if (verificationCodeText.getText().toString().trim().length() == 0) {
            verificationCodeText
                    .setError(getString(R.string.account_verify_vcode_error_empty));
            return false;
        } else {
            return true;
        }

    }

    /**
     * Posts a verification-code request with params [full number, username, request type]; each
     * execution gets its own progress dialog because the dialog is created along with the task
     * instance.
     */
    public class RequestVerifyCodeAsyncTask extends
            AsyncTask<String, Context, Response> {

        /**
         * Created when the task is constructed on the UI thread, shown in onPreExecute, and
         * dismissed in onPostExecute whatever the outcome.
         */
        ProgressDialog dialog = new ProgressDialog(AccountVerificationActivity.this);
        String vcodeRequestType;

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.account_verify_general_request_processing));
            dialog.setIndeterminate(true);
            // Back can close the progress dialog, but nothing here cancels the task, so its result
            // is still handled.
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected Response doInBackground(String... params) {
            /**
             * 0 - mobile_no
             * 1 - username
             * 2 - flag (i.e. request-type)
             */
            String mobile_no = params[0];
            String username = params[1];
            GetVerifyCodeRequest requestVerifyCode = new GetVerifyCodeRequest(mobile_no, username);
            // Stays null if posting or parsing throws; each exception is only logged, so
            // onPostExecute gets null and shows the generic E5000 message.
            Response res = null;
            String jsonString = "";
            try {
                // Written to this task's field so onPostExecute can tell a number change from a
                // plain code request, whatever other request runs meanwhile.
                vcodeRequestType = params[2];
                jsonString = new RestClient().post(Property.REQUEST_VERIFY_CODE_URL,
                        requestVerifyCode);

                res = new Gson().fromJson(jsonString, Response.class);
            } catch (RestException e) {
                Log.d(LOG_TAG, "RestException ", e);
            } catch (ConnectionRefusedException e) {
                Log.d(LOG_TAG, "ConnectionRefusedException ", e);
            } catch (Exception e) {
                Log.d(LOG_TAG, "Exception ", e);
            }

            // The raw reply is logged even on failure, in which case the empty initial string is
            // logged.
            final String JSON_TAG = "JSON";
            Log.d(JSON_TAG, "JASON object recieved in Async Task\n"
                    + jsonString);

            return res;
        }

        @Override
        protected void onPostExecute(Response result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // Three outcomes: no response shows E5000, a status that ErrorCodeMapping counts as
            // success shows the notification, and any other status shows the server's description.
            if (result != null) {
                if (ErrorCodeMapping.isSuccess(result.getStatusCode())) {
                    notificationAreaLayout.setVisibility(View.VISIBLE);
                    // If change msisdn
                    if (vcodeRequestType.equals(VCODE_RT_CHANGE_MSISDN)) {
                        // The shown number changes only after the server accepts the request; it
                        // comes from the edit dialog's field, which still holds its text even
                        // though the positive button already dismissed that dialog.
                        mobileNoText.setText(newMobileTxt.getText().toString().trim());
                        editMsisdnDialog.dismiss();
                        notificationAreaText.setText(getString(R.string.account_verify_change_msisdn_notification));
                    }
                    // Else if vcode request for same msisdn
                    else {
                        notificationAreaText.setText(getString(R.string.account_verify_request_vcode_notification));
                    }
                } else {
                    showMessage(result.getStatusDescription(),
                            AccountVerificationActivity.this);
                }
            } else {
                showMessage(getString(R.string.E5000), AccountVerificationActivity.this);
            }
        }

        /**
         * A non-null message goes to ToastExpander.showFor with 5000L; a null one, such as a
         * response without a status description, falls back to E5000 as an ordinary short toast.
         */
        protected void showMessage(String message, Context context) {
            if (message != null) {
                ToastExpander.showFor(
                        Toast.makeText(context, message, Toast.LENGTH_SHORT),
                        5000L);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.E5000), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Submits the entered code with params [username, code], following the same progress, parse
     * and error flow as RequestVerifyCodeAsyncTask.
     */
    public class AccountVerifyAsyncTask extends
            AsyncTask<String, Context, Response> {

        ProgressDialog dialog = new ProgressDialog(AccountVerificationActivity.this);

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.account_verify_request_processing));
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected Response doInBackground(String... params) {
            // Index order matches the array built in onActivateAccountBtnClick.
            String username = params[0];
            String vcode = params[1];
            AccountVerifyRequest accountVerifyRequest = new AccountVerifyRequest(username, vcode);
            Response res = null;
            String jsonString = "";
            try {
                jsonString = new RestClient().post(Property.ACCOUNT_VERIFY_URL,
                        accountVerifyRequest);
                // As in the code-request task, any thrown exception leaves res null, which
                // onPostExecute reports with E5000.
                res = new Gson().fromJson(jsonString, Response.class);
            } catch (RestException e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
            } catch (ConnectionRefusedException e) {
                Log.d(LOG_TAG, "ConnectionRefusedException", e);
            } catch (Exception e) {
                Log.d(LOG_TAG, "Exception", e);
            }

            final String JSON_TAG = "JSON";
            Log.d(JSON_TAG, "JASON object recieved in Async Task\n"
                    + jsonString);

            return res;
        }

        @Override
        protected void onPostExecute(Response result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (result != null) {
                if (ErrorCodeMapping.isSuccess(result.getStatusCode())) {
                    // On success it opens SignInActivity with a success notification and the HOME
                    // redirect key; this activity is not finished here, so it stays on the back
                    // stack.
                    Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                    intent.putExtra(Property.NOTIFICATION_EXTRA, getString(R.string.account_verify_success_notification));
                    intent.putExtra(Property.REDIRECT_KEY, RedirectKeys.HOME.name());
                    startActivity(intent);
                } else {
                    showMessage(result.getStatusDescription(),
                            AccountVerificationActivity.this);
                }
            } else {
                showMessage(getString(R.string.E5000), AccountVerificationActivity.this);
            }
        }

        /**
         * Same fallback rule as the other task: a null description shows E5000 at the standard
         * short length.
         */
        protected void showMessage(String message, Context context) {
            if (message != null) {
                ToastExpander.showFor(
                        Toast.makeText(context, message, Toast.LENGTH_SHORT),
                        5000L);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.E5000), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
