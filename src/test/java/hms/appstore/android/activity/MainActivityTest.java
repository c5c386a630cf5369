/*
 * Builds the main screen under Robolectric and checks that its pager has six pages, with Home
 * first and Categories last. All six titles are read, so each page must have a non-null title,
 * though only the first and last are compared.
 */
package hms.appstore.android.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hms.appstore.android.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithSixTabs() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(6, pager.getAdapter().getCount());
		String[] titles = new String[6];
		for (int i = 0; i < 6; i++) {
			titles[i] = pager.getAdapter().getPageTitle(i).toString();
		}
		assertEquals("Home", titles[0]);
		assertEquals("Categories", titles[5]);
	}
}
