/*
 * Shows a paged grid of downloadable apps with a banner header above it, loading both over REST on
 * background tasks. onCreateView builds the grid, attaches the header, and starts one task for the
 * first page of apps and one for the banners. Scrolling to the bottom starts another page task at
 * a larger offset. The page tasks and the scroll listener share offset, isLoading and
 * loadNextPage: a task marks loading when it starts, and its result decides whether more pages may
 * be requested or a retry panel is shown. Each successful page is appended to the one list the
 * grid adapter reads, while the banner task chooses between hiding the header, a single clickable
 * image and a slider.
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

public class DownloadableAppsFragment extends ListFragment implements BaseSliderView.OnSliderClickListener {

    /**
     * Tag used in log and console messages; it is the canonical name of the class.
     */
    static final String LOG_TAG = DownloadableAppsFragment.class
            .getCanonicalName();

    LinearLayout loadingLayout, retryLayout;
    private LinearLayout llAppList;
    /**
     * Base address of the app list; each page task appends the platform filter, start offset and
     * limit to it.
     */
    String url = Property.DOWNLOADABLE_APPS_URL;
    /**
     * Holds the most recent page task so onStop can cancel it and onStart can check whether it was
     * cancelled.
     */
    DownloadableAppsAsyncTask downloadableAppsAsyncTask;
    DownloadableBannersAsyncTask downloadableBannersAsyncTask;
    /**
     * Only downloadableAppsList is created here; appList stays null until a page arrives and is
     * replaced by each new page.
     */
    private ArrayList<Application> appList,downloadableAppsList = new ArrayList<Application>();
    private PaginGridAdapter adapter = null;
    private HeaderGridView gridView;
    /**
     * Start index of the next page request; it only grows, by Property.LIST_ITEM_LIMIT per
     * scroll-triggered load, and is never reset in this class.
     */
    int offset = 0;
    private SliderLayout slider;
    private ImageView imgBanner;
    private LinearLayout llSlider;
    LinearLayout llFooterLoading;
    /**
     * isLoading is true from a page task's onPreExecute until its onPostExecute, so scrolling
     * cannot start a second request meanwhile. loadNextPage stays false until a page succeeds, so
     * scrolling does nothing before the first page, after a failure or after an empty page.
     */
    boolean isLoading = false,loadNextPage=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup c, Bundle b) {
        View rootView = inflater.inflate(R.layout.pagin_app_fragment, c, false);

        loadingLayout = (LinearLayout) rootView
                .findViewById(R.id.loading_layout);
        retryLayout = (LinearLayout) rootView
                .findViewById(R.id.retry_layout);
        llAppList = (LinearLayout) rootView
                .findViewById(R.id.llAppList);
        llFooterLoading = (LinearLayout) rootView
                .findViewById(R.id.llFooterLoading);

        // The retry panel starts hidden; a page task shows it when its request throws.
        retryLayout.setVisibility(View.GONE);

        gridView = (HeaderGridView) rootView.findViewById(R.id.rvApps);

        // The header is inflated with no parent and added to the grid, so the banner area scrolls
        // with the apps; its views are looked up inside the header, not in rootView.
        View header = inflater.inflate(R.layout.category_list_header, null);
        gridView.addHeaderView(header);
        slider = (SliderLayout) header.findViewById(R.id.sliderCategory);
        imgBanner = (ImageView) header.findViewById(R.id.imgBanner);
        llSlider = (LinearLayout) header
                .findViewById(R.id.llSliderCategory);

        //endless scroll
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row reaches the end of the data: for example, first
                // visible 14 plus 6 visible against 20 total gives 20 >= 20. onScroll is called
                // often, so the two flags keep it to one request at a time.
                if (loadNextPage &&  !isLoading && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                    System.out.println(LOG_TAG+" Pagination bottom");
                    llFooterLoading.setVisibility(View.VISIBLE);
                    // The offset is moved forward before the task starts, because doInBackground
                    // reads it to build the URL; with a limit of 20, the second page asks for
                    // start 20.
                    offset = offset + Property.LIST_ITEM_LIMIT;
                    downloadableAppsAsyncTask = new DownloadableAppsAsyncTask();
                    downloadableAppsAsyncTask
                            .execute(new String[]{url});
                }
            }
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        // First page, requested at offset 0.
        downloadableAppsAsyncTask = new DownloadableAppsAsyncTask();
        downloadableAppsAsyncTask.execute(new String[]{url});

        downloadableBannersAsyncTask = new DownloadableBannersAsyncTask();
        downloadableBannersAsyncTask.execute();

        Button btnNoConnection = (Button) retryLayout
                .findViewById(R.id.btn_no_connection);
        btnNoConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // for retry
                retryLayout.setVisibility(View.GONE);
                // Retry reuses the current offset, so a page whose request failed after a scroll
                // is asked for again rather than skipped.
                loadingLayout.setVisibility(View.VISIBLE);
                downloadableAppsAsyncTask = new DownloadableAppsAsyncTask();
                downloadableAppsAsyncTask
                        .execute(new String[]{url});
            }
        });
        // The adapter shares downloadableAppsList, so pages added later only need notifyDataSetChanged.
        adapter = new PaginGridAdapter(getContext(), downloadableAppsList);
        gridView.setAdapter(adapter);
        // The view is returned only when a container is supplied.
        return c == null ? null : rootView;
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
        if (isLoading && downloadableAppsAsyncTask != null && downloadableAppsAsyncTask.isCancelled()) {
            downloadableAppsAsyncTask = new DownloadableAppsAsyncTask();
            downloadableAppsAsyncTask.execute(new String[]{url});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so isLoading stays
        // true; onStart relies on that to know the page never arrived.
        if (downloadableAppsAsyncTask != null
                && !downloadableAppsAsyncTask.isCancelled())
            downloadableAppsAsyncTask.cancel(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banners belong to this view; a new view fetches its own.
        downloadableBannersAsyncTask.cancel(true);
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
     * Turns a relative image path into a full address under ProfileProperty.APPSTORE_IMAGE_URL and
     * lets Glide load it as a bitmap into the given view, tied to this fragment's context.
     */
    private void loadSingleBanner(String url,ImageView imageView){
        String bannerUrl = ProfileProperty.APPSTORE_IMAGE_URL
                + url;
        Glide
                .with(getContext())
                .load(bannerUrl)
                .asBitmap()
                .into(imageView);
    }

    /**
     * Adds one slide per banner. Each map holds a single entry whose value is the banner, so
     * iterator().next() reads that banner. Every slide registers this fragment as its click
     * listener, handled in onSliderClick.
     */
    private void setImageSlider(ArrayList<HashMap<String, LocationBanner>> bannerList){
        for (HashMap<String, LocationBanner> map : bannerList) {
            DefaultSliderView defaultSliderView = new DefaultSliderView(
                    getContext());
            defaultSliderView
                    .image(
                            ProfileProperty.APPSTORE_IMAGE_URL
                                    .concat(
                                            map.entrySet().iterator().next()
                                                    .getValue().getImage_url()))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            // link opened when the slide is clicked
            defaultSliderView.bundle(new Bundle());
            defaultSliderView
                    .getBundle()
                    .putString(
                            "extra",
                            map.entrySet().iterator().next().getValue()
                                    .getLink());

            slider.addSlider(defaultSliderView);
        }
        // The slider's look and timing are set once, after all slides are added.
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(5000);
        slider.addOnPageChangeListener(null);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // A missing or empty link makes the click do nothing; otherwise the link is opened with a
        // VIEW intent.
        if (slider.getBundle().get("extra") != null
                && !slider.getBundle().get("extra").toString().equals("")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(slider.getBundle().get("extra")
                            .toString()));
            // startActivity throws when no installed activity can handle the link; the error is
            // logged and the click is dropped.
            try {
                startActivity(browserIntent);
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches one page of apps at the current offset and appends it to the grid. It also updates
     * the shared loading flags that the scroll listener reads.
     */
    public class DownloadableAppsAsyncTask
            extends
            AsyncTask<String, Context, ApplicationListResponse> {

        /**
         * Set in doInBackground and read in onPostExecute; any exception while fetching or parsing
         * the page makes it true.
         */
        boolean showRetry = false;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread inside execute(), so isLoading is already true before onScroll
            // can fire again.
            isLoading = true;
        }

        @Override
        protected ApplicationListResponse doInBackground(String... params) {

            // Builds url/start/offset/limit, with /platform/ and Property.PLATFORM inserted first
            // when SettingsActivity.isShowAndroidAppsOnly is set. For example, offset 40 and a
            // limit of 20 give a path ending in /start/40/limit/20.
            String target_url = SettingsActivity.isShowAndroidAppsOnly ? url
                    + "/platform/"
                    + Property.PLATFORM
                    + "/start/"
                    + offset
                    + "/limit/"
                    + Property.LIST_ITEM_LIMIT :
                    url
                    + "/start/"
                    + offset
                    + "/limit/"
                    + Property.LIST_ITEM_LIMIT;


            if(SettingsActivity.isShowAndroidAppsOnly && offset == 0) {
                try {
                    RestClient restClient = new RestClient();
                    String responseStr = restClient.get(Property.DOWNLOADABLE_APP_COUNT_URL);

                    Log.d("App Count JSON", "PopularAppsFragment-" + responseStr);
                    Gson gson = new Gson();
                    AppCountResponse response = gson.fromJson(responseStr,
                            AppCountResponse.class);
                } catch (Exception e) {
                    Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                }
            }

            // Stays null if the request or parsing throws; a parsed response with a failing status
            // code is still returned.
            ApplicationListResponse response = null;

            try {

                RestClient restClient = new RestClient();
                String responseStr = restClient.get(target_url);

                Log.d("JSON", "PopularAppsFragment-" + responseStr);
                Gson gson = new Gson();
                response = gson.fromJson(responseStr,
                        ApplicationListResponse.class);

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

            return response;
        }

        @Override
        protected void onPostExecute(ApplicationListResponse response) {
            super.onPostExecute(response);

            isLoading = false;
            // A failed request stops paging until retry. A successful but empty page, or a bad
            // status, clears the flag again below.
            loadNextPage = !showRetry;
            llFooterLoading.setVisibility(View.GONE);
            if (showRetry) {
                retryLayout.setVisibility(View.VISIBLE);
            } else {
                retryLayout.setVisibility(View.GONE);

                // appList holds this page only: it is cleared, and filled on a successful status.
                appList = null;
                if (response != null
                        && ErrorCodeMapping
                        .isSuccess(response.getStatusCode())) {
                    // The results array is copied into a new list so this page can be appended on
                    // its own.
                    appList = new ArrayList<Application>(Arrays.asList(response.getResults()));
                }

                if(appList != null && appList.size() != 0) {

                    // Pages pile up in downloadableAppsList, the same list the adapter was created
                    // with.
                    downloadableAppsList.addAll(appList);

                    if (downloadableAppsList.size() == 0) {
                        llAppList.setVisibility(View.GONE);
                    } else {

                        llAppList.setVisibility(View.VISIBLE);
                        adapter.setAppList(downloadableAppsList);
                        adapter.notifyDataSetChanged();

                    }
                }else {
                    // An empty page, a null response or a non-success status code is treated as
                    // the end of the list, and scrolling no longer requests pages. The retry panel
                    // is not shown in this case.
                    loadNextPage = false;
                    System.out.println(LOG_TAG+" next page false");
                }

            }
            // hide the loading indicator
            loadingLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Fetches the banner list once per view and chooses how the header shows it.
     */
    public class DownloadableBannersAsyncTask extends
            AsyncTask<String, Context, ArrayList<HashMap<String, LocationBanner>>> {

        /**
         * Each banner is wrapped in its own single-entry map keyed by its description, so banners
         * that share a description stay separate entries.
         */
        ArrayList<HashMap<String, LocationBanner>> downloadableBannerList = new ArrayList<HashMap<String, LocationBanner>>();

        @Override
        protected ArrayList<HashMap<String, LocationBanner>> doInBackground(String... params) {

            CategoriesBanner response = null;

            try {

                RestClient restClient = new RestClient();
                String responseStr = restClient.get(Property.APP_DOWNLOADABLE_BANNERS);

                Log.d("JSON", "PopularAppsFragment-" + responseStr);
                Gson gson = new Gson();
                response = gson.fromJson(responseStr,
                        CategoriesBanner.class);

            } catch (ConnectionRefusedException e) {
                Log.d(LOG_TAG,
                        "ConnectionRefusedException ", e);

            } catch (RestException e) {
                Log.d(LOG_TAG,
                        "RestException ", e);
            } catch (Exception e) {

                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
            }
            // Any exception above leaves response null, so the list comes back empty and the
            // header is hidden.
            if (response != null
                    && ErrorCodeMapping
                    .isSuccess(response.getStatusCode())) {
                for (int i = 0; i < response.getResults().length; i++) {
                    HashMap<String, LocationBanner> map = new HashMap<>();
                    map.put(response.getResults()[i].getDescription(), response.getResults()[i]);
                    downloadableBannerList.add(map);
                }
            }

            return downloadableBannerList;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, LocationBanner>> bannerList) {
            super.onPostExecute(bannerList);

            // downloadableBannerList is the same object passed in as bannerList. It is never null here,
            // because the task creates it and always returns it.
            if (downloadableBannerList != null
                    && downloadableBannerList.size() == 0) {
                // With no banners, the whole header area is hidden.
                imgBanner.setVisibility(View.GONE);
                slider.setVisibility(View.GONE);
                llSlider.setVisibility(View.GONE);
            } else {

                llSlider.setVisibility(View.VISIBLE);
                // Exactly one banner is shown as a static image rather than a slider: one result
                // uses imgBanner, while three go to setImageSlider.
                if (downloadableBannerList.size() < 2) {
                    slider.setVisibility(View.GONE);
                    imgBanner.setVisibility(View.VISIBLE);
                    LocationBanner banner = downloadableBannerList
                            .get(0).entrySet().iterator()
                            .next().getValue();
                    loadSingleBanner(banner.getImage_url(),imgBanner);

                    // The banner is held in a final local so the anonymous click listener can read
                    // it.
                    final LocationBanner finalBanner = banner;
                    imgBanner
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {

                                    // Clicks on a banner with no link, or with an empty one, are
                                    // ignored.
                                    if (finalBanner != null
                                            && finalBanner
                                            .getLink() != null
                                            && !finalBanner.getLink()
                                            .isEmpty()) {
                                        try {
                                            Intent intent = new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(finalBanner
                                                            .getLink()));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                } else {
                    imgBanner.setVisibility(View.GONE);
                    slider.setVisibility(View.VISIBLE);
                    // Two or more banners are shown as slides, and the single image view stays
                    // hidden.
                    setImageSlider(downloadableBannerList);
                }
            }
        }
    }
}
