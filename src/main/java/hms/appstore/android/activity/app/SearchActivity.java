/*
 * Runs an app search and shows the results in a paged grid. A query arrives through the
 * SearchQuery intent extra or is typed into the toolbar field and sent with Enter or the search
 * menu item. Each new query clears the gathered results and resets offset before SearchAsyncTask
 * runs. The task builds the address from url, the encoded searchQuery and offset when it runs, and
 * appends each page to searchResultsList, which the PaginGridAdapter shows. Scrolling to the
 * bottom requests the next page, onStop cancels a pending search and onStart sends it again, and
 * the search item appears only while a connection is detected.
 */
package hms.appstore.android.activity.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import hms.appstore.android.R;
import hms.appstore.android.activity.CustomToolBar;
import hms.appstore.android.activity.NoConnectionActivity;
import hms.appstore.android.rest.ConnectionRefusedException;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.RestException;
import hms.appstore.android.rest.response.Application;
import hms.appstore.android.rest.response.ApplicationListResponse;
import hms.appstore.android.util.ConnectionDetector;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.HeaderGridView;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.PaginGridAdapter;
import hms.appstore.android.util.Property;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

public class SearchActivity extends CustomToolBar {
    static final String LOG_TAG = SearchActivity.class.getCanonicalName();
    /**
     * Kept so the task can open the no-connection screen and finish this activity from its
     * background method.
     */
    private SearchActivity searchActivity;
    /**
     * Bundle key for the search field text saved across re-creation.
     */
    private static final String SEARCH_QUERY = "SEARCH_QUERY";
    private ArrayList<Application> searchResultsList;
    String url = Property.APP_SEARCH_URL;
    private HeaderGridView gridView;
    private TextView emptySearchResultsTxt;
    private LinearLayout loadingLayout, retryLayout;
    LinearLayout llFooterLoading;

    /**
     * The query sent by each task; it is read when that task's doInBackground builds the URL, not
     * when the task is created.
     */
    String searchQuery = "";
    SearchAsyncTask searchAsyncTask;
    EditText etSearch;

    private ConnectionDetector cd = null;
    /**
     * Start index of the requested page; clearList sets it to zero and each bottom-of-list scroll
     * adds Property.LIST_ITEM_LIMIT.
     */
    int offset = 0;
    /**
     * Set in onPreExecute and cleared only in onPostExecute, which a cancelled task never reaches;
     * onStart relies on this to spot a search that onStop cancelled.
     */
    boolean isLoading = false;
    private PaginGridAdapter adapter = null;
    TextView tvHomeAppName;
    /**
     * False until a page arrives, so scrolling cannot request more before the first results.
     */
    boolean loadNextPage = false;

    public SearchActivity() {
        // The list exists before onCreate so the adapter can be bound to it there.
        searchResultsList = new ArrayList<Application>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchActivity = this;
        setContentView(R.layout.search_page);
        initCustomToolBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        emptySearchResultsTxt = (TextView) findViewById(R.id.list_empty);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        llFooterLoading = (LinearLayout) findViewById(R.id.llFooterLoading);
        retryLayout = (LinearLayout) findViewById(R.id.retry_layout);
        retryLayout.setVisibility(View.GONE);

        gridView = (HeaderGridView) findViewById(R.id.rvApps);
        adapter = new PaginGridAdapter(this, searchResultsList);
        gridView.setAdapter(adapter);
        String tempURL = url;
        Bundle b = this.getIntent().getExtras();
        searchAsyncTask = new SearchAsyncTask();
        // A missing, empty or single-space extra runs no search and leaves the screen waiting for
        // typed input.
        if (b != null && b.containsKey("SearchQuery") && !(b.get("SearchQuery").equals("")) && !(b.get("SearchQuery").equals(" "))) {
            searchQuery = b.getString("SearchQuery");

            if (savedInstanceState != null) {
                // After re-creation the field text saved in onSaveInstanceState replaces the
                // extra, but only when the extra also passed the check above.
                searchQuery = savedInstanceState.getString(SEARCH_QUERY);
            }
            // The argument is not read; doInBackground builds the address from the fields.
            searchAsyncTask.execute(tempURL);
        }
        // Must follow the query setup above, because a non-empty searchQuery makes this open and
        // fill the search field.
        setSearchOptionInToolbar();
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (loadNextPage && !isLoading) {
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        System.out.println(LOG_TAG + " Pagination bottom");
                        llFooterLoading.setVisibility(View.VISIBLE);
                        // doInBackground reads offset when it builds the URL, so advancing it here
                        // makes the new task fetch the next page.
                        offset = offset + Property.LIST_ITEM_LIMIT;
                        searchAsyncTask = new SearchAsyncTask();
                        searchAsyncTask.execute(url);
                    }
                }
            }
        });


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves what is in the field, which may differ from the last query sent.
        outState.putString(SEARCH_QUERY, etSearch.getText().toString());
    }

    private void setSearchOptionInToolbar() {
        etSearch = (EditText) findViewById(R.id.etSearch); // find the EditText Widget
        tvHomeAppName = (TextView) findViewById(R.id.tvHomeAppName); // find the TextView Widget

        ImageView searchIcon = (ImageView) findViewById(R.id.toolbar_home_background);

        if (!searchQuery.isEmpty()) {
            enableSearchField();
        }
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableSearchField();
            }
        });
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down event acts, so one Enter press starts one search; returning
                // true consumes Enter whether or not the text is empty.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    searchQuery = etSearch.getText().toString();
                    if (!searchQuery.isEmpty()) {
                        clearList();
                        searchAsyncTask = new SearchAsyncTask();
                        searchAsyncTask.execute(url);
                    } else {
                        // An empty submission only keeps the field open.
                        etSearch.setVisibility(View.VISIBLE);
                        tvHomeAppName.setVisibility(View.GONE);
                    }
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * A new query must start from the first page. The offset and the gathered results are reset
     * before its task starts, and a search still running for the previous query is cancelled, so
     * that its results do not mix in.
     */
    final void clearList() {
        if (searchAsyncTask != null) {
            searchAsyncTask.cancel(true);
        }
        searchResultsList.clear();
        adapter.setAppList(searchResultsList);
        adapter.notifyDataSetChanged();
        offset = 0;
        loadingLayout.setVisibility(View.VISIBLE);

    }

    final void enableSearchField() {
        tvHomeAppName.setVisibility(View.GONE);
        etSearch.setVisibility(View.VISIBLE);
        etSearch.requestFocus();
        if (!searchQuery.isEmpty()) {
            etSearch.setText(searchQuery);       // add the text in it
            // Places the cursor after the restored text.
            etSearch.setSelection(etSearch.getText().length());
        }
        InputMethodManager imgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput with SHOW_FORCED asks for the soft keyboard to be shown for the focused
        // field.
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes onCreateOptionsMenu run again, so connectivity is rechecked and the search item
        // added or left out each time the screen returns.
        invalidateOptionsMenu();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A search that onStop cancelled before it returned is sent again, at the same offset.
        if (isLoading && searchAsyncTask != null && searchAsyncTask.isCancelled()) {
            searchAsyncTask = new SearchAsyncTask();
            searchAsyncTask.execute(url);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A cancelled task skips onPostExecute, so isLoading stays true; onStart uses that to
        // resend the search.
        if (searchAsyncTask != null && !searchAsyncTask.isCancelled()) {
            searchAsyncTask.cancel(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // 5 is the item id given to the search item in onCreateOptionsMenu.
        if (item.getItemId() == 5) {
            searchQuery = etSearch.getText().toString();
            if (!searchQuery.isEmpty()) {
                clearList();
                searchAsyncTask = new SearchAsyncTask();
                searchAsyncTask.execute(url);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        boolean connection;
        cd = new ConnectionDetector(getApplicationContext());
        // Check for Internet connections
        if (cd.isConnectingToInternet()) {
            connection = true;
            // Group 1, item id 5, order 0; id 5 is what onOptionsItemSelected checks.
            MenuItem item = menu.add(1, 5, 0, getString(R.string.menu_item_search_caption));
            item.setIcon(R.drawable.action_search).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        } else {
            connection = false;
        }
        // Returning false keeps the menu from being shown, so without a connection there is no
        // search item.
        return connection;

    }


    public class SearchAsyncTask extends AsyncTask<String, Context, ApplicationListResponse> {
        /**
         * Starts empty, so a failed or unsuccessful response leaves size 0 and ends paging in
         * onPostExecute.
         */
        ArrayList<Application> appList = new ArrayList<>();
        boolean showRetry = false;

        @Override
        protected void onPreExecute() {
            isLoading = true;
        }

        protected void showDialog() {
        }

        @Override
        protected ApplicationListResponse doInBackground(String... params) {
            ApplicationListResponse apr = null;
            String searchUrl = null;
            try {
                // URLEncoder applies form encoding, so e.g. the query "chess game" becomes
                // chess+game, giving url + "chess+game/start/0/limit/" + the limit for the first
                // page.
                searchUrl = url + URLEncoder.encode(searchQuery, "UTF-8") + "/start/" + offset + "/limit/" + Property.LIST_ITEM_LIMIT;
            } catch (UnsupportedEncodingException e) {
                Log.d("Url encoding error occurred ", e.getMessage());
            }
            try {

                RestClient restClient = new RestClient();
                String response = restClient.get(searchUrl);
                Log.d("JSON_Content", response);
                Gson gson = new Gson();
                apr = gson.fromJson(response, ApplicationListResponse.class);
                showRetry = false;
            } catch (ConnectionRefusedException e) {
                // A refused connection replaces this screen with NoConnectionActivity rather than
                // showing the retry panel.
                Intent intent = new Intent(searchActivity, NoConnectionActivity.class);
                startActivity(intent);
                searchActivity.finish();
                showRetry = true;
            } catch (RestException e) {
                Log.d(LOG_TAG, "RestException ", e);
                showRetry = true;

            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                showRetry = true;

            }

            // appList is filled here only for a successful, non-empty result.
            if (apr != null && ErrorCodeMapping.isSuccess(apr.getStatusCode()) && apr.getResults().length > 0) {
                appList = new ArrayList<Application>(Arrays.asList(apr.getResults()));
            }
            return apr;
        }

        @Override
        protected void onPostExecute(ApplicationListResponse apl) {
            super.onPostExecute(apl);
            etSearch.requestFocus();
            isLoading = false;
            // Any reply without an error turns paging on; an empty page turns it off again below,
            // and after a failure it stays off.
            loadNextPage = !showRetry;

            llFooterLoading.setVisibility(View.GONE);
            if (showRetry) {
                retryLayout.setVisibility(View.VISIBLE);
            } else {
                retryLayout.setVisibility(View.GONE);

                if (apl != null && ErrorCodeMapping.isSuccess(apl.getStatusCode())) {
                    // Repeats the fill from doInBackground for any successful status.
                    appList = new ArrayList<Application>(Arrays.asList(apl.getResults()));
                }


                if (appList.size() != 0) {
                    searchResultsList.addAll(appList);
                    if (searchResultsList.size() == 0) {
                        gridView.setVisibility(View.GONE);
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                        adapter.setAppList(searchResultsList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    loadNextPage = false;
                    System.out.println(LOG_TAG + " next page false");
                }
            }
            // The loading panel that clearList shows is hidden whether the request failed or not.
            loadingLayout.setVisibility(View.GONE);
            // The empty message depends on all gathered results, not on this page, so a later
            // empty page does not show it over earlier results.
            if (searchResultsList.size() != 0) {
                emptySearchResultsTxt.setVisibility(View.GONE);

            } else {
                emptySearchResultsTxt.setVisibility(View.VISIBLE);
            }
        }


    }


}
