/*
 * Robolectric tests for sign-in, plus static helpers that other tests reuse: `openFromMenu`
 * selects a main-menu entry by title, `started` waits for the next started screen, and `signIn`
 * types credentials and taps the button. The tests cover remembering the user and restoring the
 * session on the next start, where each kind of account is routed, automatic sign-in under the
 * mcc413 network qualifier, and sign-in with mobile connect. SignInActivity.session is a static
 * map that is read through `session` and replaced after each test.
 */
package hms.appstore.android.activity.user;

import static hms.appstore.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.view.menu.MenuBuilder;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import hms.appstore.android.R;
import hms.appstore.android.TestSupport;
import hms.appstore.android.activity.MainActivity;
import hms.appstore.android.activity.app.AppDescriptionActivity;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.RedirectKeys;
import hms.appstore.android.util.SessionKeys;
import hms.appstore.android.util.Tags;
import hms.appstore.android.util.manager.user.LoggedUser;
import hms.appstore.stub.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

	@Before
	public void startStore() {
		TestSupport.startStore();
	}

	@After
	public void clearSession() {
		SignInActivity.session = new HashMap<String, String>();
	}

	/** Opens the screen of the main menu's item with that title and returns its intent. */
	public static Intent openFromMenu(MainActivity main, String title) {
		// The real menu is inflated into a MenuBuilder; its first item's submenu is searched, and
		// each item whose title matches is selected.
		MenuBuilder menu = new MenuBuilder(main);
		main.onCreateOptionsMenu(menu);
		MenuItem more = menu.getItem(0);
		for (int i = 0; i < more.getSubMenu().size(); i++) {
			if (more.getSubMenu().getItem(i).getTitle().equals(title)) {
				main.onOptionsItemSelected(more.getSubMenu().getItem(i));
			}
		}
		return started();
	}

	/** Waits for the next screen the app starts. */
	public static Intent started() {
		// A one-element array lets the lambda store the intent, since locals captured by a lambda
		// must be effectively final.
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call to started yields the
		// next screen in order.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Session entries are keyed by the enum constant's name.
	 */
	static String session(SessionKeys key) {
		return SignInActivity.session.get(key.name());
	}

	/** Types the credentials and taps sign in. */
	public static void signIn(SignInActivity activity, String username, String password) {
		EditText user = (EditText) activity.findViewById(R.id.txtUserName);
		user.setText(username);
		shadowOf(activity).setCurrentFocus(user); // the field the user typed in
		((EditText) activity.findViewById(R.id.txtsigninpassword)).setText(password);
		activity.findViewById(R.id.btnSignIn).performClick();
	}

	@Test
	public void signsInKeepsTheUserAndRestoresTheSessionAtStart() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = openFromMenu(main, "Sign in");
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
		((CheckBox) activity.findViewById(R.id.keepMeLoggedCheckbox)).setChecked(true);
		// The name is typed with spaces around it, yet the session belongs to kamal, so
		// surrounding spaces are dropped.
		signIn(activity, " kamal ", "kamal123");
		waitFor(() -> session(SessionKeys.SESSION_ID) != null);
		String sessionId = session(SessionKeys.SESSION_ID);
		assertEquals("kamal", UserRoutes.sessionUsername(sessionId));
		assertEquals("94771234567", session(SessionKeys.MOBILE_NUMBER));
		assertEquals("SIGN_IN", session(SessionKeys.LOGIN_METHOD));
		// back to the main screen
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		SharedPreferences prefs = activity.getSharedPreferences(Property.PREFS_NAME, Context.MODE_PRIVATE);
		assertEquals("kamal", prefs.getString(Property.PREFS_USERNAME, null));
		// With the checkbox ticked, the username and a JSON-encoded logged user carrying the
		// session id are kept in preferences.
		assertEquals(sessionId, LoggedUser.fromJsonString(prefs.getString(Property.PREFS_LOGGED_USER, null)).getSessionId());

		// the app starts again: the kept session is back
		SignInActivity.session = new HashMap<String, String>();
		// Building the main screen alone puts the kept session id and login method back into the
		// emptied map.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(sessionId, session(SessionKeys.SESSION_ID));
		assertEquals("SIGN_IN", session(SessionKeys.LOGIN_METHOD));
		// and the sign-in screen offers the remembered name
		SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
		// A new sign-in screen fills in the remembered username.
		assertEquals("kamal", ((TextView) again.findViewById(R.id.txtUserName)).getText().toString());
	}

	@Test
	public void routesEachSignInOutcome() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)
				.putExtra(Property.REDIRECT_KEY, RedirectKeys.DESCRIPTION.name())
				.putExtra(Tags.TAG_APP_ID.name(), "APP_001");
		// The DESCRIPTION redirect and app id decide where the final, successful sign-in goes.
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
		EditText user = (EditText) activity.findViewById(R.id.txtUserName);
		EditText password = (EditText) activity.findViewById(R.id.txtsigninpassword);

		// A lone space counts as an empty username.
		signIn(activity, " ", "");
		assertEquals("Username is required", user.getError().toString());
		assertEquals("Password is required", password.getError().toString());

		signIn(activity, "kamal", "wrong");
		waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected sign-in clears the password field.
		assertEquals("", password.getText().toString());

		signIn(activity, "nimal", "nimal123"); // inactive
		// An inactive account is sent to verification with its full number and username.
		Intent verify = started();
		assertEquals(AccountVerificationActivity.class.getName(), verify.getComponent().getClassName());
		assertEquals("94772223334", verify.getStringExtra(Property.MOBILE_NO_EXTRA));
		assertEquals("nimal", verify.getStringExtra(Property.USERNAME_EXTRA));

		signIn(activity, "amara", "amara123"); // number not verified
		assertEquals("94774445556", started().getStringExtra(Property.MOBILE_NO_EXTRA));

		signIn(activity, "ruwan", "ruwan123"); // inactive, no number: the screen offers to add one
		verify = started();
		// With no number on the account, the number extra is an empty string and the edit button
		// reads Add.
		assertEquals("", verify.getStringExtra(Property.MOBILE_NO_EXTRA));
		AccountVerificationActivity verification = Robolectric.buildActivity(AccountVerificationActivity.class, verify).setup().get();
		assertEquals("Add", ((TextView) verification.findViewById(R.id.editMsisdnButton)).getText().toString());

		signIn(activity, "sunil", "temp1234"); // temporary password
		Intent change = started();
		assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
		assertEquals("sunil", change.getStringExtra(Property.USERNAME_EXTRA));
		// A temporary password leads to the change screen and no session is set.
		assertNull(session(SessionKeys.SESSION_ID));

		signIn(activity, "kamal", "kamal123");
		Intent details = started();
		assertEquals(AppDescriptionActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("APP_001", details.getStringExtra(Tags.TAG_APP_ID.name()));
		// Success with the DESCRIPTION redirect opens APP_001's details and finishes the sign-in
		// screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(qualifiers = "mcc413")
	public void signsInByTheNetworksNumber() {
		// Under the mcc413 qualifier the screen signs in with nothing typed and finishes itself,
		// recording AUTO_LOGIN as the method.
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		waitFor(activity::isFinishing);
		assertEquals("kamal", UserRoutes.sessionUsername(session(SessionKeys.SESSION_ID)));
		assertEquals("AUTO_LOGIN", session(SessionKeys.LOGIN_METHOD));
	}

	@Test
	@Config(qualifiers = "mcc413-mnc02")
	public void signsInWithMobileConnect() {
		// The SIM operator 41302 is MCC 413 followed by MNC 02, matching the qualifier; the line
		// number and a stored device token complete the setup.
		TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(telephony).setSimOperator("41302");
		shadowOf(telephony).setLine1Number("94771234567");
		RuntimeEnvironment.getApplication().getSharedPreferences(Property.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(Property.PREFS_DEVICE_TOKEN, "token-mc").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)
				.putExtra(Property.REDIRECT_KEY, RedirectKeys.HOME.name());
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals("kamal", UserRoutes.sessionUsername(session(SessionKeys.SESSION_ID)));
		// With mobile connect, the session's USERNAME holds the phone number and the access token
		// is built from it.
		assertEquals("94771234567", session(SessionKeys.USERNAME));
		assertEquals("mc-94771234567", session(SessionKeys.ACCESS_TOKEN));
		// The device token reaches the store for kamal after sign-in, so it is polled for.
		waitFor(() -> "token-mc".equals(UserRoutes.deviceToken("kamal")));
	}
}
