/*
 * Robolectric tests that follow a download from the app details screen's Download button to the
 * install screen. Each test starts with `TestSupport.startStore` and ends by clearing the static
 * sign-in session, so no sign-in carries over to the next test. `clickDownload` and `download`
 * drive the details screen for APP_001. `queue` reads the app's download queue back from shared
 * preferences with Gson, so tests can match a queued entry to the request held by the
 * DownloadManager shadow. The last two tests check the completion broadcast and the install
 * screen's Install and Cancel buttons.
 */
package hms.appstore.android.activity.app;

import static hms.appstore.android.TestSupport.signInAs;
import static hms.appstore.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import hms.appstore.android.R;
import hms.appstore.android.TestSupport;
import hms.appstore.android.activity.user.SignInActivity;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.RedirectKeys;
import hms.appstore.android.util.Tags;
import hms.appstore.android.util.manager.downloadable.DownloadableApplication;
import hms.appstore.android.util.manager.downloadable.DownloadableApplications;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndInstallTest {

	/**
	 * The shadow wraps the same DOWNLOAD_SERVICE instance the app uses, so whatever the app
	 * enqueues is visible through getRequest and getRequestCount.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowDownloadManager downloads =
			shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));

	@Before
	public void startStore() {
		TestSupport.startStore();
	}

	@After
	public void signOut() {
		// `session` is a static map, so it outlives each activity; clearing it after each test
		// stops one test's sign-in from reaching the next.
		SignInActivity.session.clear();
	}

	/**
	 * The app id travels as an extra keyed by the name of TAG_APP_ID, the same key the sign-in
	 * tests check when they route back here.
	 */
	private static Intent details(String appId) {
		return new Intent(RuntimeEnvironment.getApplication(), AppDescriptionActivity.class)
				.putExtra(Tags.TAG_APP_ID.name(), appId);
	}

	/** Opens the details of Cricket Star and clicks Download. */
	private static Activity clickDownload() {
		Activity activity = Robolectric.buildActivity(AppDescriptionActivity.class, details("APP_001")).setup().get();
		// waitFor polls until the button is shown before clicking it.
		waitFor(() -> activity.findViewById(R.id.btnDownload).isShown());
		activity.findViewById(R.id.btnDownload).performClick();
		return activity;
	}

	/** Clicks Download on Cricket Star's details and returns the download's id. */
	private long download() {
		clickDownload();
		// The queue is keyed by download id as a string; the first key is taken, and each test
		// queues only one app download through the app.
		waitFor(() -> !queue().isEmpty());
		return Long.parseLong(queue().keySet().iterator().next());
	}

	/** The app's queue of downloads, by download id. */
	private Map<String, DownloadableApplication> queue() {
		String json = context.getSharedPreferences(Property.PREFS_NAME, Context.MODE_PRIVATE)
				.getString(Property.PREFS_DOWNLOADABLE_APP_QUEUE, "{}");
		return new Gson().fromJson(json, DownloadableApplications.class).getDownloadableAppsMap();
	}

	@Test
	public void downloadIsEnqueuedAndQueued() {
		signInAs("kamal");
		long id = download();
		// Looking the request up by the queue's key ties the enqueued request to the app's queue
		// entry.
		ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
		assertEquals("http://localhost:18080/appstore/binary/APP_001", request.getUri().toString());
		assertTrue(request.getDestination().getPath().endsWith("/Download/APP_001.apk"));
		assertEquals(1, downloads.getRequestCount());
		assertEquals("Cricket Star", queue().get(String.valueOf(id)).getAppName());
	}

	@Test
	public void withoutSessionSignsInAndComesBackToDownload() {
		Activity activity = clickDownload();
		// With no session the click starts SignInActivity instead of a download; its extras carry
		// the DESCRIPTION redirect and the app id so sign-in can return here.
		Intent signIn = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		assertEquals(RedirectKeys.DESCRIPTION.name(), signIn.getStringExtra(Property.REDIRECT_KEY));
		assertEquals("APP_001", signIn.getStringExtra(Tags.TAG_APP_ID.name()));
		assertEquals(0, downloads.getRequestCount());

		// signed in, SignInActivity sends the user back with isLaunchAppActionHandler
		signInAs("kamal");
		// Rebuilding the details screen with isLaunchAppActionHandler set stands for the return
		// from sign-in; the download then starts without a click, so the test waits for one
		// request.
		Robolectric.buildActivity(AppDescriptionActivity.class,
				details("APP_001").putExtra("isLaunchAppActionHandler", true)).setup();
		waitFor(() -> downloads.getRequestCount() == 1);
	}

	@Test
	public void completionBroadcastOpensTheInstallScreen() {
		signInAs("kamal");
		// the shadow numbers downloads from 0, the DownloadManager from 1 (the receiver skips 0)
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE))
				.enqueue(new DownloadManager.Request(Uri.parse("http://other")));
		// Because of the direct enqueue above, this download gets a non-zero id, but the app's
		// queue still holds only this one entry.
		long id = download();
		ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
		// The shadow request is marked successful before the completion broadcast for its id is
		// sent.
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// Idling the main looper runs the broadcast receiver before the started activities are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AppInstallationActivity.class.getName(), install.getComponent().getClassName());
		assertEquals("Cricket Star", install.getStringExtra(Tags.TAG_NAME.name()));
		// The package is passed as a content URI under the app's provider authority, ending in the
		// app id plus .apk.
		assertEquals("content://hms.appstore.android.provider/downloads/APP_001.apk",
				install.getStringExtra(Property.DOWNLOAD_REQ_URI_EXTRA));
	}

	/** The install screen's button row: Cancel, Install. */
	private static ViewGroup buttons(Activity activity) {
		// Takes the third child of the layout that holds installation_app_name; if that layout's
		// children are reordered, this lookup picks the wrong view.
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.installation_app_name).getParent()).getChildAt(2);
	}

	@Test
	public void installHandsThePackageToTheInstallerAndCancelCloses() {
		String uri = "content://hms.appstore.android.provider/downloads/APP_001.apk";
		Intent intent = new Intent(context, AppInstallationActivity.class)
				.putExtra(Tags.TAG_NAME.name(), "Cricket Star").putExtra(Property.DOWNLOAD_REQ_URI_EXTRA, uri);
		Activity activity = Robolectric.buildActivity(AppInstallationActivity.class, intent).setup().get();
		// Child 1 is the Install button.
		buttons(activity).getChildAt(1).performClick();
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.parse(uri), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer gets ACTION_VIEW on the content URI with the APK MIME type, and the
		// read-permission grant lets it open the provider's URI.
		assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertTrue(activity.isFinishing());

		// A fresh activity is built for Cancel because the first one is already finishing.
		Activity cancelled = Robolectric.buildActivity(AppInstallationActivity.class, intent).setup().get();
		buttons(cancelled).getChildAt(0).performClick();
		assertTrue(cancelled.isFinishing());
	}
}
