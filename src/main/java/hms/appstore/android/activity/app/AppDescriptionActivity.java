/*
 * Loads one application's details in the background, shows them, and starts its download through
 * the system DownloadManager. onCreate reads the app id from the intent and runs GetAppDetails.
 * Its onPostExecute either shows the retry layout or stores the result in app and calls showApp.
 * The download button leads to onDownloadClick, which needs a session id in
 * SignInActivity.session. DownloadApp then asks the store for a URL for that session and app, and
 * enqueueDownload hands the URL to DownloadManager and records the download id in a JSON queue
 * kept in the preferences. The loading, retry and details layouts switch visibility to show how
 * the load stands.
 */
package hms.appstore.android.activity.app;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import hms.appstore.android.R;
import hms.appstore.android.activity.CustomToolBar;
import hms.appstore.android.activity.user.SignInActivity;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.response.AppBanner;
import hms.appstore.android.rest.response.AppDownloadResponse;
import hms.appstore.android.rest.response.Application;
import hms.appstore.android.rest.response.ApplicationDetailResponse;
import hms.appstore.android.util.AppIconUtil;
import hms.appstore.android.util.Commons;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.ProfileProperty;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.RedirectKeys;
import hms.appstore.android.util.SessionKeys;
import hms.appstore.android.util.Tags;
import hms.appstore.android.util.manager.downloadable.DownloadableApplication;
import hms.appstore.android.util.manager.downloadable.DownloadableApplications;

/**
 * An application's details: name, icon, developer, rating, description and banners, and its
 * download. The application is loaded by the TAG_APP_ID extra.
 */
public class AppDescriptionActivity extends CustomToolBar {

	static final String LOG_TAG = AppDescriptionActivity.class.getCanonicalName();

	private String appId;
	/**
	 * Null until GetAppDetails succeeds; showApp and enqueueDownload both read it.
	 */
	private Application app;
	private View loadingLayout, retryLayout, detailsLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_description);
		initCustomToolBar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		appId = getIntent().getStringExtra(Tags.TAG_APP_ID.name());
		// The name extra gives a title while the load runs, and showApp replaces it with the
		// loaded name.
		if (getIntent().hasExtra(Tags.TAG_NAME.name())) {
			getSupportActionBar().setTitle(getIntent().getStringExtra(Tags.TAG_NAME.name()));
		}
		loadingLayout = findViewById(R.id.loading_layout);
		retryLayout = findViewById(R.id.retry_layout);
		detailsLayout = findViewById(R.id.app_details_layout);
		// Each retry creates a new task, because an AsyncTask instance can be executed only once.
		findViewById(R.id.btn_no_connection).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retryLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				new GetAppDetails().execute();
			}
		});
		new GetAppDetails().execute();
	}

	/**
	 * Runs on the UI thread from onPostExecute, after app has been set.
	 */
	private void showApp() {
		getSupportActionBar().setTitle(app.getName());
		// The icon path from the response is relative and gets APPSTORE_IMAGE_URL as its prefix.
		// It is loaded as a bitmap because the target from AppIconUtil takes one.
		Glide.with(this).load(ProfileProperty.APPSTORE_IMAGE_URL + app.getAppIcon()).asBitmap()
				.into(AppIconUtil.getRoundedImageTarget(this, (ImageView) findViewById(R.id.icon), 20));
		((TextView) findViewById(R.id.tvAppName)).setText(app.getName());
		TextView developer = (TextView) findViewById(R.id.tvDeveloper);
		developer.setText(String.format(getString(R.string.app_description_developer), app.getDeveloper()));
		developer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AppDescriptionActivity.this, AppDeveloperActivity.class);
				// AppDeveloperActivity must read this same literal key.
				intent.putExtra("DEVELOPER_NAME", app.getDeveloper());
				startActivity(intent);
			}
		});
		((RatingBar) findViewById(R.id.ratingBar1)).setRating(app.getRating());
		((TextView) findViewById(R.id.tvDescription)).setText(app.getDescription());
		LinearLayout banners = (LinearLayout) findViewById(R.id.llBanners);
		// Clearing first keeps banners from piling up if showApp runs again.
		banners.removeAllViews();
		if (app.getAppBanners() != null) {
			for (AppBanner banner : app.getAppBanners()) {
				ImageView image = new ImageView(this);
				image.setAdjustViewBounds(true);
				// Each banner wraps its width and fills the row's height, and adjustViewBounds
				// keeps the image's aspect ratio.
				banners.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				Glide.with(this).load(ProfileProperty.APPSTORE_IMAGE_URL + banner.getUrl()).into(image);
			}
		}
		// The button shows only when the binaries map has a key for Property.PLATFORM, so a map
		// that holds only other platforms hides it.
		boolean downloadable = app.getDownloadableBinaries() != null
				&& app.getDownloadableBinaries().containsKey(Property.PLATFORM);
		findViewById(R.id.btnDownload).setVisibility(downloadable ? View.VISIBLE : View.GONE);
		detailsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Downloads the application; a user who is not signed in signs in first and comes back here
	 * with isLaunchAppActionHandler, which goes on with the download.
	 */
	public void onDownloadClick(View view) {
		// The view argument is never read, which lets onPostExecute call this method with null.
		if (!SignInActivity.session.containsKey(SessionKeys.SESSION_ID.name())) {
			Intent signIn = new Intent(this, SignInActivity.class);
			signIn.putExtra(Property.REDIRECT_KEY, RedirectKeys.DESCRIPTION.name());
			signIn.putExtra(Tags.TAG_APP_ID.name(), appId);
			signIn.putExtra("isLaunchAppActionHandler", true);
			startActivity(signIn);
			return;
		}
		// The session id reaches the task as params[0].
		new DownloadApp().execute(SignInActivity.session.get(SessionKeys.SESSION_ID.name()));
	}

	/**
	 * Hands the binary to the DownloadManager and queues the download under its id, where
	 * DownloadBroadcastReceiver finds it when the download completes.
	 */
	private void enqueueDownload(String downloadUrl) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
		request.setTitle(app.getName());
		// The file is named after the app id, for example "abc" gives abc.apk, in the app's own
		// external Downloads folder.
		request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, app.getId() + ".apk");
		long downloadId = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);

		SharedPreferences prefs = getSharedPreferences(Property.PREFS_NAME, MODE_PRIVATE);
		// An empty string means no queue has been saved yet, so a new one is built.
		String json = prefs.getString(Property.PREFS_DOWNLOADABLE_APP_QUEUE, "");
		DownloadableApplications queue = json.equals("") ? new DownloadableApplications()
				: new Gson().fromJson(json, DownloadableApplications.class);
		// The key is the download id as text, for example 42 gives "42". Other pending downloads
		// stay in the map alongside it.
		queue.getDownloadableAppsMap().put(String.valueOf(downloadId),
				new DownloadableApplication(app.getId(), app.getName(), downloadId));
		// commit writes synchronously, so the updated queue is stored by the time this method
		// returns.
		prefs.edit().putString(Property.PREFS_DOWNLOADABLE_APP_QUEUE, queue.toJsonString()).commit();
	}

	/**
	 * Loads the application by its id; null when the request fails.
	 */
	public class GetAppDetails extends AsyncTask<Void, Void, ApplicationDetailResponse> {

		@Override
		protected ApplicationDetailResponse doInBackground(Void... params) {
			try {
				String json = new RestClient().get(Property.APP_DETAILS_URL + appId);
				return new Gson().fromJson(json, ApplicationDetailResponse.class);
			} catch (Exception e) {
				Log.e(LOG_TAG, "Application " + appId + " could not be loaded", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(ApplicationDetailResponse response) {
			loadingLayout.setVisibility(View.GONE);
			// A thrown exception (null) and a non-success status code both lead to the retry
			// layout.
			if (response == null || !ErrorCodeMapping.isSuccess(response.getStatusCode())) {
				retryLayout.setVisibility(View.VISIBLE);
				return;
			}
			app = response.getResult();
			showApp();
			if (getIntent().getBooleanExtra("isLaunchAppActionHandler", false)) {
				// The flag is removed before the download starts, so a later reload of this intent
				// does not start a second download.
				getIntent().removeExtra("isLaunchAppActionHandler");
				onDownloadClick(null);
			}
		}
	}

	/**
	 * Asks the store for the binary of the application for the session's user.
	 */
	public class DownloadApp extends AsyncTask<String, Void, AppDownloadResponse> {

		@Override
		protected AppDownloadResponse doInBackground(String... params) {
			try {
				// APP_DOWNLOAD_URL is formatted with the session id first and the app id second.
				String json = new RestClient().get(String.format(Property.APP_DOWNLOAD_URL, params[0], appId));
				return new Gson().fromJson(json, AppDownloadResponse.class);
			} catch (Exception e) {
				Log.e(LOG_TAG, "Download of " + appId + " could not be requested", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(AppDownloadResponse response) {
			if (response != null && ErrorCodeMapping.isSuccess(response.getStatusCode())) {
				enqueueDownload(response.getDownloadUrl());
			} else {
				// The toast shows the server's description, or null when the request threw an
				// exception.
				Commons.showToastMessage(response == null ? null : response.getStatusDescription(),
						AppDescriptionActivity.this);
			}
		}
	}
}
