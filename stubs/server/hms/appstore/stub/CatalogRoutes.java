/*
 * Stand-in for the app store's REST service: the catalogue (lists, counts, search, categories,
 * banners, application details, developers, the client's newest version and a user's pending
 * updates), answered from the data file.
 */
package hms.appstore.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static hms.appstore.stub.StoreServer.data;
import static hms.appstore.stub.StoreServer.get;
import static hms.appstore.stub.StoreServer.post;
import static hms.appstore.stub.StoreServer.status;
import static hms.appstore.stub.StoreServer.success;

class CatalogRoutes {

	static void register() {
		get("apps/{query*}", CatalogRoutes::apps);
		get("categories", call -> {
			JsonObject response = success();
			response.add("results", data.get("categories"));
			return response;
		});
		get("banners/{location}", call -> {
			JsonObject response = success();
			JsonElement banners = data.getAsJsonObject("banners").get(call.param("location"));
			response.add("results", banners == null ? new JsonArray() : banners);
			return response;
		});
		get("app/{id}", call -> {
			JsonObject app = app(call.param("id"));
			if (app == null) {
				return status("E1405", "No application with id " + call.param("id"));
			}
			JsonObject response = success();
			response.add("result", app);
			return response;
		});
		post("developer/profile", call -> {
			for (JsonElement developer : data.getAsJsonArray("developers")) {
				if (developer.getAsJsonObject().get("name").getAsString().equals(call.body("username"))) {
					JsonObject response = success();
					response.add("image", developer.getAsJsonObject().get("image"));
					response.add("email", developer.getAsJsonObject().get("email"));
					return response;
				}
			}
			return status("E1406", "No developer named " + call.body("username"));
		});
		get("client/version/{platform}", call -> {
			JsonObject response = success();
			JsonObject client = data.getAsJsonObject("client");
			response.add("newClientVersion", client.get("version"));
			response.add("clientLocation", client.get("location"));
			return response;
		});
	}

	/** The application of that id, or null. */
	static JsonObject app(String id) {
		for (JsonElement app : data.getAsJsonArray("apps")) {
			if (app.getAsJsonObject().get("id").getAsString().equals(id)) {
				return app.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * Lists and counts: apps/<list>[/<argument>]{/<key>/<value>}, where list is one of all,
	 * popular, featured, subscription, downloadable, newly-added, mostly-used, free, category,
	 * search, developer or count, and the keys are category, platform, start and limit.
	 */
	private static Object apps(StoreServer.Call call) {
		String[] parts = call.param("query").split("/");
		String list = parts[0];
		boolean withArgument = list.equals("category") || list.equals("search") || list.equals("developer")
				|| list.equals("count");
		String argument = withArgument ? parts[1] : null;
		String category = list.equals("category") ? argument : null;
		String platform = null;
		int start = 0;
		int limit = Integer.MAX_VALUE;
		for (int i = withArgument ? 2 : 1; i + 1 < parts.length; i += 2) {
			String value = parts[i + 1];
			switch (parts[i]) {
			case "category":
				category = value;
				break;
			case "platform":
				platform = value;
				break;
			case "start":
				start = Integer.parseInt(value);
				break;
			case "limit":
				limit = Integer.parseInt(value);
				break;
			default:
				return status("E1400", "Unknown filter " + parts[i]);
			}
		}
		if (list.equals("all")) {
			JsonObject sections = new JsonObject();
			sections.add("featuredApps", page(select("featured", null, null, null), start, limit));
			sections.add("mostlyUsedApps", page(select("mostly-used", null, null, null), start, limit));
			sections.add("newlyAddedApps", page(select("newly-added", null, null, null), start, limit));
			sections.add("freeApps", page(select("free", null, null, null), start, limit));
			JsonObject response = success();
			response.add("result", sections);
			return response;
		}
		if (list.equals("count")) {
			JsonObject count = new JsonObject();
			count.addProperty("count", select(argument, category, "android", null).size());
			JsonObject response = success();
			response.add("result", count);
			return response;
		}
		List<JsonObject> apps = select(list, category, platform, argument);
		if (apps.isEmpty()) {
			return status("E1404", "No applications for the criteria");
		}
		JsonObject response = success();
		response.add("results", page(apps, start, limit));
		return response;
	}

	/** The applications of a list, filtered and in the list's order. */
	private static List<JsonObject> select(String list, String category, String platform, String argument) {
		List<JsonObject> apps = new ArrayList<JsonObject>();
		for (JsonElement element : data.getAsJsonArray("apps")) {
			JsonObject app = element.getAsJsonObject();
			String charging = app.get("charging").getAsString();
			boolean listed;
			switch (list) {
			case "featured":
				listed = app.get("featured").getAsBoolean();
				break;
			case "free":
				listed = charging.equals("free");
				break;
			case "subscription":
				listed = charging.equals("subscription");
				break;
			case "downloadable":
				listed = app.has("downloadableBinaries");
				break;
			case "search":
				listed = app.get("name").getAsString().toLowerCase().contains(argument.toLowerCase());
				break;
			case "developer":
				listed = app.get("developer").getAsString().equals(argument);
				break;
			default:
				listed = true;
			}
			if (listed && (category == null || app.get("category").getAsString().equals(category))
					&& (platform == null || (app.has("downloadableBinaries")
							&& app.getAsJsonObject("downloadableBinaries").has(platform)))) {
				apps.add(app);
			}
		}
		Comparator<JsonObject> order = null;
		if (list.equals("popular")) {
			order = Comparator.comparing(app -> -app.get("rating").getAsFloat());
		} else if (list.equals("mostly-used")) {
			order = Comparator.comparing(app -> -app.get("usage").getAsInt());
		} else if (list.equals("newly-added")) {
			order = Comparator.comparing((JsonObject app) -> app.get("added").getAsString()).reversed();
		}
		if (order != null) {
			apps.sort(order);
		}
		return apps;
	}

	private static JsonArray page(List<JsonObject> apps, int start, int limit) {
		JsonArray page = new JsonArray();
		for (int i = start; i < apps.size() && i - start < limit; i++) {
			page.add(apps.get(i));
		}
		return page;
	}
}
