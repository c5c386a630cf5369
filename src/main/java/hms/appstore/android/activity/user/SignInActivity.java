/*
 * Signs a user in by one of two paths, chosen by a resource flag: a username and password form
 * posted to a REST endpoint, or a Mobile Connect flow. The Mobile Connect flow checks the SIM
 * operator, runs discovery, gets an authorization code, exchanges it for a token, and posts that
 * access token to the store's login endpoint. Each path writes its result into the static
 * synchronized session map, and may store the username and a logged-user record in shared
 * preferences and send the device token. It then either returns the session id to a running in-app
 * purchase flow (when the intent carries "signInForInapp") or opens the screen named by the
 * redirect key. With auto-login enabled, it first asks the server for the preferred auth provider,
 * and if that is msisdn it requests a session with no form input.
 */
package hms.appstore.android.activity.user;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gsma.android.mobileconnect.authorization.Authorization;
import com.gsma.android.mobileconnect.authorization.AuthorizationListener;
import com.gsma.android.mobileconnect.authorization.AuthorizationOptions;
import com.gsma.android.mobileconnect.token.Token;
import com.gsma.android.mobileconnect.token.TokenData;
import com.gsma.android.mobileconnect.token.TokenListener;
import com.gsma.android.mobileconnect.values.Display;
import com.gsma.android.mobileconnect.values.Prompt;
import com.gsma.android.mobileconnect.values.ResponseType;
import com.gsma.android.oneapi.discovery.DiscoveryItem;
import com.gsma.android.oneapi.discovery.DiscoveryListener;
import com.gsma.android.oneapi.discovery.DiscoveryProvider;
import com.gsma.android.oneapi.valuesDiscovery.DiscoveryCredentials;

import hms.appstore.android.R;
import hms.appstore.android.activity.CustomToolBar;
import hms.appstore.android.activity.MainActivity;
import hms.appstore.android.activity.NoConnectionActivity;
import hms.appstore.android.fcm.DeviceTokenAsyncTask;
import hms.appstore.android.iap.proxy.listener.InAppListener;
import hms.appstore.android.iap.proxy.listener.InAppProxyServiceImpl;
import hms.appstore.android.rest.ConnectionRefusedException;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.RestException;
import hms.appstore.android.rest.request.MobileConnectLoginRequest;
import hms.appstore.android.rest.request.SignInRequest;
import hms.appstore.android.rest.response.AuthProviderResponse;
import hms.appstore.android.rest.response.AutoLoginResponse;
import hms.appstore.android.rest.response.SignInResponse;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.LoginKeys;
import hms.appstore.android.util.ProfileProperty;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.RedirectKeys;
import hms.appstore.android.util.SessionKeys;
import hms.appstore.android.util.Tags;
import hms.appstore.android.util.ToastExpander;
import hms.appstore.android.util.manager.user.LoggedUser;
import hms.appstore.android.util.widget.LocalizedCheckbox;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The Sign in Activity.
 */
public class SignInActivity extends CustomToolBar implements AuthorizationListener, DiscoveryListener {
	
	/**
	 * Process-wide session store keyed by SessionKeys names, written from both the UI thread and
	 * background threads, which is why it is a synchronized map. Failed sign-ins replace the whole
	 * map rather than clearing it, so other code should read this field each time instead of
	 * keeping a reference to it.
	 */
	public static Map<String, String> session = Collections.synchronizedMap(new HashMap<String, String>());
	static final String LOG_TAG = SignInActivity.class.getCanonicalName();
	
	Button signInButton;
	EditText txtUserName;
	EditText txtPassword;
	LocalizedCheckbox keepMeLoggedInCheckBox;
	LinearLayout notificationArea;
	TextView forgetPasswordLink;
	TextView registerLink;
	SharedPreferences sharedPerference;
	/**
	 * Kept in a field so onStop can cancel a password sign-in that is still running.
	 */
	SignIn signInAsyncTask;
    SignInAuthToken signInAuthTokenAsyncTask;
	/**
	 * These endpoint URLs are copied from Property when the activity is built, and the async tasks
	 * below read them from these fields.
	 */
	String autoLoginUrl = Property.AUTO_LOGIN_URL;
	String authProviderUrl = Property.AUTH_PROVIDER_URL;
	String mobileConnectLoginUrl = Property.MOBILE_CONNECT_TOKEN_LOGIN_URL;
	String url = Property.SIGN_IN_URL;
	
    /**
     * An AsyncTask can execute only once, and these two are created with the activity. So each
     * activity instance runs the provider lookup and the auto-login request at most once, and
     * GetAuthProvider is what starts GetAutoLogin.
     */
    GetAutoLogin getAutoLoginAsyncTask = new GetAutoLogin();
    GetAuthProvider getAuthProviderAsyncTask = new GetAuthProvider();
    
    /**
     * Set in discoveryInfo and read later in authorizationCodeResponse to find the token endpoint,
     * so an authorization code can only be handled after discovery has succeeded.
     */
    private DiscoveryItem discoveryItem;
    /**
     * Shown during operator check and discovery; it is dismissed on discovery success, on an
     * unsupported or unmatched operator, and on token failure.
     */
    ProgressDialog mobileConnectDialog;
    LinearLayout mobileConnectLoadingLayout;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Mode 0 is Context.MODE_PRIVATE; the same preferences hold the saved username, the
		// logged-user record, and the data passed to DeviceTokenAsyncTask.
		sharedPerference = getSharedPreferences(Property.PREFS_NAME, 0);
		// In the Mobile Connect branch the form views are never looked up, so their fields stay
		// null. This is why storeLoggedUser checks the checkbox for null.
		if(getResources().getBoolean(R.bool.mobile_connect_login)) {
            setContentView(R.layout.mobile_connect_login);
            initCustomToolBar();
            getSupportActionBar().setTitle(R.string.menu_item_sign_in_caption);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mobileConnectLoadingLayout =(LinearLayout) findViewById(R.id.mobile_connect_loading);
            mobileConnectDialog = new ProgressDialog(SignInActivity.this);
            mobileConnectDialog.setMessage(getString(R.string.mobile_connect_sighing_in));
            mobileConnectDialog.setIndeterminate(true);
            mobileConnectDialog.setCancelable(true);
            // The dialog is shown before mobileOperatorHandler starts discovery, and it stays up
            // until one of the discovery or token callbacks dismisses it.
            mobileConnectDialog.show();

            mobileOperatorHandler();
        }
        else {
            setContentView(R.layout.sign_in);
            initCustomToolBar();
            getSupportActionBar().setTitle(R.string.menu_item_sign_in_caption);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            if (getResources().getBoolean(R.bool.auto_login_enabled)) {
                //auto login
                getAuthProviderAsyncTask.execute();
                String sessionId = session.get(SessionKeys.SESSION_ID.name());
                // In in-app mode with an existing session, the session id is handed straight to
                // the current purchase flow without showing the form. The return skips all view
                // setup, since the activity is already finishing.
                if (sessionId != null && !sessionId.equals("") && getIntent().hasExtra("signInForInapp")) {
                    if (InAppListener.isServiceAlive()) {
                        InAppProxyServiceImpl.currentFlow.onSignInResult(sessionId);
                    }
                    finish();
                    return;
                }
            }

            // Must run before the link setup and the notification handling below, because those
            // use the fields it assigns.
            initViewItems();
            initForgotPasswordLink();
            initRegisterLink();

            if (getIntent().hasExtra(Property.NOTIFICATION_EXTRA)) {
                notificationArea.setVisibility(View.VISIBLE);
                TextView notificationAreaTxt = (TextView) findViewById(R.id.notificationAreaTxt);
                notificationAreaTxt.setText(getIntent().getStringExtra(Property.NOTIFICATION_EXTRA));
            }

            // In-app sign-in hides account recovery, registration and keep-me-logged-in; the
            // in-app success path also never calls storeLoggedUser.
            if (getIntent().hasExtra("signInForInapp")) {
                forgetPasswordLink.setVisibility(View.GONE);
                keepMeLoggedInCheckBox.setVisibility(View.GONE);
                registerLink.setVisibility(View.GONE);
            }
        }
    }
	
	/**
	 * Initialize the View Items
	 */
	private void initViewItems() {
		forgetPasswordLink = (TextView) findViewById(R.id.lnkForgetPassword);
		registerLink = (TextView) findViewById(R.id.lnkRegister);
		notificationArea = (LinearLayout) findViewById(R.id.notificationArea);
		keepMeLoggedInCheckBox = (LocalizedCheckbox) findViewById(R.id.keepMeLoggedCheckbox);
		txtUserName = (EditText) findViewById(R.id.txtUserName);
		// Pre-fills the username saved by storeLoggedUser. When one is present, focus moves to the
		// password field, so a returning user only types the password.
		txtUserName.setText(sharedPerference.getString(Property.PREFS_USERNAME, ""));
		txtUserName.requestLayout();
		txtPassword = (EditText) findViewById(R.id.txtsigninpassword);
		txtPassword.setTypeface(Typeface.DEFAULT);
		if (!txtUserName.getText().toString().trim().equals("")) {
			txtPassword.requestFocus();
		}
		signInButton = (Button) findViewById(R.id.btnSignIn);
		signInButton.setOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// validateInputs starts the network task when both fields are filled; the soft
				// keyboard is hidden either way.
				validateInputs();
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}));
	}
	/**
	 * Initialize the forgot password Link
	 */
	private void initForgotPasswordLink() {
		forgetPasswordLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both link handlers choose between an in-app screen and an external browser URL
				// based on a resource flag.
				if (getResources().getBoolean(R.bool.user_account_recovery_enabled)) {
					Intent i = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
					startActivity(i);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(ProfileProperty.FORGOT_PASSWORD_LINK));
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * Initialize the register Link
	 */
	private void initRegisterLink() {
		registerLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getResources().getBoolean(R.bool.user_registration_enabled)) {
					Intent i = new Intent(getApplicationContext(), RegistrationActivity.class);
					startActivity(i);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(ProfileProperty.REGISTRATION_LINK));
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// After cancel, the task's onPostExecute is not called, so a sign-in interrupted by
		// leaving the screen writes nothing into the session or preferences.
		if (signInAsyncTask != null && !signInAsyncTask.isCancelled()) {
			signInAsyncTask.cancel(true);
		}
	}
	
	/**
	 * Takes a View, which matches the signature of a layout onClick handler. The banner is hidden
	 * only in onAnimationEnd, so it stays visible until the slide-out finishes.
	 */
	public void onNotificationDismiss(View view) {
		if (notificationArea.getVisibility() == View.VISIBLE) {
			Animation slideUpAnimation = AnimationUtils.loadAnimation(SignInActivity.this, R.anim.slide_out_up);
			slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					notificationArea.setVisibility(View.GONE);
				}
			});
			notificationArea.startAnimation(slideUpAnimation);
		}
	}
	/**
	 * Validate UI Inputs.
	 */
	final void validateInputs() {
		// Both fields are checked on every press, so both error messages can show at once.
		// Whitespace-only input counts as empty: "   " trims to length 0 and is rejected.
		boolean valid = true;
		if (txtUserName.getText().toString().trim().length() == 0) {
			txtUserName.setError(getString(R.string.user_name_is_required_error_message));
			valid = false;
		} else {
			txtUserName.setError(null);
		}

		if (txtPassword.getText().toString().trim().length() == 0) {
			txtPassword.setError(getString(R.string.password_requires_error_message));
			valid = false;
		} else {
			txtPassword.setError(null);
		}

		if (valid) {
			// The trimmed values go to SignIn in order username, password, so leading and trailing
			// spaces in the password are not sent.
			String list[] = new String[2];
			list[0] = txtUserName.getText().toString().trim();
			list[1] = txtPassword.getText().toString().trim();
			signInAsyncTask = new SignIn();
			signInAsyncTask.execute(list[0], list[1]);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home)
		{
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		// For an in-app sign-in, backing out reports a null session id to the purchase flow,
		// meaning no sign-in.
		if (getIntent().hasExtra("signInForInapp")) {
			if (InAppListener.isServiceAlive()) {
				InAppProxyServiceImpl.currentFlow.onSignInResult(null);
			}
		}
		// When sign-in was reached from the description screen, back reopens that screen with
		// CLEAR_TOP and the same app id instead of doing the default back navigation.
		if (getIntent().hasExtra(Property.REDIRECT_KEY)
				&& getIntent().getStringExtra(Property.REDIRECT_KEY).equals(RedirectKeys.DESCRIPTION.name())) {
			String key = getIntent().getStringExtra(Property.REDIRECT_KEY);
			if (Property.REDIRECT_MAP.containsKey(key)) {
				Class<?> cls = Property.REDIRECT_MAP.get(key);
				Intent intent = new Intent(getApplicationContext(), cls);
				if (getIntent().hasExtra(Tags.TAG_APP_ID.name())){
					intent.putExtra(Tags.TAG_APP_ID.name(), getIntent().getStringExtra(Tags.TAG_APP_ID.name()));
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // If the in-app service is gone, nobody is left to receive the result, so the activity
        // closes itself on every resume.
        if (getIntent().hasExtra("signInForInapp")) {
		    if (!InAppListener.isServiceAlive()) {
			    Log.d("SignInActivity", "Client Activity closed, Stopping InApp Activity");
			    finish();
		    }
	    }
	}
	
	/**
	 * Async task class to get json by making HTTP call
	 * */
	public class SignIn extends AsyncTask<String, Context, SignInResponse> {

		/**
		 * Created when the task is constructed on the UI thread, then shown in onPreExecute and
		 * dismissed in onPostExecute.
		 */
		ProgressDialog dialog = new ProgressDialog(SignInActivity.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage(getString(R.string.please_wait_caption));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			dialog.show();
		}

		protected void showDialog(){

		}

		@Override
		protected SignInResponse doInBackground(String... args) {

			// The argument order is fixed by validateInputs: args[0] is the username and args[1]
			// is the password.
			String username = args[0];
			String password = args[1];

			SignInRequest signInRequest = new SignInRequest(username, password);
			String responseJson = "";
			SignInResponse responseObject = null;

			try {
				// RestClient posts the request and returns the JSON body, which Gson maps onto
				// SignInResponse. Any RestException or other exception leaves responseObject null,
				// and onPostExecute treats null as the generic E5000 failure.
				responseJson = (new RestClient().post(url, signInRequest));

				Gson gson = new Gson();

				responseObject = gson.fromJson(responseJson, SignInResponse.class);

			} catch (RestException e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
			} catch (ConnectionRefusedException e) {
				// On a refused connection the no-connection screen opens and this activity
				// finishes. The method still returns null, so onPostExecute also runs and shows
				// the E5000 message.
				Intent noConnectionIntent = new Intent(getApplicationContext(), NoConnectionActivity.class);
				startActivity(noConnectionIntent);
				finish();
			} catch (Exception e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
			}

			Log.d("JSON", "JASON object recieved in Async Task");

			return responseObject;
		}

		@Override
		protected void onPostExecute(SignInResponse response) {
			super.onPostExecute(response);
			dialog.dismiss();
			// Statuses are checked in this order: success with a verified msisdn signs in;
			// inactive, or success with an unverified msisdn, goes to verification; the two
			// temporary-user statuses go to change password; any other status shows the server's
			// description.
			if (response != null) {
				if (ErrorCodeMapping.isSuccess(response.getStatusCode()) && response.isMsisdnVerified()) {
					String sessionId = response.getSessionId();
					String signInStatus = response.getStatusCode();
					if (response.getMsisdn() != null) {
						session.put(SessionKeys.MOBILE_NUMBER.name(), response.getMsisdn());
					}
					// The session stores the username and password exactly as typed, while
					// storeLoggedUser receives the trimmed username.
					session.put(SessionKeys.USERNAME.name(), txtUserName.getText().toString());
					session.put(SessionKeys.PASSWORD.name(), txtPassword.getText().toString());
					session.put(SessionKeys.SESSION_ID.name(), sessionId);
					session.put(SessionKeys.LOGIN_STATUS_CODE.name(), signInStatus);
					session.put(SessionKeys.LOGIN_METHOD.name(), LoginKeys.SIGN_IN.name());

					// The in-app branch only reports the session id and finishes; it writes no
					// preferences and sends no device token.
					if (getIntent().hasExtra("signInForInapp")) {
						if (InAppListener.isServiceAlive()) {
							InAppProxyServiceImpl.currentFlow.onSignInResult(response.getSessionId());
						}
						finish();
					} else {
						// Outside in-app mode, the activity redirects and finishes only when the
						// intent carries a redirect key; otherwise it stays on this screen after
						// storing the user.
						storeLoggedUser(response.getSessionId(), txtUserName.getText().toString().trim());
						sendDeviceToken();
						if (getIntent().hasExtra(Property.REDIRECT_KEY)) {
							loginUserRedirect();
							showMessage(response.getStatusDescription(), SignInActivity.this);
							finish();
						}
					}
				} else if (Property.INACTIVE_USER_STATUS.equals(response.getStatusCode())
						|| (ErrorCodeMapping.isSuccess(response.getStatusCode()) && !response.isMsisdnVerified())) {
					// The verification screen opens only when activation via msisdn is enabled;
					// otherwise this status produces no visible response. A missing msisdn is
					// passed as an empty string.
					if (getResources().getBoolean(R.bool.account_activation_via_msisdn_enabled)) {
						Intent verifyAccountIntent = new Intent(getApplicationContext(),
								AccountVerificationActivity.class);
						verifyAccountIntent.putExtra(Property.MOBILE_NO_EXTRA, response.getMsisdn() == null ? "" : response.getMsisdn());
						verifyAccountIntent.putExtra(Property.USERNAME_EXTRA, txtUserName.getText().toString().trim());
						startActivity(verifyAccountIntent);
					}
				} else if (Property.INITIAL_TEMP_USER_LOGIN_STATUS.equals(response.getStatusCode())
						|| Property.CHANGED_PASSWORD_TEMP_USER_LOGIN_STATUS.equals(response.getStatusCode())) {
					// Both temporary-user statuses send the user to a forced password change for
					// the same trimmed username.
					Intent changePasswordActivityIntent = new Intent(getApplicationContext(),
							ChangePasswordActivity.class);
					changePasswordActivityIntent.putExtra(Property.USERNAME_EXTRA, txtUserName.getText().toString().trim());
					startActivity(changePasswordActivityIntent);
				} else {
					showMessage(response.getStatusDescription(), SignInActivity.this);
					txtPassword.setText(null);
				}
			} else {
				// A null response resets the session to a new empty map, shows the generic E5000
				// message, and clears the password field.
				session = Collections.synchronizedMap(new HashMap<String, String>());
				showMessage(getString(R.string.E5000), SignInActivity.this);
				txtPassword.setText(null);
			}
		}
	}
	
	/**
	 * Fetches the server's preferred authentication provider. Auto-login starts only when that
	 * provider equals the auth_by_msisdn string; a failed request returns null and leaves the form
	 * as it is.
	 */
	public class GetAuthProvider extends AsyncTask<Void, Context, AuthProviderResponse> {
		
		@Override
		protected AuthProviderResponse doInBackground(Void... args) {
			AuthProviderResponse authProviderResponse = null;
			String responseJson;
			try {
				responseJson = (new RestClient().getHttp(authProviderUrl));
				Gson gson = new Gson();
				authProviderResponse = gson.fromJson(responseJson, AuthProviderResponse.class);

			} catch (Exception e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
			}
			return authProviderResponse;
		}
		
		@Override
		protected void onPostExecute(AuthProviderResponse response) {
			if (response != null) {
				if (response.getPreferredProvider()
						.equals(getString(R.string.auth_by_msisdn))) {
					getAutoLoginAsyncTask.execute();
				}
			}
		}
	}
	
	
	/**
	 * Requests a session without user input. The session is written in doInBackground on a
	 * background thread, so a successful result is already in the map before onPostExecute runs.
	 */
	public class GetAutoLogin extends AsyncTask<Void, Context, AutoLoginResponse> {
		
		@Override
		protected AutoLoginResponse doInBackground(Void... args) {
			AutoLoginResponse autoLoginResponse = null;
			String responseJson;
			try {
				responseJson = (new RestClient().getHttp(autoLoginUrl));
				Gson gson = new Gson();
				autoLoginResponse = gson.fromJson(responseJson, AutoLoginResponse.class);

			} catch (RestException e) {
				Log.d(LOG_TAG, "RestException ", e);
			} catch (ConnectionRefusedException e) {
				// As in SignIn, the no-connection screen opens and this activity finishes, and the
				// task then returns null.
				Intent noConnectionIntent = new Intent(getApplicationContext(), NoConnectionActivity.class);
				startActivity(noConnectionIntent);
				finish();
			} catch (Exception e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
			}

			// The session is updated only on a success status. A failure leaves any existing
			// session entries untouched.
			if (autoLoginResponse != null && ErrorCodeMapping.isSuccess(autoLoginResponse.getStatusCode())) {
				String sessionId = autoLoginResponse.getSessionId();
				session.put(SessionKeys.SESSION_ID.name(), sessionId);
				session.put(SessionKeys.LOGIN_METHOD.name(), LoginKeys.AUTO_LOGIN.name());
				session.put(SessionKeys.LOGIN_STATUS_CODE.name(), autoLoginResponse.getStatusCode());
			}
			return autoLoginResponse;
		}
		
		@Override
		protected void onPostExecute(AutoLoginResponse response) {
			if (response != null) {
				// Both branches finish the activity after sending the device token. Unlike
				// password sign-in, auto-login saves nothing to shared preferences.
				if (ErrorCodeMapping.isSuccess(response.getStatusCode())) {
						String sessionId = response.getSessionId();
						sendDeviceToken();
						if (getIntent().hasExtra("signInForInapp")) {
							if (InAppListener.isServiceAlive()) {
								InAppProxyServiceImpl.currentFlow.onSignInResult(sessionId);
							}
							finish();
						}
						else {
							SignInActivity.this.finish();
						}
					}
				}
			}
		}
		
		/**
		 * Exchanges a Mobile Connect access token for a store session. The msisdn is used as the
		 * username, the access token is kept in the session, and the login method is recorded as
		 * SIGN_IN, the same as the password flow.
		 */
		public class SignInAuthToken extends AsyncTask<String, Context, SignInResponse> {

		    /**
		     * A plain AlertDialog with no buttons, used only as a cancellable wait message.
		     */
		    AlertDialog dialog = new AlertDialog.Builder(SignInActivity.this).create();

            @Override
            protected void onPreExecute() {
                dialog.setMessage(getString(R.string.please_wait_caption));
                dialog.setCancelable(true);
                dialog.show();
             }
            @Override
            protected SignInResponse doInBackground(String... args) {
                String access_token = args[0];
                MobileConnectLoginRequest connectLoginRequest= new MobileConnectLoginRequest(access_token);
        
                String response = "";
                SignInResponse responseObject = null;
                try
                {
                    response = (new RestClient().post(mobileConnectLoginUrl,connectLoginRequest));
                    
                    Gson gson = new Gson();

		            responseObject = gson.fromJson(response, SignInResponse.class);
                    
                } catch (RestException e) {
                    Log.d(LOG_TAG, "RestException " , e);
                } catch (ConnectionRefusedException e) {
                    Intent noConnectionIntent = new Intent(getApplicationContext(), NoConnectionActivity.class);
                    startActivity(noConnectionIntent);
                    finish();
			    } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                }
		            Log.d("JSON", "JASON object recieved in Async Task");
        
                // The session is updated in the background thread. On a null or failed response
                // the map is replaced with a new empty one before onPostExecute runs.
                if (responseObject != null && ErrorCodeMapping.isSuccess(responseObject.getStatusCode())) {
                    String sessionId = responseObject.getSessionId();
                    String signInStatus = responseObject.getStatusCode();
		            String mMsisdn = responseObject.getMsisdn();
                    if (responseObject.getMsisdn() != null) {
					    SignInActivity.session.put(SessionKeys.MOBILE_NUMBER.name(),
							    responseObject.getMsisdn());
				    }
                    SignInActivity.session.put(SessionKeys.USERNAME.name(), mMsisdn);
                    SignInActivity.session.put(SessionKeys.SESSION_ID.name(), sessionId);
                    SignInActivity.session.put(SessionKeys.LOGIN_STATUS_CODE.name(), signInStatus);
                    SignInActivity.session.put(SessionKeys.LOGIN_METHOD.name(), LoginKeys.SIGN_IN.name());
                    SignInActivity.session.put(SessionKeys.ACCESS_TOKEN.name(), access_token);
                } else {
                    SignInActivity.session = Collections.synchronizedMap(new HashMap<String, String>());
                }
                return responseObject;
            }

            @Override
            protected void onPostExecute(SignInResponse results) {
                
                dialog.dismiss();

                // A null result dismisses the dialog and nothing else happens.
                if (results != null) {
                    if (ErrorCodeMapping.isSuccess(results.getStatusCode())) {
                        if (getIntent().hasExtra("signInForInapp")) {
					        if (InAppListener.isServiceAlive()) {
						        InAppProxyServiceImpl.currentFlow.onSignInResult(results.getSessionId());
					        }
					            finish();
				        } else {
					        // The msisdn is saved as the username. On this layout the
					        // keep-me-logged-in checkbox is null, so no logged-user record is
					        // written.
					        storeLoggedUser(results.getSessionId(), results.getMsisdn());
					        sendDeviceToken();
					        if (getIntent().hasExtra(Property.REDIRECT_KEY)) {
						        loginUserRedirect();
						        showMessage(results.getStatusDescription(), SignInActivity.this);
						            finish();
					        }
                        }
					} else {
						// A failed status shows the server's description and opens the main
						// screen.
						showMessage(results.getStatusDescription(), SignInActivity.this);
                        Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(mainActivityIntent);
						}
				}
            }
	}

	/**
	 * Logged in User Mobile operation code handler
	 */
	private void mobileOperatorHandler() {
		// getSimOperator returns the SIM's MCC followed by its MNC as one digit string. It is
		// empty when no SIM is available.
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String simOperatorCode = manager.getSimOperator();

		// Codes of three characters or fewer, including the empty string, skip the check and go
		// straight to discovery with the configured defaults.
		if (simOperatorCode.length() > 3) {
			Pattern pattern = Pattern.compile(Property.MOBILE_CONNECT_OPERATOR_REGEX);
			Matcher matcher = pattern.matcher(simOperatorCode);
			// The regex from Property must expose the MCC as group 1 and the MNC as group 2. A
			// string that does not match only dismisses the dialog, with no message.
			if (matcher.matches()) {
				pattern.matcher(simOperatorCode);
				// Discovery starts only when both codes equal the configured defaults; any other
				// operator gets a toast and the dialog is dismissed.
				boolean isOperator = mobileOperatorMccMncValidator(matcher.group(1), matcher.group(2));
				if (isOperator) {
					this.mobileConnectDiscoveryLogin(ProfileProperty.MOBILE_CONNECT_DEFAULT_MCC,
							ProfileProperty.MOBILE_CONNECT_DEFAULT_MNC);
				} else {
					Toast.makeText(getApplicationContext(), "This Operator Not Supported", Toast.LENGTH_LONG).show();
					mobileConnectDialog.dismiss();
				}
			} else {
				mobileConnectDialog.dismiss();
			}
		} else {
			this.mobileConnectDiscoveryLogin(ProfileProperty.MOBILE_CONNECT_DEFAULT_MCC,
					ProfileProperty.MOBILE_CONNECT_DEFAULT_MNC);
		}
	}

	/**
	 * Returns true only when both the MCC and the MNC equal the configured default values.
	 */
	private boolean mobileOperatorMccMncValidator(String mcc, String mnc) {
		return mcc.equals(ProfileProperty.MOBILE_CONNECT_DEFAULT_MCC)
				&& mnc.equals(ProfileProperty.MOBILE_CONNECT_DEFAULT_MNC) ? true : false;
	}

	/**
	 * Login with mobile connect
	 */
	private void mobileConnectDiscoveryLogin(String mcc, String mnc) {
		DiscoveryProvider provider = new DiscoveryProvider();
		// Clearing the cached discovery item forces a fresh discovery request each time. This
		// activity is passed as both the context and the listener, so the result arrives in
		// discoveryInfo or errorDiscoveryInfo.
		provider.clearCacheDiscoveryItem(this);
		provider.getDiscoveryActive(ProfileProperty.MOBILE_CONNECT_DISCOVERY_URL,
				ProfileProperty.MOBILE_CONNECT_CLIENT_KEY, ProfileProperty.MOBILE_CONNECT_CLIENT_SECRET, null, mcc, mnc,
				null, this, this, DiscoveryCredentials.PLAIN, ProfileProperty.MOBILE_CONNECT_REDIRECT_URL);
	}

	@Override
	public void discoveryInfo(DiscoveryItem discoveryItem) {
		// A discovery item with no response body is ignored; authorization starts only once an
		// item with a response arrives.
		if ((discoveryItem.getResponse() == null)) {
			return;
		} else {
			this.discoveryItem = discoveryItem;
			// The modal dialog is replaced by the inline loading layout while the operator's
			// authorization page is in use.
			if (mobileConnectDialog != null) {
				mobileConnectDialog.dismiss();
				mobileConnectLoadingLayout.setVisibility(View.VISIBLE);
			}
			authorization(discoveryItem);
		}
	}

	@Override
	public void errorDiscoveryInfo(JSONObject errorDescription) {
		// Only logs the error; no message is shown to the user here.
		Log.e("SignInActivity", "Error Discovery Response " + errorDescription);
	}

	@Override
	public void authorizationCodeResponse(String state, String code, String error, String clientId,
			String clientSecret, String scope, String redirectUri) {
		// get token url from discovery info
		String tokenUrl = this.discoveryItem.getResponse()
				.getApi(Property.MOBILE_CONNECT_OPERATOR_ID_PREFIX).getHref(Property.MOBILE_CONNECT_TOKEN_URL_ID);
		// The code is exchanged using the client id and secret the authorization step reports back
		// to this callback, together with the token endpoint taken from the stored discovery item.
		generateToken(tokenUrl, clientId, clientSecret, redirectUri, code);
	}

	@Override
	public void authorizationError(String authorizationError) {
		Log.e("SignInActivity", "Error authorization Response" + authorizationError);
	}

	/**
	 * Generate Token
	 */
	private void generateToken(String tokenUrl, String clientId, String clientSocret, String redirectUri, String code) {
		// The token callback starts SignInAuthToken with the access token and hides the loading
		// layout. A null token or a token error only dismisses the dialog.
		Token token = new Token();
		token.tokenFromAuthorizationCode(tokenUrl, code, clientId, clientSocret, redirectUri, new TokenListener() {
			@Override
			public void tokenResponse(TokenData tokenResponse) {
				if (tokenResponse != null) {
					String mAccess_token = tokenResponse.getAccess_Token();
                    // Async task to mobile connect Login
                    signInAuthTokenAsyncTask = new SignInAuthToken();
                    signInAuthTokenAsyncTask.execute(mAccess_token);
					mobileConnectLoadingLayout.setVisibility(View.GONE);
				} else {
					if (mobileConnectDialog != null) {
						mobileConnectDialog.dismiss();
					}
				}
			}

			@Override
			public void errorToken(JSONObject errorToken) {
				Log.e("SignInActivity", "Error Token Response" + errorToken);
				if (mobileConnectDialog != null) {
					mobileConnectDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Authorization
	 */
	private void authorization(DiscoveryItem discoveryItem) {
		// The authorization endpoint comes from the operator API entry in the discovery response.
		// The client id and secret also come from that response, not from the app's discovery key.
		String url = (discoveryItem.getResponse() != null
				? discoveryItem.getResponse().getApi(Property.MOBILE_CONNECT_OPERATOR_ID_PREFIX) : null)
				.getHref(Property.MOBILE_CONNECT_AUTHORIZATION_PREFIX);
		String clientId = discoveryItem.getResponse().getClient_id();
		String clinetSocrete = discoveryItem.getResponse().getClient_secret();
		// A fresh random state and nonce are generated for each authorization attempt.
		String state = UUID.randomUUID().toString();
		String nonce = UUID.randomUUID().toString();

		AuthorizationOptions authOptions = new AuthorizationOptions();
		authOptions.setClaimsLocales(ProfileProperty.MOBILE_CONNECT_CLAIMS_LOCALES);
		// UI local configuration
		authOptions.setUILocales(ProfileProperty.MOBILE_CONNECT_UI_LOCALES);
		authOptions.setDisplay(Display.PAGE);
		// login Hint
		TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can return null; the login hint is set only when a number is available.
		String mPhoneNumber = tMgr.getLine1Number();

		if (mPhoneNumber != null) {
			authOptions.setLoginHint(mPhoneNumber);
		}

		Prompt prompt = Prompt.LOGIN;
		try {
			Authorization authorization = new Authorization();
			// ResponseType.CODE asks for an authorization code, which comes back through
			// authorizationCodeResponse. A NullPointerException here is caught and logged, so the
			// flow stops without a message to the user.
			authorization.authorize(url, ResponseType.CODE, clientId, clinetSocrete,
					ProfileProperty.MOBILE_CONNECT_OPENID_SCOPES, ProfileProperty.MOBILE_CONNECT_REDIRECT_URL,
					state, nonce, prompt, Property.MOBILE_CONNECT_AUTHENTICATION_MAX_AGE,
					Property.MOBILE_CONNECT_AUTHENTICATION_ACR_VALUE, authOptions,
					this, this);
		} catch (NullPointerException e) {
			Log.e("SignActivity", "Error Occurred while Authorization" + e);
		}
	}
	
	private void sendDeviceToken() {
		@SuppressLint("StaticFieldLeak")
		DeviceTokenAsyncTask asyncTask = new DeviceTokenAsyncTask(sharedPerference);
		asyncTask.execute();
	}
	
	protected void showMessage(String errorMessage, Context context) {
		// A non-null message is kept on screen for 5000 ms through ToastExpander. A null message
		// falls back to the generic E5000 text as a plain short toast.
		if (errorMessage != null) {
			ToastExpander.showFor(Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT), 5000L);
		} else {
			Toast.makeText(getApplicationContext(),getString(R.string.E5000), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void storeLoggedUser(String sessionId, String username) {
		SharedPreferences.Editor editor = sharedPerference.edit();
		// The username is always saved, which is what pre-fills the form next time. A logged-user
		// JSON with the session id, SIGN_IN and the current time is added only when the checkbox
		// exists and is checked. commit writes synchronously.
		editor.putString(Property.PREFS_USERNAME, username);
		if (keepMeLoggedInCheckBox != null && keepMeLoggedInCheckBox.isChecked()) {
			LoggedUser loggedUser = new LoggedUser(sessionId, LoginKeys.SIGN_IN, System.currentTimeMillis());
			editor.putString(Property.PREFS_LOGGED_USER, loggedUser.toJsonString());
		}
		editor.commit();
	}
	
	private void loginUserRedirect() {
		// The redirect key is looked up in REDIRECT_MAP to find the target activity; an unknown
		// key starts nothing. The app id is carried over, and at most one of the two boolean flags
		// is passed, with isLaunchAppActionHandler taking precedence.
		String key = getIntent().getStringExtra(Property.REDIRECT_KEY);
		if (Property.REDIRECT_MAP.containsKey(key)) {
			Class<?> cls = Property.REDIRECT_MAP.get(key);
			Intent intent = new Intent(getApplicationContext(), cls);
			if (getIntent().hasExtra(Tags.TAG_APP_ID.name())){
				intent.putExtra(Tags.TAG_APP_ID.name(), getIntent().getStringExtra(Tags.TAG_APP_ID.name()));
			}
			if (getIntent().hasExtra("isLaunchAppActionHandler")){
				intent.putExtra("isLaunchAppActionHandler", getIntent().getBooleanExtra("isLaunchAppActionHandler", true));
			} else if (getIntent().hasExtra("isAddComment")){
				intent.putExtra("isAddComment", getIntent().getBooleanExtra("isAddComment", true));
			}
			// CLEAR_TOP reuses an existing instance of the target screen and removes the
			// activities above it, instead of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
}
