/*
 * Robolectric tests for the My Apps screen, which is reached from the main menu and shows three
 * pager tabs of the signed-in user's apps. `openMyApps` checks that the menu's intent targets
 * MyAppsActivity, then builds the screen from that intent. `shownApps` waits for a tab's grid to
 * lay out every adapter item before reading the names. The tests cover the lists on each tab, a
 * screen stopped while its loads are held back, a failed load retried, and the redirect to sign-in
 * when there is no session.
 */
package hms.appstore.android.activity.app;

import static hms.appstore.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

import hms.appstore.android.R;
import hms.appstore.android.TestSupport;
import hms.appstore.android.activity.MainActivity;
import hms.appstore.android.activity.user.SignInActivity;
import hms.appstore.android.activity.user.SignInActivityTest;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.RedirectKeys;

@RunWith(RobolectricTestRunner.class)
public class MyAppsActivityTest {

	@Before
	public void startStore() {
		TestSupport.startStore();
	}

	@After
	public void signOut() {
		SignInActivity.session.clear();
	}

	/** Opens My Apps from the main screen's menu. */
	private static ActivityController<MyAppsActivity> openMyApps() {
		// The intent comes from the real menu handler, so any extras the menu sets reach the built
		// screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = SignInActivityTest.openFromMenu(main, main.getString(R.string.menu_item_my_apps_caption));
		assertEquals(MyAppsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MyAppsActivity.class, intent).setup();
	}

	/** Builds all three tabs at once. */
	private static void buildTabs(MyAppsActivity activity) {
		((ViewPager) activity.findViewById(R.id.pager)).setOffscreenPageLimit(2);
	}

	/** Every loading dialog the tabs opened is closed. */
	private static void assertDialogsClosed() {
		// Every dialog shown during the test must be dismissed; if none was shown, the check
		// passes.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertTrue(shadowOf(dialog).hasBeenDismissed());
		}
	}

	/** The names in the grid of the pager's current page, once loaded. */
	private static List<String> shownApps(MyAppsActivity activity, int page) {
		// The grid is looked up inside the view BrowseTest.tab returns for that page.
		RecyclerView grid = (RecyclerView) BrowseTest.tab(activity, page).findViewById(R.id.rvApps);
		// The wait ends only when the adapter is set and the number of child views equals its item
		// count, so every name is on screen.
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.single_app_name)).getText().toString());
		}
		return names;
	}

	@Test
	public void eachTabListsTheUsersApps() throws Exception {
		String sessionId = TestSupport.signInAs("kamal");
		// kamal takes Cricket Star's newest binary: Math Tutor alone has an update left
		new RestClient().get(String.format(Property.APP_DOWNLOAD_URL, sessionId, "APP_001"));
		MyAppsActivity activity = openMyApps().get();
		assertEquals("MY SUBSCRIPTIONS", ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
		// Tab 0 holds one app, tab 1 two, and tab 2 only the app still having an update.
		assertEquals("[Elephant Run]", shownApps(activity, 0).toString());
		assertEquals("[Cricket Star, Math Tutor]", shownApps(activity, 1).toString());
		assertEquals("[Math Tutor]", shownApps(activity, 2).toString());
	}

	@Test
	public void tabsStoppedWhileLoadingLoadOnReturnAndCloseTheirDialogs() {
		TestSupport.signInAs("kamal");
		// Holding background tasks keeps the tab loads pending while the screen is paused and
		// stopped.
		PausedExecutorService held = TestSupport.holdBackgroundTasks();
		ActivityController<MyAppsActivity> myApps = openMyApps();
		buildTabs(myApps.get());
		myApps.pause().stop();
		// Released after stop, so the loads finish while the screen is stopped.
		TestSupport.release(held);
		myApps.restart().resume();
		assertEquals("[Elephant Run]", shownApps(myApps.get(), 0).toString());
		assertEquals("[Cricket Star, Math Tutor]", shownApps(myApps.get(), 1).toString());
		// No binary was fetched in this test, so the third tab lists both apps, unlike in the
		// first test.
		assertEquals("[Cricket Star, Math Tutor]", shownApps(myApps.get(), 2).toString());
		assertDialogsClosed();
	}

	@Test
	public void aFailedLoadOffersRetry() {
		// the store has lost the apps kamal holds: it answers an error
		TestSupport.startStoreWithoutApps();
		TestSupport.signInAs("kamal");
		MyAppsActivity activity = openMyApps().get();
		buildTabs(activity);
		// buildTabs made all three pages exist, so each one must show its retry layout.
		for (int i = 0; i < 3; i++) {
			View retry = BrowseTest.page(activity, i).findViewById(R.id.retry_layout);
			waitFor(() -> retry.getVisibility() == View.VISIBLE);
		}
		assertDialogsClosed();
		TestSupport.startStore();
		// The retries run against the store started again, with a fresh sign-in.
		TestSupport.signInAs("kamal");
		for (int i = 0; i < 3; i++) {
			View page = BrowseTest.page(activity, i);
			page.findViewById(R.id.btn_no_connection).performClick();
			// The loading layout going back to GONE marks the end of that page's retry.
			waitFor(() -> page.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		}
		assertEquals("[Elephant Run]", shownApps(activity, 0).toString());
		assertEquals("[Cricket Star, Math Tutor]", shownApps(activity, 2).toString());
	}

	@Test
	public void withoutSessionSignsInFirst() {
		MyAppsActivity activity = openMyApps().get();
		Intent signIn = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		assertEquals(RedirectKeys.MY_APPSSTORE.name(), signIn.getStringExtra(Property.REDIRECT_KEY));
		// After starting sign-in the screen finishes itself rather than staying empty.
		assertTrue(activity.isFinishing());
	}
}
