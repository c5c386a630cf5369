/*
 * Shows the signed-in user's downloaded applications in a grid, with a banner area above it that
 * is filled from the My Apps banner service. onCreateView binds the views and starts two
 * AsyncTasks. DevBannersAsyncTask fetches the banners and, on the UI thread, shows no banner, one
 * clickable image or a sliding carousel, depending on how many arrived. GetDownloadedApps appends
 * the session id to the download URL, parses the reply and stores the results in
 * downloadedAppsList, which its onPostExecute hands to a GridRecyclerAdapter.
 * getDownloadedAppsAsyncTask is shared by the lifecycle and the retry button: onStop cancels it,
 * onStart restarts it while the loading panel is still showing, and the retry button replaces it
 * after a failure.
 */
package hms.appstore.android.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;

import hms.appstore.android.R;
import hms.appstore.android.activity.NoConnectionActivity;
import hms.appstore.android.activity.app.AppDescriptionActivity;
import hms.appstore.android.activity.user.SignInActivity;
import hms.appstore.android.rest.ConnectionRefusedException;
import hms.appstore.android.rest.RestClient;
import hms.appstore.android.rest.RestException;
import hms.appstore.android.rest.response.Application;
import hms.appstore.android.rest.response.ApplicationListResponse;
import hms.appstore.android.rest.response.CategoriesBanner;
import hms.appstore.android.rest.response.LocationBanner;
import hms.appstore.android.util.ApplicationLayoutHelper;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.GridRecyclerAdapter;
import hms.appstore.android.util.Log;
import hms.appstore.android.util.ProfileProperty;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.SessionKeys;
import hms.appstore.android.util.Tags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the user's downloaded applications together with the My Apps banners.
 */

public class MyDownloadsFragment extends ListFragment implements BaseSliderView.OnSliderClickListener {
    static final String LOG_TAG = MyDownloadsFragment.class.getCanonicalName();
    View footer;
    /**
     * Base address of the downloads request; the session id is appended directly to it, with no
     * separator.
     */
    String url = Property.MY_DOWNLOAD_URL;
    ListView listView;
    int LIST_ITEM_WIDTH = Property.LIST_ITEM_WIDTH;
    /**
     * The list the grid shows. onCreateView points it at appList, and a successful fetch replaces
     * it from the background thread before onPostExecute reads it.
     */
    ArrayList<Application> downloadedAppsList = null;
    LinearLayout loadingLayout;
    LinearLayout retryLayout;
    RecyclerView recyclerView;
    LinearLayout llAppList;
    LinearLayout llSlider;
    private ImageView imgBanner;

    GridRecyclerAdapter adapter = null;
    ArrayList<Application> appList = new ArrayList<Application>();
    int offset = 0;
    int lastPosition = 0;
    boolean isLoading = false;
    /**
     * Set to true once a fetch returns a parsed response.
     */
    boolean isLoaded = false;
    boolean isFirstTime = false;
    int totalAppCount = 0;
    Typeface font = null;
    /**
     * Grid span count; onCreateView replaces the default of 3 with the value from
     * ApplicationLayoutHelper.
     */
    int numberOfColumns = 3;

    /**
     * Each fetch gets a new task object, because an AsyncTask instance can be executed only once.
     */
    GetDownloadedApps getDownloadedAppsAsyncTask;
    DevBannersAsyncTask devBannersAsyncTask;
    private SliderLayout slider;


    public MyDownloadsFragment() {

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
        // A fetch that onStop cancelled before it returned still shows the loading panel; it is
        // sent again.
        if (getDownloadedAppsAsyncTask != null && getDownloadedAppsAsyncTask.isCancelled()
                && loadingLayout.getVisibility() == View.VISIBLE) {
            getDownloadedAppsAsyncTask = new GetDownloadedApps();
            getDownloadedAppsAsyncTask.execute(url);
        }
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onStop() {

        super.onStop();
        // cancel(true) interrupts a running doInBackground. AsyncTask then calls onCancelled
        // instead of onPostExecute, so the loading panel stays visible, and onStart uses that to
        // tell that the fetch never finished.
        if (getDownloadedAppsAsyncTask != null && !getDownloadedAppsAsyncTask.isCancelled()) {
            getDownloadedAppsAsyncTask.cancel(true);
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // The banners belong to this view; a new view fetches its own.
        devBannersAsyncTask.cancel(true);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the framework attaches the view that this method returns.
        View view = inflater.inflate(R.layout.featured_apps_fragment, container, false);
        font = Typeface.createFromAsset(getActivity().getAssets(), "SamsungSinhala.ttf");
        LIST_ITEM_WIDTH = 400;
        Log.d("Status", "Download Fragment Called");

        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
        llSlider = (LinearLayout) view.findViewById(R.id.llSlider);
        slider = (SliderLayout) view.findViewById(R.id.sliderFeatured);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvApps);
        retryLayout = (LinearLayout) view.findViewById(R.id.retry_layout);
        llAppList = (LinearLayout) view.findViewById(R.id.llAppList);
        retryLayout.setVisibility(View.GONE);
        imgBanner = (ImageView) view.findViewById(R.id.imgBanner);

        footer = View.inflate(getContext(), R.layout.loading_apps, null);
        numberOfColumns = ApplicationLayoutHelper.getNumberOfColumns(getContext());
        isFirstTime = true;
        // downloadedAppsList starts as the fragment's empty list, so the size check in onPostExecute
        // never sees null.
        this.downloadedAppsList = appList;
        // Both tasks start here. On current Android versions execute() runs tasks one at a time on
        // a shared serial executor, so the downloads request begins only after the banner request
        // finishes.
        devBannersAsyncTask = new DevBannersAsyncTask();
        devBannersAsyncTask.execute();
        getDownloadedAppsAsyncTask = new GetDownloadedApps();
        getDownloadedAppsAsyncTask.execute(url);
        Button noConnectionButton = (Button) retryLayout.findViewById(R.id.btn_no_connection);
        noConnectionButton.setOnClickListener(new View.OnClickListener() {
            // Retry hides the error panel and shows the loading panel again, which lets onStart
            // recognise a fetch that is interrupted by onStop.
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                getDownloadedAppsAsyncTask = new GetDownloadedApps();
                getDownloadedAppsAsyncTask.execute(url);
            }
        });
        Log.d("JSON", "JASON object received");
        // This adapter wraps the still-empty list; onPostExecute builds a replacement around the
        // fetched results.
        adapter = new GridRecyclerAdapter(getContext(), downloadedAppsList);

        return container == null ? null : view;
    }

    /**
     * The banner path is relative, so the image base URL is prefixed to it; Glide loads it as a
     * bitmap and sets it on the view asynchronously.
     */
    private void loadSingleBanner(String url, ImageView imageView) {
        String banner_url = ProfileProperty.APPSTORE_IMAGE_URL + url;
        Glide.with(getContext())
                .load(banner_url)
                .asBitmap()
                .into(imageView);
    }

    /**
     * Each map built in doInBackground holds exactly one entry, so iterator().next() yields that
     * banner. Three banners give three slides. Each slide's link goes into its bundle under
     * "extra", where onSliderClick reads it. Slides advance every 5000 ms.
     */
    private void setImageSlider(ArrayList<HashMap<String, LocationBanner>> bannerlist) {
        String strImagePath;
        for (HashMap<String, LocationBanner> banner : bannerlist) {
            DefaultSliderView sliderView = new DefaultSliderView(this.getContext());

            strImagePath = ProfileProperty.APPSTORE_IMAGE_URL.concat(banner.entrySet().iterator().next().getValue().getImage_url());

            sliderView
                    .image(strImagePath)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(MyDownloadsFragment.this);

            sliderView.bundle(new Bundle());
            sliderView.getBundle().putString("extra", banner.entrySet().iterator().next().getValue().getLink());
            slider.addSlider(sliderView);
        }

        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(5000);
        slider.addOnPageChangeListener(null);

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The link opens through ACTION_VIEW only when it is present and non-empty. If
        // startActivity throws, for example when no app handles the URI, the exception is logged
        // and the screen keeps running.
        if (slider.getBundle().get("extra") != null && !slider.getBundle().get("extra").toString().equals("")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(slider.getBundle().get("extra").toString()));
            try {
                startActivity(browserIntent);
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the banners off the UI thread and chooses their layout in onPostExecute.
     */
    public class DevBannersAsyncTask extends AsyncTask<String, Context, ArrayList<HashMap<String, LocationBanner>>> {

        /**
         * Filled in doInBackground and returned as the result, so onPostExecute reads the same
         * object whether it uses this field or its argument.
         */
        ArrayList<HashMap<String, LocationBanner>> myAppsBannerList = new ArrayList<>();

        @Override
        protected ArrayList<HashMap<String, LocationBanner>> doInBackground(String... params) {

            CategoriesBanner resp = null;
            try {

                RestClient client = new RestClient();
                String response = client.get(Property.APP_MY_APPS_BANNERS);
                Log.d("JSON", response);
                Gson gson = new Gson();
                resp = gson.fromJson(response, CategoriesBanner.class);
            } catch (ConnectionRefusedException e) {
                Log.d(LOG_TAG, "ConnectionRefusedException ", e);
            } catch (RestException e) {
                Log.d(LOG_TAG, "RestException ", e);
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
            }

            // Any failure (refused connection, REST error, parse error or a failing status code)
            // leaves the list empty, and onPostExecute then hides the whole banner area. Banners
            // are keyed by description, but each sits in its own map, so equal descriptions do not
            // overwrite each other.
            if (resp != null && ErrorCodeMapping.isSuccess(resp.getStatusCode())) {

                for (int i = 0; i < resp.getResults().length; i++) {
                    HashMap<String, LocationBanner> map = new HashMap<>();
                    map.put(resp.getResults()[i].getDescription(), resp.getResults()[i]);
                    myAppsBannerList.add(map);
                }
            }
            return myAppsBannerList;
        }

        @Override
        protected void onPostExecute(final ArrayList<HashMap<String, LocationBanner>> result) {
            super.onPostExecute(result);
            // The layout follows the count: 0 hides the image, slider and container; 1 shows a
            // single image in imgBanner; 2 or more build the carousel. Two banners, for example,
            // give a slider with two slides.
            if (myAppsBannerList != null && myAppsBannerList.size() == 0) {
                imgBanner.setVisibility(View.GONE);
                slider.setVisibility(View.GONE);
                llSlider.setVisibility(View.GONE);
            } else {
                llSlider.setVisibility(View.VISIBLE);
                if (myAppsBannerList.size() < 2) {
                    slider.setVisibility(View.GONE);
                    imgBanner.setVisibility(View.VISIBLE);
                    // With exactly one banner, its single map entry holds the image path and the
                    // link used by the click handler.
                    final LocationBanner value = myAppsBannerList.get(0).entrySet().iterator().next().getValue();
                    loadSingleBanner(value.getImage_url(), imgBanner);
                    imgBanner.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (value != null && value.getLink() != null && !value.getLink().isEmpty()) {
                                try {
                                    final Intent toPlay = new Intent(Intent.ACTION_VIEW, Uri.parse(value.getLink()));
                                    startActivity(toPlay);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    imgBanner.setVisibility(View.GONE);
                    slider.setVisibility(View.VISIBLE);
                    setImageSlider(myAppsBannerList);
                }
            }

        }

    }

    /**
     * Get Downloaded applications
     */
    public class GetDownloadedApps extends AsyncTask<String, Context, ApplicationListResponse> {
        /**
         * This list shadows the fragment's appList. Results reach the screen only through
         * downloadedAppsList.
         */
        ArrayList<Application> appList = new ArrayList<Application>();
        /**
         * Created when the task is constructed, which is always on the UI thread, and tied to the
         * fragment's context.
         */
        ProgressDialog dialog = new ProgressDialog(MyDownloadsFragment.this.getContext());

        @Override
        protected void onPreExecute() {
            // Set progress dialog style spinner
            dialog.setMessage(getString(R.string.loading_apps));
            dialog.setIndeterminate(true);
            // A back press can dismiss the dialog, but it does not cancel the task, because no
            // cancel listener is set.
            dialog.setCancelable(true);
            dialog.show();
        }

        protected void showDialog() {

        }

        @Override
        protected ApplicationListResponse doInBackground(String... params) {

            ApplicationListResponse resp = null;
            Intent intent;
            String URL = "";
            // The session id is read from SignInActivity.session; with an id present, the request
            // goes to url followed directly by that id.
            if (SignInActivity.session.containsKey(SessionKeys.SESSION_ID.name())) {
                URL = url + SignInActivity.session.get(SessionKeys.SESSION_ID.name());
            }


            try {

                RestClient client = new RestClient();
                String response = client.get(URL);
                Log.d("JSON", response);
                Gson gson = new Gson();
                resp = gson.fromJson(response, ApplicationListResponse.class);
            } catch (ConnectionRefusedException e) {
                // When the connection is refused, the host activity is finished and replaced by
                // NoConnectionActivity, unless the task was cancelled with its fragment.
                if (!isCancelled()) {
                    intent = new Intent(getActivity().getApplicationContext(), NoConnectionActivity.class);
                    getActivity().finish();
                    startActivity(intent);
                }
            } catch (RestException e) {
                Log.d(LOG_TAG, "RestException ", e);
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage(), e);
            }
            Log.d("JSON", "JASON object recieved in Async Task");

            // On success the results array is copied into a new list and published to the
            // fragment. AsyncTask guarantees that onPostExecute runs after doInBackground returns,
            // so it sees this assignment. On any failure the earlier list is kept.
            if (null != resp && ErrorCodeMapping.isSuccess(resp.getStatusCode())) {
                appList = new ArrayList<Application>(Arrays.asList(resp.getResults()));

                MyDownloadsFragment.this.downloadedAppsList = appList;
            }
            return resp;
        }

        @Override
        protected void onPostExecute(final ApplicationListResponse resp) {
            super.onPostExecute(resp);
            // A successful reply with zero results hides the whole app list section and shows no
            // retry panel.
            if (downloadedAppsList.size() == 0) {
                llAppList.setVisibility(View.GONE);
            } else {
                llAppList.setVisibility(View.VISIBLE);
            }
            // A new layout manager and adapter are installed on every completion, so a retry
            // replaces the grid's contents instead of adding to them.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), numberOfColumns));
            adapter = new GridRecyclerAdapter(getContext(), downloadedAppsList);
            recyclerView.setAdapter(adapter);

            // resp is null only when the request or the parse failed. A reply with a failing
            // status code is not null, so it takes this branch and the previous list stays in
            // place.
            if (null != resp) {
                getListView().setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0,
                                            View arg1, int arg2, long arg3) {

                        // selected item
                        String app_name = ((TextView) arg1.findViewById(R.id.single_app_name)).getText().toString();

                        String app_id = ((TextView) arg1.findViewById(R.id.single_app_id)).getText().toString();
                        Intent moveIntent;
                        moveIntent = new Intent(getContext(), AppDescriptionActivity.class);
                        moveIntent.putExtra(Tags.TAG_NAME.name(), app_name);
                        moveIntent.putExtra(Tags.TAG_APP_ID.name(), app_id);
                        startActivity(moveIntent);

                    }
                });
                isLoaded = true;
                dialog.dismiss();

            } else {
                // On failure the dialog closes, a short E5000 toast appears, and the retry panel
                // is shown so the button can start a new task.
                dialog.dismiss();
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.E5000), Toast.LENGTH_SHORT).show();
                retryLayout.setVisibility(View.VISIBLE);
            }
            // The loading panel is hidden in both branches; once it is gone, onStart no longer
            // restarts a cancelled task.
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {
            // Runs in place of onPostExecute after cancel(); only the dialog is closed, and the
            // loading panel is left visible on purpose for onStart.
            dialog.dismiss();
        }

    }
}
