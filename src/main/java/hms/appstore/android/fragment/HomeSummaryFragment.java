/*
 * Builds the store's home screen and fills it from four background requests started in
 * onCreateView: the all-apps summary (featured, most used, newly added and free rows), a client
 * version check, an update count for signed-in users (when a resource flag enables it), and the
 * home banners. Each request is an AsyncTask whose onPostExecute writes to the view fields that
 * onCreateView looked up. The retry button and onStart start the all-apps request again through
 * executeGetAllAppsAsyncTask. onStop cancels the all-apps and version tasks, and onDestroyView
 * cancels the other two. Banners are shown as one clickable image or as a slider, depending on how
 * many arrive.
 */
package hms.appstore.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import hms.appstore.android.R;
import hms.appstore.android.activity.MainActivity;
import hms.appstore.android.activity.NoConnectionActivity;
import hms.appstore.android.activity.app.AppDescriptionActivity;
import hms.appstore.android.activity.app.HomeFragmentViewAllActivity;
import hms.appstore.android.activity.user.SignInActivity;
import hms.appstore.android.rest.ConnectionRefusedException;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.RestException;
import hms.appstore.android.rest.response.AllAppsResponse;
import hms.appstore.android.rest.response.AppUpdateCountResponse;
import hms.appstore.android.rest.response.Application;
import hms.appstore.android.rest.response.CategoriesBanner;
import hms.appstore.android.rest.response.CategoryBasedApplications;
import hms.appstore.android.rest.response.LocationBanner;
import hms.appstore.android.rest.response.VersionUpdateResponse;
import hms.appstore.android.util.AppIconUtil;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.ProfileProperty;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.SessionKeys;
import hms.appstore.android.util.Tags;
import hms.appstore.android.util.widget.LocalizedButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the click listener for the three view-all buttons and for every banner slide.
 */
public class HomeSummaryFragment extends Fragment implements
		OnClickListener, OnSliderClickListener {

	private LinearLayout llHomeBanner;
	static final String LOG_TAG = HomeSummaryFragment.class.getCanonicalName();
	LinearLayout featuredAppsLayout;
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	LocalizedButton viewAllFree, viewAllMostUsed, viewAllNewlyAdded;
	LinearLayout loadingLayout, retryLayout;
	RelativeLayout appSummaryLayout;
	FragmentActivity fragmentActivity;
	LinearLayout mostlyUsedAppsLayout;
	LinearLayout newlyAddedAppsLayout;
	LinearLayout freeAppsLayout;
	/**
	 * Written on the background thread by GetAllApps and read in its onPostExecute. Because it is
	 * a fragment field, it stays set after a later request that fails.
	 */
	CategoryBasedApplications allApps = null;
	private String allAppsUrl = Property.ALL_APPS_URL;
	private String versionUpdateUrl = Property.VERSION_UPDATE_URL;
	private String appUpdateCountUrl = Property.APP_UPDATE_COUNT_URL;
	Button versionUpdateButton;
	Button appUpdateButton;
	/**
	 * Holds the latest all-apps task, so onStop and onStart act on the one that is current.
	 */
	GetAllApps getAllAppsAsyncTask;
	GetVersionUpdate getVersionUpdateAsyncTask;
	UpdateCountAsyncTask updateCountAsyncTask;
	HomeBannersAsyncTask homeBannersAsyncTask;
	LayoutInflater homeInflatter;
	/**
	 * Holds the platform SDK level, which is sent to the version endpoint. It is not the app's own
	 * versionCode.
	 */
	int currentVersion;
	private ImageView imgBanner;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.home_fragment, container, false);
		homeInflatter = inflater;
		fragmentActivity = getActivity();
		// Sets a pool of 5 threads and a frequency-limited memory cache of 5 * 1024 * 1024 =
		// 5242880 bytes. The result is kept in a static field that every instance of the fragment
		// shares.
		imageConfig = new ImageLoaderConfiguration.Builder(fragmentActivity)
				.threadPoolSize(5)
				.memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024))
				.imageDownloader(new BaseImageDownloader(getContext())).build();

		// Caches in memory and on disc, and waits 500 ms before each load starts.
		displayImgOptions = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().delayBeforeLoading(500).build();

		loadingLayout = (LinearLayout) v
				.findViewById(R.id.loading_layout);
		retryLayout = (LinearLayout) v.findViewById(R.id.retry_layout);
		appSummaryLayout = (RelativeLayout) v
				.findViewById(R.id.home_app_summary_layout);

		slider = (SliderLayout) v.findViewById(R.id.sliderHome);
		imgBanner=(ImageView) v.findViewById(R.id.imgBanner);
		llHomeBanner=(LinearLayout) v.findViewById(R.id.llHomeBanner);
		// The summary and retry layouts stay hidden until GetAllApps finishes. Its onPreExecute
		// makes the loading layout visible.
		appSummaryLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);

		viewAllMostUsed = (LocalizedButton) v
				.findViewById(R.id.viewAllMostlyUsed);
		viewAllNewlyAdded = (LocalizedButton) v
				.findViewById(R.id.viewAllNewlyAdded);
		viewAllFree = (LocalizedButton) v
				.findViewById(R.id.viewAllFreeApps);

		viewAllMostUsed.setOnClickListener(this);
		viewAllNewlyAdded.setOnClickListener(this);
		viewAllFree.setOnClickListener(this);

		versionUpdateButton = (Button) v.findViewById(R.id.versionUpdateBtn);
		versionUpdateButton.setVisibility(View.GONE);
		appUpdateButton = (Button) v.findViewById(R.id.appUpdateNotifyButton);
		appUpdateButton.setVisibility(View.GONE);

		getVersionUpdateAsyncTask = new GetVersionUpdate();
		updateCountAsyncTask = new UpdateCountAsyncTask();
		currentVersion = android.os.Build.VERSION.SDK_INT;
		getVersionUpdateAsyncTask.execute(currentVersion);
		// The update-count request is sent only when the my_app_updates_enabled boolean resource
		// is true.
		if(getResources().getBoolean(R.bool.my_app_updates_enabled))
		updateCountAsyncTask.execute();
		// This starts the request before the row layouts below are looked up. That works because
		// onPostExecute runs on the main thread, which cannot run it until onCreateView has
		// returned.
		executeGetAllAppsAsyncTask();
		allApps = getAllAppsAsyncTask.allApplications;
		homeBannersAsyncTask = new HomeBannersAsyncTask();
		homeBannersAsyncTask.execute(); // Home Banners Asynch Task

		Button btnRetry = (Button) retryLayout
				.findViewById(R.id.btn_no_connection);
		btnRetry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the retry layout for the loading layout before a new all-apps task starts.
				retryLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				executeGetAllAppsAsyncTask();
			}
		});

		featuredAppsLayout = (LinearLayout) v
				.findViewById(R.id.featuredAppsLinearLayout);

		mostlyUsedAppsLayout = (LinearLayout) v
				.findViewById(R.id.mostlyUsedLinearLayout);
		newlyAddedAppsLayout = (LinearLayout) v
				.findViewById(R.id.newlyAddedLinearLayout);
		freeAppsLayout = (LinearLayout) v
				.findViewById(R.id.freeAppsLinearLayout);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// An all-apps request that onStop cancelled before it returned still shows the loading
		// layout; it is sent again.
		if (getAllAppsAsyncTask != null && getAllAppsAsyncTask.isCancelled()
				&& loadingLayout.getVisibility() == View.VISIBLE) {
			executeGetAllAppsAsyncTask();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only the all-apps and version tasks are cancelled here; the banner and update-count
		// tasks keep running until the view is destroyed. A cancelled AsyncTask gets onCancelled
		// instead of onPostExecute, so it does not touch the views.
		if ((getAllAppsAsyncTask != null) && (!getAllAppsAsyncTask.isCancelled())) {
			getAllAppsAsyncTask.cancel(true);
		}
		if ((getVersionUpdateAsyncTask != null) && (!getVersionUpdateAsyncTask.isCancelled())) {
			getVersionUpdateAsyncTask.cancel(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Calling cancel on a task that never ran, such as the update-count task when its flag is
		// off, only marks it cancelled.
		updateCountAsyncTask.cancel(true);
		homeBannersAsyncTask.cancel(true);
	}

	/**
	 * Creates a new GetAllApps on every call, because an AsyncTask instance can be executed only
	 * once. The start offset and page size come from integer resources.
	 */
	final void executeGetAllAppsAsyncTask() {
		getAllAppsAsyncTask = new GetAllApps(getResources().getInteger(R.integer.home_summary_get_all_apps_start), 
				getResources().getInteger(R.integer.home_summary_get_all_apps_limit));
		getAllAppsAsyncTask.execute(allAppsUrl);

	}

	/**
	 * Wires a button to switch the host's page to tabNumber. The cast requires the hosting
	 * activity to be a MainActivity.
	 */
	private void setViewAllButton(View v, int btnId, final int tabNumber) {
		LocalizedButton btnViewAll = (LocalizedButton) v.findViewById(btnId);
		btnViewAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((MainActivity) getActivity()).moveToPage(tabNumber);
			}
		});
	}

	/**
	 * Inflates one row per application and appends it to linearLayout. It never clears the layout,
	 * so each call adds to the rows already there. Featured apps use the larger layout and their
	 * first banner image; other apps use the small layout and their icon.
	 */
	private void populateApps(LinearLayout linearLayout,
			ArrayList<Application> populateApps,boolean featuredApps) {
		View v = null;
		Application app;
		ImageView iconImageView;
		for (int i=0,size=populateApps.size();i< size; i++) {
			app=populateApps.get(i);
			if(featuredApps){
			 v = homeInflatter.inflate(R.layout.featured_app_single, null);
			 iconImageView = (ImageView) v.findViewById(R.id.icon);
			 
			 // An app with no banners passes an empty string instead of indexing into an empty
			 // array.
			 loadAppImage(app.getAppBanners().length > 0 ? app.getAppBanners()[0].getUrl() : "", iconImageView);
			}
			else{
			 v = homeInflatter.inflate(R.layout.single_app_small, null);
			 iconImageView = (ImageView) v.findViewById(R.id.icon);
			 loadAppImage(app.getAppIcon(),iconImageView);
			}
			// The id and name text views filled here are what setAppOnClickAction later reads back
			// from the clicked row.
			TextView appIdText = (TextView) v.findViewById(R.id.single_app_id);
			TextView appNameText = (TextView) v.findViewById(R.id.single_app_name);
			TextView appDescriptionText = (TextView) v.findViewById(R.id.single_app_description);
			TextView appRatingText = (TextView) v.findViewById(R.id.single_app_rating);
			TextView appCostText = (TextView) v.findViewById(R.id.single_app_cost);
			appIdText.setText(app.getId());
			appNameText.setText(app.getName());

			appDescriptionText.setText(app.getDescription());

			appRatingText.setText(String.valueOf(app.getRating()));

			appCostText.setText(app.getDeveloper());

			// Each row gets its own listener, which holds that row's Application.
			v.setOnClickListener(setAppOnClickAction(app));

			linearLayout.addView(v);
		}
	}

	private void loadAppImage(String url, ImageView img) {
		// Application image paths are relative, so the store's image base URL is put in front of
		// them.
		url = ProfileProperty.APPSTORE_IMAGE_URL + url;
		// Loads the image as a bitmap into the rounded target that AppIconUtil builds for this
		// view, with 20 as its size argument.
		Glide.with(getContext())
				.load(url)
				.asBitmap()
				.into(AppIconUtil.getRoundedImageTarget(getContext(), img, 20));
	}
	private void loadSingleBanner(String url, ImageView img){
		url = ProfileProperty.APPSTORE_IMAGE_URL + url;
		// Skips the load when the fragment has no context or its activity is finishing. The
		// application context is used so the request is not tied to the activity.
		if(getContext()!=null && !getActivity().isFinishing())
		Glide.with(getContext().getApplicationContext()).load(url).asBitmap().into(img);
	}

	/**
	 * Opens the description screen for one app. It sends the name and id that the row shows under
	 * the Tags enum names, and the whole Application under the "app" key.
	 */
	private OnClickListener setAppOnClickAction(final Application app) {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				String appName = ((TextView) v.findViewById(R.id.single_app_name)).getText().toString();
				String appId = ((TextView) v.findViewById(R.id.single_app_id)).getText().toString();
				Intent i = new Intent(fragmentActivity,AppDescriptionActivity.class);
				i.putExtra(Tags.TAG_NAME.name(), appName);
				i.putExtra(Tags.TAG_APP_ID.name(), appId);
				i.putExtra("app", app);
				fragmentActivity.startActivity(i);
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Uses the view id to choose which category label HomeFragmentViewAllActivity receives.
		// Every button also sends the all-apps URL and this fragment's canonical name as FROM.
		Intent intent = new Intent(getContext(), HomeFragmentViewAllActivity.class);

		switch (v.getId()) {

		case R.id.viewAllMostlyUsed:
				intent.putExtra("APP_CATEGORY", "Most Used Apps");
				break;

		case R.id.viewAllNewlyAdded:
				intent.putExtra("APP_CATEGORY", "Newly Added Apps");
				break;

		case R.id.viewAllFreeApps:
				intent.putExtra("APP_CATEGORY", "Free Apps");
				break;
		}

		intent.putExtra("URL", Property.ALL_APPS_URL);
		intent.putExtra("FROM", HomeSummaryFragment.class.getCanonicalName());

		startActivity(intent);
	}

	/**
	 * Fetches one page of the home summary and turns the result into the four rows. The loading,
	 * retry and summary layouts change visibility as the task moves through its steps.
	 */
	public class GetAllApps extends AsyncTask<String, Context, AllAppsResponse> {
		CategoryBasedApplications allApplications = null;
		boolean showRetry = false;
		String fullUrl;
		
		public GetAllApps(int start, int limit) {
			// With a start resource of 0 and a limit of 10, this gives allAppsUrl +
			// "/start/0/limit/10".
			this.fullUrl = allAppsUrl + "/start/" + start + "/limit/" + limit;
		}

		@Override
		protected void onPreExecute() {

			loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected AllAppsResponse doInBackground(String... urls) {
			
			AllAppsResponse allAppsResponse = null;
			try {
				RestClient client = new RestClient();
				// The request uses fullUrl from the constructor, not the URL passed to execute.
				String response = client.get(fullUrl);

				Gson gson = new Gson();
				allAppsResponse = gson.fromJson(response, AllAppsResponse.class);

				showRetry = false;

			} catch (ConnectionRefusedException e) {
				Log.d(LOG_TAG, "ConnectionRefusedException ", e);
				// Any exception, including a parse failure, sets showRetry so that onPostExecute
				// shows the retry layout.
				showRetry = true;

			} catch (RestException e) {
				Log.d(LOG_TAG, "RestException ", e);
				showRetry = true;

			} catch (Exception e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
				showRetry = true;

			}
			// allApps changes only for a non-null response that has a success status and a result.
			// If the server answers with an error status, showRetry stays false and the summary
			// layout is shown with whatever allApps held before.
			if (allAppsResponse != null && ErrorCodeMapping.isSuccess(allAppsResponse.getStatusCode()) && allAppsResponse.getResult() != null) {
				allApplications = allAppsResponse.getResult();
				allApps = allApplications;
			}
			return allAppsResponse;
		}

		@Override
		protected void onPostExecute(AllAppsResponse allAppsResponse) {

			// Checks the shared allApps rather than the task's own allApplications, so data from
			// an earlier successful request is drawn again.
			if (allApps != null) {
				populateApps(featuredAppsLayout,
						new ArrayList<>(Arrays.asList(allApps.getFeaturedApps())), true);
				populateApps(mostlyUsedAppsLayout,
						new ArrayList<>(Arrays.asList(allApps.getMostlyUsedApps())), false);
				populateApps(newlyAddedAppsLayout,
						new ArrayList<>(Arrays.asList(allApps.getNewlyAddedApps())), false);
				populateApps(freeAppsLayout,
						new ArrayList<>(
								Arrays.asList(allApps.getFreeApps())), false);
			}
			if (showRetry) {
				retryLayout.setVisibility(View.VISIBLE);
				appSummaryLayout.setVisibility(View.GONE);
			} else {
				retryLayout.setVisibility(View.GONE);
				appSummaryLayout.setVisibility(View.VISIBLE);
			}
			// The loading layout is hidden in both outcomes.
			loadingLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Asks the server for the newest client version for this SDK level. When that version is newer
	 * than the installed versionCode, it shows the update button.
	 */
	public class GetVersionUpdate extends AsyncTask<Integer, Context, VersionUpdateResponse> {

		@Override
		protected VersionUpdateResponse doInBackground(Integer... params) {
			// params[0] is the SDK_INT that onCreateView passes to execute.
			Integer version = params[0];
			VersionUpdateResponse versionUpdateResponse = null;
			String response ="";
			try {
				RestClient client = new RestClient();
				response = client.get(versionUpdateUrl + Property.ANDROID_VERSION_PREFIX + version);
				Gson gson = new Gson();
				versionUpdateResponse = gson.fromJson(response, VersionUpdateResponse.class);
			} catch (RestException e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
			} catch (ConnectionRefusedException e) {
				// On a refused connection, only this task and the update-count task leave the
				// screen for NoConnectionActivity; the all-apps task shows the retry layout and
				// the banner task hides the banners. A task cancelled with its fragment leaves the
				// screen alone.
				if (!isCancelled()) {
					Intent i = new Intent(fragmentActivity.getApplicationContext(), NoConnectionActivity.class);
					fragmentActivity.startActivity(i);
					fragmentActivity.finish();
				}
			} catch (Exception e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
			}
			// Logs the raw body. It is still the empty string when the request threw.
			Log.d("JSON", "JASON object received in " + "Async Task" + "\n" + response);
			return versionUpdateResponse;
		}

		@Override
		protected void onPostExecute(VersionUpdateResponse versionUpdateResponse) {

			if (versionUpdateResponse != null) {
				int currentVersionCode = -1;
				try {
					// currentVersionCode stays -1 if the package lookup fails, or if getActivity()
					// returns null and the NullPointerException is caught. In that case any
					// non-negative newest version counts as newer.
					currentVersionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
					Log.d(LOG_TAG, "Current package name : " + getActivity().getPackageName());
				} catch (PackageManager.NameNotFoundException e) {
					Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
				} catch (NullPointerException e) {
					Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
				}

				if (ErrorCodeMapping.isSuccess(versionUpdateResponse.getStatusCode())) {
					final String clientLocation = versionUpdateResponse.getClientLocation();
					int newClientVersion = Integer.parseInt(versionUpdateResponse.getNewClientVersion());
					// With a newest version of 12 and an installed versionCode of 11, the button
					// is shown. With 11 and 11, it is hidden.
					if (newClientVersion > currentVersionCode) {
						versionUpdateButton.setVisibility(View.VISIBLE);
					} else {
						versionUpdateButton.setVisibility(View.GONE);
					}
					// The listener is set even when the button is hidden. It opens clientLocation,
					// which is captured as a final local, in whatever app handles ACTION_VIEW for
					// that URI.
					versionUpdateButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clientLocation));
							startActivity(intent);
						}
					});
				} else {
					versionUpdateButton.setVisibility(View.GONE);
					Log.d(LOG_TAG, versionUpdateResponse.getStatusDescription());
				}

			} else {
				versionUpdateButton.setVisibility(View.GONE);
				Log.d(LOG_TAG, "Version Update response is null");
			}
		}
	}

	/**
	 * Gets the number of installed apps that have updates for the signed-in session. It shows a
	 * notification button when that number is above zero.
	 */
	public class UpdateCountAsyncTask extends AsyncTask<Void, Context, AppUpdateCountResponse> {


		@Override
		protected AppUpdateCountResponse doInBackground(Void... arg0) {
			AppUpdateCountResponse countResponse = new AppUpdateCountResponse();
			String response = "";
			try {
				RestClient client = new RestClient();
				// Without a session id in SignInActivity.session, no request is sent and the
				// response object is returned without a count being set.
				if (SignInActivity.session
						.containsKey(SessionKeys.SESSION_ID.name())) {
					response = client
							.get(appUpdateCountUrl
									+ SignInActivity.session
											.get(SessionKeys.SESSION_ID.name()));

					// Reads result.count, which the response carries as a string. A JSON or
					// number-format error falls to the generic catch, and the count is left unset.
					JSONObject jsonObject = new JSONObject(response);
					JSONObject result = jsonObject.getJSONObject("result");
					int count = Integer.parseInt(result.getString("count"));
					countResponse.setCount(count);
				} else {
					response = "";
				}
			} catch (RestException e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
			} catch (ConnectionRefusedException e) {
				if (!isCancelled()) {
					Intent i = new Intent(fragmentActivity.getApplicationContext(),
							NoConnectionActivity.class);
					fragmentActivity.startActivity(i);
					fragmentActivity.finish();
				}
			} catch (Exception e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
			}
			Log.d("JSON", "JSON object received in " + "Async task" + "\n"
					+ response);
			return countResponse;
		}

		@Override
		protected void onPostExecute(AppUpdateCountResponse countResponse) {
			if (countResponse != null) {
				int count = countResponse.getCount();
				if (count > 0) {
					appUpdateButton.setVisibility(View.VISIBLE);
					// A count of 1 gives an empty suffix and a count of 3 gives "s". Both values
					// are passed to the app_update_notification format string.
					String pluraliser = count > 1 ? "s" : "";
					appUpdateButton
							.setText(String
									.format(getString(R.string.app_update_notification), count, pluraliser));
				} else {
					appUpdateButton.setVisibility(View.GONE);
				}
			}
		}
	}

	SliderLayout slider;
	private static DisplayImageOptions displayImgOptions;
	private static ImageLoaderConfiguration imageConfig;

	public class HomeBannersAsyncTask extends AsyncTask <String, Context, ArrayList<HashMap<String, LocationBanner>>> {
			
		/**
		 * Filled in doInBackground and returned as the result, so onPostExecute's result and this
		 * field are the same list.
		 */
		ArrayList <HashMap<String, LocationBanner>> homeBannerList = new ArrayList <HashMap<String, LocationBanner>>();
		
		@Override
		
		protected ArrayList <HashMap<String, LocationBanner>> doInBackground(String... params) {
			CategoriesBanner appHomeBanners = null;
			try {
				RestClient client = new RestClient();
				String response = client.get(Property.APP_HOME_BANNERS);
				Log.d("JSON", response);
				Gson gson = new Gson();
				appHomeBanners = gson.fromJson(response, CategoriesBanner.class);
				
				
			} catch (ConnectionRefusedException e) {
				Log.d(LOG_TAG, "ConnectionRefusedException ", e);
			} catch (RestException e) {
				Log.d(LOG_TAG, "RestException ", e);
			} catch (Exception e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
			}
		if (appHomeBanners != null
					&& ErrorCodeMapping.isSuccess(appHomeBanners.getStatusCode())
					&& appHomeBanners.getResults() != null) {
				// Each banner becomes its own single-entry map, keyed by the banner's description.
				for (int i = 0; i < appHomeBanners.getResults().length; i++) {
					HashMap<String, LocationBanner> homeBannerMap = new HashMap<String, LocationBanner>();
					homeBannerMap.put(appHomeBanners.getResults()[i].getDescription(), appHomeBanners.getResults()[i]);
					homeBannerList.add(homeBannerMap);
				}
			}
			return homeBannerList;
		}
		
		
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, LocationBanner>> result) {
			
			super.onPostExecute(result);
			// No banners hides the whole banner area. One banner shows the static image. Two or
			// more banners go into the slider.
			if(homeBannerList!=null && homeBannerList.size()==0){
				imgBanner.setVisibility(View.GONE);
				slider.setVisibility(View.GONE);
				llHomeBanner.setVisibility(View.GONE);
				
			} else{
				llHomeBanner.setVisibility(View.VISIBLE);
				if(homeBannerList.size()< 2){
									slider.setVisibility(View.GONE);
									imgBanner.setVisibility(View.VISIBLE);	
									// Takes the banner from the only entry of the first map.
									final LocationBanner loc=homeBannerList.get(0).entrySet().iterator().next().getValue();
									loadSingleBanner(loc.getImage_url(), imgBanner);
									imgBanner.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// Opens the link only when it is non-empty. Exceptions
											// from startActivity, such as the one thrown when no
											// app can handle the URI, are printed instead of being
											// passed up.
											if(loc!=null && loc.getLink()!=null
													&& !loc.getLink().isEmpty()){
													try{
														Intent i = new Intent(Intent.ACTION_VIEW,
																Uri.parse(loc.getLink()));
														startActivity(i);
													
													}catch(Exception e){
														e.printStackTrace();
													}
											}
											
										}
									});
								}else{
									imgBanner.setVisibility(View.GONE);
									slider.setVisibility(View.VISIBLE);
									setImageSlider(homeBannerList);	
								}
							}
						}

					}	



			/**
			 * Adds one slide per banner map. Each slide shows the banner image at the base URL and
			 * fits it to the slider, and this fragment handles its clicks.
			 */
			private void setImageSlider(ArrayList<HashMap<String,LocationBanner>> arrayLstMaps) {
				// Slider Image
					for(HashMap<String,LocationBanner> maps : arrayLstMaps) {

								// create a slider view for the banner
								DefaultSliderView sliderView = new DefaultSliderView(getContext());
								sliderView.image(
										ProfileProperty.APPSTORE_IMAGE_URL.concat(maps.entrySet().iterator().next().getValue().getImage_url()))
										.setScaleType(BaseSliderView.ScaleType.Fit)
										.setOnSliderClickListener(HomeSummaryFragment.this);

								//add your extra information
								sliderView.bundle(new Bundle());
								// The banner's link is stored in the slide's bundle under "extra",
								// which is the key onSliderClick reads.
								sliderView.getBundle().putString("extra",maps.entrySet().iterator().next().getValue().getLink());

								slider.addSlider(sliderView);
							}

						// Sets the default transformer, a centred indicator at the bottom, a
						// description animation and a duration of 5000 ms.
						slider.setPresetTransformer(SliderLayout.Transformer.Default);
						slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
						slider.setCustomAnimation(new DescriptionAnimation());
						slider.setDuration(5000);
						slider.addOnPageChangeListener(null);
					}

					@Override
					public void onSliderClick(BaseSliderView slider) {
						// Slides with no link, or an empty one, do nothing on click. Otherwise the
						// link opens the same way as the single banner's link.
						if(slider.getBundle().get("extra")!=null
								&& !slider.getBundle().get("extra").toString().equals("")){
							try{
								Intent i = new Intent(Intent.ACTION_VIEW,
										Uri.parse(slider.getBundle().get("extra").toString()));
								startActivity(i);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
	//	Home banner Slider end 
}
