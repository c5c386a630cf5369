/*
 * Feeds push messages through the Firebase messaging service and checks the notifications screen:
 * its rows, their read colours, what a click opens, and that device tokens reach the store server.
 * Each test starts the store server first and resets the static sign-in session afterwards, so a
 * signed-in state does not carry into the next test. Messages are handed directly to
 * onMessageReceived, as a delivery would be.
 */
package hms.appstore.android.activity;

import static hms.appstore.android.TestSupport.waitFor;
import static hms.appstore.android.activity.user.SignInActivityTest.openFromMenu;
import static hms.appstore.android.activity.user.SignInActivityTest.signIn;
import static hms.appstore.android.activity.user.SignInActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import hms.appstore.android.R;
import hms.appstore.android.TestSupport;
import hms.appstore.android.activity.app.AppDescriptionActivity;
import hms.appstore.android.activity.user.SignInActivity;
import hms.appstore.android.fcm.AppFirebaseMessagingService;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.Tags;
import hms.appstore.stub.UserRoutes;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationActivityTest {

	private AppFirebaseMessagingService service;

	@Before
	public void start() {
		TestSupport.startStore();
		service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
	}

	@After
	public void clearSession() {
		SignInActivity.session = new HashMap<String, String>();
	}

	/**
	 * Builds the payload from alternating key and value arguments. For example, receive("m2",
	 * "message", "Cricket Star is out", "appId", "APP_001") gives a two-entry map. An odd count
	 * throws on the missing value.
	 */
	private void receive(String id, String... data) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < data.length; i += 2) {
			map.put(data[i], data[i + 1]);
		}
		service.onMessageReceived(new RemoteMessage(id, map));
	}

	/** The notifications screen, opened from the main menu, with its rows laid out. */
	private static ListView openList() {
		// Each call builds a fresh main screen and list screen, so a second call shows what was
		// stored rather than what earlier views held.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = openFromMenu(main, "Notifications");
		ListView list = (ListView) Robolectric.buildActivity(PushNotificationActivity.class, intent).setup().get()
				.findViewById(R.id.lvNotifications);
		// Idling the main looper lets the list lay out its rows so getChildAt can find them.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/**
	 * The row background colour is how the list marks read and unread. This cast assumes the
	 * background is a ColorDrawable.
	 */
	private static int colour(ListView list, int row) {
		return ((ColorDrawable) list.getChildAt(row).findViewById(R.id.llListItem).getBackground()).getColor();
	}

	@Test
	public void listsMessagesAndOpensThem() {
		Context context = RuntimeEnvironment.getApplication();
		int unread = ContextCompat.getColor(context, R.color.push_notification_list_item_active_color);
		int read = ContextCompat.getColor(context, R.color.push_notification_list_item_inactive_color);
		receive("m1", "message", "Welcome to the store");
		receive("m2", "message", "Cricket Star is out", "appId", "APP_001");

		ListView list = openList();
		assertEquals(2, list.getChildCount());
		// The newer message is on top: m2 is row 0 and m1 is row 1.
		assertEquals("Cricket Star is out", ((TextView) list.getChildAt(0).findViewById(R.id.tvMessage)).getText().toString());
		assertEquals(unread, colour(list, 1));

		// a message without an app is shown in full
		list.getChildAt(1).performClick();
		assertEquals("Welcome to the store",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
		// Opening the message recolours its row at once, without reopening the list.
		assertEquals(read, colour(list, 1));

		// its read state is kept; a message naming an app opens the app's details
		list = openList();
		// Only the opened message changed: row 1 is read and row 0 is still unread.
		assertEquals(read, colour(list, 1));
		assertEquals(unread, colour(list, 0));
		list.getChildAt(0).performClick();
		Intent details = started();
		assertEquals(AppDescriptionActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("APP_001", details.getStringExtra(Tags.TAG_APP_ID.name()));
	}

	@Test
	public void sendsTheDeviceTokenAfterSignIn() {
		// A token that arrives while nobody is signed in is only saved in the preferences.
		service.onNewToken("token-1");
		assertEquals("token-1", service.getSharedPreferences(Property.PREFS_NAME, Context.MODE_PRIVATE)
				.getString(Property.PREFS_DEVICE_TOKEN, null));
		signIn(Robolectric.buildActivity(SignInActivity.class).setup().get(), "kamal", "kamal123");
		// Signing in sends the saved token in the background, so the test polls the server's
		// record for that user until it matches.
		waitFor(() -> "token-1".equals(UserRoutes.deviceToken("kamal")));
		// a new token while signed in is sent at once
		service.onNewToken("token-2");
		waitFor(() -> "token-2".equals(UserRoutes.deviceToken("kamal")));
	}
}
