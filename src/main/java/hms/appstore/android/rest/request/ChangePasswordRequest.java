/*
 * Holds the current and new password for one user's password change, each set once by the
 * constructor; no method here reads or changes them.
 */
package hms.appstore.android.rest.request;

/**
 * Changes a user's password.
 */
public class ChangePasswordRequest extends Request {

	private String username;
	private String currentPassword;
	private String newPassword;

	public ChangePasswordRequest(String username, String currentPassword, String newPassword) {
		this.username = username;
		this.currentPassword = currentPassword;
		this.newPassword = newPassword;
	}
}
