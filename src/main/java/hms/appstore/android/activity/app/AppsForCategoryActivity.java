package hms.appstore.android.activity.app;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import hms.appstore.android.R;
import hms.appstore.android.fragment.category.CategoryUIFragmentAdapter;
import hms.appstore.android.util.Tags;

/**
 * The applications of one category, in the tabs All, Most used, Newly added and Free.
 */
public class AppsForCategoryActivity extends AppsForCategoryParentActivity {

	/**
	 * The category whose applications the tabs list; set before the tabs load.
	 */
	public static String categoryName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categoryName = getIntent().getStringExtra(Tags.TAG_CATEGORY.name());
		setContentView(R.layout.tabbed_pager);
		initCustomToolBar();
		getSupportActionBar().setTitle(categoryName);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mAdapter = new CategoryUIFragmentAdapter(getSupportFragmentManager(), this);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
	}
}
