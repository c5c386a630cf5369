/*
 * Checks the categories tab, a category's four tabs, search and the Android-only setting against
 * the store server, reusing BrowseTest's helpers to show pager pages and wait for loads. The
 * setting is a static flag on SettingsActivity, so each test clears it afterwards to keep it from
 * leaking into the next. Category and search grids are read at raw adapter positions with no
 * header offset. The main screen's list tabs, which have a header, go through BrowseTest.name and
 * waitForApps instead.
 */
package hms.appstore.android.activity.app;

import static hms.appstore.android.TestSupport.waitFor;
import static hms.appstore.android.activity.user.SignInActivityTest.openFromMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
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
import hms.appstore.android.rest.response.Category;
import hms.appstore.android.util.Tags;

/**
 * The categories tab and a category's tabs, search and the Android-only setting, against the
 * store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CategorySearchSettingsTest {

	@BeforeClass
	public static void startStore() {
		TestSupport.startStore();
	}

	@After
	public void resetSetting() {
		SettingsActivity.isShowAndroidAppsOnly = false;
	}

	private static String name(GridView grid, int position) {
		return ((Application) grid.getAdapter().getItem(position)).getName();
	}

	@Test
	public void categoriesTabListsTheCategoriesAndOpensOne() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Page 5 of the main pager is Categories.
		ListView list = (ListView) BrowseTest.tab(activity, 5).findViewById(android.R.id.list);
		// The test waits for the adapter to be set and for more than one row to be built, because
		// row 1 is clicked below.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
		// There are six categories with Games first, and row 1 is Education.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Games", ((Category) list.getAdapter().getItem(0)).getName());
		list.getChildAt(1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppsForCategoryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Education", intent.getStringExtra(Tags.TAG_CATEGORY.name()));
	}

	@Test
	public void categoryShowsItsFourTabs() {
		Intent intent = new Intent().putExtra(Tags.TAG_CATEGORY.name(), "Education");
		AppsForCategoryActivity activity = Robolectric.buildActivity(AppsForCategoryActivity.class, intent).setup().get();
		// categoryName is a static field filled from the intent during setup, so it holds the last
		// category opened in the process.
		assertEquals("Education", AppsForCategoryActivity.categoryName);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		String[] titles = { "ALL APPS", "MOST USED", "NEWLY ADDED", "FREE APPS" };
		// five Education apps: in the store's order, by usage, by date; two of them free
		String[] first = { "Math Tutor", "Spelling Bee", "Science Quiz", "Sinhala Words" };
		int[] counts = { 5, 5, 5, 2 };
		// Each tab is shown in turn so it loads. These grids have no header, so counts are app
		// counts: all five Education apps in three orders, then the two free ones.
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
			GridView grid = (GridView) BrowseTest.tab(activity, i).findViewById(R.id.rvApps);
			waitFor(() -> grid.getAdapter().getCount() > 0);
			assertEquals(counts[i], grid.getAdapter().getCount());
			assertEquals(first[i], name(grid, 0));
		}
	}

	@Test
	public void categoryTabsStoppedWhileLoadingLoadWhenShownAgainAndANextPageWithNoAppsAddsNone() {
		Intent intent = new Intent().putExtra(Tags.TAG_CATEGORY.name(), "Education");
		// This is the same stopped-while-loading case as on the main screen, for the category's
		// four tabs.
		PausedExecutorService held = TestSupport.holdBackgroundTasks();
		ActivityController<AppsForCategoryActivity> category =
				Robolectric.buildActivity(AppsForCategoryActivity.class, intent).setup();
		((ViewPager) category.get().findViewById(R.id.pager)).setOffscreenPageLimit(3);
		// An offscreen limit of 3 had all four tabs built before the stop, so each one has a
		// request held.
		category.pause().stop();
		TestSupport.release(held);
		category.restart().resume();
		int[] counts = { 5, 5, 5, 2 };
		for (int i = 0; i < 4; i++) {
			// page is used here rather than tab, so the check reads each built page without
			// switching to it.
			GridView grid = (GridView) BrowseTest.page(category.get(), i).findViewById(R.id.rvApps);
			waitFor(() -> grid.getAdapter().getCount() > 0);
			assertEquals(counts[i], grid.getAdapter().getCount());
		}

		// An empty next page must leave each tab at its first count.
		TestSupport.startStoreWithoutApps();
		try {
			for (int i = 0; i < 4; i++) {
				View tab = BrowseTest.tab(category.get(), i);
				GridView grid = (GridView) tab.findViewById(R.id.rvApps);
				BrowseTest.scrollToEnd(grid);
				waitFor(() -> tab.findViewById(R.id.llFooterLoading).getVisibility() == View.GONE);
				assertEquals(counts[i], grid.getAdapter().getCount());
			}
		} finally {
			TestSupport.startStore();
		}
	}

	@Test
	public void androidOnlySettingFiltersTheListsAndSurvivesARestart() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = openFromMenu(main, main.getString(R.string.menu_item_settings_caption));
		Activity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		CheckBox androidOnly = (CheckBox) settings.findViewById(R.id.chkAndroidAppsOnly);
		// The checkbox starts unchecked, and the click turns the setting on and keeps it.
		assertFalse(androidOnly.isChecked());
		androidOnly.performClick();

		// a restart: the static setting is gone, the preferences stay
		SettingsActivity.isShowAndroidAppsOnly = false;
		// Building the main screen must read the flag back from the preferences.
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(SettingsActivity.isShowAndroidAppsOnly);
		GridView grid = (GridView) BrowseTest.tab(restarted, 1).findViewById(R.id.rvApps);
		// 18 of the 26 apps have an Android binary; Elephant Run (second by rating) has none
		BrowseTest.waitForApps(grid, 18);
		// With Elephant Run hidden, Science Quiz moves up to second place.
		assertEquals("English Lessons", BrowseTest.name(grid, 0));
		assertEquals("Science Quiz", BrowseTest.name(grid, 1));
		// 10 of the 13 featured apps have one
		BrowseTest.waitForApps((GridView) BrowseTest.tab(restarted, 2).findViewById(R.id.rvApps), 10);
	}

	@Test
	public void searchFindsByNameAndPages() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = openFromMenu(main, main.getString(R.string.menu_item_search_caption));
		Activity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		GridView grid = (GridView) search.findViewById(R.id.rvApps);
		// Tapping the toolbar reveals the query field.
		search.findViewById(R.id.toolbar_home_background).performClick();
		EditText query = (EditText) search.findViewById(R.id.etSearch);
		assertEquals(View.VISIBLE, query.getVisibility());

		query.setText("cricket");
		// The query is sent on an Enter key press, as from the keyboard.
		query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The match ignores case: "cricket" finds two names.
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("Cricket Star", name(grid, 0));
		assertEquals("Cricket Scores", name(grid, 1));

		// a space: every two-word name, 26 apps in two pages
		query.setText(" ");
		query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Results page 20 at a time, so scrolling brings 26; the empty-results view must stay
		// hidden.
		waitFor(() -> grid.getAdapter().getCount() == 20);
		BrowseTest.scrollToEnd(grid);
		waitFor(() -> grid.getAdapter().getCount() == 26);
		assertEquals(View.GONE, search.findViewById(R.id.list_empty).getVisibility());
	}

	/** Enters a query, as the user does. */
	private static void search(EditText query, String text) {
		query.setText(text);
		query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void aSearchReplacedOrStoppedWhileLoadingShowsTheLastQueryAlone() {
		// Every request is held until runNext or release lets it run.
		PausedExecutorService held = TestSupport.holdBackgroundTasks();
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
		EditText query = (EditText) controller.get().findViewById(R.id.etSearch);
		search(query, "cricket");
		// answered, not yet shown, when the next query is entered
		held.runNext();
		search(query, "music");
		// The screen is stopped with the second query still held, and then all held work and
		// answers run while it is stopped.
		controller.pause().stop();
		TestSupport.release(held);
		controller.restart().resume();
		GridView grid = (GridView) controller.get().findViewById(R.id.rvApps);
		waitFor(() -> controller.get().findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		// Only the last query's result is shown: one app, with no cricket results and no mix of
		// both.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Music Box", name(grid, 0));
	}

	@Test
	public void searchWithoutResultsSaysSo() {
		Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText query = (EditText) search.findViewById(R.id.etSearch);
		query.setText("zebra");
		query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// A query with no match shows the empty-results view and leaves the grid with no items.
		waitFor(() -> search.findViewById(R.id.list_empty).getVisibility() == View.VISIBLE);
		assertEquals(0, ((GridView) search.findViewById(R.id.rvApps)).getAdapter().getCount());
	}
}
