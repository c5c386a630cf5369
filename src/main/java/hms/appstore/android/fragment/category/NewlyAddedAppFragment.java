/*
 * Shows a category's newly added apps in a paged grid, fetching each page with a background task
 * that appends its results to one list the grid adapter reads. onCreateView starts the first
 * request. Later requests come from the scroll listener when the grid's end is visible, from the
 * retry button after a failure, or from onStart when onStop cancelled a request in flight. The
 * flags isLoading and loadNextPage are shared between the UI callbacks and the task; they keep
 * scrolling from starting a request while one is loading, and they stop paging after a failure or
 * an empty page.
 */
package hms.appstore.android.fragment.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import hms.appstore.android.R;
import hms.appstore.android.activity.NoConnectionActivity;
import hms.appstore.android.activity.app.AppsForCategoryActivity;
import hms.appstore.android.activity.app.SettingsActivity;
import hms.appstore.android.rest.ConnectionRefusedException;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.RestException;
import hms.appstore.android.rest.response.AppCountResponse;
import hms.appstore.android.rest.response.Application;
import hms.appstore.android.rest.response.ApplicationListResponse;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.HeaderGridView;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.PaginGridAdapter;
import hms.appstore.android.util.Property;

import java.util.ArrayList;
import java.util.Arrays;

public class NewlyAddedAppFragment extends ListFragment {

	static final String LOG_TAG = NewlyAddedAppFragment.class.getCanonicalName();

	/**
	 * Every page loaded so far, in order. It is only appended to, and the adapter is given this
	 * same list, so it is what the grid shows and what decides whether the empty text appears.
	 */
	private ArrayList<Application> newlyAddedAppsList = new ArrayList<Application>();
	/**
	 * The results of the latest page alone; replaced on each successful response.
	 */
	private ArrayList<Application> appList = new ArrayList<Application>();
	/**
	 * Start index sent with the next request. It grows by Property.LIST_ITEM_LIMIT just before
	 * each scroll-triggered request and is never reset, so a retry or restart asks again for the
	 * page it points at.
	 */
	int offset = 0;
	/**
	 * True from a task's onPreExecute until its onPostExecute. A cancelled task does not reach
	 * onPostExecute, which leaves this true for onStart to see.
	 */
	boolean isLoading = false;
	/**
	 * Base address only; doInBackground builds each full request path in a local variable, so this
	 * field never changes.
	 */
	String url = Property.NEWLY_ADDED_APPS_URL;

	LinearLayout llFooterLoading;

	private HeaderGridView gridView;
	private TextView emptySearchResultsTxt;
	private PaginGridAdapter adapter = null;

	GetNewlyAddedApps getNewlyAddedAppsAsyncTask;
	LinearLayout loadingLayout;
	LinearLayout retryLayout;

	/**
	 * Starts false so scrolling requests nothing until a first page has arrived without error.
	 */
	boolean loadNextPage = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.view_all_fragment, container,
				false);
		emptySearchResultsTxt = (TextView) rootView
				.findViewById(R.id.list_empty);
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.loading_layout);
		((Toolbar) rootView.findViewById(R.id.toolbar))
				.setVisibility(View.GONE);

		retryLayout = (LinearLayout) rootView
				.findViewById(R.id.retry_layout);

		gridView = (HeaderGridView) rootView.findViewById(R.id.rvApps);

		llFooterLoading = (LinearLayout) rootView
				.findViewById(R.id.llFooterLoading);

		// execute async task
		getNewlyAddedAppsAsyncTask = new GetNewlyAddedApps();
		getNewlyAddedAppsAsyncTask.execute(url);

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// load the next page once the bottom of the grid is reached
				if (loadNextPage
						&& !isLoading
						&& (firstVisibleItem + visibleItemCount >= totalItemCount)) {

					System.out.println(LOG_TAG + " Pagination bottom");

					// With firstVisibleItem 10, visibleItemCount 6 and totalItemCount 16, the last
					// item is on screen and the test passes; the footer spinner then shows while
					// the page loads.
					llFooterLoading.setVisibility(View.VISIBLE);
					// The offset moves before the request, so with a limit of 20 the second page
					// is requested with start 20 and the third with start 40.
					offset += Property.LIST_ITEM_LIMIT;

					getNewlyAddedAppsAsyncTask = new GetNewlyAddedApps();
					getNewlyAddedAppsAsyncTask.execute(url);

				}

			}
		});

		Button retryButton = (Button) retryLayout
				.findViewById(R.id.btn_no_connection);

		retryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry reuses the current offset, so it asks again for the page that failed.
				retryLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				getNewlyAddedAppsAsyncTask = new GetNewlyAddedApps();
				getNewlyAddedAppsAsyncTask.execute(url);
			}
		});

		// grid adapter
		adapter = new PaginGridAdapter(getContext(), newlyAddedAppsList);
		// The adapter is attached after the first task starts, yet in time, because onPostExecute
		// runs later on the main thread.
		gridView.setAdapter(adapter);

		// With no parent container this returns null, though the views and the first request were
		// already set up.
		return container == null ? null : rootView;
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
		if (isLoading && getNewlyAddedAppsAsyncTask != null && getNewlyAddedAppsAsyncTask.isCancelled()) {
			getNewlyAddedAppsAsyncTask = new GetNewlyAddedApps();
			getNewlyAddedAppsAsyncTask.execute(url);
		}
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Once cancelled, the task's onPostExecute does not run, so isLoading stays true and
		// onStart sends the request again.
		if (this.getNewlyAddedAppsAsyncTask != null
				&& !this.getNewlyAddedAppsAsyncTask.isCancelled())
			this.getNewlyAddedAppsAsyncTask.cancel(true);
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

	/**
	 * A background task that fetches a page of newly added apps of the current
	 * category and shows them in the grid.
	 */
	public class GetNewlyAddedApps extends
			AsyncTask<String, Context, ApplicationListResponse> {

		/**
		 * Set on the background thread and read in onPostExecute to choose between the retry
		 * layout and the grid.
		 */
		boolean showRetry = false;

		@Override
		protected void onPreExecute() {
			// Set on the main thread before the background work begins, so a scroll event during
			// the request cannot start another.
			isLoading = true;
		}

		@Override
		protected ApplicationListResponse doInBackground(String... args) {
			String url = NewlyAddedAppFragment.this.url;
			// The local url receives the full path. For example, offset 0 gives
			// base/category/<name>/start/0/limit/<limit>, and in Android-only mode
			// base/category/<name>/platform/<platform>/start/0/limit/<limit>.
			if (SettingsActivity.isShowAndroidAppsOnly) {
				url = NewlyAddedAppFragment.this.url + "/category/"
						+ AppsForCategoryActivity.categoryName + "/platform/"
						+ Property.PLATFORM + "/start/" + offset + "/limit/"
						+ Property.LIST_ITEM_LIMIT;
			} else {
				url = NewlyAddedAppFragment.this.url + "/category/"
						+ AppsForCategoryActivity.categoryName + "/start/"
						+ offset + "/limit/" + Property.LIST_ITEM_LIMIT;
			}

			// The category's app count is fetched only with the first page and only in
			// Android-only mode, before the list request on this same background thread.
			if (SettingsActivity.isShowAndroidAppsOnly && offset==0) {
				getAppCountWithCategory();
			}
			// Stays null if any request or parse step throws, and showRetry is then true.
			ApplicationListResponse response = null;

			try {
				String json = new RestClient().get(url);

				Log.d("JSON", json);
				response = new Gson().fromJson(json,
						ApplicationListResponse.class);
				showRetry = false;

			} catch (ConnectionRefusedException crefex) {
				// A refused connection opens NoConnectionActivity, unless the task was cancelled
				// with its fragment, and also shows the retry layout.
				if (!isCancelled()) {
					Intent intent = new Intent(NewlyAddedAppFragment.this
							.getContext(), NoConnectionActivity.class);
					startActivity(intent);
				}
				showRetry = true;
			} catch (RestException restex) {
				Log.d(LOG_TAG, "RestException ", restex.fillInStackTrace());
				showRetry = true;
			} catch (Exception ex) {
				Log.d(LOG_TAG, ex.getMessage(), ex.fillInStackTrace());
				showRetry = true;
			}

			Log.d("JSON", "JASON object recieved in Async Task");

			return response;

		}

		/**
		 * Any failure here is logged and swallowed, so the list request that follows still runs.
		 */
		private void getAppCountWithCategory() {

			try {
				String countJson = new RestClient()
						.get(Property.DOWNLOADABLE_APP_COUNT_WITH_CATEGORY_URL
								+ AppsForCategoryActivity.categoryName);
				Log.d("App Count JSON", countJson);
				AppCountResponse countResponse = new Gson().fromJson(
						countJson, AppCountResponse.class);
			} catch (Exception ex) {

				Log.d(LOG_TAG, ex.getMessage(), ex.fillInStackTrace());

			}

		}

		@Override
		protected void onPostExecute(ApplicationListResponse response) {
			super.onPostExecute(response);
			isLoading = false;
			// Paging is turned back on after every successful result and is turned off below when a
			// page is empty.
			loadNextPage = !showRetry;
			llFooterLoading.setVisibility(View.GONE);
			// On failure the grid keeps the pages already shown; only the retry layout is added.
			if (showRetry) {
				retryLayout.setVisibility(View.VISIBLE);
			} else {
				retryLayout.setVisibility(View.GONE);
				// appList holds this page only: it is emptied, and filled by a successful response.
				appList.clear();
				if (response != null
						&& ErrorCodeMapping.isSuccess(response.getStatusCode()))
					appList = new ArrayList<Application>(
							Arrays.asList(response.getResults()));

				// An empty page, or a response whose status is not a success, leaves loadNextPage
				// false, so scrolling starts no further requests.
				if (appList.size() == 0) {
					loadNextPage = false;
					System.out.println(LOG_TAG + " next page false");
				} else {

					// The new page goes after the earlier ones, and the adapter is handed the
					// whole accumulated list.
					newlyAddedAppsList.addAll(appList);

					if (newlyAddedAppsList.size() == 0) {
						gridView.setVisibility(View.GONE);

					} else {
						gridView.setVisibility(View.VISIBLE);
						adapter.setAppList(newlyAddedAppsList);
						adapter.notifyDataSetChanged();
					}
				}

				// The empty text shows only while no page has yet produced any result.
				if (newlyAddedAppsList.size() == 0) {
					emptySearchResultsTxt.setVisibility(View.VISIBLE);
				} else {
					emptySearchResultsTxt.setVisibility(View.GONE);
				}
			}
			// The first-load spinner is hidden in every outcome, including failure.
			loadingLayout.setVisibility(View.GONE);
		}

	}

}
