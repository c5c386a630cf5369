package hms.appstore.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import hms.appstore.android.activity.user.SignInActivity;
import hms.appstore.android.util.SessionKeys;
import hms.appstore.stub.StoreServer;

/**
 * Helpers of the tests: the store stand-in and waiting for the app's background work.
 */
public class TestSupport {

	/** Starts the store stand-in with the data file's content. */
	public static void startStore() {
		try {
			StoreServer.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Signs the user in at the store stand-in, as a sign-in does, and returns the session id. */
	public static String signInAs(String username) {
		String sessionId = StoreServer.openSession(username);
		SignInActivity.session.put(SessionKeys.SESSION_ID.name(), sessionId);
		return sessionId;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("timed out");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
