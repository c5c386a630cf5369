/*
 * Shows every application of one category in a grid, fetching pages from a REST endpoint and
 * appending each page as the user scrolls to the bottom. onCreate reads the category title and
 * base URL from the intent, wires the views and scroll listener, binds the adapter to the
 * accumulating list, then starts the first ViewAllAsyncTask. Each task builds its page URL from
 * the shared offset at construction time, and its result updates the shared flags isLoading and
 * loadNextPage that gate the next scroll-triggered request. A failed request shows a retry panel
 * whose button reloads the same offset.
 */
package hms.appstore.android.activity.app;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import hms.appstore.android.R;
import hms.appstore.android.activity.CustomToolBar;
import hms.appstore.android.rest.ConnectionRefusedException;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.RestException;
import hms.appstore.android.rest.response.Application;
import hms.appstore.android.rest.response.ApplicationListResponse;
import hms.appstore.android.rest.response.CategoryBasedApplications;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.HeaderGridView;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.PaginGridAdapter;
import hms.appstore.android.util.Property;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Activity showing all applications of a category, loaded page by page
 */
public class ViewAllActivity extends CustomToolBar {

    static String LOG_TAG = ViewAllActivity.class.getCanonicalName();
    private String appCategory;
    /**
     * appList holds only the page just received, while viewAllList accumulates every page and is
     * the same list the adapter displays.
     */
    private ArrayList<Application> appList, viewAllList = new ArrayList<>();
    private HeaderGridView gridView;
    private TextView emptySearchResultsTxt;
    private PaginGridAdapter adapter = null;
    LinearLayout retryLayout, loadingLayout, llFooterLoading;
    ViewAllAsyncTask viewAllAsyncTask;

    String url;
    /**
     * Start index of the page to request; it only grows, by the page limit, each time the scroll
     * listener asks for the next page.
     */
    int offset = 0;
    boolean isLoading = false;
    /**
     * Stays false until a page loads successfully, so scrolling cannot request more before the
     * first page arrives or after a failure or an empty page.
     */
    boolean loadNextPage = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_all_fragment);
        appCategory = getIntent().getStringExtra("APP_CATEGORY");
        url = getIntent().getStringExtra("URL");
        setUI();
        setAppList();
        // The task reads url and offset when constructed, so both must be set before this line;
        // offset is still 0 here, giving the first page.
        viewAllAsyncTask = new ViewAllAsyncTask();
        viewAllAsyncTask.execute(url);
    }

    /**
     * Method is used set App List items
     */
    private void setAppList() {
        adapter = new PaginGridAdapter(this, viewAllList);
        gridView.setAdapter(adapter);
    }

    /**
     * Method is used initialize UI components
     */
    private void setUI() {
        initCustomToolBar();
        getSupportActionBar().setTitle(appCategory);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        gridView = (HeaderGridView) findViewById(R.id.rvApps);
        emptySearchResultsTxt = (TextView) findViewById(R.id.list_empty);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        llFooterLoading = (LinearLayout) findViewById(R.id.llFooterLoading);
        retryLayout = (LinearLayout) findViewById(R.id.retry_layout);


        Button btnRetry = (Button) retryLayout.findViewById(R.id.btn_no_connection);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                // Offset is left unchanged, so the retry fetches the same page that failed,
                // whether it was the first page or a later one.
                viewAllAsyncTask = new ViewAllAsyncTask();
                viewAllAsyncTask.execute(url);
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Fires when the last visible row reaches the end of the adapter; isLoading is set
                // in onPreExecute, which runs synchronously within execute, so repeated scroll
                // callbacks do not start a second request while one is pending.
                if (loadNextPage && !isLoading && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    System.out.println(LOG_TAG + " Pagination bottom");
                    llFooterLoading.setVisibility(View.VISIBLE);
                    // Offset must advance before the task is constructed because its URL is built
                    // from the field initializer; with a limit of 20, the second page requests
                    // start 20, the third start 40.
                    offset = offset + Property.LIST_ITEM_LIMIT;
                    viewAllAsyncTask = new ViewAllAsyncTask();
                    viewAllAsyncTask.execute(url);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the toolbar up arrow is handled; it closes the activity, and the item is still
            // passed on to the superclass.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public class ViewAllAsyncTask extends AsyncTask<String, Context, ApplicationListResponse> {

        CategoryBasedApplications allApplications = null;
        boolean showRetry = false;
        /**
         * Evaluated once when the task object is created, so each task fetches a fixed page, for
         * example url + "/start/0/limit/20" for the first page with a limit of 20.
         */
        String fullUrl = url + "/start/" + offset + "/limit/" + Property.LIST_ITEM_LIMIT;

        @Override
        protected void onPreExecute() {
            isLoading = true;
        }

        @Override
        protected ApplicationListResponse doInBackground(String... params) {
            ApplicationListResponse responseObject = null;
            try {
                RestClient restClient = new RestClient();
                // The params passed to execute are not read; the request always uses fullUrl.
                String response = restClient.get(fullUrl);
                Gson gson = new Gson();
                responseObject = gson.fromJson(response, ApplicationListResponse.class);
                showRetry = false;
            } catch (ConnectionRefusedException e) {
                Log.d(LOG_TAG, "ConnectionRefusedException ", e);
                showRetry = true;
            } catch (RestException e) {
                Log.d(LOG_TAG, "RestException ", e);
                showRetry = true;
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                showRetry = true;
            }
            return responseObject;
        }

        @Override
        protected void onPostExecute(ApplicationListResponse response) {
            isLoading = false;
            // Pagination continues only after a successful request; the empty-page branch below
            // can still turn it off.
            loadNextPage = !showRetry;
            llFooterLoading.setVisibility(View.GONE);
            if (showRetry) {
                retryLayout.setVisibility(View.VISIBLE);
            } else {
                retryLayout.setVisibility(View.GONE);
                appList = null;
                // A null response or a status code that ErrorCodeMapping does not accept leaves
                // appList null, which ends pagination the same way an empty page does.
                if (response != null && (ErrorCodeMapping.isSuccess(response.getStatusCode()))) {
                    appList = new ArrayList<>(Arrays.asList(response.getResults()));
                }

                if (appList != null && appList.size() != 0) {
                    viewAllList.addAll(appList);
                    if (viewAllList.size() == 0)
                        gridView.setVisibility(View.GONE);
                    else {
                        gridView.setVisibility(View.VISIBLE);
                        adapter.setAppList(viewAllList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty or unsuccessful page is taken as the end of the list, so further
                    // scrolling requests nothing more.
                    loadNextPage = false;
                    System.out.println(LOG_TAG + " next page false");
                }
            }
            // Hidden on every outcome so the initial spinner never stays visible over the grid or
            // the retry panel.
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
