package hms.appstore.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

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

	/** Restarts the store stand-in with no apps, so that each list answers that none match. */
	public static void startStoreWithoutApps() {
		try {
			JsonObject data = new JsonParser().parse(new String(
					Files.readAllBytes(Paths.get("stubs/data/store.json")), StandardCharsets.UTF_8)).getAsJsonObject();
			data.add("apps", new JsonArray());
			File file = File.createTempFile("store", ".json");
			file.deleteOnExit();
			Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
			System.setProperty("store.data", file.getPath());
			startStore();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			System.clearProperty("store.data");
		}
	}

	/** Holds the app's background tasks until {@link #release} lets them run, as on a slow network. */
	public static PausedExecutorService holdBackgroundTasks() {
		PausedExecutorService held = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(held);
		return held;
	}

	/** Runs the held tasks and their answers; later tasks run at once again. */
	public static void release(PausedExecutorService held) {
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.SERIAL_EXECUTOR);
		held.runAll();
		waitFor(() -> true);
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
