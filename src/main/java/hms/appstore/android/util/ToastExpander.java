/*
 * Keeps a toast up for roughly a given time by re-showing it every 1750 ms on a background thread.
 */
package hms.appstore.android.util;

import android.util.Log;
import android.widget.Toast;

public class ToastExpander {

	public static final String TAG = "ToastExpander";

	private static Thread t;

	public static void showFor(final Toast toast, final long milliseconds) {
		toast.setDuration(Toast.LENGTH_SHORT);
		t = new Thread() {
			long timeElapsed = 0;

			public void run() {
				try {
					// The check runs before each show, so 3000 ms gives shows at about 0 and 1750
					// ms, stopping near 3500.
					while (timeElapsed <= milliseconds) {
						long start = System.currentTimeMillis();
						toast.show();
						sleep(1750);
						timeElapsed += System.currentTimeMillis() - start;
					}
				} catch (InterruptedException e) {
					Log.d(TAG, e.toString());
				}
			}
		};
		t.start();
	}



}
