package hms.appstore.android.activity.app;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import hms.appstore.android.R;
import hms.appstore.android.activity.CustomToolBar;
import hms.appstore.android.util.Property;

/**
 * The settings: whether the lists show Android applications only. The choice is kept in the
 * preferences and loaded when the application starts.
 */
public class SettingsActivity extends CustomToolBar {

	static final String LOG_TAG = SettingsActivity.class.getCanonicalName();

	/**
	 * When true, the lists ask only for applications of Property.PLATFORM.
	 */
	public static boolean isShowAndroidAppsOnly = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		initCustomToolBar();
		getSupportActionBar().setTitle(R.string.menu_item_settings_caption);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		CheckBox androidAppsOnly = (CheckBox) findViewById(R.id.chkAndroidAppsOnly);
		androidAppsOnly.setChecked(isShowAndroidAppsOnly);
		androidAppsOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isShowAndroidAppsOnly = isChecked;
				getSharedPreferences(Property.PREFS_NAME, MODE_PRIVATE).edit()
						.putBoolean(Property.PREFS_SHOW_ANDROID_APPS_ONLY, isChecked).commit();
			}
		});
	}
}
