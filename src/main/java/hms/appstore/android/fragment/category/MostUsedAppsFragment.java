/*
 * Lists a category's most used apps in a grid, loading them page by page from a REST endpoint as
 * the user scrolls. onCreateView sets up a scroll listener and a retry button and starts the first
 * GetMostUsedApps task, and each of these starts a new task. The task builds its URL from the
 * shared offset and, on the main thread, appends results to mostUsedAppsList, the list the adapter
 * shares. isLoading guards against overlapping scroll requests, and loadNextPage turns paging off
 * after an error or an empty page. A task cancelled in onStop is started again in onStart.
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
 * Category list of the most used apps, shown in a grid. Further pages are fetched as the user
 * scrolls to the end. mostUsedAppsList accumulates all pages, and appList holds only the last page
 * received.
 */
public class MostUsedAppsFragment extends ListFragment {

	/**
	 * Prefix for log output and the console messages printed while paging.
	 */
	static final String LOG_TAG = MostUsedAppsFragment.class.getCanonicalName();

	private TextView emptySearchResultsTxt;
	private HeaderGridView gridView;
	private ArrayList<Application> mostUsedAppsList;
	private ArrayList<Application> appList;
	/**
	 * Page start index. Each bottom-of-grid scroll adds Property.LIST_ITEM_LIMIT, so a limit of 20
	 * yields starts 0, 20, 40. Retry and onStart resend the current value.
	 */
	int offset = 0;
	/**
	 * True from onPreExecute to onPostExecute. A task cancelled before it finished skips
	 * onPostExecute, so this stays true, which is how onStart recognises the request to repeat.
	 */
	boolean isLoading = false;
	/**
	 * Instance endpoint, read in doInBackground through MostUsedAppsFragment.this.url, since the
	 * task declares a local of the same name.
	 */
	String url = Property.MOSTLY_USED_APPS_URL;
	private PaginGridAdapter adapter = null;
	LinearLayout llFooterLoading;
	GetMostUsedApps getMostUsedAppsAsyncTask;
	LinearLayout loadingLayout;
	/**
	 * False until a page has loaded successfully, so no scroll-triggered request happens before
	 * the first result.
	 */
	boolean loadNextPage = false;
	LinearLayout retryLayout;

	public MostUsedAppsFragment() {
		mostUsedAppsList = new ArrayList<Application>();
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

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Holds when the last item is visible; for example, 15 first visible plus 5
				// visible equals 20 total. Scrolling reports this repeatedly, and the isLoading
				// test stops duplicate requests because execute runs onPreExecute synchronously.
				boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount);
				// load the next page once the bottom of the grid is reached
				if (loadNextPage) {
					if (!isLoading) {
						if (loadMore) {
							System.out.println(LOG_TAG + " Pagination bottom");
							llFooterLoading.setVisibility(View.VISIBLE);
							// The offset is advanced before the task runs, so doInBackground reads
							// the next page's start.
							offset = offset + Property.LIST_ITEM_LIMIT;
							getMostUsedAppsAsyncTask = new GetMostUsedApps();
							getMostUsedAppsAsyncTask.execute(url);
						}
					}
				}
			}
		});
		// Initial request with offset 0. Registering the listener first does not matter, because
		// loadNextPage is still false.
		getMostUsedAppsAsyncTask = new GetMostUsedApps();
		getMostUsedAppsAsyncTask.execute(url);

		Button btnRetry = (Button) retryLayout
				.findViewById(R.id.btn_no_connection);
		btnRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the retry panel for the spinner and requests the failed page again at the
				// unchanged offset.
				retryLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				getMostUsedAppsAsyncTask = new GetMostUsedApps();
				getMostUsedAppsAsyncTask.execute(url);
			}
		});
		adapter = new PaginGridAdapter(getContext(), mostUsedAppsList);
		gridView.setAdapter(adapter);
		// A null container drops the view and returns null, while the first request is already
		// running.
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
		if (isLoading && getMostUsedAppsAsyncTask != null && getMostUsedAppsAsyncTask.isCancelled()) {
			getMostUsedAppsAsyncTask = new GetMostUsedApps();
			getMostUsedAppsAsyncTask.execute(url);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}
   
	@Override
	public void onStop() {
		super.onStop();
		// Cancels the in-flight task so its onPostExecute does not run on a stopped fragment.
		// isLoading is left set for onStart.
		if(getMostUsedAppsAsyncTask!=null&&!getMostUsedAppsAsyncTask.isCancelled()){
			getMostUsedAppsAsyncTask.cancel(true);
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

	/**
	 * One request for the page at offset. doInBackground fetches and parses on a worker thread,
	 * onPostExecute applies the result on the main thread, and showRetry records whether a failure
	 * occurred.
	 */
	public class GetMostUsedApps  extends AsyncTask<String, Context, ApplicationListResponse> {

		boolean showRetry = false;

		@Override
		protected void onPreExecute() {
			isLoading = true;
		}

		@Override
		protected ApplicationListResponse doInBackground(
				String... params) {
			// With offset 40, for example, the path is /category/name/start/40/limit/limit. The
			// Android-only setting adds /platform/ with the platform before /start.
			String url = "";
			 if (SettingsActivity.isShowAndroidAppsOnly) {
			 url = MostUsedAppsFragment.this.url + "/category/"
			 + AppsForCategoryActivity.categoryName + "/platform/"
			 + Property.PLATFORM + "/start/" + offset + "/limit/"
			 + Property.LIST_ITEM_LIMIT;
			 } else {
			url = MostUsedAppsFragment.this.url + "/category/"
					+ AppsForCategoryActivity.categoryName + "/start/" + offset
					+ "/limit/" + Property.LIST_ITEM_LIMIT;
			}
			 // Only for the first page with the Android-only filter, the category's downloadable
			 // app count is fetched as well. Any error there is just logged, and the list request
			 // still follows.
			 if (SettingsActivity.isShowAndroidAppsOnly&&offset==0) {
			try {
				 RestClient restClient = new RestClient();
			 String json = restClient
			 .get(Property.DOWNLOADABLE_APP_COUNT_WITH_CATEGORY_URL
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
				// Besides opening NoConnectionActivity, this marks the task so the retry button
				// appears when it finishes.
				// A task cancelled with its fragment leaves the screen alone.
				if (!isCancelled()) {
					Intent intent = new Intent(getContext(),
							NoConnectionActivity.class);
					startActivity(intent);
				}

				showRetry = true;
			} catch (RestException e) {
				// Other REST failures and unexpected errors, such as malformed JSON, are logged,
				// leave response null and request the retry panel.
				Log.d(LOG_TAG, "RestException ", e);
				showRetry = true;
			} catch (Exception e) {
				Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
				showRetry = true;
			}
			// Logged in every outcome, including failures.
			Log.d("JSON", "JASON object recieved in Async Task");
			return response;
		}

		@Override
		protected void onPostExecute(
				ApplicationListResponse response) {
			super.onPostExecute(response);
			// Reset first so that scrolling can trigger the next request.
			isLoading = false;
			// Loading more pages is re-enabled after every successful result. An empty page turns
			// it off again below.
			loadNextPage = !showRetry;
			llFooterLoading.setVisibility(View.GONE);
			if (showRetry) {

				retryLayout.setVisibility(View.VISIBLE);
			} else {

				retryLayout.setVisibility(View.GONE);
				// appList holds this page only: it is emptied, and filled by a successful response.
				appList.clear();
				// A null response or a failed status code keeps appList empty. That is treated as
				// an empty page that ends paging, not as an error that shows retry.
				if (response != null
						&& ErrorCodeMapping.isSuccess(response.getStatusCode())) {
					appList = new ArrayList<Application>(
							Arrays.asList(response.getResults()));
				}
				// An empty page stops further paging. Otherwise the page is appended to
				// mostUsedAppsList, which the adapter already shares.
				if (appList.size() != 0) {

					mostUsedAppsList.addAll(appList);
					if (mostUsedAppsList.size() == 0) {
						gridView.setVisibility(View.GONE);
					} else {
						gridView.setVisibility(View.VISIBLE);
						adapter.setAppList(mostUsedAppsList);
						adapter.notifyDataSetChanged();
					}

				} else { // empty result
					loadNextPage = false;
					System.out.println(LOG_TAG + " next page false");
				}

				// The empty-list message reflects every page loaded so far, so it appears only
				// when nothing has ever been loaded.
				if (mostUsedAppsList.size() == 0) {
					emptySearchResultsTxt.setVisibility(View.VISIBLE);
				} else {
					emptySearchResultsTxt.setVisibility(View.GONE);
				}

			}
			// The full-screen spinner is hidden whatever the outcome. After a failure, the retry
			// panel remains visible instead.
			loadingLayout.setVisibility(View.GONE);

		}

	}

}
