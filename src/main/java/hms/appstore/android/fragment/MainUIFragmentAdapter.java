/*
 * Supplies the six top-level pages of the main pager. getItem creates a new fragment for each
 * position, and getPageTitle returns the matching tab title from string resources in the same
 * order. The pager shows only the first mCount of these pages, a number that setCount can change.
 */
package hms.appstore.android.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import hms.appstore.android.R;
import hms.appstore.android.util.Log;

public class MainUIFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Defaults to all six pages; getItem and getPageTitle handle positions 0 to 5.
	 */
	private int mCount = 6;
	Context context;
	
	public MainUIFragmentAdapter(FragmentManager fm, Context c) {
		super(fm);
		context = c;
	}

	@Override
	public Fragment getItem(int position) {
		
		// A position outside 0 to 5 matches no case and returns null.
		Fragment f = null;
		
		switch (position) {
		
		case 0:
			
			f = new HomeSummaryFragment();
			break;
			
		case 1:
			
			f = new PopularAppsFragment();
			break;
			
		case 2:
			
			f = new FeaturedAppsFragment();
			break;
			
		case 3:
			
			f = new SubscriptionAppsFragment();
			break;
			
		case 4:
			
			f = new DownloadableAppsFragment();
			break;
			
		case 5:
			
			f = new CategoriesFragment();
			break;

		}
		
		Log.d("Selected Fragment", Integer.toString(position));
		
		return f;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		// Counts outside 1 to 6, the positions getItem handles, are ignored and leave the pager
		// unchanged.
		if (count > 0 && count <= 6) {
			mCount = count;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public String getPageTitle(int position) {
		
		// Every handled case reads its title through context, so the adapter needs a non-null
		// context; other positions return null.
		String title = null;
		
		switch (position) {
		
		case 0:
			
			title = context.getString(R.string.view_pager_main_tabs_home);
			break;
			
		case 1:
			
			title = context.getString(R.string.view_pager_main_tabs_popular);
			break;
			
		case 2:
			
			title = context.getString(R.string.view_pager_main_tabs_featured);
			break;
			
		case 3:
			
			title = context.getString(R.string.view_pager_main_tabs_subscription);
			break;
			
		case 4:
			
			title = context.getString(R.string.view_pager_main_tabs_downloadable);
			break;
			
		case 5:
			
			title = context.getString(R.string.view_pager_main_tabs_categories);
			break;

		}
		
		return title;
		
	}	

}
