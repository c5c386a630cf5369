/*
 * Supplies the tabs of the category screen. Positions 0 to 3 map to the all, most used, newly
 * added and free apps fragments, each with an upper-cased title from string resources. The pager
 * shows the first mCount tabs. mCount starts at 4, and setCount can lower it.
 */
package hms.appstore.android.fragment.category;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;

import hms.appstore.android.R;
import hms.appstore.android.util.Log;

public class CategoryUIFragmentAdapter extends FragmentPagerAdapter
{
    /**
     * Number of tabs the pager shows, always between 1 and 4, so every position it asks for falls
     * within getItem's cases.
     */
    private int mCount = 4;

    Context context;

    public CategoryUIFragmentAdapter(FragmentManager fragmentManager, Context context)
    {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * FragmentPagerAdapter calls this only when the fragment manager holds no fragment for the
     * position yet, and each call builds a new instance. A position outside 0 to 3 returns null.
     */
    @Override public Fragment getItem(int position)
    {
        ListFragment selectedfrag = null;
        switch (position)
        {
            case 0:
                selectedfrag = new AllAppsFragment();
                break;
            case 1:
                selectedfrag = new MostUsedAppsFragment();
                break;
            case 2:
                selectedfrag = new NewlyAddedAppFragment();
                break;
            case 3:
                selectedfrag = new FreeAppsFragment();
                break;
        }

        Log.d("Selected Fragment", Integer.toString(position));

        return selectedfrag;
    }

    @Override
    public int getCount()
    {
        return mCount;
    }

    public void setCount(int count) {

        // Counts outside 1 to 4, the positions getItem handles, are silently ignored and the
        // pager is not notified.
        if (count > 0 && count <= 4) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

    @Override
    public String getPageTitle(int position)
    {
        // Stays null for any position outside 0 to 3.
        String title = null;
        switch (position)
        {
            case 0:
                // toUpperCase() without an argument follows the device's default locale.
                title = context.getString(R.string.main_screen_title_all_apps).toUpperCase();
                break;
            case 1:
                title = context.getString(R.string.main_screen_title_most_used_apps).toUpperCase();
                break;
            case 2:
                title = context.getString(R.string.main_screen_title_newly_added_apps).toUpperCase();
                break;
            case 3:
                title = context.getString(R.string.main_screen_title_free_apps).toUpperCase();
                break;
        }

        return title;
    }
}
