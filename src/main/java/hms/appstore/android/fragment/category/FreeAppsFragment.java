/*
 * Shows a category's free apps in a grid and fetches them one page at a time from a REST endpoint.
 * onCreateView starts the first GetFreeApps task and wires a scroll listener and a retry button
 * that each start a new task. The task reads offset in the background and, back on the main
 * thread, appends the page to freeAppsList, the list the grid adapter was built with. The shared
 * flags isLoading and loadNextPage keep the scroll listener from starting a second request while
 * one is in flight, and stop paging after a failure or an empty page. onStop cancels the running
 * task, and onStart resends it if it never finished.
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

/**
 * Category list of free apps, shown in a grid one page at a time as the user scrolls to the
 * bottom. freeAppsList holds every page fetched so far, and appList holds the latest page.
 */
public class FreeAppsFragment extends ListFragment {

	/**
	 * Base endpoint. doInBackground appends the category, the optional platform, the offset and
	 * the page size to it.
	 */
	static String url = Property.FREE_APPS_URL;
	static final String LOG_TAG = FreeAppsFragment.class.getCanonicalName();

	private TextView emptySearchResultsTxt;
	private HeaderGridView gridView;
	private ArrayList<Application> freeAppsList;
	private ArrayList<Application> appList;
	/**
	 * Start index of the page to fetch. It grows by Property.LIST_ITEM_LIMIT for each
	 * scroll-triggered page, so with a limit of 20 the requests ask for start 0, 20, 40 and so on.
	 * Retry and onStart leave it unchanged, so they fetch the same page again.
	 */
	int offset = 0;
	/**
	 * Set in onPreExecute and cleared in onPostExecute. A cancelled task never reaches
	 * onPostExecute, so the flag stays true, and onStart uses that to detect an unfinished
	 * request.
	 */
	boolean isLoading = false;
	private PaginGridAdapter adapter = null;
	LinearLayout llFooterLoading;
	GetFreeApps getFreeAppsAsyncTask;
	LinearLayout loadingLayout;
	/**
	 * Starts false, so scrolling fetches nothing until the first page has arrived.
	 */
	boolean loadNextPage = false;
	LinearLayout retryLayout;

	public FreeAppsFragment() {
		freeAppsList = new ArrayList<Application>();
		appList = new ArrayList<Application>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.view_all_fragment, container, false);

		emptySearchResultsTxt = (TextView) v.findViewById(R.id.list_empty);
		loadingLayout = (LinearLayout) v
				.findViewById(R.id.loading_layout);
		Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
		toolbar.setVisibility(View.GONE);
		retryLayout = (LinearLayout) v.findViewById(R.id.retry_layout);

		gridView = (HeaderGridView) v.findViewById(R.id.rvApps);
		llFooterLoading = (LinearLayout) v
				.findViewById(R.id.llFooterLoading);

		// The first page is requested as soon as the view exists, while offset is still 0.
		getFreeAppsAsyncTask = new GetFreeApps();
		getFreeAppsAsyncTask.execute(url);

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// True once the last item is on screen; for example, first visible 12 plus 8
				// visible reaches a total of 20. onScroll fires many times during one scroll, and
				// isLoading, set inside execute via onPreExecute, stops a single bottom hit from
				// starting several requests.
				boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount);
				// load the next page once the bottom of the grid is reached
				if (loadNextPage) {
					if (!isLoading) {
						if (loadMore) {
							System.out.println(LOG_TAG + " Pagination bottom");
							llFooterLoading.setVisibility(View.VISIBLE);
							// Offset moves forward before the task starts, so the URL built in the
							// background asks for the new page.
							offset = offset + Property.LIST_ITEM_LIMIT;
							getFreeAppsAsyncTask = new GetFreeApps();
							getFreeAppsAsyncTask.execute(url);
						}
					}
				}
			}
		});
		Button btnRetry = (Button) retryLayout
				.findViewById(R.id.btn_no_connection);
		btnRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry does not touch offset, so it asks again for the page whose request failed.
				retryLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				getFreeAppsAsyncTask = new GetFreeApps();
				getFreeAppsAsyncTask.execute(url);
			}
		});
		adapter = new PaginGridAdapter(getContext(), freeAppsList);
		gridView.setAdapter(adapter);
		// Without a parent container, null is returned and the inflated view is discarded,
		// although the first request has already been started.
		return container == null ? null : v;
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
		if (isLoading && getFreeAppsAsyncTask != null && getFreeAppsAsyncTask.isCancelled()) {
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
		// Cancelling lets a finished request skip onPostExecute, so the views are not updated
		// after the fragment has stopped.
		if(getFreeAppsAsyncTask!=null && !getFreeAppsAsyncTask.isCancelled())
			getFreeAppsAsyncTask.cancel(true);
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
	 * Fetches one page at the current offset. doInBackground does the network work off the main
	 * thread, and onPostExecute updates the shared lists and views on it, with showRetry carrying
	 * the outcome between the two.
	 */
	public class GetFreeApps
			extends
			AsyncTask<String, Context, ApplicationListResponse> {

		boolean showRetry = false;

		@Override
		protected void onPreExecute() {
			isLoading = true;
		}

		@Override
		protected ApplicationListResponse doInBackground(
				String... params) {
			// Built from offset and the static category name; offset 20, for instance, gives
			// /category/name/start/20/limit/limit, with /platform/ and the platform inserted
			// before /start when only Android apps are shown.
			String url = "";
			 if (SettingsActivity.isShowAndroidAppsOnly) {
			 url = FreeAppsFragment.url + "/category/"
			 + AppsForCategoryActivity.categoryName + "/platform/"
			 + Property.PLATFORM + "/start/" + offset + "/limit/"
			 + Property.LIST_ITEM_LIMIT;
			 } else {
			url = FreeAppsFragment.url + "/category/"
					+ AppsForCategoryActivity.categoryName + "/start/" + offset
					+ "/limit/" + Property.LIST_ITEM_LIMIT;
			}
			 // On the first page with the Android-only filter, the category's app count is also
			 // requested. A failure there is only logged and does not stop the list request.
			 if (SettingsActivity.isShowAndroidAppsOnly&&offset==0) {
			try {
				 RestClient restClient = new RestClient();
			 String json = restClient
			 .get(Property.DOWNLOADABLE_FREE_APP_WITH_CATEGORY_COUNT_URL
			 + AppsForCategoryActivity.categoryName);
			 Log.d("App Count JSON", json);
			 AppCountResponse appCountResponse = new Gson().fromJson(json,
			 AppCountResponse.class);
			 } catch (Exception e) {
			 Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
			 }
			 }

			ApplicationListResponse response = null;
			try {
				RestClient restClient = new RestClient();
				String json = restClient.get(url);
				Log.d("JSON", json);
				response = new Gson().fromJson(json,
						ApplicationListResponse.class);
				showRetry = false;
			} catch (ConnectionRefusedException e) {
				// The user is sent to NoConnectionActivity, and the retry button is also shown
				// once the task finishes.
				// A task cancelled with its fragment leaves the screen alone.
				if (!isCancelled()) {
					Intent intent = new Intent(getContext(),
							NoConnectionActivity.class);
					startActivity(intent);
				}

				showRetry = true;
			} catch (RestException e) {
				// REST errors and any other failure, including a parse error, are logged, leave
				// response null and set showRetry.
				Log.d(LOG_TAG, "RestException ", e);
				showRetry = true;
			} catch (Exception e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());

				showRetry = true;
			}
			return response;
		}

		@Override
		protected void onPostExecute(
				ApplicationListResponse response) {
			super.onPostExecute(response);
			// Cleared first, so that the scroll listener may start the next page.
			isLoading = false;
			// Pagination is switched back on after every successful response. It is switched off
			// again below if the page came back empty.
			loadNextPage = !showRetry;
			llFooterLoading.setVisibility(View.GONE);
			if (showRetry) {
				retryLayout.setVisibility(View.VISIBLE);
			} else {

				retryLayout.setVisibility(View.GONE);
				// appList holds this page only: it is emptied, and filled by a successful response.
				appList.clear();
				// A null response or a non-success status code leaves appList empty. That case is
				// handled like an empty page, so paging stops and the retry button is not shown.
				if (response != null
						&& ErrorCodeMapping.isSuccess(response.getStatusCode())) {
					appList = new ArrayList<Application>(
							Arrays.asList(response.getResults()));
				}
				// An empty page ends pagination. A non-empty page is appended to freeAppsList,
				// the same list the adapter was built with.
				if (appList.size() != 0) {

					freeAppsList.addAll(appList);
					if (freeAppsList.size() == 0) {
						gridView.setVisibility(View.GONE);
					} else {
						gridView.setVisibility(View.VISIBLE);
						adapter.setAppList(freeAppsList);
						adapter.notifyDataSetChanged();
					}

				} else { // empty result
					loadNextPage = false;
					System.out.println(LOG_TAG + " next page false");
				}

				// The empty-results text depends on the whole accumulated list, so an empty later
				// page keeps the earlier results on screen.
				if (freeAppsList.size() == 0) {
					emptySearchResultsTxt.setVisibility(View.VISIBLE);
				} else {
					emptySearchResultsTxt.setVisibility(View.GONE);
				}

			}
			// Hides the initial spinner in every outcome. On failure, the retry layout takes its
			// place.
			loadingLayout.setVisibility(View.GONE);

		}

	}

}
