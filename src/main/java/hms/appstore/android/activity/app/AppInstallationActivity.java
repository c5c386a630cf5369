/*
 * Shows a downloaded app's name and lets the user install or cancel. The app id, name, download
 * request id and download URI come from intent extras. The install action opens the downloaded
 * package with ACTION_VIEW, the APK MIME type and a read-permission grant, then finishes; the
 * options menu offers a Home entry.
 */
package hms.appstore.android.activity.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import hms.appstore.android.R;
import hms.appstore.android.activity.CustomToolBar;
import hms.appstore.android.activity.MainActivity;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.Tags;
import hms.appstore.android.util.widget.LocalizedTextView;

public class AppInstallationActivity extends CustomToolBar {

	/** Tag for logging messages */
	private static final String TAG = "AppInstallActivity";

	private String appName;
	private String appId;
	private long downloadReqId;
	private String downloadReqUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_install);
		initCustomToolBar();
		appId = getIntent().getStringExtra(Tags.TAG_APP_ID.name());
		appName = getIntent().getStringExtra(Tags.TAG_NAME.name());
		// Defaults to 0 when the extra is absent.
		downloadReqId = getIntent().getLongExtra(Property.DOWNLOAD_REQ_ID_EXTRA, 0);
		downloadReqUri = getIntent().getStringExtra(Property.DOWNLOAD_REQ_URI_EXTRA);
		LocalizedTextView appNameTV = (LocalizedTextView) this.findViewById(R.id.installation_app_name);
		appNameTV.setText(appName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds an overflow submenu with a single Home item whose id is Menu.FIRST.
		SubMenu menuSub = menu.addSubMenu("").setIcon(R.drawable.abs__ic_menu_moreoverflow_normal_holo_dark);
		menuSub.add(0, Menu.FIRST, Menu.FIRST, this.getString(R.string.menu_item_home_caption)).setIcon(R.drawable.android_home).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		MenuItem item = menuSub.getItem();
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu.FIRST opens MainActivity; the Up button and id 0 return false so they are not
		// consumed, and any other id is consumed.
		switch (item.getItemId()) {
		// respond to menu item selection
		case Menu.FIRST:
			this.startActivity(new Intent(this.getApplicationContext(), MainActivity.class));
			return true;
		case android.R.id.home:
		case 0:
			return false;
		default:
			return true;
		}
	}

	public void onInstallAppClick(View view) {

		// The installer is started as a new task with the download URI extra, so that extra must
		// be present, and this screen finishes right after.
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		install.setDataAndType(Uri.parse(downloadReqUri), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		this.startActivity(install);
		super.finish();
	}

	public void onCancelButtonClick(View view) {
		super.finish();
	}
}
