/*
 * Guards the My Apps tabs behind a session. Without a session id in the shared map, it starts
 * sign-in with the MY_APPSSTORE redirect and finishes. With a session, it shows a pager whose
 * pages come from MyAppsUIFragmentAdapter.
 */
package hms.appstore.android.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import hms.appstore.android.R;
import hms.appstore.android.activity.CustomToolBar;
import hms.appstore.android.activity.user.SignInActivity;
import hms.appstore.android.fragment.MyAppsUIFragmentAdapter;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.RedirectKeys;
import hms.appstore.android.util.SessionKeys;

/**
 * The signed-in user's subscriptions, downloads and updates. Without a session it asks the user
 * to sign in first and comes back afterwards.
 */
public class MyAppsActivity extends CustomToolBar {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!SignInActivity.session.containsKey(SessionKeys.SESSION_ID.name())) {
			Intent signIn = new Intent(this, SignInActivity.class);
			signIn.putExtra(Property.REDIRECT_KEY, RedirectKeys.MY_APPSSTORE.name());
			startActivity(signIn);
			// finish removes this screen, so Back from sign-in does not return to an empty page.
			// The return is still needed, because finish does not stop the rest of onCreate from
			// running.
			finish();
			return;
		}
		setContentView(R.layout.tabbed_pager);
		initCustomToolBar();
		getSupportActionBar().setTitle(R.string.menu_item_my_apps_caption);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MyAppsUIFragmentAdapter(getSupportFragmentManager(), this));
	}
}
