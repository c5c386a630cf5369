/*
 * Shows a paged grid of featured applications under a banner header, fetching both from the REST
 * service on background tasks. onCreateView builds the grid, adds the banner header and starts one
 * page request and one banner request; the scroll listener then asks for the next page when the
 * last cell comes into view. GetFeaturedApps and the scroll listener share offset, isLoading and
 * loadNextPage: a page request sets isLoading, and its result either appends apps and keeps paging
 * on, or shows Retry, or ends paging. FeaturedBannersAsyncTask hides the header, shows one
 * clickable image, or builds an auto-cycling slider, depending on how many banners came back.
 */
package hms.appstore.android.fragment;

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
 * A simple {@link ListFragment} subclass.
 */
public class FeaturedAppsFragment extends ListFragment implements BaseSliderView.OnSliderClickListener {

    static final String LOG_TAG = FeaturedAppsFragment.class.getCanonicalName();
    LinearLayout loadingLayout;
    /**
     * Holds the base featured-apps URL until the first page request runs; GetFeaturedApps then
     * overwrites it with the full paged URL it fetched, and the value passed to execute is never
     * read by that task.
     */
    String url;
    LinearLayout retryLayout;
    LinearLayout llAppList;
    private ArrayList<Application> appList;
    private ArrayList<Application> featuredAppsList = new ArrayList<>();
    /**
     * Created in onCreateView over featuredAppsList, so the grid shows every page appended so far.
     */
    private PaginGridAdapter adapter = null;
    GetFeaturedApps getFeaturedAppsAsyncTask;
    FeaturedBannersAsyncTask featuredBannersAsyncTask;
    /**
     * Start index of the page to request. The scroll listener advances it before each next-page
     * request and nothing resets it, so Retry and onStart ask again for the page at the current
     * offset.
     */
    int offset = 0;
    /**
     * True from a page task's onPreExecute until its onPostExecute, which keeps the scroll
     * listener from starting overlapping requests. A cancelled AsyncTask skips onPostExecute, so
     * the flag stays true after onStop cancels one, and onStart relies on that.
     */
    boolean isLoading = false;
    /**
     * Set only when a page loads; a failed or empty page turns it off, which stops scroll paging
     * until a Retry succeeds with a non-empty page.
     */
    boolean loadNextPage = false;
    LinearLayout llFooterLoading;
    private HeaderGridView gridView;
    private SliderLayout slider;
    private ImageView imgBanner;
    private LinearLayout llSlider;

    public FeaturedAppsFragment() {
        // Required empty public constructor
        url = Property.FEATURED_DOWNLOADABLE_APPS_URL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.pagin_app_fragment, container, false);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        llFooterLoading = (LinearLayout) rootView.findViewById(R.id.llFooterLoading);
        retryLayout = (LinearLayout) rootView.findViewById(R.id.retry_layout);
        retryLayout.setVisibility(View.GONE);
        llAppList = (LinearLayout) rootView.findViewById(R.id.llAppList);
        gridView = (HeaderGridView) rootView.findViewById(R.id.rvApps);

        // The banner views live in a grid header, so they scroll away with the apps instead of
        // staying fixed above them.
        View headerView = inflater.inflate(R.layout.category_list_header, null);
        gridView.addHeaderView(headerView);

        slider = (SliderLayout) headerView.findViewById(R.id.sliderCategory);
        imgBanner = (ImageView) headerView.findViewById(R.id.imgBanner);
        llSlider = (LinearLayout) headerView.findViewById(R.id.llSliderCategory);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (loadNextPage && !isLoading) {
                    //last item
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {

                        System.out.println(LOG_TAG + " Pagination bottom");
                        llFooterLoading.setVisibility(View.VISIBLE);
                        // With an offset of 0, the next request starts at
                        // Property.LIST_ITEM_LIMIT; this happens before the task is created
                        // because the task reads offset when it builds its URL.
                        offset = offset + Property.LIST_ITEM_LIMIT;
                        getFeaturedAppsAsyncTask = new GetFeaturedApps();
                        getFeaturedAppsAsyncTask.execute(url);
                    }
                }
            }

        });


        // The first page and the banners are requested as soon as the view exists, each on its own
        // task.
        getFeaturedAppsAsyncTask = new GetFeaturedApps();
        getFeaturedAppsAsyncTask.execute(url);

        featuredBannersAsyncTask = new FeaturedBannersAsyncTask();
        featuredBannersAsyncTask.execute();

        Button retryButton = (Button) retryLayout.findViewById(R.id.btn_no_connection);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps the error view for the full-screen loader and repeats the request at
                // the unchanged offset.
                retryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                getFeaturedAppsAsyncTask = new GetFeaturedApps();
                getFeaturedAppsAsyncTask.execute(url);
            }
        });
        adapter = new PaginGridAdapter(getContext(), featuredAppsList);
        gridView.setAdapter(adapter);
        if (container == null) {
            return null;
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A page request that onStop cancelled before it returned is sent again, at the same
        // offset.
        if (isLoading && getFeaturedAppsAsyncTask != null && getFeaturedAppsAsyncTask.isCancelled()) {
            getFeaturedAppsAsyncTask = new GetFeaturedApps();
            getFeaturedAppsAsyncTask.execute(url);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the page task is cancelled here; the banner task keeps running until onDestroyView.
        if (getFeaturedAppsAsyncTask != null && !getFeaturedAppsAsyncTask.isCancelled()) {
            getFeaturedAppsAsyncTask.cancel(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banners belong to this view; a new view fetches its own.
        featuredBannersAsyncTask.cancel(true);
    }

    private void loadSingleBanner(String url, ImageView imgBanner) {

        // The banner service returns a path relative to the image host, so the host prefix is
        // added before Glide loads it.
        url = ProfileProperty.APPSTORE_IMAGE_URL + url;
        Glide.with(getContext()).load(url).asBitmap().into(imgBanner);

    }

    private void setImageSlider(ArrayList<HashMap<String, LocationBanner>> liBanner) {
        // Each map holds exactly one entry, built by FeaturedBannersAsyncTask, so taking the first
        // entry reads that banner.
        for (HashMap<String, LocationBanner> banner : liBanner) {
            DefaultSliderView view = new DefaultSliderView(getContext());
            view.image(ProfileProperty.APPSTORE_IMAGE_URL.concat(banner.entrySet().iterator().next().getValue().getImage_url()))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            view.bundle(new Bundle());
            // The banner link rides in the slide's bundle under "extra", where onSliderClick reads
            // it back.
            view.getBundle()
                    .putString("extra", banner.entrySet().iterator().next().getValue().getLink());
            slider.addSlider(view);
        }
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays 5000 ms before the slider moves on.
        slider.setDuration(5000);
        slider.addOnPageChangeListener(null);
    }

    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
        // A banner without a link, or with an empty one, is not clickable in effect: the click
        // does nothing.
        if (baseSliderView.getBundle().get("extra") == null || baseSliderView.getBundle().get("extra").toString().equals(""))
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseSliderView.getBundle().get("extra").toString()));
        try {
            // A failure to start the viewer, such as no app able to handle the link, is logged and
            // the click is dropped.
            startActivity(intent);
        } catch (Exception e) {
            Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
            e.printStackTrace();
        }
    }

    public class GetFeaturedApps extends AsyncTask<String, Context, ApplicationListResponse> {
        /**
         * Written by doInBackground on the worker thread and read by onPostExecute on the UI
         * thread; a new task is made for every request, so it always starts false.
         */
        boolean showRetry = false;

        @Override
        protected void onPreExecute() {
            isLoading = true;
        }

        @Override
        protected ApplicationListResponse doInBackground(String... params) {


            // For the first page with the Android-only setting on, the URL ends in /platform/
            // followed by Property.PLATFORM, then /start/0/limit/ followed by
            // Property.FEATURED_APPS_LIMIT; without the setting the platform part is left out.
            if (SettingsActivity.isShowAndroidAppsOnly) {
                url = Property.FEATURED_DOWNLOADABLE_APPS_URL + "/platform/" + Property.PLATFORM + "/start/" + offset + "/limit/" + Property.FEATURED_APPS_LIMIT;
            } else {
                url = Property.FEATURED_DOWNLOADABLE_APPS_URL + "/start/" + offset + "/limit/" + Property.FEATURED_APPS_LIMIT;
            }

            ApplicationListResponse applicationListResponse = null;
            try {
                RestClient restClient = new RestClient();
                String result = restClient.get(url);
                Gson gson = new Gson();
                applicationListResponse = gson.fromJson(result, ApplicationListResponse.class);

                showRetry = false;

            } catch (ConnectionRefusedException e) {
                showRetry = true;
            } catch (RestException e) {
                Log.d(LOG_TAG, "RestException ", e);
                showRetry = true;
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                showRetry = true;
            }
            return applicationListResponse;
        }

        @Override
        protected void onPostExecute(ApplicationListResponse result) {
            super.onPostExecute(result);
            // After a failed request paging stays off, so Retry asks for the same page again.
            isLoading = false;
            loadNextPage = !showRetry;
            llFooterLoading.setVisibility(View.GONE);
            if (showRetry) {
                retryLayout.setVisibility(View.VISIBLE);
            } else {
                retryLayout.setVisibility(View.GONE);
                // appList holds this page only: it is cleared, and filled by a non-null response
                // that has a success status code.
                appList = null;
                if(result != null && ErrorCodeMapping.isSuccess(result.getStatusCode())){
                    appList = new ArrayList<Application>(Arrays.asList(result.getResults()));
                }
                // A null response, a non-success status or a page with no results turns paging off
                // but keeps the apps already in the grid.
                if (appList != null && appList.size() != 0) {
                    featuredAppsList.addAll(appList);
                    if (featuredAppsList.size() == 0) {
                        llAppList.setVisibility(View.GONE);

                    } else {
                        llAppList.setVisibility(View.VISIBLE);
                        // The adapter is given the whole accumulated list and redrawn, so earlier
                        // pages stay above the new one.
                        adapter.setAppList(featuredAppsList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    loadNextPage = false;
                    System.out.println(LOG_TAG + " next page false");
                }
            }
            // Hidden in every outcome, since the first load and Retry both show it before the
            // request.
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public class FeaturedBannersAsyncTask extends AsyncTask<String, Context, ArrayList<HashMap<String, LocationBanner>>> {

        /**
         * Filled in doInBackground and read directly by onPostExecute; it is the same list the
         * task returns as its result.
         */
        ArrayList<HashMap<String, LocationBanner>> featuredBannerList = new ArrayList<HashMap<String, LocationBanner>>();

        @Override
        protected ArrayList<HashMap<String, LocationBanner>> doInBackground(String... params) {

            CategoriesBanner categoriesBanners = null;
            try {
                RestClient restClient = new RestClient();
                String result = restClient.get(Property.APP_FEATURED_BANNERS);
                Log.d("JSON", result);
                Gson gson = new Gson();
                categoriesBanners = gson.fromJson(result, CategoriesBanner.class);

            } catch (ConnectionRefusedException e) {
                Log.d(LOG_TAG, "ConnectionRefusedException ", e);
            } catch (RestException e) {
                Log.d(LOG_TAG, "RestException ", e);
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
            }
            // A null response or a non-success status leaves the list empty, which makes
            // onPostExecute hide the whole banner header.
            if (categoriesBanners != null) {
                if (ErrorCodeMapping.isSuccess(categoriesBanners.getStatusCode())) {
                    for (int i = 0; i < categoriesBanners.getResults().length; i++) {
                        HashMap<String, LocationBanner> bannerMap = new HashMap<>();
                        // Each banner is wrapped in its own one-entry map keyed by its
                        // description, so two banners with the same description still give two
                        // entries.
                        bannerMap.put(categoriesBanners.getResults()[i].getDescription(), categoriesBanners.getResults()[i]);
                        featuredBannerList.add(bannerMap);
                    }
                }
            }

            return featuredBannerList;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, LocationBanner>> result) {
            super.onPostExecute(result);
            // Three cases follow: no banners hides the header, one banner shows a single image,
            // and two or more fill the slider.
            if (featuredBannerList != null && featuredBannerList.size() == 0) {
                imgBanner.setVisibility(View.GONE);
                slider.setVisibility(View.GONE);
                llSlider.setVisibility(View.GONE);

            } else {
                llSlider.setVisibility(View.VISIBLE);

                // Only a size of one reaches this branch, because an empty list was handled above.
                if (featuredBannerList.size() < 2) {

                    slider.setVisibility(View.GONE);
                    imgBanner.setVisibility(View.VISIBLE);

                    final LocationBanner locationBanner = featuredBannerList.get(0).entrySet().iterator().next().getValue();
                    loadSingleBanner(locationBanner.getImage_url(), imgBanner);
                    imgBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = null;
                            // The link is opened in a viewer only when it is present and
                            // non-empty; a failure to start the viewer is printed and ignored.
                            if(null != locationBanner) {
                                url = locationBanner.getLink();
                                if( url != null && !url.isEmpty()){
                                    try {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(locationBanner.getLink()));
                                        startActivity(browserIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    imgBanner.setVisibility(View.GONE);
                    slider.setVisibility(View.VISIBLE);
                    // For example three banners give three slides that cycle on their own.
                    setImageSlider(featuredBannerList);
                }

            }

        }
    }

}
