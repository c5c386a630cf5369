/*
 * Shows the apps of one category in a grid and loads more pages from a REST endpoint as the user
 * scrolls to the bottom. onCreateView wires the views and starts the first GetMostUsedApps task.
 * It also installs a scroll listener and a retry button, and each of them starts another task.
 * onStop cancels the running task, and onStart restarts it if it was stopped mid-load. The task
 * builds its endpoint from the shared url, offset and category name, and parses the JSON off the
 * UI thread. Its onPostExecute then updates the grid, the retry view and the empty view. The
 * isLoading and loadNextPage flags are shared between the listener and the task, and they decide
 * when scrolling may ask for another page.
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
 * Lists every app in the category named by AppsForCategoryActivity.categoryName, page by page.
 * Each page is fetched by a new GetMostUsedApps task and appended to allAppsList.
 */
public class AllAppsFragment extends ListFragment {

    private TextView emptySearchResultsTxt;
    private HeaderGridView gridView;

    /**
     * Every app received so far, in page order. The adapter is built on this same list object, and
     * it is handed the list again after each append.
     */
    private ArrayList<Application> allAppsList = new ArrayList<>();
    private ArrayList<Application> appList = new ArrayList<>();

    LinearLayout llFooterLoading;
    LinearLayout retryLayout;
    /**
     * Start index sent in the next request's "/start/" segment. Only the scroll listener advances
     * it, so a retry or a restart in onStart asks for the same page again.
     */
    int offset = 0;
    /**
     * Set in onPreExecute and cleared in onPostExecute. A cancelled task never reaches
     * onPostExecute, so the flag stays true, and onStart relies on that.
     */
    boolean isLoading = false;

    String url = Property.CATEGORY_ALL_APPS_URL;
    GetMostUsedApps getMostUsedAppsAsyncTask;

    static final String LOG_TAG = AllAppsFragment.class.getCanonicalName();

    private PaginGridAdapter adapter = null;
    LinearLayout loadingLayout;
    /**
     * Stays false until a response succeeds, so scroll events during the first load or after a
     * failure start no request.
     */
    boolean loadNextPage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_all_fragment, container, false);

        emptySearchResultsTxt = (TextView) view.findViewById(R.id.list_empty);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
        retryLayout = (LinearLayout) view.findViewById(R.id.retry_layout);

        gridView = (HeaderGridView) view.findViewById(R.id.rvApps);
        llFooterLoading = (LinearLayout) view.findViewById(R.id.llFooterLoading);

        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
        retryLayout = (LinearLayout) view.findViewById(R.id.retry_layout);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        toolbar.setVisibility(View.GONE);

        // First page, with offset still 0.
        getMostUsedAppsAsyncTask = new GetMostUsedApps();
        getMostUsedAppsAsyncTask.execute(url);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fires when the last item is visible. For example, 10 + 8 >= 18 for 18 items.
                // execute() runs onPreExecute synchronously on this UI thread, so isLoading is
                // already true before the next scroll event arrives, and no second request starts.
                if (loadNextPage && !isLoading && ((firstVisibleItem + visibleItemCount) >= totalItemCount)) {
                    System.out.println(LOG_TAG + " Pagination bottom");
                    llFooterLoading.setVisibility(View.VISIBLE);
                    // Advanced before the task is created, because doInBackground reads the offset
                    // field when it builds the endpoint.
                    offset = offset + Property.LIST_ITEM_LIMIT;
                    getMostUsedAppsAsyncTask = new GetMostUsedApps();
                    getMostUsedAppsAsyncTask.execute(url);
                }
            }
        });

        ((Button) retryLayout.findViewById(R.id.btn_no_connection))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry reuses the current offset. After a failure, loadNextPage is
                        // false, so this button is the only way the failed page is requested
                        // again.
                        retryLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.VISIBLE);
                        getMostUsedAppsAsyncTask = new GetMostUsedApps();
                        getMostUsedAppsAsyncTask.execute(url);
                    }
                });

        adapter = new PaginGridAdapter(getContext(), allAppsList);
        gridView.setAdapter(adapter);

        if (container == null)
            return null;

        return view;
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancel(true) interrupts the background thread, and AsyncTask then skips onPostExecute
        // for this task.
        if (getMostUsedAppsAsyncTask != null && !getMostUsedAppsAsyncTask.isCancelled()) {
            getMostUsedAppsAsyncTask.cancel(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
    public void onDestroy() {
        super.onDestroy();
    }

    public class GetMostUsedApps extends AsyncTask<String, Context, ApplicationListResponse> {

        /**
         * Written in doInBackground and read in onPostExecute, on the same task instance.
         */
        boolean showRetry = false;

        @Override
        protected void onPreExecute() {
            isLoading = true;
        }

        @Override
        protected ApplicationListResponse doInBackground(String... urls) {

            // Produces, for example, url + "/Games/start/20/limit/N" with the filter off. With the
            // filter on, it inserts "/platform/" + Property.PLATFORM after the category. N is the
            // category_get_all_apps_limit integer resource.
            String endpoint = (SettingsActivity.isShowAndroidAppsOnly) ?
                    url + "/"
                            + AppsForCategoryActivity.categoryName
                            + "/platform/" + Property.PLATFORM
                            + "/start/" + offset
                            + "/limit/" + getResources().getInteger(R.integer.category_get_all_apps_limit)
                    :
                    url + "/"
                            + AppsForCategoryActivity.categoryName
                            + "/start/" + offset
                            + "/limit/" + getResources().getInteger(R.integer.category_get_all_apps_limit);

            // Runs only for the first page when the Android-only setting is on. Any failure here
            // is logged and does not stop the page request below.
            if (SettingsActivity.isShowAndroidAppsOnly && offset == 0) {
                try {
                    RestClient client = new RestClient();
                    String urlDownloadableAppCount = Property.DOWNLOADABLE_APP_COUNT_WITH_CATEGORY_URL + AppsForCategoryActivity.categoryName;
                    String downloadableAppCountJSON = client.get(urlDownloadableAppCount);
                    Log.d("App Count JSON", downloadableAppCountJSON);
                    AppCountResponse appCountResponse = new Gson().fromJson(downloadableAppCountJSON, AppCountResponse.class);
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                }

            }

            // Stays null on any failure, and showRetry then tells onPostExecute to show the retry
            // view.
            ApplicationListResponse apps = null;
            try {
                RestClient client = new RestClient();
                String appsJSON = client.get(endpoint);
                Log.d("JSON", appsJSON);
                apps = new Gson().fromJson(appsJSON, ApplicationListResponse.class);
                showRetry = false;
            } catch (ConnectionRefusedException e) {
                // A task cancelled with its fragment leaves the screen alone.
                if (!isCancelled()) {
                    Intent intent = new Intent(getContext(), NoConnectionActivity.class);
                    startActivity(intent);
                }
                showRetry = true;
            } catch (RestException ex) {
                Log.d(LOG_TAG, "RestException ", ex);
                showRetry = true;
            } catch (Exception exception) {
                Log.d(LOG_TAG, exception.getMessage(), exception.fillInStackTrace());
                showRetry = true;
            }
            // Reached after success and after every caught failure alike.
            Log.d("JSON", "JASON object recieved in Async Task");
            return apps;
        }

        @Override
        protected void onPostExecute(ApplicationListResponse apps) {
            super.onPostExecute(apps);
            // Cleared first, so the scroll listener can start a new request as soon as this one's
            // results are shown.
            isLoading = false;
            // Paging is re-enabled after every successful response. An empty page turns it off
            // again below.
            loadNextPage = !showRetry;

            llFooterLoading.setVisibility(View.GONE);
            if (showRetry) {
                retryLayout.setVisibility(View.VISIBLE);
            } else {
                retryLayout.setVisibility(View.GONE);

                // appList holds this page only: it is emptied, and filled by a successful
                // response.
                appList.clear();
                // A response whose status code is not a success leaves appList empty. It is then
                // handled like an empty page, and paging ends.
                if (apps != null && ErrorCodeMapping.isSuccess(apps.getStatusCode())) {
                    appList = new ArrayList<>(Arrays.asList(apps.getResults()));
                }
                if (appList.size() != 0) {
                    allAppsList.addAll(appList);
                    if (allAppsList.size() == 0) {
                        gridView.setVisibility(View.GONE);
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                        // The same list object is passed back before the refresh, so the adapter
                        // sees the appended apps.
                        adapter.setAppList(allAppsList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty page ends paging for good. Only a fresh fragment starts again from
                    // offset 0.
                    loadNextPage = false;
                    System.out.println(LOG_TAG + " next page false");
                }
                // The empty message appears only when no page so far has delivered an app.
                if (allAppsList.size() == 0) {
                    emptySearchResultsTxt.setVisibility(View.VISIBLE);
                } else {
                    emptySearchResultsTxt.setVisibility(View.GONE);
                }
            }
            // Hidden after every response, whether it succeeded or failed.
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
