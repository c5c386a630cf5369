/*
 * Shows a grid of the most used apps, loaded one page at a time, below a banner slider that cycles
 * on its own. onCreateView starts both REST requests on background tasks. For each page,
 * GetMostUsedApps builds the request from offset and, in the background, advances offset and sets
 * isLoaded. Back on the UI thread it appends the page to mostUsedAppsList, rebuilds the two-column
 * grid adapter and reinstalls the ListView's click and scroll listeners. The scroll listener asks
 * for the next page when the last row comes into view, and isLoading stops it from starting a
 * second request while one is still out. onStop cancels a running page request and onStart sends
 * it again; a failed request shows the retry layout, whose button resends the same page.
 */
package hms.appstore.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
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
import hms.appstore.android.rest.response.CategoriesBanner;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.GridRecyclerAdapter;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.ProfileProperty;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.Tags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MostUsedAppsFragment extends ListFragment {

    static final String LOG_TAG = MostUsedAppsFragment.class.getCanonicalName();
    /**
     * Base of every page request; doInBackground appends the platform, start and limit segments to
     * it.
     */
    String url = Property.MOSTLY_USED_APPS_URL;
    /**
     * Starts from Property, but onCreateView sets it to 400, the dp size that
     * onConfigurationChanged divides the screen by.
     */
    int LIST_ITEM_WIDTH = Property.LIST_ITEM_WIDTH;

    SliderLayout slider;
    View footer;
    RecyclerView recyclerView;
    GetMostUsedApps getMostUsedAppsAsyncTask;
    LinearLayout loadingLayout;
    LinearLayout retryLayout;

    ArrayList<Application> mostUsedAppsList = null;
    GridRecyclerAdapter adapter = null;

    ArrayList<Application> appList = new ArrayList<Application>();
    /**
     * Start index sent with the next page request. Only a successful or no-apps response moves it,
     * so a failed request asks for the same page again.
     */
    int offset = 0;
    int lastPosition = 0;

    /**
     * True from onPreExecute until a successful onPostExecute. A failed or cancelled request
     * leaves it true, which blocks scroll loading until Retry or onStart sends the request again.
     */
    boolean isLoading = false;
    /**
     * Set once the responses show the end of the list; nothing in the fragment clears it, so the
     * scroll listener requests no more pages after that.
     */
    boolean isLoaded = false;
    /**
     * Makes the first successful onPostExecute add the footer once, and the same call then removes
     * it.
     */
    boolean isFirstTime = false;
    /**
     * Total count used in Android-only mode, fetched only with the offset-0 page. It keeps its
     * previous value, 0 at first, if that fetch fails.
     */
    int totalAppCount = 0;

    Typeface font = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.featured_apps_fragment, container, false);
        font = Typeface.createFromAsset(getActivity().getAssets(), "SamsungSinhala.ttf");

        LIST_ITEM_WIDTH = 400;

        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
        retryLayout = (LinearLayout) view.findViewById(R.id.retry_layout);
        retryLayout.setVisibility(View.GONE);

        slider = (SliderLayout) view.findViewById(R.id.sliderFeatured);

        // Find the RecyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.rvApps);

        // Inflated once and reused: it is added as the ListView footer while a page loads and
        // removed when the page arrives.
        footer = View.inflate(this.getContext(), R.layout.loading_apps, null);

        // The first page request and the banner request run independently, and either can finish
        // first.
        isFirstTime = true;
        getMostUsedAppsAsyncTask = new GetMostUsedApps();
        getMostUsedAppsAsyncTask.execute(url);

        MostUsedBannersAsyncTask mostUsedBannersAsyncTask = new MostUsedBannersAsyncTask();
        mostUsedBannersAsyncTask.execute();

        Button retry = (Button) retryLayout.findViewById(R.id.btn_no_connection);
        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                // The offset is unchanged, so the page that failed is fetched again.
                getMostUsedAppsAsyncTask = new GetMostUsedApps();
                getMostUsedAppsAsyncTask.execute(url);
            }
        });

        // Create adapter over the app list
        mostUsedAppsList = appList;
        Log.d("JSON", "JASON object received");
        // mostUsedAppsList keeps pointing at the original appList object, while onPostExecute
        // reassigns appList to each new page; this list is therefore the one that collects every
        // page.
        adapter = new GridRecyclerAdapter(getContext(), mostUsedAppsList);

        // With no container the inflated view is dropped, but both requests above have already
        // been started.
        return container == null ? null : view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Integer division, so a screen smaller than LIST_ITEM_WIDTH gives 0; the divisor counts
        // at least one row.
        int heightRows = newConfig.screenHeightDp / LIST_ITEM_WIDTH;
        int widthRows = Math.max(1, newConfig.screenWidthDp / LIST_ITEM_WIDTH);

        // position of  current first visible of ListView
        int index = heightRows * getListView().getFirstVisiblePosition();
        adapter.notifyDataSetChanged();

        // Example: a 800 x 1280 dp screen gives heightRows 2 and widthRows 3, so a first visible
        // position of 6 becomes index 12 and the selection 12 / 3 = 4.
        getListView().setSelectionFromTop(index / widthRows, 0);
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
        if (isLoading && getMostUsedAppsAsyncTask != null && getMostUsedAppsAsyncTask.isCancelled()
                && retryLayout.getVisibility() != View.VISIBLE) {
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
        // A cancelled AsyncTask skips onPostExecute, so isLoading stays true; that is how onStart
        // can tell the request never finished.
        if (getMostUsedAppsAsyncTask != null && !getMostUsedAppsAsyncTask.isCancelled()) {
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
     * Adds one slide per banner map, each map holding a single description-to-image-path entry,
     * then sets the slider's transformer, indicator, animation and timing. An empty list adds no
     * slides but still configures the slider.
     */
    private void setImageSlider(ArrayList<HashMap<String, String>> bannerList) {

        for (HashMap<String, String> name : bannerList) {
            DefaultSliderView sliderDefault = new DefaultSliderView(getContext());

            // Reads the map's only entry; the image path is joined onto APPSTORE_IMAGE_URL.
            String image_url = name.entrySet().iterator().next().getValue();
            sliderDefault.image(ProfileProperty.APPSTORE_IMAGE_URL.concat(image_url))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(null);

            // Banner description as extra information
            sliderDefault.bundle(new Bundle());
            sliderDefault.getBundle().putString("extra", name.entrySet().iterator().next().getKey());

            slider.addSlider(sliderDefault);
        }

        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        // Time between automatic slide changes, in milliseconds.
        slider.setDuration(5000);
        slider.addOnPageChangeListener(null);
    }

    /**
     * Fetches the featured banners and turns each result into a one-entry map from description to
     * image path. A thrown request or a status that is not a success leaves the list empty.
     */
    public class MostUsedBannersAsyncTask extends
            AsyncTask<String, android.content.Context, ArrayList<HashMap<String, String>>> {

        ArrayList<HashMap<String, String>> featuredBannerList = new ArrayList<HashMap<String, String>>();

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {

            CategoriesBanner categoriesBanner = null;

            try {
                RestClient restClient = new RestClient();
                // The task is started with execute() and no arguments, and params is not read.
                String respString = restClient.get(Property.APP_FEATURED_BANNERS);
                Log.d("JSON", respString);

                Gson gson = new Gson();

                categoriesBanner = gson.fromJson(respString, CategoriesBanner.class);

            } catch (ConnectionRefusedException e) {
                Log.d(LOG_TAG, "ConnectionRefusedException ", e);
            } catch (RestException e) {
                Log.d(LOG_TAG, "RestException ", e);
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
            }

            if (categoriesBanner != null
                    && ErrorCodeMapping.isSuccess(categoriesBanner.getStatusCode())) {
                for (int i = 0; i < categoriesBanner.getResults().length; i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(categoriesBanner.getResults()[i].getDescription(), categoriesBanner
                            .getResults()[i].getImage_url());
                    featuredBannerList.add(map);
                }
            }
            return featuredBannerList;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

            super.onPostExecute(result);
            // featuredBannerList is the same object that doInBackground returned as result.
            setImageSlider(featuredBannerList);
        }
    }

    /**
     * Loads one page of apps starting at offset. doInBackground also updates offset, isLoaded and
     * totalAppCount, and showRetry carries the request outcome to onPostExecute.
     */
    public class GetMostUsedApps extends AsyncTask<String, android.content.Context, ApplicationListResponse> {

        /**
         * True when the page request threw, for any reason. onPostExecute then shows the retry
         * layout and leaves the list, listeners and isLoading as they were.
         */
        boolean showRetry = false;

        @Override
        protected void onPreExecute() {
            isLoading = true;
        }

        protected void showDialog() {
        }

        @Override
        protected ApplicationListResponse doInBackground(String... params) {

            ApplicationListResponse applicationListResponse = null;
            // Example: at offset 20 the path ends in /start/20/limit/ followed by LIST_ITEM_LIMIT.
            // Android-only mode inserts /platform/ and Property.PLATFORM before that.
            String requestURL = SettingsActivity.isShowAndroidAppsOnly ? url
                    + "/platform/"
                    + Property.PLATFORM
                    + "/start/"
                    + offset + "/limit/"
                    + Property.LIST_ITEM_LIMIT
                    : url + "/start/"
                            + offset + "/limit/"
                            + Property.LIST_ITEM_LIMIT;

            // Get app count
            if (SettingsActivity.isShowAndroidAppsOnly && offset == 0) {
                // With totalAppCount at 0, the first successful page already sets isLoaded, since
                // 0 > 0 is false.
                try {
                    RestClient restClient = new RestClient();
                    String respString = restClient.get(Property.DOWNLOADABLE_APP_COUNT_URL);
                    Log.d("App Count JSON", respString);

                    Gson gson = new Gson();

                    AppCountResponse appCountResponse = gson.fromJson(respString, AppCountResponse.class);

                    if (ErrorCodeMapping.isSuccess(appCountResponse.getStatusCode())) {
                        totalAppCount = appCountResponse.getResult().getCount();
                    }
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                }
            }

            try {
                RestClient restClient = new RestClient();
                String respString = restClient.get(requestURL);
                Log.d("JSON", respString);

                Gson gson = new Gson();

                applicationListResponse = gson.fromJson(respString, ApplicationListResponse.class);
                showRetry = false;

            } catch (ConnectionRefusedException e) {
                showRetry = true;
            } catch (RestException e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                showRetry = true;
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                showRetry = true;
            }

            // Start continue for next search
            if (applicationListResponse != null && ErrorCodeMapping.isSuccess(
                    applicationListResponse.getStatusCode())) {
                if (applicationListResponse.getResults().length >= 0) {

                    int listCount = applicationListResponse.getResults().length;

                    // In this mode offset moves by a full limit whatever the page size. Example
                    // with a limit of 10 and totalAppCount 25: offset goes 0, 10, 20, 30, and the
                    // response for offset 30 sets isLoaded because 25 is not above 30.
                    if (SettingsActivity.isShowAndroidAppsOnly) {
                        if (totalAppCount > offset) {
                            offset = offset + Property.LIST_ITEM_LIMIT;
                        } else {
                            isLoaded = true;
                        }
                    } else {
                        // Here offset moves by the number of apps received, and a short page ends
                        // the list. With a limit of 10, pages of 10, 10 and 4 give offsets 10, 20
                        // and 24, and the third page sets isLoaded.
                        if (listCount > 0) {
                            offset = offset + listCount;
                        }

                        if (listCount < Property.LIST_ITEM_LIMIT) {
                            isLoaded = true;
                        }
                    }
                }
            }

            // A no-apps status has no success code, so only this block handles it. In Android-only
            // mode it moves offset by a full limit, so the next request tries the following page.
            if (applicationListResponse != null
                    && applicationListResponse.getStatusCode().equalsIgnoreCase(Property.NO_APPS_FOR_THE_CRITERIA_STATUS)
                    && SettingsActivity.isShowAndroidAppsOnly) {
                if (totalAppCount > offset) {
                    offset = offset + Property.LIST_ITEM_LIMIT;
                } else {
                    isLoaded = true;
                }
            } else if (applicationListResponse != null
                    && applicationListResponse.getStatusCode().equalsIgnoreCase(Property.NO_APPS_FOR_THE_CRITERIA_STATUS)) {
                // Outside Android-only mode the status ends the list.
                isLoaded = true;
            }

            return applicationListResponse;
        }

        @Override
        protected void onPostExecute(ApplicationListResponse applicationListResponse) {

            super.onPostExecute(applicationListResponse);

            if (showRetry) {
                retryLayout.setVisibility(View.VISIBLE);
            } else {
                retryLayout.setVisibility(View.GONE);
                appList = new ArrayList<Application>();
                if (applicationListResponse != null && ErrorCodeMapping.isSuccess(
                        applicationListResponse.getStatusCode())) {
                    appList = new ArrayList<Application>(Arrays.asList(applicationListResponse.getResults()));
                }

                // Paired with removeFooterView at the end of this branch, so after the first page
                // no footer is left attached either.
                if (isFirstTime) {
                    getListView().addFooterView(footer, null, false);
                    isFirstTime = false;
                }

                // The grid's position is read before the data changes so that it can be restored
                // after the adapter is rebuilt.
                int index = recyclerView.getLayoutManager() == null ? 0
                        : ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // Appends only the newest page, which is empty when the status was not a success.
                mostUsedAppsList.addAll(appList);

                // Two columns. The layout manager and adapter are recreated on every page over the
                // same growing list.
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

                recyclerView.setLayoutManager(layoutManager);
                adapter = new GridRecyclerAdapter(getContext(), mostUsedAppsList);
                // Attach the adapter to the recyclerView to populate items
                recyclerView.setAdapter(adapter);

                final ListView listView = getListView();
                recyclerView.scrollToPosition(index);

                // A row identifies its app by the text in its name and id views, which are sent
                // under the Tags enum names; this listener is set again after every page.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

                        TextView txtName = (TextView) view.findViewById(R.id.single_app_name);
                        String name = txtName.getText().toString();

                        TextView txtId = (TextView) view.findViewById(R.id.single_app_id);
                        String id1 = txtId.getText().toString();

                        Intent intent = new Intent(getContext(), AppDescriptionActivity.class);
                        intent.putExtra(Tags.TAG_NAME.name(), name);
                        intent.putExtra(Tags.TAG_APP_ID.name(), id1);
                        startActivity(intent);
                    }
                });

                listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                            int visibleItemCount, int totalItemCount) {

                        // Example: with firstVisibleItem 5, 6 visible rows and 11 in total, 5 + 6
                        // >= 11 starts the next page. execute runs onPreExecute at once, which
                        // sets isLoading, so later scroll events start nothing until that page
                        // arrives.
                        if (!isLoaded && !isLoading) {
                            if (firstVisibleItem + visibleItemCount >= totalItemCount) {

                                // Shown while the page loads and removed by onPostExecute once the
                                // page succeeds.
                                listView.addFooterView(footer, null, false);

                                adapter.notifyDataSetChanged();
                                getMostUsedAppsAsyncTask = new GetMostUsedApps();
                                getMostUsedAppsAsyncTask.execute(url);
                                lastPosition = firstVisibleItem;
                            }
                        }
                    }
                });

                isLoading = false;
                // Any exception while removing the footer is only logged, so the loading indicator
                // below is still hidden.
                try {
                    listView.removeFooterView(footer);
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                }
            }

            // Hide the loading indicator
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
