/*
 * Drives the main screen's tabs, the view-all screens, an app's details and a developer's page
 * against the store server, which is started once for the class. Grids with a header row hold one
 * full row of header cells before the apps, so counts and positions are offset by getNumColumns().
 * Paging is driven by scrolling to the last cell and then running the main looper. An empty next
 * page must leave the list unchanged and hide the loading footer. Tests that swap the store data
 * restore the full store in a finally block.
 */
package hms.appstore.android.activity.app;

import static hms.appstore.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import hms.appstore.android.R;
import hms.appstore.android.TestSupport;
import hms.appstore.android.activity.MainActivity;
import hms.appstore.android.rest.response.Application;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.Tags;
import hms.appstore.stub.StoreServer;

/**
 * The store's lists, an application's details and a developer's page, against the store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@BeforeClass
	public static void startStore() {
		TestSupport.startStore();
	}

	/** Shows a page of a tabbed screen and returns its view. */
	static View tab(FragmentActivity activity, int position) {
		// setCurrentItem alone does not finish building the page; waitFor with an always-true
		// condition idles the main looper once before page looks the fragment up.
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(position);
		waitFor(() -> true);
		return page(activity, position);
	}

	/** The view of a page of a tabbed screen. */
	static View page(FragmentActivity activity, int position) {
		// FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<position>". A
		// page that has not been built yields null here, so callers must show or preload it first.
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	/** The main screen with the home tab and the four list tabs built, each asking for its first page. */
	public static ActivityController<MainActivity> mainWithTabs() {
		// A pager normally keeps only one page on each side built. A limit of four keeps pages 1
		// to 4 built next to the home page, so all four list tabs ask for their first page at
		// once.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		((ViewPager) main.get().findViewById(R.id.pager)).setOffscreenPageLimit(4);
		return main;
	}

	/** The first pages of Popular, Featured, Subscription and Downloadable. */
	private static final int[] FIRST_PAGES = { 20, 13, 9, 19 };

	/** Waits until the grid holds that many apps below its header row. */
	static void waitForApps(final GridView grid, final int apps) {
		// Subtracting one row of columns removes the header. In the popular tab, 26 apps give 28
		// cells, so the header takes two.
		waitFor(() -> grid.getAdapter().getCount() - grid.getNumColumns() == apps);
	}

	/** The name of an app in a grid with a header row. */
	static String name(GridView grid, int app) {
		// Starting at getNumColumns() skips the header row, so app 0 is the first app.
		return ((Application) grid.getAdapter().getItem(grid.getNumColumns() + app)).getName();
	}

	/** Scrolls the grid to its last cell. */
	static void scrollToEnd(GridView grid) {
		// The tests rely on reaching the last cell to make the list ask for its next page; the
		// single idle then delivers the request's start.
		grid.setSelection(grid.getAdapter().getCount() - 1);
		waitFor(() -> true);
	}

	@Test
	public void popularTabLoadsTheNextPageOnScroll() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Page 1 is Popular.
		View popular = tab(activity, 1);
		GridView grid = (GridView) popular.findViewById(R.id.rvApps);
		// 26 apps by rating, 20 a page
		waitForApps(grid, 20);
		assertEquals("English Lessons", name(grid, 0));
		// one popular banner: a single image in the header that opens its link
		View banner = grid.findViewById(R.id.imgBanner);
		// The banner appears after its own load, so its visibility is waited for rather than
		// asserted.
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		banner.performClick();
		// getNextStartedActivity takes the next launched intent off Robolectric's queue, so this
		// is the banner click's intent.
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://localhost:18080/web/top", link.getDataString());

		scrollToEnd(grid);
		// The second page adds the remaining 6 of the 26 apps; the lowest rated is Cricket Star.
		waitForApps(grid, 26);
		assertEquals("Cricket Star", name(grid, 25));
		// the third page is empty: the list stays
		scrollToEnd(grid);
		waitFor(() -> popular.findViewById(R.id.llFooterLoading).getVisibility() == View.GONE);
		// 28 cells are the 26 apps plus a header row of two.
		assertEquals(28, grid.getAdapter().getCount());

		// The last visible child is the last app, so its details intent carries APP_001 as the id
		// extra and inside the serialized Application, plus the name.
		grid.getChildAt(grid.getChildCount() - 1).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppDescriptionActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("APP_001", details.getStringExtra(Tags.TAG_APP_ID.name()));
		assertEquals("Cricket Star", details.getStringExtra(Tags.TAG_NAME.name()));
		assertEquals("APP_001", ((Application) details.getSerializableExtra("app")).getId());
	}

	@Test
	public void listTabsStoppedWhileLoadingLoadWhenShownAgain() {
		// Network tasks are held so the screen is stopped before any answer arrives. The answers
		// then land while it is stopped, and restart and resume must still fill every list.
		PausedExecutorService held = TestSupport.holdBackgroundTasks();
		ActivityController<MainActivity> main = mainWithTabs();
		main.pause().stop();
		TestSupport.release(held);
		main.restart().resume();
		LinearLayout featured = (LinearLayout) main.get().findViewById(R.id.featuredAppsLinearLayout);
		// The home page's featured strip holds ten entries once loaded.
		waitFor(() -> featured.getChildCount() == 10);
		// Page i + 1 is list tab i, and FIRST_PAGES[i] is its first page size: 20, 13, 9 and 19.
		for (int i = 0; i < 4; i++) {
			waitForApps((GridView) page(main.get(), i + 1).findViewById(R.id.rvApps), FIRST_PAGES[i]);
		}
	}

	@Test
	public void aNextPageWithNoAppsAddsNoneToTheListTabs() {
		MainActivity main = mainWithTabs().get();
		// Every list first gets its first page from the full store.
		for (int i = 0; i < 4; i++) {
			waitForApps((GridView) page(main, i + 1).findViewById(R.id.rvApps), FIRST_PAGES[i]);
		}
		// From here on, every next page comes back with no apps.
		TestSupport.startStoreWithoutApps();
		try {
			for (int i = 0; i < 4; i++) {
				View list = tab(main, i + 1);
				GridView grid = (GridView) list.findViewById(R.id.rvApps);
				scrollToEnd(grid);
				waitFor(() -> list.findViewById(R.id.llFooterLoading).getVisibility() == View.GONE);
				// The count must stay at the first page plus the header row; for example, Featured
				// stays at 13 apps plus its columns.
				assertEquals(FIRST_PAGES[i] + grid.getNumColumns(), grid.getAdapter().getCount());
			}
		} finally {
			TestSupport.startStore();
		}
	}

	@Test
	public void featuredTabRetryLoadsTheFirstPageAfterAFailedLoad() {
		// With the server stopped, the featured tab's first load fails and shows the retry layout.
		// The server is started again before retry is clicked, so the retry can fetch all 13
		// featured apps.
		StoreServer.stop();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View featured = tab(activity, 2);
		View retry = featured.findViewById(R.id.retry_layout);
		waitFor(() -> retry.getVisibility() == View.VISIBLE);
		TestSupport.startStore();
		featured.findViewById(R.id.btn_no_connection).performClick();
		waitForApps((GridView) featured.findViewById(R.id.rvApps), 13);
	}

	@Test
	public void viewAllPagesTheHomeSectionAndAnyListUrl() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home sections are clicked only after the loading layout hides, once their content
		// has loaded.
		waitFor(() -> main.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		main.findViewById(R.id.viewAllNewlyAdded).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("Newly Added Apps", intent.getStringExtra("APP_CATEGORY"));
		// The view-all screen is built from the very intent the click started, carrying the
		// section title.
		Activity viewAll = Robolectric.buildActivity(HomeFragmentViewAllActivity.class, intent).setup().get();
		GridView grid = (GridView) viewAll.findViewById(R.id.rvApps);
		// This grid has no header row: 20 is the first page, and scrolling brings the total to 26.
		waitFor(() -> grid.getAdapter().getCount() == 20);
		assertEquals("Loan Calculator", ((Application) grid.getAdapter().getItem(0)).getName());
		scrollToEnd(grid);
		waitFor(() -> grid.getAdapter().getCount() == 26);

		// ViewAllActivity accepts any list URL with a title. The subscription list's 9 apps fit
		// within one 20-app page.
		intent = new Intent().putExtra("APP_CATEGORY", "Subscription").putExtra("URL", Property.SUBSCRIPTION_APPS_URL);
		viewAll = Robolectric.buildActivity(ViewAllActivity.class, intent).setup().get();
		GridView list = (GridView) viewAll.findViewById(R.id.rvApps);
		waitFor(() -> list.getAdapter().getCount() == 9);
		assertEquals("Elephant Run", ((Application) list.getAdapter().getItem(0)).getName());
		// The action bar title comes from the APP_CATEGORY extra.
		assertEquals("Subscription", ((ViewAllActivity) viewAll).getSupportActionBar().getTitle());
	}

	@Test
	public void aNextPageWithNoAppsAddsNoneToAListUrlOrADeveloper() {
		Intent intent = new Intent().putExtra("APP_CATEGORY", "Subscription").putExtra("URL", Property.SUBSCRIPTION_APPS_URL);
		Activity list = Robolectric.buildActivity(ViewAllActivity.class, intent).setup().get();
		waitFor(() -> ((GridView) list.findViewById(R.id.rvApps)).getAdapter().getCount() == 9);
		intent = new Intent().putExtra("DEVELOPER_NAME", "Lanka Games");
		Activity developer = Robolectric.buildActivity(AppDeveloperActivity.class, intent).setup().get();
		// The developer page has a header row, hence waitForApps. The URL list has none, so raw
		// adapter counts are used for it.
		waitForApps((GridView) developer.findViewById(R.id.rvApps), 7);
		TestSupport.startStoreWithoutApps();
		try {
			for (Activity activity : new Activity[] { list, developer }) {
				GridView grid = (GridView) activity.findViewById(R.id.rvApps);
				// The count before scrolling is the baseline that the empty next page must leave
				// intact.
				int count = grid.getAdapter().getCount();
				scrollToEnd(grid);
				waitFor(() -> activity.findViewById(R.id.llFooterLoading).getVisibility() == View.GONE);
				assertEquals(count, grid.getAdapter().getCount());
			}
		} finally {
			TestSupport.startStore();
		}
	}

	@Test
	public void detailsShowTheAppAndLeadToItsDeveloper() {
		// as a push notification opens it: the id alone
		Intent intent = new Intent().putExtra(Tags.TAG_APP_ID.name(), "APP_003");
		// Only the id is given, so the screen must fetch the name, description, rating and banners
		// itself.
		AppDescriptionActivity activity = Robolectric.buildActivity(AppDescriptionActivity.class, intent).setup().get();
		TextView name = (TextView) activity.findViewById(R.id.tvAppName);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("Math Tutor", name.getText().toString());
		assertEquals("Math Tutor: a education app for everyone.",
				((TextView) activity.findViewById(R.id.tvDescription)).getText().toString());
		// rating 4.4 in half stars
		assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.ratingBar1)).getRating(), 0.01f);
		// This app has exactly one banner.
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.llBanners)).getChildCount());
		TextView developer = (TextView) activity.findViewById(R.id.tvDeveloper);
		assertEquals("By Island Media", developer.getText().toString());

		// The developer line shows "By " before the name, but the developer page is opened with
		// the bare name.
		developer.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppDeveloperActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Island Media", started.getStringExtra("DEVELOPER_NAME"));
	}

	@Test
	public void developerPageShowsProfileBannerAndApps() {
		Intent intent = new Intent().putExtra("DEVELOPER_NAME", "Lanka Games");
		AppDeveloperActivity activity = Robolectric.buildActivity(AppDeveloperActivity.class, intent).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.rvApps);
		// All 7 apps must belong to the page's developer.
		waitForApps(grid, 7);
		for (int i = 0; i < 7; i++) {
			assertEquals("Lanka Games", ((Application) grid.getAdapter().getItem(grid.getNumColumns() + i)).getDeveloper());
		}
		// The profile fields sit in the grid's header, so they are found through the grid and
		// waited for, because they load separately from the apps.
		TextView email = (TextView) grid.findViewById(R.id.tvDesc);
		waitFor(() -> email.getText().toString().equals("hello@lankagames.example"));
		waitFor(() -> grid.findViewById(R.id.imgBanner).getVisibility() == View.VISIBLE);
		// the next page comes back empty and ends the paging
		scrollToEnd(grid);
		waitFor(() -> activity.findViewById(R.id.llFooterLoading).getVisibility() == View.GONE);
		// 9 cells are the 7 apps plus a header row of two; the empty next page added none.
		assertEquals(9, grid.getAdapter().getCount());
	}
}
