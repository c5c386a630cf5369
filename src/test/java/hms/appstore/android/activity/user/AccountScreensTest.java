/*
 * Robolectric tests that walk registration, number verification, account recovery and password
 * change, each ending at sign-in. The helpers fill a field and return it, read a field's error or
 * a view's text, and wait for a toast. `UserRoutes.sent(name)` gives the value these tests type as
 * the code or password sent to that user. After each test the static session map is replaced, so a
 * sign-in in one test does not reach the next.
 */
package hms.appstore.android.activity.user;

import static hms.appstore.android.TestSupport.waitFor;
import static hms.appstore.android.activity.user.SignInActivityTest.signIn;
import static hms.appstore.android.activity.user.SignInActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import hms.appstore.android.R;
import hms.appstore.android.TestSupport;
import hms.appstore.android.activity.MainActivity;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.RedirectKeys;
import hms.appstore.android.util.SessionKeys;
import hms.appstore.stub.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	@Before
	public void startStore() {
		TestSupport.startStore();
	}

	@After
	public void clearSession() {
		// The map is static on SignInActivity; swapping in a new one drops every key a test set.
		SignInActivity.session = new HashMap<String, String>();
	}

	/**
	 * Returns the field so later steps can read its error or type into it again.
	 */
	private static EditText text(Activity activity, int id, String value) {
		EditText field = (EditText) activity.findViewById(id);
		field.setText(value);
		return field;
	}

	private static String error(EditText field) {
		// Yields null when there is no error so assertions can compare it directly; getError
		// returns a CharSequence, hence toString.
		return field.getError() == null ? null : field.getError().toString();
	}

	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for a toast with that text. */
	private static void toast(String text) {
		// Toasts follow background replies, so the latest toast text is polled rather than read
		// once.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void leavingWhileTheRegistrationIsSentClosesItsDialog() {
		ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class).setup();
		RegistrationActivity registration = controller.get();
		text(registration, R.id.txtFullName, "Saman Perera");
		text(registration, R.id.txtMobileNo, "771112223");
		text(registration, R.id.txtRegisterUsername, "saman");
		text(registration, R.id.txtRegisterPassword, "saman123");
		text(registration, R.id.txtRegisterRetypePassword, "saman123");
		// Background tasks are held before the submit so the request is still pending while its
		// progress dialog shows.
		PausedExecutorService held = TestSupport.holdBackgroundTasks();
		// The click handlers are called directly, with a null view.
		registration.onFinalSubmitButtonClick(null);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		controller.pause().stop();
		TestSupport.release(held);
		// The dialog must end up dismissed even though the screen was stopped before the held
		// request finished.
		assertTrue(shadowOf(progress).hasBeenDismissed());
	}

	@Test
	public void registersVerifiesTheNumberAndSignsIn() {
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		// With every field empty, Continue marks full name and birthday as required.
		registration.onContinueButtonClick(null);
		assertEquals("Full name is required", error((EditText) registration.findViewById(R.id.txtFullName)));
		assertEquals("Birthday is required", error((EditText) registration.findViewById(R.id.txtBirthday)));

		EditText name = text(registration, R.id.txtFullName, "Saman");
		EditText mobile = text(registration, R.id.txtMobileNo, "77111");
		EditText email = text(registration, R.id.txtEmailAddress, "saman@mail");
		registration.onBirthdayTextClick(null);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 2 is March and the field shows day/month/year:
		// 5/3/1990.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shown(registration, R.id.txtBirthday).equals("5/3/1990"));
		// A single name, a five-digit number and an email without a dotted domain are each
		// rejected.
		registration.onContinueButtonClick(null);
		assertEquals("Please enter your first and last name", error(name));
		assertEquals("Invalid mobile number", error(mobile));
		assertEquals("Invalid email address", error(email));

		name.setText("Saman Perera");
		mobile.setText("771112223");
		email.setText("saman@mail.example");
		registration.onContinueButtonClick(null);
		// Valid details reveal the account details section.
		assertEquals(View.VISIBLE, registration.findViewById(R.id.accountDetailsLayout).getVisibility());

		EditText username = text(registration, R.id.txtRegisterUsername, "sam");
		EditText password = text(registration, R.id.txtRegisterPassword, "saman12");
		EditText retyped = text(registration, R.id.txtRegisterRetypePassword, "saman123");
		// "sam" is too short, "saman12" has 7 of the 8 required characters, and the retyped
		// password differs.
		registration.onFinalSubmitButtonClick(null);
		assertEquals("Username is too short", error(username));
		assertEquals("Password must be at least 8 characters long", error(password));
		assertEquals("Passwords do not match", error(retyped));

		username.setText("kamal");
		password.setText("saman123");
		// A taken username comes back from the store as a toast, not as a field error.
		registration.onFinalSubmitButtonClick(null);
		toast("The username kamal is taken");
		username.setText("saman");
		registration.onFinalSubmitButtonClick(null);
		Intent verify = started();
		// The typed 771112223 is handed on with a 94 prefix: 94771112223.
		assertEquals("94771112223", verify.getStringExtra(Property.MOBILE_NO_EXTRA));
		assertEquals("saman", verify.getStringExtra(Property.USERNAME_EXTRA));

		// the operator's number: the screen asks for the code that the store sent
		AccountVerificationActivity verification = Robolectric.buildActivity(AccountVerificationActivity.class, verify).setup().get();
		// The screen shows the number without the 94 prefix.
		assertEquals(View.VISIBLE, verification.findViewById(R.id.verificationCodeLayout).getVisibility());
		assertEquals("771112223", shown(verification, R.id.mobileNoText));
		// An empty code gets a field error before anything is sent.
		EditText code = text(verification, R.id.verificationCodeTxt, "");
		verification.onActivateAccountBtnClick(null);
		assertEquals("Verification code is required", error(code));
		// A leading x makes the code wrong, so the store rejects it with a toast.
		code.setText("x" + UserRoutes.sent("saman"));
		verification.onActivateAccountBtnClick(null);
		toast("Invalid verification code");
		code.setText(UserRoutes.sent("saman"));
		verification.onActivateAccountBtnClick(null);
		// A correct code opens sign-in with the HOME redirect.
		Intent signInIntent = started();
		assertEquals(RedirectKeys.HOME.name(), signInIntent.getStringExtra(Property.REDIRECT_KEY));

		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
		assertEquals("Your account has been verified. Please sign in.", shown(signIn, R.id.notificationAreaTxt));
		signIn(signIn, "saman", "saman123");
		Intent home = started();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Only the CLEAR_TOP bit is masked out, so other flags on the intent do not matter.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The session stores the full number with its 94 prefix.
		assertEquals("94771112223", SignInActivity.session.get(SessionKeys.MOBILE_NUMBER.name()));
	}

	@Test
	public void changesTheNumberToVerifyAndSendsANewCode() {
		// An intent with no component is enough because the activity is built directly from it.
		Intent verify = new Intent().putExtra(Property.MOBILE_NO_EXTRA, "94774445556").putExtra(Property.USERNAME_EXTRA, "amara");
		AccountVerificationActivity verification = Robolectric.buildActivity(AccountVerificationActivity.class, verify).setup().get();
		// The dialog takes the new number without its prefix.
		verification.onEditMsisdnBtnClick(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtNewMobileNo)).setText("771112224");
		dialog.findViewById(R.id.btnPositive).performClick();
		waitFor(() -> shown(verification, R.id.notificationAreaTxt).startsWith("Your mobile number was changed"));
		assertEquals("771112224", shown(verification, R.id.mobileNoText));

		verification.onVCodeRequestBtnClick(null);
		// Confirming the dialog requests a fresh code for the changed number.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
		waitFor(() -> shown(verification, R.id.notificationAreaTxt).startsWith("A new verification code"));
		text(verification, R.id.verificationCodeTxt, UserRoutes.sent("amara"));
		verification.onActivateAccountBtnClick(null);
		assertEquals(RedirectKeys.HOME.name(), started().getStringExtra(Property.REDIRECT_KEY));
	}

	@Test
	public void recoversTheAccountAndChangesTheSentPassword() {
		ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
		// A single space still gets the error, so blank input counts as empty.
		EditText recover = text(forgot, R.id.recoverText, " ");
		forgot.onForgotPasswordSubmitBtnClick(null);
		assertEquals("Please enter your username, email or mobile number", error(recover));
		recover.setText("kamal@mail.example");
		forgot.onForgotPasswordSubmitBtnClick(null);
		Intent signInIntent = started();
		// Recovery by email returns to sign-in with the notice passed as an extra.
		assertEquals("Account recovery instructions have been sent to you.", signInIntent.getStringExtra(Property.NOTIFICATION_EXTRA));

		// the password sent must be changed before the account can be used
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
		// Signing in with the sent password leads to ChangePasswordActivity and leaves no session
		// id.
		signIn(signIn, "kamal", UserRoutes.sent("kamal"));
		Intent changeIntent = started();
		assertEquals(ChangePasswordActivity.class.getName(), changeIntent.getComponent().getClassName());
		assertNull(SignInActivity.session.get(SessionKeys.SESSION_ID.name()));

		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, changeIntent).setup().get();
		// The info button opens a dialog stating the length rule.
		change.onPasswordInfoBtnClick(null);
		assertEquals("The password must contain at least 8 characters.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage)).getText().toString());
		EditText current = text(change, R.id.currentPasswordText, "");
		EditText fresh = text(change, R.id.newPasswordText, "new1234");
		EditText retyped = text(change, R.id.retypeNewPasswordText, "new12345");
		// An empty current password, a 7-character new password and a differing retype each get
		// their own error.
		change.onChangePasswordBtnClick(null);
		assertEquals("This field is required", error(current));
		assertEquals("Password must be at least 8 characters long", error(fresh));
		assertEquals("Passwords do not match", error(retyped));

		current.setText("kamal123"); // the old password no longer holds
		fresh.setText("new12345");
		change.onChangePasswordBtnClick(null);
		// The old password kamal123 is rejected by the store with a toast.
		toast("The current password is incorrect");
		// The sent password is now the current one.
		current.setText(UserRoutes.sent("kamal"));
		change.onChangePasswordBtnClick(null);
		Intent after = started();
		assertEquals(SignInActivity.class.getName(), after.getComponent().getClassName());
		assertEquals("Your password was changed. Please sign in with the new password.",
				after.getStringExtra(Property.NOTIFICATION_EXTRA));

		// A screen built with no intent still signs in with the new password; the wait ends when a
		// session id appears.
		SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
		signIn(again, "kamal", "new12345");
		waitFor(() -> SignInActivity.session.get(SessionKeys.SESSION_ID.name()) != null);
	}
}
