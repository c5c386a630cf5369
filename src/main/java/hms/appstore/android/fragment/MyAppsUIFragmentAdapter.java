/*
 * Supplies the three My Apps tabs to a view pager, building a new subscriptions, downloads or
 * updates list fragment for positions 0 to 2 on each getItem call. The tab count and titles both
 * come from the page_titles string array.
 */
package hms.appstore.android.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;

import hms.appstore.android.R;
import hms.appstore.android.util.Log;

public class MyAppsUIFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Used only to read the page_titles array.
     */
    private Context context;

    public MyAppsUIFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        ListFragment fragment = null;

        // Positions other than 0, 1 and 2 return null.
        switch (position) {
            case 0:
                fragment = new MySubscriptionsFragment();
                break;
            case 1:
                fragment = new MyDownloadsFragment();
                break;
            case 2:
                fragment = new MyUpdatesFragment();
                break;
            default:
                break;
        }
        Log.d("Selected Fragment", Integer.toString(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return context.getResources().getStringArray(R.array.page_titles).length;
    }

    @Override
    public String getPageTitle(int position) {
        // Titles are upper-cased with the default locale.
        return context.getResources().getStringArray(R.array.page_titles)[position]
                .toUpperCase();
    }
}
