package hms.appstore.android.fragment;

import static hms.appstore.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import hms.appstore.android.R;
import hms.appstore.android.TestSupport;

/**
 * The free, most used and newly added lists of fragment/, which no screen shows yet, each alone in
 * a plain activity, against the store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListFragmentsTest {

	@Test
	public void listsStoppedWhileLoadingLoadOnReturnTurnToANarrowScreenAndAddNoAppTwice() {
		TestSupport.startStore();
		PausedExecutorService held = TestSupport.holdBackgroundTasks();
		FreeAppsFragment free = new FreeAppsFragment();
		MostUsedAppsFragment mostUsed = new MostUsedAppsFragment();
		NewlyAddedAppFragment newlyAdded = new NewlyAddedAppFragment();
		ListFragment[] lists = { free, mostUsed, newlyAdded };
		@SuppressWarnings("unchecked")
		ActivityController<FragmentActivity>[] hosts = new ActivityController[3];
		for (int i = 0; i < 3; i++) {
			hosts[i] = Robolectric.buildActivity(FragmentActivity.class).setup();
			hosts[i].get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, lists[i]).commitNow();
			hosts[i].pause().stop();
		}
		TestSupport.release(held);
		for (ActivityController<FragmentActivity> host : hosts) {
			host.restart().resume();
		}
		// nine free apps; all 26 by usage; the first 20 newly added
		waitFor(() -> free.getListView().getCount() == 9);
		RecyclerView grid = (RecyclerView) mostUsed.getView().findViewById(R.id.rvApps);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 26);
		waitFor(() -> newlyAdded.getListView().getCount() == 20);

		// a phone turned upright: 360dp wide, less than an item's 400dp
		Configuration upright = new Configuration();
		upright.screenWidthDp = 360;
		upright.screenHeightDp = 640;
		for (ListFragment list : lists) {
			list.onConfigurationChanged(upright);
		}

		TestSupport.startStoreWithoutApps();
		try {
			ListView list = newlyAdded.getListView();
			list.setSelection(list.getCount() - 1);
			// the next page: no apps, the end of the list
			waitFor(() -> newlyAdded.isLoaded);
			assertEquals(20, list.getCount());
		} finally {
			TestSupport.startStore();
		}
	}
}
