/*
 * Restores the saved settings and any saved session before it builds the tabbed pager, then sends
 * menu choices to other screens. onCreate copies the show-Android-only flag into the static field
 * of SettingsActivity. When a stored user exists and the shared SignInActivity.session has no
 * session id, it also copies that user's session id and login method into the map, which other
 * screens check. The pager's pages come from MainUIFragmentAdapter, and moveToPage switches
 * between them. The menu places five items under one overflow icon, and onOptionsItemSelected maps
 * each item id to a screen class and starts it.
 */
package hms.appstore.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import hms.appstore.android.R;
import hms.appstore.android.activity.app.MyAppsActivity;
import hms.appstore.android.activity.app.SearchActivity;
import hms.appstore.android.activity.app.SettingsActivity;
import hms.appstore.android.activity.user.SignInActivity;
import hms.appstore.android.fragment.MainUIFragmentAdapter;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.RedirectKeys;
import hms.appstore.android.util.SessionKeys;
import hms.appstore.android.util.manager.user.LoggedUser;

/**
 * The main screen: the store's six tabs and the menu.
 */
public class MainActivity extends CustomToolBar {

	/**
	 * The ids rise by one from Menu.FIRST and also serve as each item's order in the submenu, so
	 * the order of these constants is the order the user sees.
	 */
	private static final int MENU_SEARCH = Menu.FIRST;
	private static final int MENU_MY_APPS = Menu.FIRST + 1;
	private static final int MENU_NOTIFICATIONS = Menu.FIRST + 2;
	private static final int MENU_SETTINGS = Menu.FIRST + 3;
	private static final int MENU_SIGN_IN = Menu.FIRST + 4;

	private ViewPager mPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is set before the adapter is attached at the end of onCreate, so the tabs built
		// from it already use the stored choice.
		SharedPreferences prefs = getSharedPreferences(Property.PREFS_NAME, MODE_PRIVATE);
		SettingsActivity.isShowAndroidAppsOnly = prefs.getBoolean(Property.PREFS_SHOW_ANDROID_APPS_ONLY, false);
		// A user who chose to stay signed in gets the stored session back.
		String loggedUser = prefs.getString(Property.PREFS_LOGGED_USER, null);
		// The containsKey check keeps a session that is already in memory, such as one from a
		// sign-in in this process, from being replaced by the stored one when the activity is
		// created again.
		if (loggedUser != null && !SignInActivity.session.containsKey(SessionKeys.SESSION_ID.name())) {
			LoggedUser user = LoggedUser.fromJsonString(loggedUser);
			SignInActivity.session.put(SessionKeys.SESSION_ID.name(), user.getSessionId());
			SignInActivity.session.put(SessionKeys.LOGIN_METHOD.name(), user.getLoginMethod().name());
		}
		// The layout must be set before initCustomToolBar, because that method looks up the
		// toolbar inside this layout.
		setContentView(R.layout.tabbed_pager);
		initCustomToolBar();
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new MainUIFragmentAdapter(getSupportFragmentManager(), this));
	}

	/**
	 * Shows the tab at the given position.
	 */
	public void moveToPage(int tabNumber) {
		mPager.setCurrentItem(tabNumber);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SubMenu menuSub = menu.addSubMenu("").setIcon(R.drawable.abs__ic_menu_moreoverflow_normal_holo_dark);
		menuSub.add(0, MENU_SEARCH, MENU_SEARCH, getString(R.string.menu_item_search_caption)).setIcon(R.drawable.action_search);
		menuSub.add(0, MENU_MY_APPS, MENU_MY_APPS, getString(R.string.menu_item_my_apps_caption));
		menuSub.add(0, MENU_NOTIFICATIONS, MENU_NOTIFICATIONS, getString(R.string.menu_item_notifications_caption));
		menuSub.add(0, MENU_SETTINGS, MENU_SETTINGS, getString(R.string.menu_item_settings_caption));
		menuSub.add(0, MENU_SIGN_IN, MENU_SIGN_IN, getString(R.string.menu_item_sign_in_caption));
		menuSub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Class<?> screen;
		// Any other id, such as the home arrow that CustomToolBar handles, goes to the superclass.
		switch (item.getItemId()) {
		case MENU_SEARCH:
			screen = SearchActivity.class;
			break;
		case MENU_MY_APPS:
			screen = MyAppsActivity.class;
			break;
		case MENU_NOTIFICATIONS:
			screen = PushNotificationActivity.class;
			break;
		case MENU_SETTINGS:
			screen = SettingsActivity.class;
			break;
		case MENU_SIGN_IN:
			screen = SignInActivity.class;
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		Intent intent = new Intent(this, screen);
		// Only the sign-in screen gets a redirect key, which tells it where to go after a
		// successful sign-in.
		if (screen == SignInActivity.class) {
			// a successful sign-in returns to the main screen
			intent.putExtra(Property.REDIRECT_KEY, RedirectKeys.HOME.name());
		}
		startActivity(intent);
		return true;
	}
}
