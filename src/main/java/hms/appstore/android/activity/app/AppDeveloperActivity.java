/*
 * Shows one developer's page: a header with the developer's name, profile image, email and banners
 * above a paged grid of that developer's apps. onCreate builds the views and then starts three
 * background tasks, for banners, profile details and the first page of apps, whose completion
 * order is not fixed. Each task fetches JSON with RestClient off the UI thread, parses it with
 * Gson and updates its own views in onPostExecute. Paging is shared state: the scroll listener
 * advances offset and starts another GetDeveloperApps, guarded by isLoading and loadNextPage, and
 * each returned page is appended to appList, which the adapter displays.
 */
package hms.appstore.android.activity.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import hms.appstore.android.R;
import hms.appstore.android.activity.CustomToolBar;
import hms.appstore.android.rest.ConnectionRefusedException;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.RestException;
import hms.appstore.android.rest.request.ProfileDetailsRequest;
import hms.appstore.android.rest.response.Application;
import hms.appstore.android.rest.response.ApplicationListResponse;
import hms.appstore.android.rest.response.CategoriesBanner;
import hms.appstore.android.rest.response.LocationBanner;
import hms.appstore.android.rest.response.ProfileDetailsResponse;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.HeaderGridView;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.PaginGridAdapter;
import hms.appstore.android.util.ProfileProperty;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.Tags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Registered as the click listener of every slide that setImageSlider adds.
 */
public class AppDeveloperActivity extends CustomToolBar implements BaseSliderView.OnSliderClickListener {

	/**
	 * Taken from the "DEVELOPER_NAME" extra and used for the toolbar title, the header title, the
	 * profile request and the apps URL path.
	 */
	private String developerName;
	/**
	 * Base of the apps URL; GetDeveloperApps appends the developer name, "/start/", offset,
	 * "/limit/" and the page size.
	 */
	private String devAppsUrl = Property.DEV_APPS_URL;
	private LinearLayout retryLayout;
	private LinearLayout llSlider,llAppList,loadingLayout;
	private SliderLayout slider;
	private ImageView imgProfile;
	/**
	 * Written by DevProfileDetailsAsyncTask on its background thread; it stays null if no response
	 * was ever parsed.
	 */
	private ProfileDetailsResponse profileDetailsResponse = null;	
	private TextView tvTitle, tvDesc;
	private ImageView imgBanner;
	Context context;
	private HeaderGridView gridView;
	private ArrayList<Application> devAppList;
	/**
	 * Accumulates every page fetched so far and is the list handed to the adapter; nothing here
	 * clears it.
	 */
	private ArrayList<Application> appList = new ArrayList<Application>();
	private PaginGridAdapter adapter = null;
	private ImageLoaderConfiguration config;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Start index of the next page request; it begins at 0 and grows by Property.LIST_ITEM_LIMIT
	 * on each scroll-triggered fetch, for example 0, 20, 40 with a limit of 20.
	 */
	int offset = 0;
	LinearLayout llFooterLoading;
	/**
	 * isLoading is true from a fetch's onPreExecute until its onPostExecute; loadNextPage stays
	 * false until a page succeeds, so scrolling cannot request pages before then.
	 */
	boolean isLoading = false;
	boolean loadNextPage = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_all_fragment);
		context = this;
		setUI();

		// The adapter is bound to the still-empty appList, so later pages only need appending and
		// a notify.
		adapter = new PaginGridAdapter(this,appList);
		gridView.setAdapter(adapter);
			
		// The three tasks touch separate header views, except that GetDeveloperApps also hides the
		// header loading indicator.
		new DevBannersAsyncTask().execute();				
		new DevProfileDetailsAsyncTask().execute(developerName);
		new GetDeveloperApps().execute();
	}

	private void setUI() {
		// The launching intent must carry extras, since getExtras() is dereferenced directly.
		developerName = getIntent().getExtras().getString("DEVELOPER_NAME");
		initCustomToolBar();
		getSupportActionBar().setTitle(developerName);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		retryLayout = (LinearLayout) findViewById(R.id.retry_layout);
		llAppList = (LinearLayout) findViewById(R.id.llAppList);
		llFooterLoading = (LinearLayout) findViewById(R.id.llFooterLoading);
		retryLayout.setVisibility(View.GONE);
		gridView = (HeaderGridView)findViewById(R.id.rvApps);
		// The activity-level loading view is hidden; the header's own loading_layout, found below,
		// is the one shown until apps arrive.
		LinearLayout loadingLayout1 = (LinearLayout) findViewById(R.id.loading_layout);
		loadingLayout1.setVisibility(View.GONE);

		// The header is inflated without a parent and added to the grid, so it scrolls together
		// with the app tiles.
		View header = getLayoutInflater().inflate(R.layout.app_developer, null);
		gridView.addHeaderView(header);
		tvTitle = (TextView) header.findViewById(R.id.tvTitle);
		tvDesc = (TextView) header.findViewById(R.id.tvDesc);
		imgProfile = (ImageView) header.findViewById(R.id.imgProfile);
		slider = (SliderLayout) header.findViewById(R.id.sliderDev);
		imgBanner = (ImageView) header.findViewById(R.id.imgBanner);
		llSlider = (LinearLayout) header.findViewById(R.id.llHomeBanner);
		loadingLayout = (LinearLayout) header.findViewById(R.id.loading_layout);

		imageLoader = ImageLoader.getInstance();
		config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(5)
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.build();

		imageLoader.init(config);
		// Default options for loadAppImage, caching bitmaps in memory; setImage builds its own
		// rounded options instead.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory().build();
		tvTitle.setText(developerName);

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires only when a page has succeeded and no fetch is running, and only once the
				// last visible position reaches the item count, e.g. first 10 + visible 8 >= total
				// 18.
				if(loadNextPage && !isLoading){
					if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
						System.out.println(AppDescriptionActivity.LOG_TAG+" Pagination bottom");
						llFooterLoading.setVisibility(View.VISIBLE);
						// Offset is advanced before execute() so the new task's URL uses the next
						// start index; execute() runs onPreExecute at once, setting isLoading
						// before the next onScroll.
						offset = offset + Property.LIST_ITEM_LIMIT;
						new GetDeveloperApps().execute();
					}
				}
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button closes this screen; the event is still passed to the superclass.
		if (item.getItemId() == android.R.id.home) {
	        finish();
		  }
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Banner paths are relative, so the store image URL is prefixed before Glide loads it as a
	 * bitmap.
	 */
	private void loadSingleBanner(String imageUrl, ImageView imgView) {
		String completeUrl = ProfileProperty.APPSTORE_IMAGE_URL+imageUrl;
		Glide.with(this)
		.load(completeUrl)
		.asBitmap()
		.into(imgView);
	}

	/**
	 * This method is responsible to load the banner images of Developer
	 * @param sliderImageList
	 */
	private void setImageSlider(ArrayList<HashMap<String, LocationBanner>> sliderImageList) {

		// Each map built by DevBannersAsyncTask holds exactly one entry, so the first entry's
		// value is that slide's banner.
		for(HashMap<String, LocationBanner> sliderImages : sliderImageList){
			DefaultSliderView textSliderView = new DefaultSliderView(this);
			textSliderView
			.image(ProfileProperty.APPSTORE_IMAGE_URL.concat(sliderImages.entrySet().iterator().next().getValue().getImage_url()))
			.setScaleType(BaseSliderView.ScaleType.Fit)
			.setOnSliderClickListener(this);

			//add your extra information
			textSliderView.bundle(new Bundle());
			// The banner link travels with the slide under "extra" and is read back in
			// onSliderClick.
			textSliderView.getBundle()
			.putString("extra",sliderImages.entrySet().iterator().next().getValue().getLink());
			slider.addSlider(textSliderView);
		}

		slider.setPresetTransformer(SliderLayout.Transformer.Default);
		slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		slider.setCustomAnimation(new DescriptionAnimation());
		// Each slide stays for 5000 ms before the slider moves on.
		slider.setDuration(5000);
		slider.addOnPageChangeListener(null);

	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// A missing or empty link makes the click do nothing; otherwise the link is opened with
		// ACTION_VIEW and any launch failure is logged.
		if(slider.getBundle().get("extra") != null && !slider.getBundle().get("extra").toString().equals("")){
			Intent intent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse(slider.getBundle().get("extra").toString()));
			try {
				startActivity(intent);
			} catch (Exception e) {
				Log.d(AppDescriptionActivity.LOG_TAG, e.getMessage(), e.fillInStackTrace());
				e.printStackTrace();
			}
		}

	}

	/**
	 * Shows a full image URL in the profile view with rounded corners and in-memory caching.
	 */
	private void setImage(String imgUrl){
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(new ImageLoaderConfiguration.Builder(this)
		.threadPoolSize(5)
		.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
		.build());

		DisplayImageOptions options =
				new DisplayImageOptions.Builder()
		.cacheInMemory()
		.displayer(new RoundedBitmapDisplayer(1000))
		.build();

		imageLoader.displayImage(imgUrl, imgProfile, options);

	}

	private void loadAppImage(String imageUrl, ImageView imgView) {
		String completeUrl = ProfileProperty.APPSTORE_IMAGE_URL+imageUrl;
		imageLoader.displayImage(completeUrl, imgView, options);
	}

	/**
	 * POSTs a ProfileDetailsRequest for the developer name passed to execute() and stores the
	 * parsed response in profileDetailsResponse; every exception is only logged.
	 */
	public class DevProfileDetailsAsyncTask extends AsyncTask<String, Context, ProfileDetailsResponse> {

		@Override
		protected ProfileDetailsResponse doInBackground(String... params) {
			String json = "";
			String developer = params[0];
			ProfileDetailsRequest request = new ProfileDetailsRequest(developer);
			try {
				RestClient restClient = new RestClient();
				json = restClient.post(Property.DEV_ACCOUNT_PROFILE_DETAIL_URL, request);
				profileDetailsResponse = new Gson().fromJson(json, ProfileDetailsResponse.class);
			} catch (RestException e) {
				Log.d(SettingsActivity.LOG_TAG, "RestException ", e);
			} catch (ConnectionRefusedException e) {
				Log.d(SettingsActivity.LOG_TAG, "ConnectionRefusedException ", e);
			} catch (Exception e) {
				Log.d(SettingsActivity.LOG_TAG, "Exception ", e);
			}
			// Logs an empty string when the request failed before returning.
			Log.d("JSON", "JSON object recieved in Async Task\n" + json);
			return profileDetailsResponse;
		}

		@Override    
		protected void onPostExecute(ProfileDetailsResponse result) {
			super.onPostExecute(result);
			if(result != null){
				// The image path in the response is relative, so the store image URL is prefixed;
				// the email fills the description line under the title.
				setImage(ProfileProperty.APPSTORE_IMAGE_URL+result.getImage());
				tvDesc.setText(result.getEmail());
			}
		}

	}

	/**
	 * GETs the developer banners and wraps each result in its own one-entry map keyed by its
	 * description, so banners with equal descriptions still stay separate.
	 */
	public class DevBannersAsyncTask extends AsyncTask<String, Context, ArrayList<HashMap<String, LocationBanner>>>{

		ArrayList<HashMap<String, LocationBanner>> devBannerList = new ArrayList<HashMap<String, LocationBanner>>();
		@Override
		protected ArrayList<HashMap<String, LocationBanner>> doInBackground(String... params) {
			CategoriesBanner categoriesBannerResp = null;
			String json;
			try {
				RestClient restClient = new RestClient();
				json = restClient.get(Property.APP_DEV_BANNERS);
				Log.d("JSON", json);
				categoriesBannerResp = new Gson().fromJson(json, CategoriesBanner.class);

			} catch (ConnectionRefusedException e) {
				Log.d(AppDescriptionActivity.LOG_TAG, "ConnectionRefusedException ", e);
			} catch (RestException e) {
				Log.d(AppDescriptionActivity.LOG_TAG, "RestException ", e);
			} catch (Exception e) {
				Log.d(AppDescriptionActivity.LOG_TAG, e.getMessage(), e.fillInStackTrace());
			}

			// A null or unsuccessful response leaves the list empty, which hides the banner area.
			if(categoriesBannerResp!=null && ErrorCodeMapping.isSuccess(categoriesBannerResp.getStatusCode())){

				for(int i = 0; i < categoriesBannerResp.getResults().length; i++){
					HashMap<String, LocationBanner> map = new HashMap<String, LocationBanner>();
					map.put(categoriesBannerResp.getResults()[i].getDescription(), categoriesBannerResp.getResults()[i]);
					devBannerList.add(map);
				}
			}
			return devBannerList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, LocationBanner>> result) {
			super.onPostExecute(result);

			// Three cases by banner count: none hides every banner view, one shows a static
			// clickable image, two or more fill the slider; e.g. three banners give a slider of
			// three slides.
			if(devBannerList != null && devBannerList.size() == 0){
				imgBanner.setVisibility(View.GONE);
				slider.setVisibility(View.GONE);
				llSlider.setVisibility(View.GONE);
			}else{
				llSlider.setVisibility(View.VISIBLE);
				if(devBannerList.size() < 2){
					slider.setVisibility(View.GONE);
					imgBanner.setVisibility(View.VISIBLE);
					// The list has at least one element in this branch, so index 0 exists.
					final LocationBanner bannerData = devBannerList.get(0).entrySet().iterator().next().getValue();
					loadSingleBanner(bannerData.getImage_url(), imgBanner);
					imgBanner.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(bannerData != null){
								// Only a non-empty link is opened; launch failures are printed and
								// ignored.
								if(bannerData.getLink() != null && !bannerData.getLink().isEmpty()){
									try {
										Intent intent = new Intent(Intent.ACTION_VIEW, 
												Uri.parse(bannerData.getLink()));
										startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
				}else{
					imgBanner.setVisibility(View.GONE);
					slider.setVisibility(View.VISIBLE);
					setImageSlider(devBannerList);
				}
			}
		}
	}

	/**
	 * Builds a tile click handler that reads the name and id from the tile's single_app_name and
	 * single_app_id text views and opens AppDescriptionActivity with them and the Application.
	 */
	private View.OnClickListener setAppOnClickAction(final Application app) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String appName = ((TextView) v.findViewById(R.id.single_app_name)).getText().toString();
				String appId = ((TextView) v.findViewById(R.id.single_app_id)).getText().toString();
				Intent intent = new Intent(AppDeveloperActivity.this.context,
						AppDescriptionActivity.class);
				intent.putExtra(Tags.TAG_NAME.name(), appName);
				intent.putExtra(Tags.TAG_APP_ID.name(), appId);
				intent.putExtra("app", app);	
				AppDeveloperActivity.this.context.startActivity(intent);
			}
		};
	}

	public class GetDeveloperApps extends AsyncTask<String, Context, ApplicationListResponse> {
		/**
		 * Set when any exception occurs during the fetch; onPostExecute uses it to choose between
		 * the retry view and the grid.
		 */
		boolean showRetry = false;
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread when execute() is called, before the background work starts.
			isLoading = true;
		}

		@Override
		protected ApplicationListResponse doInBackground(String... params) {
			ApplicationListResponse applicationResponse = null;
			// With developer "dev", offset 20 and limit 20 this yields devAppsUrl +
			// "dev/start/20/limit/20".
			String devAppUrl = devAppsUrl + developerName + "/start/" + offset + "/limit/" + Property.LIST_ITEM_LIMIT;
			try {
				RestClient restClient = new RestClient();
				String json = restClient.get(devAppUrl);
				applicationResponse = new Gson().fromJson(json, ApplicationListResponse.class);
				showRetry = false;
			} catch (ConnectionRefusedException e) {
				Log.d(AppDescriptionActivity.LOG_TAG, "ConnectionRefusedException ", e);
				showRetry = true;
			} catch (RestException e) {
				Log.d(AppDescriptionActivity.LOG_TAG, "RestException ", e);
				showRetry = true;
			} catch (Exception e) {
				Log.d(AppDescriptionActivity.LOG_TAG, e.getMessage(), e.fillInStackTrace());
				showRetry = true;
			}
			
			// A parse failure or a non-success status yields null, which onPostExecute treats as
			// an empty page.
			if (applicationResponse == null
					|| !ErrorCodeMapping.isSuccess(applicationResponse.getStatusCode())
					|| applicationResponse.getResults().length < 0) {
				return null;
			} else {
				return applicationResponse;
			}
		}
		
		@Override
		protected void onPostExecute(ApplicationListResponse result) {
			isLoading = false;
			// Reopens paging after every successful response; an empty page switches it off below.
			loadNextPage = !showRetry;
			llFooterLoading.setVisibility(View.GONE);
			// A failed fetch shows the retry view and leaves paging off, because loadNextPage was
			// set to false above.
			if(showRetry){
				retryLayout.setVisibility(View.VISIBLE);
			}else{
				retryLayout.setVisibility(View.GONE);
				// devAppList holds this page only.
				devAppList = null;
				if (result != null && ErrorCodeMapping.isSuccess(result.getStatusCode())) {
					devAppList = new ArrayList<Application>(Arrays.asList(result.getResults()));
				}
				
				// Only a non-empty page is appended; an empty or null one ends paging.
				if(devAppList != null && devAppList.size() != 0){
					appList.addAll(devAppList);
					if (appList.size() == 0) {
						gridView.setVisibility(View.GONE);
					} else {
						gridView.setVisibility(View.VISIBLE);
						adapter.setAppList(appList);
						adapter.notifyDataSetChanged();
					}
				}else{
					loadNextPage = false;
					System.out.println(AppDescriptionActivity.LOG_TAG+" next page false");
				}
			}

			// The header loading indicator is hidden after every fetch, whether it succeeded or
			// failed.
			loadingLayout.setVisibility(View.GONE);
		}
	}
}
