/*
 * Shows a paged list of free apps that grows as the user scrolls. The inner GetFreeApps task
 * builds a page URL from offset, then fetches and parses it off the main thread and either
 * advances offset or sets isLoaded. Back on the main thread it appends the page to freeAppsList,
 * rebuilds the adapter and installs the click and scroll listeners. The scroll listener starts the
 * next task only while isLoaded and isLoading are both false, so scrolling starts at most one page
 * request at a time. onStop cancels the running task, onStart may restart it, and a Retry button
 * starts a new one after a failure.
 */
package hms.appstore.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import hms.appstore.android.R;
import hms.appstore.android.activity.app.AppDescriptionActivity;
import hms.appstore.android.activity.app.SettingsActivity;
import hms.appstore.android.rest.ConnectionRefusedException;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.RestException;
import hms.appstore.android.rest.response.AppCountResponse;
import hms.appstore.android.rest.response.Application;
import hms.appstore.android.rest.response.ApplicationListResponse;
import hms.appstore.android.util.DefaultBucketListAdapter;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.Tags;

import java.util.ArrayList;
import java.util.Arrays;

public class FreeAppsFragment extends ListFragment {

	/**
	 * Base URL for every page request; it is static, so all instances of this fragment share it.
	 */
	static String url = Property.FREE_APPS_URL;
	static final String LOG_TAG = FreeAppsFragment.class.getCanonicalName();
	/**
	 * onCreateView overwrites this with 400, and onConfigurationChanged uses it as the dp divisor.
	 */
	int LIST_ITEM_WIDTH = Property.LIST_ITEM_WIDTH;
	View footer;
	/**
	 * Set to the initial appList in onCreateView; onPostExecute appends every page to it, and each
	 * adapter is built over it.
	 */
	ArrayList<Application> freeAppsList = null;

	DefaultBucketListAdapter adapter = null;
	GetFreeApps getFreeAppsAsyncTask;
	LinearLayout loadingLayout, retryLayout;
	ArrayList<Application> appList = new ArrayList<Application>();

	int offset = 0, lastPosition = 0;

	/**
	 * isLoading stays true from onPreExecute until a successful onPostExecute; a failed request
	 * leaves it set.
	 */
	boolean isLoading = false;
	/**
	 * Set once the last page is known; after that, scrolling requests nothing more.
	 */
	boolean isLoaded = false;
	boolean isFirstTime = false;

	/**
	 * Filled only in Android-only mode, from the count request on the first page. If that request
	 * fails it keeps 0, so the first page finds 0 > 0 false and sets isLoaded.
	 */
	int totalAppCount = 0;

	public class GetFreeApps extends AsyncTask<String, Context, ApplicationListResponse> {

		boolean showRetry = false;

		@Override
		protected void onPreExecute() {
			loadingLayout.setVisibility(View.VISIBLE);
			isLoading = true;
		}

		@Override
		protected ApplicationListResponse doInBackground(String... params) {

			ApplicationListResponse applicationListResponse = null;

			// With offset 20 and limit L, the Android-only form is
			// url/platform/PLATFORM/start/20/limit/L and the other is url/start/20/limit/L.
			String restUrl = SettingsActivity.isShowAndroidAppsOnly ? url + "/platform/" + Property.PLATFORM + "/start/"
					+ offset + "/limit/" + Property.LIST_ITEM_LIMIT : url + "/start/" + offset + "/limit/"
					+ Property.LIST_ITEM_LIMIT;

			// When only Android apps are shown, fetch the total app count first
			if (SettingsActivity.isShowAndroidAppsOnly && offset == 0) {

				// A failed count request is only logged; totalAppCount keeps its previous value
				// and the page request still runs.
				try {
					RestClient client = new RestClient();
					String responseStr = client.get(Property.DOWNLOADABLE_FREE_APP_COUNT_URL);

					Log.d("App Count JSON", responseStr);

					Gson gson = new Gson();
					AppCountResponse countResponse = gson.fromJson(responseStr, AppCountResponse.class);

					if (ErrorCodeMapping.isSuccess(countResponse.getStatusCode())) {
						totalAppCount = countResponse.getResult().getCount();
					}

				} catch (Exception e) {
					Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
				}

			}

			// Rest call for getting the list of free apps
			try {

				RestClient restClient = new RestClient();
				String responseJSON = restClient.get(restUrl);

				Log.d("JSON", responseJSON);

				Gson gson = new Gson();
				applicationListResponse = gson.fromJson(responseJSON, ApplicationListResponse.class);

				showRetry = false;

			} catch (ConnectionRefusedException e) {

				showRetry = true;

			} catch (RestException e) {

				Log.d(LOG_TAG, "RestException", e);

				showRetry = true;

			} catch (Exception e) {

				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());

				showRetry = true;

			}

			if (applicationListResponse != null) {

				if (ErrorCodeMapping.isSuccess(applicationListResponse.getStatusCode())) {

					if (applicationListResponse.getResults().length >= 0) {

						int listLength = applicationListResponse.getResults().length;

						// Android-only mode pages by the server count. With totalAppCount 45 and
						// limit 20, offset goes 0, 20, 40, 60, and the reply to the request at
						// offset 60 finds 45 > 60 false and sets isLoaded.
						if (SettingsActivity.isShowAndroidAppsOnly) {

							if (totalAppCount > offset) {
								offset += Property.LIST_ITEM_LIMIT;
							} else {
								isLoaded = true;

							}

						} else {

							// Otherwise offset grows by the rows actually returned. With limit 20
							// and 15 results at offset 40, offset becomes 55 and the short page
							// sets isLoaded.
							if (listLength > 0) {

								offset += listLength;

							}

							if (listLength < Property.LIST_ITEM_LIMIT) {
								isLoaded = true;

							}
						}

					}

				}

			}

			// No apps matched this page; move on to the next page or stop loading
			if (applicationListResponse != null) {
				// This status still advances the offset in Android-only mode, so scrolling can
				// request the next page instead of stopping early. Otherwise it ends the list.
				if (applicationListResponse.getStatusCode().equalsIgnoreCase(Property.NO_APPS_FOR_THE_CRITERIA_STATUS)) {
					if (SettingsActivity.isShowAndroidAppsOnly) {

						if (totalAppCount > offset) {
							offset += Property.LIST_ITEM_LIMIT;
						} else {
							isLoaded = true;

						}

					} else {
						isLoaded = true;
					}
				}
			}

			// When the request throws, this is null and showRetry is true, so onPostExecute shows
			// the retry layout.
			return applicationListResponse;

		}

		protected void showDialog() {

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(ApplicationListResponse result) {

			super.onPostExecute(result);

			// On failure the list, adapter and listeners are left as they were and isLoading stays
			// true, so scrolling starts no new request.
			if (showRetry) {

				retryLayout.setVisibility(View.VISIBLE);

			} else {

				retryLayout.setVisibility(View.GONE);

				// appList holds only the newest page, empty unless it succeeded. freeAppsList
				// accumulates every page and backs the adapter.
				appList = new ArrayList<Application>();
				if (result != null) {
					if (ErrorCodeMapping.isSuccess(result.getStatusCode())) {
						appList = new ArrayList<Application>(Arrays.asList(result.getResults()));
					}
				}

				// Add footer only once
				if (isFirstTime) {

					// The first successful page adds the loading footer and clears isFirstTime.
					getListView().addFooterView(footer, null, false);
					isFirstTime = false;

				}

				// Read before the adapter is replaced, so the list can be put back at the row that
				// was on top.
				int lastPosition = getListView().getFirstVisiblePosition();

				for (Application f : appList) {
					freeAppsList.add(f);
				}

				// Each page installs a new adapter over the whole accumulated list, which is why
				// the position is restored below.
				adapter = new DefaultBucketListAdapter((Activity) getContext(), freeAppsList, font);
				setListAdapter(adapter);

				final ListView listView = getListView();

				listView.setSelectionFromTop(lastPosition, 0);

				// Set onclick listener
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

						// Name and id are read from the clicked row's views, so the row layout
						// must hold both TextViews.
						String title = ((TextView) view.findViewById(R.id.single_app_name)).getText().toString();
						String appId = ((TextView) view.findViewById(R.id.single_app_id)).getText().toString();

						Intent intent = new Intent(getContext(), AppDescriptionActivity.class);
						intent.putExtra(Tags.TAG_NAME.name(), title);
						intent.putExtra(Tags.TAG_APP_ID.name(), appId);

						startActivity(intent);

					}

				});

				// Set onScroll listener
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {

					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

						if ((!isLoaded) && (!isLoading)) {

							// True once the last visible row reaches the end of the list, which
							// also counts any footer.
							if (firstVisibleItem + visibleItemCount >= totalItemCount) {

								listView.addFooterView(footer, null, false);
								adapter.notifyDataSetChanged();

								getFreeAppsAsyncTask = new GetFreeApps();
								getFreeAppsAsyncTask.execute(url);

								FreeAppsFragment.this.lastPosition = firstVisibleItem;

							}
						}

					}
				});

				// Cleared here only after a successful page, which lets the scroll listener
				// request the next one.
				isLoading = false;

				try {
					// Any exception from removing the footer is logged and ignored.
					listView.removeFooterView(footer);
				} catch (Exception e) {
					Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
				}

			}

			// Hidden after both success and failure.
			loadingLayout.setVisibility(View.GONE);

		}
	}

	Typeface font = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.featured_apps_fragment, container, false);

		loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
		retryLayout = (LinearLayout) view.findViewById(R.id.retry_layout);

		retryLayout.setVisibility(View.GONE);

		// This fixed value replaces the one from Property before any configuration change uses it.
		LIST_ITEM_WIDTH = 400;

		footer = View.inflate(getContext(), R.layout.loading_apps, null);

		// Makes the first successful onPostExecute add the footer.
		isFirstTime = true;

		// The task starts before freeAppsList is assigned below. onPostExecute runs on the
		// main thread, which is still inside this method, so that assignment happens first.
		getFreeAppsAsyncTask = new GetFreeApps();
		getFreeAppsAsyncTask.execute(url);

		((Button) retryLayout.findViewById(R.id.btn_no_connection)).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				retryLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);

				// A new task is built each time because an AsyncTask instance can be executed only
				// once.
				getFreeAppsAsyncTask = new GetFreeApps();
				getFreeAppsAsyncTask.execute(url);

			}
		});

		freeAppsList = appList;

		adapter = new DefaultBucketListAdapter((Activity) getContext(), freeAppsList, font);

		// Returns null when there is no container, although the first request has already started.
		return container == null ? null : view;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// The scroll position is rescaled by the ratio of the two screen dimensions. With width
		// 800dp, height 480dp and width 400, position 10 becomes 10 * 1 / 2 = 5. The divisor counts
		// at least one item, also on a screen narrower than 400dp.
		int rows = newConfig.screenHeightDp / LIST_ITEM_WIDTH;
		int columns = Math.max(1, newConfig.screenWidthDp / LIST_ITEM_WIDTH);

		int currentPosition = (getListView().getFirstVisiblePosition() * rows);

		adapter.notifyDataSetChanged();

		getListView().setSelectionFromTop(currentPosition / columns, 0);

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
		// A page request that onStop cancelled before it returned is sent again; a failed one
		// keeps isLoading too, and waits for Retry.
		if (isLoading && getFreeAppsAsyncTask != null && getFreeAppsAsyncTask.isCancelled()
				&& retryLayout.getVisibility() != View.VISIBLE) {
			getFreeAppsAsyncTask = new GetFreeApps();
			getFreeAppsAsyncTask.execute(url);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// A cancelled task skips onPostExecute, so isLoading stays true; onStart reads that state
		// to send the request again.
		if (getFreeAppsAsyncTask != null) {
			if (!getFreeAppsAsyncTask.isCancelled()) {
				getFreeAppsAsyncTask.cancel(true);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
