/*
 * Holds a signed-in session (its id, how the user signed in and when) and turns it to and from
 * JSON with Gson, so it can be stored as one preference string and read back.
 */
package hms.appstore.android.util.manager.user;

import com.google.gson.Gson;

import hms.appstore.android.util.LoginKeys;

/**
 * A signed-in user kept in the preferences, so that the session outlives the application.
 */
public class LoggedUser {

	private String sessionId;
	private LoginKeys loginMethod;
	private long loginTime;

	public LoggedUser(String sessionId, LoginKeys loginMethod, long loginTime) {
		this.sessionId = sessionId;
		this.loginMethod = loginMethod;
		this.loginTime = loginTime;
	}

	/**
	 * Gson fills the fields straight from the JSON; keys absent from the text leave their fields
	 * null or zero.
	 */
	public static LoggedUser fromJsonString(String json) {
		return new Gson().fromJson(json, LoggedUser.class);
	}

	public String toJsonString() {
		return new Gson().toJson(this);
	}

	public String getSessionId() {
		return sessionId;
	}

	public LoginKeys getLoginMethod() {
		return loginMethod;
	}
}
