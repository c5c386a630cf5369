/*
 * Shows one home-screen app section in a paged grid. The section title and base URL come from the
 * launching intent, and GetAllApps fetches one page at a time from that URL. Each finished page is
 * appended to viewAllList, which the PaginGridAdapter displays. The fields offset, isLoading and
 * loadNextPage are shared by the scroll listener and the task. Scrolling to the bottom advances
 * offset by one page and starts a new task, but only after the previous page has arrived and while
 * paging is still on. A failed request shows a retry panel whose button asks for the same page
 * again.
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
import hms.appstore.android.rest.response.AllAppsResponse;
import hms.appstore.android.rest.response.Application;
import hms.appstore.android.rest.response.CategoryBasedApplications;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.HeaderGridView;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.PaginGridAdapter;
import hms.appstore.android.util.Property;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeFragmentViewAllActivity extends CustomToolBar {

    static String LOG_TAG = HomeFragmentViewAllActivity.class.getCanonicalName();
    /**
     * These toolbar titles are what the switch in GetAllApps matches to pick which list of the
     * response to show.
     */
    public static final String mostUsed = "Most Used Apps";
    public static final String newlyAdded = "Newly Added Apps";
    public static final String free = "Free Apps";
    private String appCategory;
    /**
     * appList holds only the page just received, while viewAllList gathers every page so far and
     * is the list the adapter shows.
     */
    private ArrayList<Application> appList, viewAllList = new ArrayList<>();
    private HeaderGridView gridView;
    private TextView emptySearchResultsTxt;
    LinearLayout loadingLayout, retryLayout, llFooterLoading;
    private PaginGridAdapter adapter = null;
    String url;
    /**
     * Start index of the page to request; it grows by Property.LIST_ITEM_LIMIT per page, e.g. 0,
     * then 20, then 40 with a limit of 20.
     */
    int offset = 0;
    /**
     * True from onPreExecute until onPostExecute; onScroll fires many times near the bottom, and
     * this guard lets only one of those calls start a request.
     */
    boolean isLoading = false;
    /**
     * Starts false, so no page beyond the first is requested until the first task succeeds and
     * sets it.
     */
    boolean loadNextPage = false;
    GetAllApps getAllAppsAsyncTask;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_all_fragment);
        // The title is both the toolbar text and the key that picks the list in onPostExecute.
        appCategory = getIntent().getStringExtra("APP_CATEGORY");
        url = getIntent().getStringExtra("URL");
        setUI();
        // The adapter is bound to the still-empty list before the first task runs, so each result
        // only needs appending and a notify.
        setAppList();
        getAllAppsAsyncTask = new GetAllApps();
        // The url argument is not read by the task; the request address is built in its fullUrl
        // field when the task is constructed.
        getAllAppsAsyncTask.execute(url);
    }


    private void setAppList() {
        adapter = new PaginGridAdapter(this, viewAllList);
        gridView.setAdapter(adapter);
    }

    private void setUI() {
        initCustomToolBar();
        getSupportActionBar().setTitle(appCategory);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        gridView = (HeaderGridView) findViewById(R.id.rvApps);

        emptySearchResultsTxt = (TextView) findViewById(R.id.list_empty);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        llFooterLoading = (LinearLayout) findViewById(R.id.llFooterLoading);
        retryLayout = (LinearLayout) findViewById(R.id.retry_layout);
        Button retryButton = (Button) retryLayout.findViewById(R.id.btn_no_connection);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                // A fresh task is needed because an AsyncTask can be executed only once; offset is
                // unchanged, so the failed page is fetched again.
                getAllAppsAsyncTask = new GetAllApps();
                getAllAppsAsyncTask.execute(url);
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (loadNextPage && !isLoading) {
                    // True once the last item is on screen, e.g. first 10 plus visible 10 is at
                    // least a total of 20.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        System.out.println(LOG_TAG + " Pagination bottom");
                        llFooterLoading.setVisibility(View.VISIBLE);
                        // offset must be advanced before the new task is constructed, because
                        // fullUrl reads it in its field initializer.
                        offset = offset + Property.LIST_ITEM_LIMIT;
                        getAllAppsAsyncTask = new GetAllApps();
                        getAllAppsAsyncTask.execute(url);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar back arrow closes the activity.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * get catalog from server
     */
    public class GetAllApps extends AsyncTask<String, Context, AllAppsResponse> {
        CategoryBasedApplications allApplications = null;
        /**
         * Built once per task from the offset at construction time, e.g. url +
         * "/start/20/limit/20" for the second page with a limit of 20.
         */
        String fullUrl = url + "/start/" + offset + "/limit/" + Property.LIST_ITEM_LIMIT;
        boolean showRetry = false;

        @Override
        protected void onPreExecute() {
            isLoading = true;
        }

        @Override
        protected AllAppsResponse doInBackground(String... params) {
            AllAppsResponse allAppsResponse = null;
            // Every failure, including a Gson parse error caught by the last clause, sets
            // showRetry so onPostExecute shows the retry panel instead of results.
            try {
                RestClient restClient = new RestClient();

                String response = restClient.get(fullUrl);

                Gson gson = new Gson();
                allAppsResponse = gson.fromJson(response, AllAppsResponse.class);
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
            // allApplications stays null unless the status code maps to success and a result is
            // present; onPostExecute reads this field rather than the returned response.
            if (allAppsResponse != null && ErrorCodeMapping.isSuccess(allAppsResponse.getStatusCode())) {
                if (allAppsResponse.getResult() != null) {
                    allApplications = allAppsResponse.getResult();
                }
            }

            return allAppsResponse;
        }

        @Override
        protected void onPostExecute(AllAppsResponse result) {
            isLoading = false;
            // Set before the checks below so an empty or missing page can clear it again. After a
            // failed request it stays off, so Retry asks for the same page again.
            loadNextPage = !showRetry;
            llFooterLoading.setVisibility(View.GONE);
            if (showRetry) {
                retryLayout.setVisibility(View.VISIBLE);
            } else {
                retryLayout.setVisibility(View.GONE);
                // appList holds this page only.
                appList = null;

                if (allApplications != null) {

                    // A switch on a null String throws, so APP_CATEGORY must be present. Titles
                    // other than the three constants leave appList null.
                    switch (appCategory) {
                        case mostUsed:
                            appList = new ArrayList<Application>(Arrays.asList(allApplications.getMostlyUsedApps()));

                            break;
                        case newlyAdded:
                            appList = new ArrayList<Application>(Arrays.asList(allApplications.getNewlyAddedApps()));

                            break;
                        case free:
                            appList = new ArrayList<Application>(Arrays.asList(allApplications.getFreeApps()));

                            break;
                    }
                } else {
                    // A missing or unsuccessful result ends paging.
                    loadNextPage = false;
                    System.out.println(LOG_TAG + " next page false");

                }


                // An empty page also ends paging, so scrolling past the last full page stops
                // asking the server.
                if (appList != null && appList.size() != 0) {
                    emptySearchResultsTxt.setVisibility(View.GONE);
                    viewAllList.addAll(appList);
                    if (viewAllList.size() == 0) {
                        gridView.setVisibility(View.GONE);
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                        // The adapter is handed the whole gathered list each time, so earlier
                        // pages stay on screen.
                        adapter.setAppList(viewAllList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    loadNextPage = false;
                    System.out.println(LOG_TAG + " next page false");
                }
                // The loading panel is hidden only on this success path, not when the retry panel
                // is shown.
                loadingLayout.setVisibility(View.GONE);
            }


        }

    }
}
