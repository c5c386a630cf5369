/*
 * Shows a paged grid of popular apps with a banner header above it, fetching both from REST
 * endpoints on background AsyncTasks. onCreateView wires the grid and header, then starts the
 * first page request and one banner request. The scroll listener asks for each later page by
 * advancing offset by Property.LIST_ITEM_LIMIT. The flags isLoading and loadNextPage are shared by
 * the scroll listener, the page task and onStart, and they stop paging after a failure or an empty
 * page. Each page's apps are appended to popularAppsList, which backs the adapter. Banners appear
 * either as one clickable image or as a slider, and a click opens the banner's link.
 */
package hms.appstore.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;

import hms.appstore.android.R;
import hms.appstore.android.activity.app.SettingsActivity;
import hms.appstore.android.rest.ConnectionRefusedException;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.RestException;
import hms.appstore.android.rest.response.AppCountResponse;
import hms.appstore.android.rest.response.Application;
import hms.appstore.android.rest.response.ApplicationListResponse;
import hms.appstore.android.rest.response.CategoriesBanner;
import hms.appstore.android.rest.response.LocationBanner;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.HeaderGridView;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.PaginGridAdapter;
import hms.appstore.android.util.ProfileProperty;
import hms.appstore.android.util.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements the slider click callback so that each slide built in setImageSlider routes its
 * clicks to onSliderClick.
 */
public class PopularAppsFragment extends ListFragment implements
		BaseSliderView.OnSliderClickListener {

	private ArrayList<Application> appList;
    LinearLayout loadingLayout;
	LinearLayout llFooterLoading;
	LinearLayout retryLayout;
	private LinearLayout llAppList;
	/**
	 * Holds every app loaded so far across all pages; the adapter is built on this list and handed
	 * it again after each page, so appending here and notifying the adapter grows the grid.
	 */
	private ArrayList<Application> popularAppsList = new ArrayList<Application>();
	PopularAppsAsyncTask popularAppsAsyncTask;
	PopularBannersAsyncTask popularBannersAsyncTask;
	/**
	 * Base path only; the page task appends the optional platform segment and the start/limit
	 * segments to it.
	 */
	String url = Property.POPULAR_APPS_URL;
	static final String LOG_TAG = PopularAppsFragment.class.getCanonicalName();
	private SliderLayout slider;
	private ImageView imgBanner;
	private LinearLayout llSlider;
	private PaginGridAdapter adapter = null;
	private HeaderGridView gridView;

	/**
	 * Start index of the page being requested, never reset; with a limit of 10, the third
	 * scroll-triggered page asks for start/30 after the first page at 0.
	 */
	int offset = 0;
	/**
	 * Set in onPreExecute and cleared in onPostExecute, so the scroll listener starts no second
	 * page while one is in flight.
	 */
	boolean isLoading = false;
	/**
	 * Starts false, so scroll events before the first successful page do nothing.
	 */
	boolean loadNextPage = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.pagin_app_fragment, container,
				false);

		loadingLayout = (LinearLayout) view
				.findViewById(R.id.loading_layout);
		retryLayout = (LinearLayout) view.findViewById(R.id.retry_layout);
		llAppList = (LinearLayout) view.findViewById(R.id.llAppList);
		llFooterLoading = (LinearLayout) view.findViewById(R.id.llFooterLoading);

		retryLayout.setVisibility(View.GONE);

		gridView = (HeaderGridView) view.findViewById(R.id.rvApps);

		// add header view to grid view
		View headerView = inflater.inflate(R.layout.category_list_header, null);
		gridView.addHeaderView(headerView);
		slider = (SliderLayout) headerView.findViewById(R.id.sliderCategory);
		imgBanner = (ImageView) headerView.findViewById(R.id.imgBanner);
		llSlider = (LinearLayout) headerView.findViewById(R.id.llSliderCategory);

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view,
					final int scrollState) {
			}

			@Override
			public void onScroll(final AbsListView view,
					final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {
				// load the next page once the bottom of the grid is reached
				if (loadNextPage && !isLoading) {
					// Fires once the last visible row reaches the end; for example 12 first
					// visible plus 8 visible against 20 total requests the next page.
					if (firstVisibleItem + visibleItemCount >= totalItemCount) {
						System.out.println(LOG_TAG + " Pagination bottom");
						llFooterLoading.setVisibility(View.VISIBLE);
						// The offset advances before the task runs, since doInBackground reads the
						// field when it builds the URL; after a failure it stays advanced, so
						// Retry fetches that same page.
						offset = offset + Property.LIST_ITEM_LIMIT;
						popularAppsAsyncTask = new PopularAppsAsyncTask();
						popularAppsAsyncTask.execute(url);
					}
				}
			}
		});

		popularAppsAsyncTask = new PopularAppsAsyncTask();
		// The first page goes out at offset 0, and the banners are requested once per created
		// view.
		popularAppsAsyncTask.execute(url);

		popularBannersAsyncTask = new PopularBannersAsyncTask();
		popularBannersAsyncTask.execute();

		Button btnNoConnection= (Button) retryLayout
				.findViewById(R.id.btn_no_connection);
		btnNoConnection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry swaps the error panel for the full loading panel and re-sends the request
				// at the current offset.
				retryLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				popularAppsAsyncTask = new PopularAppsAsyncTask();
				popularAppsAsyncTask.execute(url);

			}
		});

		adapter = new PaginGridAdapter(getContext(), popularAppsList);
		gridView.setAdapter(adapter);

		// With no parent container the inflated view is dropped and the fragment gets no view.
		return (container == null) ? null : view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A page request that onStop cancelled before it returned is sent again, at the same
		// offset.
		if (isLoading && popularAppsAsyncTask != null && popularAppsAsyncTask.isCancelled()) {
			popularAppsAsyncTask = new PopularAppsAsyncTask();
			popularAppsAsyncTask.execute(url);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// A cancelled AsyncTask skips onPostExecute, so isLoading stays true; that is the state
		// onStart looks for to re-send the page.
		if (popularAppsAsyncTask != null && !popularAppsAsyncTask.isCancelled()) {
			popularAppsAsyncTask.cancel(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The banners belong to this view; a new view fetches its own.
		popularBannersAsyncTask.cancel(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	// Network Thread
	public class PopularAppsAsyncTask extends
			AsyncTask<String, Context, ApplicationListResponse> {

		/**
		 * Written in doInBackground and read in onPostExecute to choose between the retry panel
		 * and showing results.
		 */
		boolean showRetry = false;

		@Override
		protected void onPreExecute() {
			isLoading = true;
		}

		@Override
		protected ApplicationListResponse doInBackground(String... params) {
			ApplicationListResponse popularAppsResponse = null;
			String updatedUrl;
			if (SettingsActivity.isShowAndroidAppsOnly) {
				// Android-only mode adds a platform segment, giving
				// url/platform/PLATFORM/start/offset/limit/LIST_ITEM_LIMIT.
				updatedUrl = url + "/platform/" + Property.PLATFORM + "/start/"
						+ offset + "/limit/" + Property.LIST_ITEM_LIMIT;
				
				// On the first page the downloadable app count endpoint is also called; any
				// failure there is only logged and does not stop the page request.
				if(SettingsActivity.isShowAndroidAppsOnly && offset ==0){
					try {
						 RestClient restClient = new RestClient();
						String json = restClient
								.get(Property.DOWNLOADABLE_APP_COUNT_URL);
						Log.d("App Count JSON", "PopularAppsFragment-" + json);
						
						Gson gson = new Gson();
						AppCountResponse appCountResponse = gson.fromJson(
								json, AppCountResponse.class);
					} catch (Exception e) {
						Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
					} 
					
				} 
			} else {
				updatedUrl = url + "/start/" + offset + "/limit/"
						+ Property.LIST_ITEM_LIMIT;

			}
			// A refused connection, a RestException or any other exception sets showRetry and
			// leaves the response null.
			try {
				RestClient restClient = new RestClient();
				String json = restClient.get(updatedUrl);
				Log.d("JSON", "PopularAppsFragment-" + json);
				
				Gson gson = new Gson();
				popularAppsResponse = gson.fromJson(json,
						ApplicationListResponse.class);
				showRetry = false;

			} catch (ConnectionRefusedException refusedException) {
				showRetry = true;
			} catch (RestException e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
				showRetry = true;

			} catch (Exception e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
				showRetry = true;
			}

			return popularAppsResponse;
		}

		@Override
		protected void onPostExecute(ApplicationListResponse result) {
			super.onPostExecute(result);
			isLoading = false;
			// Paging is re-enabled after a successful request and is turned off below when no apps
			// arrive. After a failed one it stays off, so Retry asks for the same page again.
			loadNextPage = !showRetry;
			llFooterLoading.setVisibility(View.GONE);

			if (showRetry) {
				retryLayout.setVisibility(View.VISIBLE);
			} else {
				retryLayout.setVisibility(View.GONE);
				
				// appList holds this page only: it is cleared, and filled when the status code counts
				// as success.
				appList = null;
				// A null response or a non-success status code leaves appList null, which ends
				// paging below without showing Retry.
				if(result!= null && ErrorCodeMapping.isSuccess(result.getStatusCode())){
                	appList = new ArrayList<Application>(Arrays.asList(result.getResults()));	
				
				}
				
				// Only a non-empty page is appended; an empty page turns off loadNextPage, so
				// scrolling stops asking for more.
				if(appList != null && appList.size() != 0){
					popularAppsList.addAll(appList);
				
				if (popularAppsList.size() == 0) {
					llAppList.setVisibility(View.GONE);
				} else {
					llAppList.setVisibility(View.VISIBLE);
					adapter.setAppList(popularAppsList);
					adapter.notifyDataSetChanged();
				}
				
				}else{
					loadNextPage = false;
					System.out.println(LOG_TAG + " next page false");
				}
			}
			// The full loading panel is hidden whatever the outcome, including after the first
			// page.
			loadingLayout.setVisibility(View.GONE);
		}

	}

	private void loadSingleBanner(String url, ImageView imageView) {

		// The banner path is relative, so the image host prefix is added before Glide loads it
		// into the view as a bitmap.
		url = ProfileProperty.APPSTORE_IMAGE_URL + url;

		Glide.with(getContext()).load(url).asBitmap()
				.into(imageView);

	}

	public class PopularBannersAsyncTask extends
			AsyncTask<String, Context, ArrayList<HashMap<String, LocationBanner>>> {

		/**
		 * Each banner is wrapped in its own single-entry map keyed by its description, so banners
		 * sharing a description never overwrite one another.
		 */
		ArrayList<HashMap<String, LocationBanner>> popularBannerList = new ArrayList<HashMap<String, LocationBanner>>();

		@Override
		protected ArrayList<HashMap<String, LocationBanner>> doInBackground(
				String... params) {
			CategoriesBanner popularBannersResponse = null;
			try {
				RestClient restClient = new RestClient();
				String json = restClient.get(Property.APP_POPULAR_BANNERS);
				Log.d("JSON", "PopularAppsFragment-" + json);
				
				Gson gson = new Gson();
				popularBannersResponse = gson.fromJson(json,
						CategoriesBanner.class);

			} catch (ConnectionRefusedException c) {
				Log.d(LOG_TAG, "ConnectionRefusedException ", c);
			} catch (RestException r) {
				Log.d(LOG_TAG, "RestException ", r);
			} catch (Exception e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
			}
			 // When the request fails or the status is not a success the list stays empty, and
			 // onPostExecute then hides the whole banner area.
			 if (popularBannersResponse != null
					&& ErrorCodeMapping.isSuccess(popularBannersResponse
							.getStatusCode())) {
				for (int i = 0; i < popularBannersResponse.getResults().length; i++) {
					HashMap<String, LocationBanner> hashMap = new HashMap<String, LocationBanner>();
					hashMap.put(popularBannersResponse.getResults()[i]
							.getDescription(),
							popularBannersResponse.getResults()[i]);
					popularBannerList.add(hashMap);
				}
			}

			return popularBannerList;
		}

		@Override
		protected void onPostExecute(
				ArrayList<HashMap<String, LocationBanner>> result) {
			super.onPostExecute(result);
			// This reads the field rather than result; they are the same object, because
			// doInBackground returns the field.
			if(popularBannerList!= null && popularBannerList.size() ==0){
				imgBanner.setVisibility(View.GONE);
				slider.setVisibility(View.GONE);
				llSlider.setVisibility(View.GONE);
			}else{
				llSlider.setVisibility(View.VISIBLE);
				// a single banner is shown as a static image instead of a slider
				if(popularBannerList.size() <2 ){
					slider.setVisibility(View.GONE);
					imgBanner.setVisibility(View.VISIBLE);
					// Looks up the only entry of the first map by its own key to reach the banner.
					final LocationBanner locationBanner = popularBannerList.get(0)
							.get(
									popularBannerList
											.get(0)
											.entrySet()
											.iterator()
											.next()
											.getKey());
					loadSingleBanner(locationBanner.getImage_url(), imgBanner);
			         imgBanner.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The link opens only when it is non-empty, and any failure to start
							// the activity, such as no app to handle it, is caught and printed.
							if(locationBanner!= null && locationBanner.getLink()!= null && !locationBanner.getLink().isEmpty()){
								try{
									Intent browserIntent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(locationBanner
													.getLink()));
									startActivity(browserIntent);

								}catch(Exception e){
									e.printStackTrace();
								}
							}
							
						}
					});
				}else{
					imgBanner.setVisibility(View.GONE);
					slider.setVisibility(View.VISIBLE);
					setImageSlider(popularBannerList);
				}
				
			}
		}

	}

	/**
	 * Turns each banner into a slide that carries its link in the bundle under "extra", which
	 * onSliderClick reads back.
	 */
	private void setImageSlider( ArrayList<HashMap<String, LocationBanner>> popularBannerList){
			
		for (HashMap<String, LocationBanner> name : popularBannerList) {
			    DefaultSliderView textSliderView = new DefaultSliderView(getContext());
				// Each map holds one entry, so its first key gives the banner.
				final LocationBanner locationBanner = name.get(name.entrySet().iterator().next().getKey());
				String bannerUrl = ProfileProperty.APPSTORE_IMAGE_URL.concat(locationBanner.getImage_url());
				textSliderView.image(bannerUrl)
						.setScaleType(BaseSliderView.ScaleType.Fit)
						.setOnSliderClickListener(this);
	
				textSliderView.bundle(new Bundle());
				textSliderView.getBundle().putString("extra", locationBanner.getLink());
				slider.addSlider(textSliderView);
			}
			slider.setPresetTransformer(SliderLayout.Transformer.Default);
			slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
			slider.setCustomAnimation(new DescriptionAnimation());
			// Slides advance automatically every 5000 milliseconds.
			slider.setDuration(5000);
			slider.addOnPageChangeListener(null);
		
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// A slide whose link is null or empty ignores the click; otherwise the link opens in a
		// viewer, and a failure to start it is logged.
		if(slider.getBundle().get("extra") != null && !slider.getBundle().get("extra").toString().equals("")){
			Intent browserIntent;
			browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(slider.getBundle().get("extra").toString()));
			try {
				startActivity(browserIntent);
			} catch (Exception e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
				e.printStackTrace();
			}
		}
		
	}

}
