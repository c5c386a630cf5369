/*
 * Stand-in for the app store's REST service (the server the app reaches at
 * ProfileProperty.REST_HOST), written for this app: the real service can't be had. It answers the
 * calls the app makes from a data file (stubs/data/store.json, or the file named by the system
 * property store.data) and from the requests: sessions, registrations and downloads are kept in
 * memory until the next start.
 */
package hms.appstore.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StoreServer {

	public static final int PORT = 18080;
	public static final String BASE = "/appstore/";

	/** The data file's content; handlers read and change it. */
	static JsonObject data;
	/** Session id to user name. */
	static final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

	private static HttpServer server;
	private static final List<Route> routes = new ArrayList<Route>();

	/** A request: its method, the path's named parts and its JSON body, if any. */
	public static class Call {
		final String method;
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, String> headers = new HashMap<String, String>();
		JsonObject body;

		Call(String method) {
			this.method = method;
		}

		String param(String name) {
			return params.get(name);
		}

		String body(String name) {
			return body == null ? null : text(body, name);
		}
	}

	/** Answers a call with the JSON text of a response. */
	public interface Handler {
		Object handle(Call call) throws Exception;
	}

	private static class Route {
		final String method;
		final String[] pattern;
		final Handler handler;

		Route(String method, String pattern, Handler handler) {
			this.method = method;
			this.pattern = pattern.split("/");
			this.handler = handler;
		}

		/** Matches a path; a part {name} takes one segment, a last part {name*} the rest. */
		boolean matches(String[] path, Call call) {
			for (int i = 0; i < pattern.length; i++) {
				String part = pattern[i];
				if (part.endsWith("*}")) {
					StringBuilder rest = new StringBuilder();
					for (int j = i; j < path.length; j++) {
						rest.append(j > i ? "/" : "").append(path[j]);
					}
					call.params.put(part.substring(1, part.length() - 2), rest.toString());
					return i < path.length;
				}
				if (i >= path.length) {
					return false;
				}
				if (part.startsWith("{")) {
					call.params.put(part.substring(1, part.length() - 1), path[i]);
				} else if (!part.equals(path[i])) {
					return false;
				}
			}
			return pattern.length == path.length;
		}
	}

	static void get(String pattern, Handler handler) {
		routes.add(new Route("GET", pattern, handler));
	}

	static void post(String pattern, Handler handler) {
		routes.add(new Route("POST", pattern, handler));
	}

	/**
	 * Loads the data file anew and starts the server if it is not running.
	 */
	public static synchronized void start() throws IOException {
		String file = System.getProperty("store.data", "stubs/data/store.json");
		try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
			data = new JsonParser().parse(reader).getAsJsonObject();
		}
		sessions.clear();
		if (server != null) {
			return;
		}
		CatalogRoutes.register();
		UserRoutes.register();
		MyAppsRoutes.register();
		IapRoutes.register();
		server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext(BASE, StoreServer::serve);
		server.start();
	}

	/**
	 * Stops the server, so that the app's calls are refused until the next start.
	 */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			routes.clear();
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Store stand-in listening on http://localhost:" + PORT + BASE);
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath().substring(BASE.length());
		String[] parts = path.split("/");
		for (int i = 0; i < parts.length; i++) {
			parts[i] = URLDecoder.decode(parts[i], "UTF-8");
		}
		Object answer = null;
		int status = 404;
		for (Route route : routes) {
			Call call = new Call(exchange.getRequestMethod());
			if (route.method.equals(call.method) && route.matches(parts, call)) {
				try {
					for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
						call.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
					}
					String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
					if (body.trim().startsWith("{")) {
						call.body = new JsonParser().parse(body).getAsJsonObject();
					}
					answer = route.handler.handle(call);
					status = 200;
				} catch (Exception e) {
					answer = status("E5000", "Internal error: " + e);
					status = 500;
				}
				break;
			}
		}
		byte[] bytes = answer instanceof byte[] ? (byte[]) answer
				: (answer instanceof String ? (String) answer : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[]
				? "application/vnd.android.package-archive" : "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** A member's text, or null when it is missing or JSON null. */
	static String text(JsonObject object, String name) {
		JsonElement value = object.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	/** A response with only a status. */
	static JsonObject status(String code, String description) {
		JsonObject response = new JsonObject();
		response.addProperty("statusCode", code);
		response.addProperty("statusDescription", description);
		return response;
	}

	static JsonObject success() {
		return status("S1000", "Success");
	}

	/** Opens a session for a user and returns its id. */
	public static String openSession(String username) {
		String sessionId = UUID.randomUUID().toString();
		sessions.put(sessionId, username);
		return sessionId;
	}

	/** The user of a session, or null. */
	static JsonObject sessionUser(String sessionId) {
		String username = sessionId == null ? null : sessions.get(sessionId);
		return username == null ? null : user(username);
	}

	/** The user of that name, or null. */
	static JsonObject user(String username) {
		for (JsonElement user : data.getAsJsonArray("users")) {
			if (user.getAsJsonObject().get("username").getAsString().equalsIgnoreCase(username)) {
				return user.getAsJsonObject();
			}
		}
		return null;
	}
}
