package hms.appstore.android.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import hms.appstore.android.R;

/**
 * Base of the screens whose layout holds a toolbar (id toolbar) that serves as their action bar.
 */
public class CustomToolBar extends AppCompatActivity {

	/**
	 * Sets the layout's toolbar as the action bar; call it right after setContentView.
	 */
	protected void initCustomToolBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
	}

	/**
	 * The toolbar's up arrow closes the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
