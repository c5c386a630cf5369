/*
 * Shows a paged list of newly added apps under a banner slider, fetching each page from the REST
 * service in the background and appending it as the user scrolls. onCreateView starts the first
 * page request and a banner request. GetNewlyAddedApps builds a start/limit URL from the shared
 * offset, advances offset and sets isLoaded in the background. Its onPostExecute appends the page,
 * rebuilds the adapter and installs the scroll listener that asks for the next page. isLoading
 * keeps page requests from overlapping: onStop cancels a running one and onStart sends it again,
 * while a failed one shows the retry layout, whose button resends it.
 */
package hms.appstore.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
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
import hms.appstore.android.util.DefaultBucketListAdapter;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.ProfileProperty;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.Tags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class NewlyAddedAppFragment extends ListFragment {

    /**
     * Item size in dp; onConfigurationChanged divides the screen size by it to estimate rows and
     * columns.
     */
    int LIST_ITEM_WIDTH = Property.LIST_ITEM_WIDTH;
    /**
     * Cumulative list bound to the adapter; onPostExecute appends every page to it.
     */
    ArrayList<Application> newlyAddedAppsList = null;
    DefaultBucketListAdapter adapter = null;
    ArrayList<Application> appList = new ArrayList<Application>();
    /**
     * Loading row shown at the end of the list while the next page is fetched, and removed when
     * the page arrives.
     */
    View footer;

    /**
     * Start index of the next page request, sent in the URL and advanced by doInBackground on its
     * background thread.
     */
    int offset = 0;
    static String url = Property.NEWLY_ADDED_APPS_URL;
    int lastPosition = 0;


    /**
     * True from onPreExecute until a page's onPostExecute runs without a failure; while set,
     * scrolling starts no new request.
     */
    boolean isLoading = false;
    /**
     * Set once the last page is reached; after that, scrolling never requests another page.
     */
    boolean isLoaded = false;
    /**
     * Makes sure the footer is added only once, in the first onPostExecute, before any adapter is
     * set.
     */
    boolean isFirstTime = false;
    /**
     * Total number of apps, fetched only in android-only mode with the first page, and compared
     * with offset to detect the end.
     */
    int totalAppCount = 0;
    /**
     * Most recent page task, kept so onStop can cancel it and onStart can check whether it was
     * cancelled.
     */
    GetNewlyAddedApps getNewlyAddedAppsAsyncTask ;


    LinearLayout loadingLayout;
    LinearLayout retryLayout;
    SliderLayout slider;

    Typeface font = null;

    static final String LOG_TAG =  NewlyAddedAppFragment.class.getCanonicalName();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.featured_apps_fragment, container,
                false);


        // Typeface passed to every adapter this fragment builds.
        font = Typeface.createFromAsset(getActivity().getAssets(), "SamsungSinhala.ttf");

        LIST_ITEM_WIDTH = Property.LIST_ITEM_WIDTH;


        loadingLayout = (LinearLayout) v.findViewById(R.id.loading_layout);
        retryLayout = (LinearLayout) v.findViewById(R.id.retry_layout);

        retryLayout.setVisibility(View.GONE);

        slider = (SliderLayout) v.findViewById(R.id.sliderFeatured);

        // Retry resends the page at the current offset, since a failed request does not advance
        // offset.
        Button btnRetry = (Button)retryLayout.findViewById(R.id.btn_no_connection);
        btnRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                retryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);

                getNewlyAddedAppsAsyncTask = new GetNewlyAddedApps();
                getNewlyAddedAppsAsyncTask.execute(url);


            }
        });


        // Inflated with no parent so it can be added to and removed from the list repeatedly.
        footer = View.inflate(getContext(), R.layout.loading_apps, null);

        isFirstTime = true;



        // First page request; offset is still 0 here.
        getNewlyAddedAppsAsyncTask = new GetNewlyAddedApps();
        getNewlyAddedAppsAsyncTask.execute(url);

		// Banners load independently of the app pages and only fill the slider.
		new NewlyAddedBannersAsyncTask().execute();


		// Both names point at the same list here. Once onPostExecute gives appList a new list,
		// only newlyAddedAppsList keeps every page loaded so far.
		newlyAddedAppsList = appList;

		Log.d("JSON", "JASON object received");


        // Not set on the list here; onPostExecute builds a new adapter over the same list and
        // calls setListAdapter.
        adapter = new DefaultBucketListAdapter((Activity)getContext(), newlyAddedAppsList, font);



        if (container == null) {
            return null;
        }

        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ListView listView = getListView();

        // Items that fit vertically and horizontally, used to keep the same item in view
        int rows = newConfig.screenHeightDp / LIST_ITEM_WIDTH;
        int columns = newConfig.screenWidthDp / LIST_ITEM_WIDTH;
        int firstVisibleItem = listView.getFirstVisiblePosition();
        // Scales the first visible index by rows/columns. For example, with a 100 dp item, an
        // 800x400 dp screen gives 8 rows and 4 columns, so first visible item 10 becomes 20.
        int scaledPosition = (rows*firstVisibleItem)/columns;


        adapter.notifyDataSetChanged();
        // Scrolls back to the scaled item so the same apps stay in view after rotation.
        listView.setSelectionFromTop(scaledPosition, 0);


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
        if (isLoading && getNewlyAddedAppsAsyncTask != null && getNewlyAddedAppsAsyncTask.isCancelled()
                && retryLayout.getVisibility() != View.VISIBLE) {
            getNewlyAddedAppsAsyncTask = new GetNewlyAddedApps();
            getNewlyAddedAppsAsyncTask.execute(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

        // A cancelled AsyncTask does not run onPostExecute, so isLoading stays true; onStart
        // relies on that to recognise an interrupted request.
        if (getNewlyAddedAppsAsyncTask != null && !getNewlyAddedAppsAsyncTask.isCancelled()) {
            getNewlyAddedAppsAsyncTask.cancel(true);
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


    private void setImageSlider(ArrayList<HashMap<String, String>> bannerList)
    {

        // Each map holds a single entry, from banner description to image path, as built by
        // NewlyAddedBannersAsyncTask.
        for(HashMap<String, String> bannerName : bannerList)
        {
            DefaultSliderView defaultSliderView = new DefaultSliderView(getContext());

            // The image path from the service is relative, so it is joined to the store's image
            // base URL.
            defaultSliderView
                    .image(ProfileProperty.APPSTORE_IMAGE_URL.concat(bannerName.entrySet().iterator().next().getValue()))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(null);

            //add your extra information
            defaultSliderView.bundle(new Bundle());
            // The description travels with the slide in its bundle under the "extra" key.
            defaultSliderView.getBundle()
                    .putString("extra", bannerName.entrySet().iterator().next().getKey());

            slider.addSlider(defaultSliderView);


        }
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        // Each banner stays on screen for 5000 ms before the slider moves on.
        slider.setDuration(5000);
        slider.addOnPageChangeListener(null);

    }





	/**
	 * One page request: onPreExecute marks loading, doInBackground fetches and advances paging
	 * state, and onPostExecute updates the list on the UI thread.
	 */
	public class GetNewlyAddedApps extends
            AsyncTask<String, Context, ApplicationListResponse> {

		/**
		 * Set when the page request throws; onPostExecute then shows the retry layout instead of
		 * updating the list.
		 */
		boolean showRetry = false;

        @Override
        protected void onPreExecute() {
            isLoading = true;
        }


        protected void showDialog() {

        }

        @Override
        protected ApplicationListResponse doInBackground(String... arg0) {

            ApplicationListResponse appListResponse = null;

            String _url = url;

            if (SettingsActivity.isShowAndroidAppsOnly) {

               // Android-only mode adds a platform filter. With offset 20 and a limit of 10, the
               // path ends in "/platform/<PLATFORM>/start/20/limit/10".
               _url += "/platform/" + Property.PLATFORM + "/start/" + offset + "/limit/" + Property.LIST_ITEM_LIMIT;
            }
            else
            {
                 _url += "/start/" + offset + "/limit/" + Property.LIST_ITEM_LIMIT;
            }


            // The total count is fetched only with the first page of android-only mode, because
            // this mode stops paging by comparing offset with the total rather than by page size.
            if ( SettingsActivity.isShowAndroidAppsOnly && offset == 0) {

                try {

                    String countJson = new RestClient().get(Property.DOWNLOADABLE_APP_COUNT_URL);

                    Log.d("App Count JSON", countJson);

                    AppCountResponse appCountResponse = new Gson().fromJson(
                            countJson, AppCountResponse.class);


                    if (ErrorCodeMapping.isSuccess(appCountResponse
                            .getStatusCode())) {

                        totalAppCount = appCountResponse.getResult().getCount();


                    }

                } catch (Exception e) {


                    // On failure the count keeps its previous value, 0 before any success, which
                    // makes the first page also the last.
                    Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());

                }
            }



            try {

                String appsJson = new RestClient().get(_url);



                appListResponse = new Gson().fromJson(
                        appsJson, ApplicationListResponse.class);

                // Only a request that returns without throwing clears the retry flag, even if its
                // status code is not a success.
                showRetry = false;

            }
            catch (ConnectionRefusedException cre) {

                showRetry = true;

            }
            catch (RestException exception) {
                Log.d(LOG_TAG, "RestException ", exception);
                showRetry = true;
            }
            catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                showRetry = true;
            }

            Log.d("JSON", "JASON object recieved in Async Task");


            if (appListResponse != null && ErrorCodeMapping.isSuccess(appListResponse.getStatusCode())) {


                if (appListResponse.getResults().length < 0) {
                    //Do nothing
                } else {

                    int count = appListResponse.getResults().length;

                    if (SettingsActivity.isShowAndroidAppsOnly) {

                        // Android-only pages advance by the full limit until offset reaches the
                        // total. With 25 apps and a limit of 10, offset goes 0, 10, 20, 30, and
                        // the request at 30 sets isLoaded.
                        if (totalAppCount > offset) {
                            offset += Property.LIST_ITEM_LIMIT;
                        } else {
                            isLoaded = true;
                        }

                    }

                    else {

                        // Otherwise offset moves by the number actually returned, and a short page
                        // ends the list. With a limit of 10, a page of 7 moves offset on by 7 and
                        // sets isLoaded.
                        if (count > 0) {
                            offset += count;
                        }

                        if (count < Property.LIST_ITEM_LIMIT) {
                            //Stop Loading
                            isLoaded = true;
                        }

                    }


                }
            }



            // In android-only mode a "no apps" status still moves offset on by the same rule, so
            // an empty filtered page does not stall paging. Otherwise it ends the list.
            if (appListResponse != null && appListResponse.getStatusCode().equalsIgnoreCase(Property.NO_APPS_FOR_THE_CRITERIA_STATUS))
            {
                if (SettingsActivity.isShowAndroidAppsOnly) {

                    if (totalAppCount > offset) {
                        offset += Property.LIST_ITEM_LIMIT;
                    } else {
                        isLoaded = true;
                    }
                } else {
                    isLoaded = true;
                }
            }

            // May be null when the request threw; onPostExecute checks showRetry before it reads
            // the response.
            return appListResponse;

        }

    @Override
    protected void onPostExecute(ApplicationListResponse appListResponse) {
        super.onPostExecute(appListResponse);



        // isLoading is left true here, so scrolling cannot start another request; only the retry
        // button sends one.
        if (showRetry)
        {
            retryLayout.setVisibility(View.VISIBLE);

        }
        else
        {

            retryLayout.setVisibility(View.GONE);

            // appList now holds only this page, empty unless it succeeded. It is appended to
            // newlyAddedAppsList below.
            appList = new ArrayList<Application>();
            if (appListResponse != null && ErrorCodeMapping.isSuccess(appListResponse.getStatusCode())) {

                appList = new ArrayList<Application>(Arrays.asList(appListResponse
                        .getResults()));

            }

            if(isFirstTime) {
                // The footer is added before the first setListAdapter call, since ListView on
                // older platform versions accepts footers only before an adapter is set.
                getListView().addFooterView(footer, null, false);
                isFirstTime = false;
            }


            // Setting a new adapter resets the scroll position, so the first visible row is saved
            // here and restored below.
            int position = getListView().getFirstVisiblePosition();


            for (Application app : appList) {
                newlyAddedAppsList.add(app);
            }


            // A new adapter over the cumulative list replaces the old one, so the list shows every
            // page loaded so far.
            adapter = new DefaultBucketListAdapter((Activity) getContext(), newlyAddedAppsList, font);

            setListAdapter(adapter);

            final ListView listView= getListView();

            listView.setSelectionFromTop(position, 0);

            listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View rootView, int position, long id) {

                    // The name and id are read from the clicked row's own text views and passed to
                    // AppDescriptionActivity as extras keyed by the Tags names.
                    String appName = ((TextView) rootView.findViewById(R.id.single_app_name)).getText().toString();
                    String appId = ((TextView) rootView.findViewById(R.id.single_app_id)).getText().toString();

                    Intent _intent = new Intent(getContext(), AppDescriptionActivity.class);

                    _intent.putExtra(Tags.TAG_NAME.name(), appName);
                    _intent.putExtra(Tags.TAG_APP_ID.name(), appId);

                    startActivity(_intent);

                }
            });


            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView arg0, int arg1) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                    // totalItemCount includes the footer while it is attached, so this also fires
                    // when the footer row comes into view.
                    int visibleEnd = firstVisibleItem + visibleItemCount;

                    if (!isLoaded && !isLoading) {

                        // Waiting until the last screen comes to load the next one
                        if (visibleEnd >= totalItemCount) {

                            // Shows the loading row for the request below; the next onPostExecute
                            // removes it.
                            listView.addFooterView(footer, null, false);
                            adapter.notifyDataSetChanged();
                            getNewlyAddedAppsAsyncTask = new GetNewlyAddedApps();
                            getNewlyAddedAppsAsyncTask.execute(url);

                            lastPosition = firstVisibleItem;

                        }
                    }

                }
            });


            // isLoading is cleared only after the scroll listener is attached, so any onScroll
            // call made during setup still sees a load in progress.
            isLoading = false;
            try {
                // Removing the footer can throw; the error is logged and the list update is kept.
                listView.removeFooterView(footer);
            } catch (Exception e) {

                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());

            }

        }



        // Hidden after both outcomes, so the first-load spinner disappears whether the page failed
        // or succeeded.
        loadingLayout.setVisibility(View.GONE);


    }
}



    /**
     * Fetches the featured banners and hands them to setImageSlider; a failure only leaves the
     * slider empty.
     */
    public class NewlyAddedBannersAsyncTask extends AsyncTask<String, Context, ArrayList<HashMap<String, String>>>{

        ArrayList<HashMap<String, String>> featuredBannerList = new ArrayList<HashMap<String, String>>();

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {

            CategoriesBanner categoriesBanner = null;

            try {

                String _url = Property.APP_FEATURED_BANNERS;

                String json = new RestClient().get(_url);



                Log.d("JSON", json);

                categoriesBanner = new Gson().fromJson(
                        json, CategoriesBanner.class);

            }
            catch (ConnectionRefusedException cre) {
                Log.d(LOG_TAG, "ConnectionRefusedException ", cre);
            }
            catch (RestException exception) {
                Log.d(LOG_TAG, "RestException ", exception);

            }
            catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
            }



            if (categoriesBanner != null && ErrorCodeMapping.isSuccess(categoriesBanner.getStatusCode())) {

                // Each banner becomes its own one-entry map, from description to image URL, in
                // service order.
                for(int i = 0 ; i < categoriesBanner.getResults().length; i++)
                {
                    HashMap<String, String> bannerDetail = new HashMap<String, String>();
                    bannerDetail.put(categoriesBanner.getResults()[i].getDescription(), categoriesBanner.getResults()[i].getImage_url());
                    featuredBannerList.add(bannerDetail);

                }

            }

            // Empty when the request fails or the status is not a success; the slider still gets
            // its settings but no slides.
            return featuredBannerList;
        }

        @Override
        protected void onPostExecute( ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);

            // The returned list and this field are the same object, so either one works here.
            setImageSlider(this.featuredBannerList);

        }
    }

}
