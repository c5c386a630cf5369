package hms.appstore.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hms.appstore.android.activity.MainActivity;
import hms.appstore.stub.ChargingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-ins of the store and of the charging service, then the app on its main
 * screen under Robolectric, and prints what the screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startStore();
		ChargingServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Thread.sleep(2000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
