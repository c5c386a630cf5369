/*
 * Stand-in for the app store's REST service: users: sign-in, auto login, Mobile Connect, registration, verification, passwords and device tokens.
 *
 * Users, their status ("active", "inactive", "temporary" for a first password the user must
 * change, "reset" for a password sent on recovery), passwords, numbers, verification codes and
 * device tokens live in the data's users and change with the requests. Codes and passwords the
 * real store sends by SMS or e-mail are kept on the user as "sent".
 * Status codes: E1301 wrong username or password, E1302 inactive account, E1303 the network named
 * no subscriber, E1304 no user with that number, E1305 bad access token, E1306 username taken,
 * E1307 no such user, E1308 number in use, E1309 wrong verification code, E1310 no account to
 * recover, E1311 first password to change, E1312 recovery password to change, E1313 wrong current
 * password, E1314 unknown session.
 */
package hms.appstore.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static com.gsma.android.mobileconnect.token.Token.ACCESS_TOKEN_PREFIX;
import static hms.appstore.stub.StoreServer.data;
import static hms.appstore.stub.StoreServer.get;
import static hms.appstore.stub.StoreServer.openSession;
import static hms.appstore.stub.StoreServer.post;
import static hms.appstore.stub.StoreServer.sessionUser;
import static hms.appstore.stub.StoreServer.status;
import static hms.appstore.stub.StoreServer.success;
import static hms.appstore.stub.StoreServer.text;
import static hms.appstore.stub.StoreServer.user;

public class UserRoutes {

	/** The header an operator's gateway adds with the subscriber's number. */
	static final String MSISDN_HEADER = "x-msisdn";

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register() {
		post("user/login", UserRoutes::login);
		get("user/auth-provider", call -> {
			JsonObject response = success();
			response.addProperty("preferredProvider", call.headers.containsKey(MSISDN_HEADER) ? "msisdn" : "password");
			return response;
		});
		get("user/auto-login", call -> {
			String msisdn = call.headers.get(MSISDN_HEADER);
			if (msisdn == null) {
				return status("E1303", "The network did not name the subscriber");
			}
			return signIn(byMsisdn(msisdn), msisdn);
		});
		post("user/login/mobile-connect", call -> {
			String token = call.body("accessToken");
			if (token == null || !token.startsWith(ACCESS_TOKEN_PREFIX)) {
				return status("E1305", "Invalid access token");
			}
			String msisdn = token.substring(ACCESS_TOKEN_PREFIX.length());
			return signIn(byMsisdn(msisdn), msisdn);
		});
		post("user/create", UserRoutes::create);
		post("user/verification-code", call -> {
			JsonObject user = user(call.body("username"));
			String mobileNo = call.body("mobileNo");
			if (user == null) {
				return status("E1307", "No user " + call.body("username"));
			}
			JsonObject holder = byMsisdn(mobileNo);
			if (holder != null && holder != user) {
				return status("E1308", "The number " + mobileNo + " belongs to another account");
			}
			if (!mobileNo.equals(text(user, "msisdn"))) {
				user.addProperty("msisdn", mobileNo);
				user.addProperty("msisdnVerified", false);
			}
			sendCode(user);
			return status("S1000", "A verification code was sent to " + mobileNo);
		});
		post("user/verify", call -> {
			JsonObject user = user(call.body("username"));
			if (user == null) {
				return status("E1307", "No user " + call.body("username"));
			}
			String code = text(user, "verificationCode");
			if (code == null || !code.equals(call.body("verificationCode"))) {
				return status("E1309", "Invalid verification code");
			}
			user.remove("verificationCode");
			user.addProperty("msisdnVerified", true);
			if ("inactive".equals(text(user, "status"))) {
				user.addProperty("status", "active");
			}
			return status("S1000", "Your account is verified");
		});
		post("user/recover", call -> {
			String text = call.body("recoveryText");
			for (JsonElement element : data.getAsJsonArray("users")) {
				JsonObject user = element.getAsJsonObject();
				if (text.equalsIgnoreCase(text(user, "username")) || text.equalsIgnoreCase(text(user, "email"))
						|| text.equals(text(user, "msisdn"))) {
					String password = "tmp" + digits(5);
					user.addProperty("password", password);
					user.addProperty("status", "reset");
					user.addProperty("sent", password);
					return status("S1000", "A temporary password was sent to you");
				}
			}
			return status("E1310", "No account matches " + text);
		});
		post("user/change-password", call -> {
			JsonObject user = user(call.body("username"));
			if (user == null || !text(user, "password").equals(call.body("currentPassword"))) {
				return status("E1313", "The current password is incorrect");
			}
			user.addProperty("password", call.body("newPassword"));
			if (!"inactive".equals(text(user, "status"))) {
				user.addProperty("status", "active");
			}
			return status("S1000", "Your password was changed");
		});
		post("user/device-token", call -> {
			JsonObject user = sessionUser(call.body("sessionId"));
			if (user == null) {
				return status("E1314", "Unknown session");
			}
			user.addProperty("deviceToken", call.body("deviceToken"));
			return success();
		});
	}

	/**
	 * Password sign-in; the answer's status is the one the app routes on.
	 */
	private static JsonObject login(StoreServer.Call call) {
		JsonObject user = user(call.body("username"));
		if (user == null || !text(user, "password").equals(call.body("password"))) {
			return status("E1301", "Invalid username or password");
		}
		String status = text(user, "status");
		boolean verified = user.get("msisdnVerified").getAsBoolean();
		JsonObject response;
		if (status.equals("inactive") || !verified) {
			if (text(user, "msisdn") != null) {
				sendCode(user);
			}
			response = status.equals("inactive") ? status("E1302", "Your account is not active")
					: status("S1000", "Your mobile number is not verified");
			response.addProperty("msisdnVerified", verified);
		} else if (status.equals("temporary")) {
			return status("E1311", "Please change your temporary password");
		} else if (status.equals("reset")) {
			return status("E1312", "Please change the password sent to you");
		} else {
			response = success();
			response.addProperty("sessionId", openSession(text(user, "username")));
			response.addProperty("msisdnVerified", true);
		}
		response.addProperty("msisdn", text(user, "msisdn"));
		return response;
	}

	/** Signs in the user a number names (auto login and Mobile Connect). */
	private static JsonObject signIn(JsonObject user, String msisdn) {
		if (user == null) {
			return status("E1304", "No user with the number " + msisdn);
		}
		if ("inactive".equals(text(user, "status"))) {
			return status("E1302", "Your account is not active");
		}
		JsonObject response = success();
		response.addProperty("sessionId", openSession(text(user, "username")));
		response.addProperty("msisdn", msisdn);
		return response;
	}

	private static JsonObject create(StoreServer.Call call) {
		String username = call.body("username");
		if (user(username) != null) {
			return status("E1306", "The username " + username + " is taken");
		}
		if (byMsisdn(call.body("mobileNo")) != null) {
			return status("E1308", "The number " + call.body("mobileNo") + " belongs to another account");
		}
		boolean verify = call.body.get("verifyUserByMsisdn").getAsBoolean();
		JsonObject user = new JsonObject();
		for (String field : new String[] { "username", "password", "email", "firstName", "lastName", "birthday" }) {
			user.addProperty(field, call.body(field));
		}
		user.addProperty("msisdn", call.body("mobileNo"));
		user.addProperty("msisdnVerified", false);
		user.addProperty("status", verify ? "inactive" : "active");
		user.add("paymentInstruments", new JsonArray());
		user.add("downloads", new JsonArray());
		user.add("subscriptions", new JsonArray());
		data.getAsJsonArray("users").add(user);
		if (verify) {
			sendCode(user);
		}
		return status("S1000", "Your account was created");
	}

	/** Issues a new verification code for the user's number. */
	private static void sendCode(JsonObject user) {
		String code = digits(6);
		user.addProperty("verificationCode", code);
		user.addProperty("sent", code);
	}

	private static String digits(int count) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < count; i++) {
			digits.append(RANDOM.nextInt(10));
		}
		return digits.toString();
	}

	/** The user with that number, or null. */
	private static JsonObject byMsisdn(String msisdn) {
		for (JsonElement user : data.getAsJsonArray("users")) {
			if (msisdn != null && msisdn.equals(text(user.getAsJsonObject(), "msisdn"))) {
				return user.getAsJsonObject();
			}
		}
		return null;
	}

	/** The last code or password the store sent the user (by SMS or e-mail), or null. */
	public static String sent(String username) {
		return text(user(username), "sent");
	}

	/** The device token recorded for the user, or null. */
	public static String deviceToken(String username) {
		return text(user(username), "deviceToken");
	}

	/** The user name of a session, or null. */
	public static String sessionUsername(String sessionId) {
		JsonObject user = sessionUser(sessionId);
		return user == null ? null : text(user, "username");
	}
}
