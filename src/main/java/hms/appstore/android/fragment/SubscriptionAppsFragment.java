/*
 * Shows the subscription apps as a paged grid, with a banner header above it. onCreateView builds
 * the grid and its header, binds the adapter to a list that gathers every page, and starts one
 * task for the first page and one for the banners. A scroll listener asks for the next page when
 * the last row shows, moving offset forward by one page. The shared flags isLoading and
 * loadNextPage keep requests from overlapping and stop loading after an empty or failed page.
 * onStop cancels a running page task and onStart sends it again. The banner task shows nothing,
 * one static image, or a slider, depending on how many banners come back.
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
 * This class implements paging functionality from server.
 * It uses REST API call to load list of application from HMS server
 */
public class SubscriptionAppsFragment extends ListFragment implements BaseSliderView.OnSliderClickListener {

    static final String LOG_TAG = PopularAppsFragment.class.getCanonicalName();
    /**
     * Base address for page requests; doInBackground adds an optional platform segment, then the
     * start and limit segments.
     */
    String url = Property.SUBSCRIPTION_APPS_URL;
    /**
     * Holds only the page most recently returned, or null when that page failed or was not a
     * success.
     */
    private ArrayList<Application> appList;
    /**
     * Gathers every page loaded so far, in request order; the adapter is built on this list and is
     * handed it again after each page.
     */
    private ArrayList<Application> subscriptionAppsList = new ArrayList<>();
    private PaginGridAdapter adapter = null;
    /**
     * Start index of the next page request, for example 0, 20, 40 with a limit of 20. It only
     * grows, so a retry after a failed page asks for that same page again.
     */
    int offset = 0;
    private SliderLayout slider;
    private ImageView imgBanner;
    private HeaderGridView gridView;
    private LinearLayout llSlider;
    private LinearLayout llAppList;
    LinearLayout loadingLayout, retryLayout, llFooterLoading;
    SubscriptionAppsAsyncTask subscriptionAppsAsyncTask;
    SubscriptionBannersAsyncTask subscriptionBannersAsyncTask;
    /**
     * True from onPreExecute until onPostExecute. A cancelled task never reaches onPostExecute, so
     * the flag stays true, and onStart relies on that to send the request again.
     */
    boolean isLoading = false;
    /**
     * Stays false until a page loads, so scrolling cannot request page two before page one has
     * arrived.
     */
    boolean loadNextPage = false;

    /**
     * Overridden method for fragment creation by inflating view with widgets
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pagin_app_fragment, container, false);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
        retryLayout = (LinearLayout) view.findViewById(R.id.retry_layout);
        llAppList = (LinearLayout) view.findViewById(R.id.llAppList);
        llFooterLoading = (LinearLayout) view.findViewById(R.id.llFooterLoading);
        retryLayout.setVisibility(View.GONE);
        gridView = (HeaderGridView) view.findViewById(R.id.rvApps);

        //Adding app location banner from server to the top of app list
        View header = inflater.inflate(R.layout.category_list_header, null);
        gridView.addHeaderView(header);

        slider = (SliderLayout) header.findViewById(R.id.sliderCategory);
        imgBanner = (ImageView) header.findViewById(R.id.imgBanner);
        llSlider = (LinearLayout) header.findViewById(R.id.llSliderCategory);

        //Adding scroll listener to gridview to detect the bottom scroll
        //Loads the next page once the last item becomes visible
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible position reaches the item count: first 10 plus 8
                // visible against a total of 18 gives 18 >= 18. The isLoading check keeps repeated
                // scroll events from starting a second request while one is still running.
                if (loadNextPage && !isLoading && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    System.out.println(LOG_TAG + " Pagination bottom");
                    llFooterLoading.setVisibility(View.VISIBLE);
                    // Offset moves before execute, so the new task's doInBackground builds its URL
                    // from the next page's start.
                    offset += Property.LIST_ITEM_LIMIT;
                    subscriptionAppsAsyncTask = new SubscriptionAppsAsyncTask();
                    subscriptionAppsAsyncTask.execute(url);
                }
            }
        });

        // First page, at offset 0; offset has not been moved yet at this point.
        subscriptionAppsAsyncTask = new SubscriptionAppsAsyncTask();
        subscriptionAppsAsyncTask.execute(url);

        // Banners are fetched once per view, apart from the app pages.
        subscriptionBannersAsyncTask = new SubscriptionBannersAsyncTask();
        subscriptionBannersAsyncTask.execute();

        //Retry button listerner
        Button btn_no_connection = (Button) retryLayout.findViewById(R.id.btn_no_connection);
        btn_no_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the retry panel, shows the full-screen loader and asks again for the
                // page at the current offset.
                retryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                subscriptionAppsAsyncTask = new SubscriptionAppsAsyncTask();
                subscriptionAppsAsyncTask.execute(url);
            }
        });

        // The adapter shows subscriptionAppsList, which gathers every loaded page. Both tasks post
        // their results on the main thread after this method returns, so the adapter is set by
        // then.
        adapter = new PaginGridAdapter(getContext(), subscriptionAppsList);
        gridView.setAdapter(adapter);

        // With no container, no view is returned, though both tasks have already been started.
        return container == null ? null : view;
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
        if (isLoading && subscriptionAppsAsyncTask != null && subscriptionAppsAsyncTask.isCancelled()) {
            subscriptionAppsAsyncTask = new SubscriptionAppsAsyncTask();
            subscriptionAppsAsyncTask.execute(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancel(true) may interrupt the request. onPostExecute is then skipped, so the loader and
        // footer keep their state until onStart sends the request again.
        if (subscriptionAppsAsyncTask != null && !subscriptionAppsAsyncTask.isCancelled())
            subscriptionAppsAsyncTask.cancel(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banners belong to this view; a new view fetches its own.
        subscriptionBannersAsyncTask.cancel(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void loadSingleBanner(String bannerURL, ImageView imageView){
        // Banner paths from the server are relative, so the image host prefix goes in front; Glide
        // loads the bitmap into the view in the background.
        String strBannerUrl = ProfileProperty.APPSTORE_IMAGE_URL+bannerURL;
        Glide.with(getContext())
                .load(strBannerUrl)
                .asBitmap()
                .into(imageView);
    }

    /**
     * Each map holds a single entry, built by the banner task, so the first entry is the banner;
     * its image becomes a slide and its link goes into the slide's bundle under "extra".
     */
    private void setImageSlider(ArrayList<HashMap<String, LocationBanner>> bannerList){
        for (HashMap<String, LocationBanner> name : bannerList) {
            DefaultSliderView textSliderView = new DefaultSliderView(getContext());

            // initialize a SliderLayout

            textSliderView
                    .image(ProfileProperty.APPSTORE_IMAGE_URL.concat(name.entrySet().iterator().next().getValue().getImage_url()))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // onSliderClick reads this "extra" value to decide whether a tap opens anything.
            textSliderView.getBundle()
                    .putString("extra", name.entrySet().iterator().next().getValue().getLink());

            slider.addSlider(textSliderView);
        }
        // Each slide stays up for 5000 ms before the default transition; the indicator sits at
        // bottom centre.
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(5000);
        slider.addOnPageChangeListener(null);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Only a non-null, non-empty link opens a viewer. startActivity throws when no app can
        // handle the URI; that error is logged and the tap does nothing.
        if (slider.getBundle().get("extra") != null && !slider.getBundle().get("extra").toString().equals("")) {
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(slider.getBundle()
                            .get("extra").toString()));
            try {
                startActivity(launchBrowser);
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                e.printStackTrace();
            }
        }
    }

    /**
     * Async task class demonstration for load apps using HMS REST api call
     */
    public class SubscriptionAppsAsyncTask extends AsyncTask<String, Context, ApplicationListResponse> {
        /**
         * Set in the background and read in onPostExecute to choose between the retry panel and
         * the grid.
         */
        boolean showRetry = false;

        @Override
        protected void onPreExecute() {
            isLoading = true;
        }

        @Override
        protected ApplicationListResponse doInBackground(String... params) {
            ApplicationListResponse appListResponse = null;
            String urlActual;
            // Example at offset 40 in Android-only mode: url + "/platform/" + PLATFORM +
            // "/start/40/limit/" + limit; otherwise the platform segment is left out.
            if (SettingsActivity.isShowAndroidAppsOnly) {
                urlActual = url + "/platform/" + Property.PLATFORM + "/start/" + offset + "/limit/" + Property.LIST_ITEM_LIMIT;
            } else urlActual = url + "/start/" + offset + "/limit/" + Property.LIST_ITEM_LIMIT;

            // The downloadable-app count is fetched only for the first page in Android-only mode.
            // Its failure is just logged and does not stop the page request below.
            if (SettingsActivity.isShowAndroidAppsOnly && offset == 0) {
                try {
                    String jsonResultCount = new RestClient().get(Property.DOWNLOADABLE_APP_COUNT_URL);
                    Log.d("App Count JSON", "PopularAppsFragment-" + jsonResultCount);
                    AppCountResponse appCountResponse = new Gson().fromJson(jsonResultCount, AppCountResponse.class);
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                }
            }

            // On any exception appListResponse stays null and showRetry is set, so the failure
            // shows as the retry panel, not as an empty page.
            try {
                String jsonResult = new RestClient().get(urlActual);
                Log.d("JSON", "PopularAppsFragment-" + jsonResult);
                appListResponse = new Gson().fromJson(jsonResult, ApplicationListResponse.class);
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
            return appListResponse;
        }

        @Override
        protected void onPostExecute(ApplicationListResponse applicationListResponse) {
            super.onPostExecute(applicationListResponse);
            isLoading = false;
            // This is set after every successful request and cleared below when a page comes back
            // empty. After a failed request it stays off, so Retry asks for the same page again.
            loadNextPage = !showRetry;
            // The footer spinner from a scroll-triggered load is hidden whatever the outcome.
            llFooterLoading.setVisibility(View.GONE);
            if (showRetry) {
                retryLayout.setVisibility(View.VISIBLE);
            } else {
                retryLayout.setVisibility(View.GONE);
                // appList holds this page only: a null response or a non-success status leaves it
                // empty.
                appList = null;
                // A response counts only when its status code maps to success; otherwise this page
                // is treated as empty.
                if (applicationListResponse != null && ErrorCodeMapping.isSuccess(applicationListResponse.getStatusCode())) {
                    appList = new ArrayList<>(Arrays.asList(applicationListResponse.getResults()));
                }
                // A non-empty page is appended to the gathered list and the adapter is refreshed,
                // so rows already shown stay in place.
                if (appList != null && appList.size() != 0) {
                    subscriptionAppsList.addAll(appList);
                    if (subscriptionAppsList.size() == 0) {
                        llAppList.setVisibility(View.GONE);
                    } else {
                        llAppList.setVisibility(View.VISIBLE);
                        adapter.setAppList(subscriptionAppsList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    //If no more item left to display ignore further call to server
                    loadNextPage = false;
                    System.out.println(LOG_TAG + " next page false");
                }
            }
            // The full-screen loader, shown at start or after Retry, is hidden once any request
            // finishes.
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Async task that loads the subscription banners
     */
    public class SubscriptionBannersAsyncTask extends AsyncTask<String, Context, ArrayList<HashMap<String, LocationBanner>>>{
        /**
         * Filled in doInBackground and returned; onPostExecute reads this same field rather than
         * its parameter.
         */
        ArrayList<HashMap<String, LocationBanner>> subscriptionBannerList = new ArrayList<>();

        @Override
        protected ArrayList<HashMap<String, LocationBanner>> doInBackground(String... params) {
            CategoriesBanner categoriesBanner = null;
            String urlActual = Property.APP_SUBSCRIPTION_BANNERS;
            try {
                String jsonResult = new RestClient().get(urlActual);
                Log.d("JSON", "PopularAppsFragment-" + jsonResult);
                categoriesBanner = new Gson().fromJson(jsonResult, CategoriesBanner.class);
            } catch (ConnectionRefusedException e) {
                Log.d(LOG_TAG, "ConnectionRefusedException ", e);
            } catch (RestException e) {
                Log.d(LOG_TAG, "RestException ", e);
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
            }
            // A failed request or a non-success status leaves the list empty, so onPostExecute
            // hides the whole banner area.
            if (categoriesBanner != null && ErrorCodeMapping.isSuccess(categoriesBanner.getStatusCode())) {
                //Converting json to arraylist of hashmap to make slider from dynamic data
                for (int i=0; i < categoriesBanner.getResults().length; i++ ){
                    // Each banner gets its own one-entry map keyed by its description, so banners
                    // with the same description are both kept.
                    HashMap<String, LocationBanner> listItem = new HashMap<>();
                    listItem.put(categoriesBanner.getResults()[i].getDescription(), (categoriesBanner.getResults()[i]));
                    subscriptionBannerList.add(listItem);
                }
            }
            return subscriptionBannerList;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, LocationBanner>> result) {
            super.onPostExecute(result);
            // Zero banners hide the image, the slider and their container. One banner shows as a
            // static image, and two or more go to the slider: for example, a size of 1 takes the
            // image branch.
            if(subscriptionBannerList != null && subscriptionBannerList.size() == 0){
                imgBanner.setVisibility(View.GONE);
                slider.setVisibility(View.GONE);
                llSlider.setVisibility(View.GONE);
            } else {
                llSlider.setVisibility(View.VISIBLE);
                if (subscriptionBannerList.size() < 2) {
                    slider.setVisibility(View.GONE);
                    imgBanner.setVisibility(View.VISIBLE);
                    // The only banner is the single value in the list's first map; it is final so
                    // the click listener can read it.
                    final LocationBanner value = subscriptionBannerList.get(0).entrySet().iterator().next().getValue();
                    loadSingleBanner(value.getImage_url(), imgBanner);
                    imgBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap opens a viewer only for a non-empty link; if no app can handle
                            // it, the exception is printed and nothing opens.
                            if(value!=null && value.getLink()!=null && !value.getLink().isEmpty()){
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value.getLink()));
                                    startActivity(intent);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                } else {
                    // The static image is hidden so that only the rotating slider shows its
                    // banners.
                    imgBanner.setVisibility(View.GONE);
                    slider.setVisibility(View.VISIBLE);
                    setImageSlider(subscriptionBannerList);
                }
            }
        }
    }
}
