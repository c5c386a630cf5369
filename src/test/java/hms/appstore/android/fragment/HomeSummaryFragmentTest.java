package hms.appstore.android.fragment;

import static hms.appstore.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hms.appstore.android.R;
import hms.appstore.android.TestSupport;
import hms.appstore.android.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeSummaryFragmentTest {

	@BeforeClass
	public static void startStore() {
		TestSupport.startStore();
	}

	private static String firstName(LinearLayout section) {
		return ((TextView) section.getChildAt(0).findViewById(R.id.single_app_name)).getText().toString();
	}

	@Test
	public void fillsTheFourSectionsFromTheStore() {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final LinearLayout featured = (LinearLayout) activity.findViewById(R.id.featuredAppsLinearLayout);
		waitFor(() -> featured.getChildCount() > 0);
		LinearLayout mostlyUsed = (LinearLayout) activity.findViewById(R.id.mostlyUsedLinearLayout);
		LinearLayout newlyAdded = (LinearLayout) activity.findViewById(R.id.newlyAddedLinearLayout);
		LinearLayout free = (LinearLayout) activity.findViewById(R.id.freeAppsLinearLayout);
		// 13 featured apps, home limit 10; 9 free apps
		assertEquals(10, featured.getChildCount());
		assertEquals(10, mostlyUsed.getChildCount());
		assertEquals(9, free.getChildCount());
		assertEquals("Cricket Star", firstName(featured));
		assertEquals("Spelling Bee", firstName(mostlyUsed));
		assertEquals("Loan Calculator", firstName(newlyAdded));
		// the store names client version 2, newer than the manifest's 1
		waitFor(() -> activity.findViewById(R.id.versionUpdateBtn).getVisibility() == View.VISIBLE);
	}
}
