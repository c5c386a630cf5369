/*
 * Checks the main screen's home summary against the store server: the featured, most used, newly
 * added and free sections, the version-update button, the banner slider, the pending-updates
 * button for a signed-in user, and the retry layout shown when the store is down. Each test starts
 * the store before it runs and clears the static sign-in session after it, so no state carries
 * from one test to the next. Waits poll until the asynchronous answers reach the views; the
 * assertions after them read the views directly.
 */
package hms.appstore.android.fragment;

import static hms.appstore.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import hms.appstore.android.R;
import hms.appstore.android.TestSupport;
import hms.appstore.android.activity.MainActivity;
import hms.appstore.android.activity.NoConnectionActivity;
import hms.appstore.android.activity.app.AppDescriptionActivity;
import hms.appstore.android.activity.app.BrowseTest;
import hms.appstore.android.activity.user.SignInActivity;
import hms.appstore.android.rest.response.Application;
import hms.appstore.android.util.Tags;
import hms.appstore.stub.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class HomeSummaryFragmentTest {

	/**
	 * Each test begins with the store running; tests that need it down stop it themselves after
	 * this.
	 */
	@Before
	public void startStore() {
		TestSupport.startStore();
	}

	@After
	public void signOut() {
		// The session is static on SignInActivity, so a sign-in made by one test would otherwise
		// still be present in the next.
		SignInActivity.session.clear();
	}

	/**
	 * Reads the first item's name; the section must already hold at least one child, or
	 * getChildAt(0) returns null.
	 */
	private static String firstName(LinearLayout section) {
		return ((TextView) section.getChildAt(0).findViewById(R.id.single_app_name)).getText().toString();
	}

	@Test
	public void fillsTheFourSectionsFromTheStore() {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final LinearLayout featured = (LinearLayout) activity.findViewById(R.id.featuredAppsLinearLayout);
		// Only the featured section is waited for; the other sections are read right after, once
		// the store's answers have begun to arrive.
		waitFor(() -> featured.getChildCount() > 0);
		LinearLayout mostlyUsed = (LinearLayout) activity.findViewById(R.id.mostlyUsedLinearLayout);
		LinearLayout newlyAdded = (LinearLayout) activity.findViewById(R.id.newlyAddedLinearLayout);
		LinearLayout free = (LinearLayout) activity.findViewById(R.id.freeAppsLinearLayout);
		// 13 featured apps, home limit 10; 9 free apps
		assertEquals(10, featured.getChildCount());
		// The most used section is capped at 10 items, the same as the featured section.
		assertEquals(10, mostlyUsed.getChildCount());
		assertEquals(9, free.getChildCount());
		assertEquals("Cricket Star", firstName(featured));
		assertEquals("Spelling Bee", firstName(mostlyUsed));
		assertEquals("Loan Calculator", firstName(newlyAdded));
		// the store names client version 2, newer than the manifest's 1
		waitFor(() -> activity.findViewById(R.id.versionUpdateBtn).getVisibility() == View.VISIBLE);
		// two home banners: the slider
		waitFor(() -> activity.findViewById(R.id.sliderHome).getVisibility() == View.VISIBLE);
		// With the slider showing, the single banner image stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.imgBanner).getVisibility());

		// Clicking an item starts the details screen; its intent carries the app id and name under
		// the Tags enum names, and the whole Application under "app".
		mostlyUsed.getChildAt(0).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppDescriptionActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("APP_026", details.getStringExtra(Tags.TAG_APP_ID.name()));
		assertEquals("Spelling Bee", details.getStringExtra(Tags.TAG_NAME.name()));
		assertEquals("Spelling Bee", ((Application) details.getSerializableExtra("app")).getName());
	}

	@Test
	public void showsTheSignedInUsersPendingUpdates() {
		// kamal downloaded two apps whose Android binaries are newer now
		TestSupport.signInAs("kamal");
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final Button updates = (Button) activity.findViewById(R.id.appUpdateNotifyButton);
		waitFor(() -> updates.getVisibility() == View.VISIBLE);
		assertEquals("2 app updates available", updates.getText().toString());
	}

	@Test
	public void leavingTheMainScreenBeforeItsAnswersArriveIsQuiet() {
		TestSupport.signInAs("kamal");
		// Runs twice: first the held answers arrive after the screen is destroyed, then they are
		// refused because the store is stopped.
		for (boolean storeUp : new boolean[] { true, false }) {
			// Holding background tasks keeps the screen's requests from finishing until after
			// destroy; the test passes if releasing them throws nothing.
			PausedExecutorService held = TestSupport.holdBackgroundTasks();
			BrowseTest.mainWithTabs().pause().stop().destroy();
			if (!storeUp) {
				StoreServer.stop();
			}
			// banners and the pending-updates count, answered or refused after the screen is gone
			TestSupport.release(held);
		}
	}

	@Test
	public void showsRetryWhenTheStoreIsDownAndRetryLoads() {
		// Stopped before the activity is built, so its first loads fail.
		StoreServer.stop();
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View retry = activity.findViewById(R.id.retry_layout);
		waitFor(() -> retry.getVisibility() == View.VISIBLE);
		// the refused version check sends the user to the no-connection screen as well
		waitFor(() -> activity.isFinishing());
		assertEquals(NoConnectionActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The store is restarted before Retry is clicked, so the reload fills the free section
		// with its 9 apps and hides the retry layout.
		TestSupport.startStore();
		activity.findViewById(R.id.btn_no_connection).performClick();
		final LinearLayout free = (LinearLayout) activity.findViewById(R.id.freeAppsLinearLayout);
		waitFor(() -> free.getChildCount() == 9);
		assertEquals(View.GONE, retry.getVisibility());
	}
}
