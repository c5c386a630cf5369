package hms.appstore.android.activity.app;

import static hms.appstore.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
	private static MyAppsActivity openMyApps() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = SignInActivityTest.openFromMenu(main, main.getString(R.string.menu_item_my_apps_caption));
		assertEquals(MyAppsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MyAppsActivity.class, intent).setup().get();
	}

	/** The names in the grid of the pager's current page, once loaded. */
	private static List<String> shownApps(MyAppsActivity activity, int page) {
		RecyclerView grid = (RecyclerView) BrowseTest.tab(activity, page).findViewById(R.id.rvApps);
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
		MyAppsActivity activity = openMyApps();
		assertEquals("MY SUBSCRIPTIONS", ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
		assertEquals("[Elephant Run]", shownApps(activity, 0).toString());
		assertEquals("[Cricket Star, Math Tutor]", shownApps(activity, 1).toString());
		assertEquals("[Math Tutor]", shownApps(activity, 2).toString());
	}

	@Test
	public void withoutSessionSignsInFirst() {
		MyAppsActivity activity = openMyApps();
		Intent signIn = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
		assertEquals(RedirectKeys.MY_APPSSTORE.name(), signIn.getStringExtra(Property.REDIRECT_KEY));
		assertTrue(activity.isFinishing());
	}
}
