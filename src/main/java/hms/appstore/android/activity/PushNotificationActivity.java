package hms.appstore.android.activity;

import android.os.Bundle;
import android.widget.ListView;

import hms.appstore.android.R;
import hms.appstore.android.db.DatabaseHandler;
import hms.appstore.android.util.PushNotificationListAdapter;

/**
 * Lists the received push messages, the last received first. Opening a message marks it read.
 */
public class PushNotificationActivity extends CustomToolBar {

	ListView notificationList;
	PushNotificationListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_notifications);

		initCustomToolBar();
		getSupportActionBar().setTitle(R.string.menu_item_notifications_caption);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		notificationList = (ListView) findViewById(R.id.lvNotifications);
		notificationList.setEmptyView(findViewById(R.id.tvNoNotifications));
	}

	/**
	 * Reloads the messages each time the screen shows, so new messages and read states appear.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		adapter = new PushNotificationListAdapter(this, R.layout.list_item_notifications,
				DatabaseHandler.getInstance(this).getAllMessages());
		notificationList.setAdapter(adapter);
	}
}
