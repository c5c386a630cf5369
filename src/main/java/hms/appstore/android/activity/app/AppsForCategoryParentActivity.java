/*
 * Declares a toolbar activity holding a category fragment adapter and a ViewPager field, without
 * methods.
 */
package hms.appstore.android.activity.app;

import android.support.v4.view.ViewPager;

import hms.appstore.android.activity.CustomToolBar;
import hms.appstore.android.fragment.category.CategoryUIFragmentAdapter;

public class AppsForCategoryParentActivity extends CustomToolBar {
    
    CategoryUIFragmentAdapter mAdapter;
    ViewPager mPager;
}
