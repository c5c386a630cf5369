/*
 * Stand-in for the app store's REST service: the user's applications: subscriptions, downloads, updates and binaries.
 */
package hms.appstore.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static hms.appstore.stub.StoreServer.get;
import static hms.appstore.stub.StoreServer.sessionUser;
import static hms.appstore.stub.StoreServer.status;
import static hms.appstore.stub.StoreServer.success;

class MyAppsRoutes {

	static void register() {
		get("user/subscriptions/{sid}", call -> list(call, "subscriptions", false));
		get("user/downloads/{sid}", call -> list(call, "downloads", false));
		get("user/updates/{sid}", call -> list(call, "downloads", false));
		get("user/updates/count/{sid}", call -> {
			JsonObject updates = list(call, "downloads", true);
			if (!updates.has("results")) {
				return updates;
			}
			JsonObject count = new JsonObject();
			count.addProperty("count", String.valueOf(updates.getAsJsonArray("results").size()));
			JsonObject response = success();
			response.add("result", count);
			return response;
		});
		get("app/download/{sid}/{appId}", call -> {
			JsonObject user = sessionUser(call.param("sid"));
			JsonObject app = CatalogRoutes.app(call.param("appId"));
			if (user == null) {
				return noSession();
			}
			long contentId = app == null ? -1 : androidContentId(app);
			if (contentId < 0) {
				return status("E1405", "No android binary of application " + call.param("appId"));
			}
			JsonObject download = null;
			for (JsonElement element : user.getAsJsonArray("downloads")) {
				if (element.getAsJsonObject().get("appId").getAsString().equals(call.param("appId"))) {
					download = element.getAsJsonObject();
				}
			}
			if (download == null) {
				download = new JsonObject();
				download.addProperty("appId", call.param("appId"));
				user.getAsJsonArray("downloads").add(download);
			}
			download.addProperty("contentId", String.valueOf(contentId));
			download.addProperty("requestedDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date()));
			JsonObject response = success();
			response.addProperty("downloadUrl", "http://" + call.headers.get("host") + StoreServer.BASE + "binary/" + call.param("appId"));
			return response;
		});
		get("binary/{appId}", call -> ("binary of " + call.param("appId")).getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject noSession() {
		return status("E1301", "No such session");
	}

	/**
	 * The session user's subscribed or downloaded applications, each with its subscription or
	 * download state; onlyUpdates keeps the downloads with a newer android binary.
	 */
	private static JsonObject list(StoreServer.Call call, String kind, boolean onlyUpdates) {
		JsonObject user = sessionUser(call.param("sid"));
		if (user == null) {
			return noSession();
		}
		JsonArray results = new JsonArray();
		for (JsonElement element : user.getAsJsonArray(kind)) {
			JsonObject entry = element.getAsJsonObject();
			JsonObject app = CatalogRoutes.app(entry.get("appId").getAsString()).deepCopy();
			if (kind.equals("subscriptions")) {
				app.addProperty("subscriptionStatus", "registered");
				app.add("requestedDate", entry.get("requestedDate"));
			} else {
				JsonObject status = new JsonObject();
				status.addProperty("status", "downloaded");
				status.add("requestedDate", entry.get("requestedDate"));
				status.add("contentId", entry.get("contentId"));
				app.add("downloadStatus", status);
			}
			if (!onlyUpdates || androidContentId(app) > entry.get("contentId").getAsLong()) {
				results.add(app);
			}
		}
		JsonObject response = success();
		response.add("results", results);
		return response;
	}

	/** The highest contentId of the application's android binaries, or -1. */
	private static long androidContentId(JsonObject app) {
		long newest = -1;
		JsonObject binaries = app.getAsJsonObject("downloadableBinaries");
		if (binaries != null && binaries.has("android")) {
			for (JsonElement named : binaries.getAsJsonArray("android")) {
				for (Map.Entry<String, JsonElement> versions : named.getAsJsonObject().entrySet()) {
					for (JsonElement binary : versions.getValue().getAsJsonArray()) {
						newest = Math.max(newest, binary.getAsJsonObject().get("contentId").getAsLong());
					}
				}
			}
		}
		return newest;
	}
}
