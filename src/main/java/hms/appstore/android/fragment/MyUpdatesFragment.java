/*
 * Fetches the signed-in user's apps from a session-specific URL and keeps each one that has a
 * binary for the current platform with a content id above the app's own, then shows those apps in
 * a grid; in parallel it fetches banners and shows none, one static image or a slider.
 * onCreateView starts the banner task, and the update task only when a resource flag is on. onStop
 * cancels an unfinished update fetch, and onStart sends it again if the loading panel is still
 * showing; onDestroyView cancels the banner task. Both the creation code and the update task write
 * updatableAppsList, and onPostExecute reads it to build the adapter.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import hms.appstore.android.rest.response.DownloadableBinary;
import hms.appstore.android.rest.response.LocationBanner;
import hms.appstore.android.util.ApplicationLayoutHelper;
import hms.appstore.android.util.ErrorCodeMapping;
import hms.appstore.android.util.GridRecyclerAdapter;
import hms.appstore.android.util.ProfileProperty;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.SessionKeys;
import hms.appstore.android.util.Tags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This fragment is used to show the "My Updates" Menu
 */
public class MyUpdatesFragment extends ListFragment implements BaseSliderView.OnSliderClickListener {
    static final String LOG_TAG = MyDownloadsFragment.class.getCanonicalName();
    View footer;
    private SliderLayout slider;
    private ImageView imgBanner;
    LinearLayout loadingLayout;
    LinearLayout retryLayout;
    LinearLayout llAppList;
    LinearLayout llSlider;
    RecyclerView recyclerView;
    /**
     * Format string; doInBackground inserts the session id into it with String.format.
     */
    String url = Property.MY_UPDATES_URL;
    int LIST_ITEM_WIDTH = Property.LIST_ITEM_WIDTH;

    /**
     * Starts as the fragment's empty appList and is replaced by the task's filtered list after a
     * successful fetch; the grid adapter is always built from it.
     */
    ArrayList<Application> updatableAppsList = null;
    GridRecyclerAdapter adapter = null;
    ArrayList<Application> appList = new ArrayList<>();
    int offset = 0;
    int lastPosition = 0;
    boolean isLoading = false;
    boolean isLoaded = false;
    boolean isFirstTime = false;
    /**
     * Stays null when the updates flag is off, so onStop and onStart test for null before using
     * it.
     */
    GetDownloadedApps getDownloadedAppsAsyncTask;
    DevBannersAsyncTask getAppBannersAsyncTask;
    int totalAppCount = 0;
    /**
     * Default only; onCreateView replaces it with the helper's value before any grid is laid out.
     */
    int numberOfColumns = 3;
    Typeface font = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.featured_apps_fragment, container, false);
        font = Typeface.createFromAsset(getActivity().getAssets(),  "SamsungSinhala.ttf");
        // This fragment keeps the item width taken from Property.
        LIST_ITEM_WIDTH = Property.LIST_ITEM_WIDTH;

        Log.d("Status", "Download Fragment Called");
        loadingLayout = v.findViewById(R.id.loading_layout);
        llSlider = v.findViewById(R.id.llSlider);
        slider = v.findViewById(R.id.sliderFeatured);
        recyclerView = (RecyclerView) v.findViewById(R.id.rvApps);
        retryLayout = (LinearLayout) v.findViewById(R.id.retry_layout);
        retryLayout.setVisibility(View.GONE);
        llAppList = v.findViewById(R.id.llAppList);
        imgBanner = v.findViewById(R.id.imgBanner);

        footer = View.inflate(getContext(), R.layout.loading_apps, null);
        // The column count is read here and used later by the GridLayoutManager in
        // GetDownloadedApps.onPostExecute.
        numberOfColumns = ApplicationLayoutHelper.getNumberOfColumns(getContext());

        isFirstTime = true;

        // The adapter starts on the fragment's empty list, so updatableAppsList is never null when
        // onPostExecute checks its size, even if the request fails.
        updatableAppsList = appList;
        // Banners are fetched whether or not the updates flag is enabled.
        getAppBannersAsyncTask = new DevBannersAsyncTask();
        getAppBannersAsyncTask.execute();

        // The updates list is fetched only when this boolean resource is true.
        if(getResources().getBoolean(R.bool.my_app_updates_enabled)){
            getDownloadedAppsAsyncTask = new GetDownloadedApps();
            getDownloadedAppsAsyncTask.execute(url);
        }

        //retry when net is off line
        ((Button) retryLayout.findViewById(R.id.btn_no_connection)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                getDownloadedAppsAsyncTask = new GetDownloadedApps();
                getDownloadedAppsAsyncTask.execute(url);
            }
        });

        android.util.Log.d("JSON", "JASON object received");
        // This adapter is not attached to the RecyclerView here; onPostExecute builds and attaches
        // its own.
        adapter = new GridRecyclerAdapter(getContext(), updatableAppsList);

        // With no container, no view is handed back, although the tasks above have already
        // started.
        return container == null ? null : v;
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
        // cancel(true) also interrupts the background thread; onCancelled then runs instead of
        // onPostExecute.
        if(getDownloadedAppsAsyncTask != null){
            if (!getDownloadedAppsAsyncTask.isCancelled()){
                getDownloadedAppsAsyncTask.cancel(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banners belong to this view; a new view fetches its own.
        getAppBannersAsyncTask.cancel(true);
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
     * Fetches the user's apps on a background thread, filters the updatable ones, and on the UI
     * thread either fills the grid or shows the retry panel.
     */
    public class GetDownloadedApps extends AsyncTask<String, Context, ApplicationListResponse> {

        /**
         * Shadows the fragment's appList, so each task instance starts with its own empty list
         * rather than adding to a previous fetch.
         */
        ArrayList<Application> appList = new ArrayList<>();

        //create the dialog box to show loading
        ProgressDialog dialog = new ProgressDialog(getContext());

        //show the dialog box
        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.loading_apps));
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            dialog.show();
        }
        protected void showDialog()
        {
        }

        @Override
        protected ApplicationListResponse doInBackground(String... urls) {
            ApplicationListResponse applicationData = null;
            String updatedURL = "";
            // The session id comes from SignInActivity's static session map; without one,
            // updatedURL is not formatted and the request is sent to it as it stands.
            if(SignInActivity.session.containsKey(SessionKeys.SESSION_ID.name())) {
                String sessionId = SignInActivity.session.get(SessionKeys.SESSION_ID.name());
                updatedURL = String.format(url, sessionId);
            }
            try {
                RestClient restClient = new RestClient();
                String result = restClient.get(updatedURL);
                Log.d("JSON MUF==>",result);
                Gson gson = new Gson();
                applicationData = gson.fromJson(result, ApplicationListResponse.class);
            } catch (ConnectionRefusedException cre) {
                // On a refused connection the host activity is closed and replaced by the
                // no-connection screen, unless the task was cancelled with its fragment.
                // applicationData stays null, so onPostExecute takes the error branch.
                if (!isCancelled()) {
                    // The intent uses the application context because the activity is finished
                    // before the new screen starts.
                    Intent noConnectionActivity = new Intent(getActivity().getApplicationContext(), NoConnectionActivity.class);
                    //finish NOW!!!
                    getActivity().finish();
                    startActivity(noConnectionActivity);
                }
            } catch (RestException re) {
                Log.d(LOG_TAG, "RestException ", re); //LOG THE ERROR
            } catch (Exception e) {
                // Any other failure, including a JSON parse error, also leaves applicationData
                // null.
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
            }


            Log.d("JSON", "JASON object received in Async Task");

            if (applicationData != null) {//test error codes
                if (ErrorCodeMapping.isSuccess(applicationData.getStatusCode())) {

                    // For each returned app, the content id in its download status is compared
                    // with each platform binary's content id. For example, 12 against binaries 13
                    // and 15: both are newer, but the indexOf check adds the app only once.
                    for (Application app : applicationData.getResults()) {
                        String appVersionCode = app.getDownloadStatus().getContentId();
                        for (Map.Entry<String, ArrayList<HashMap<String, ArrayList<DownloadableBinary>>>> entry : app.getDownloadableBinaries().entrySet()) {
                            String platform = entry.getKey();
                            // Binaries are grouped by platform key, and the match against
                            // Property.PLATFORM ignores case.
                            if (platform.equalsIgnoreCase(Property.PLATFORM)) {
                                ArrayList<HashMap<String, ArrayList<DownloadableBinary>>> androidBinaries = entry.getValue();
                                // Each platform maps to a list of maps; every binary in every map
                                // entry is checked.
                                for (HashMap<String, ArrayList<DownloadableBinary>> versionsByBinary : androidBinaries) {
                                    for (Map.Entry<String, ArrayList<DownloadableBinary>> downloadableBinary : versionsByBinary.entrySet()) {
                                        for (DownloadableBinary binary : downloadableBinary.getValue()) {
                                            if (Long.parseLong(appVersionCode) < Long.parseLong(binary.getContentId())) {
                                                int appIndex = appList.indexOf(app);
                                                if (appIndex == -1) {
                                                    appList.add(app);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                    // Set on the background thread and read by onPostExecute on the UI thread
                    // after doInBackground returns.
                    updatableAppsList = appList;

                }
            }
            // The whole response is returned, or null on any failure; onPostExecute branches on
            // this, not on the list size.
            return applicationData;
        }

        @Override
        protected void onPostExecute(ApplicationListResponse applicationList) {
            super.onPostExecute(applicationList);

            // A successful fetch with no newer binaries leaves the list empty and hides the app
            // section, yet still counts as loaded below.
            if(updatableAppsList.size() == 0) {
                llAppList.setVisibility(View.GONE);

            } else {
                llAppList.setVisibility(View.VISIBLE);
            }

            // A new layout manager and adapter are set on every completion, so after a retry the
            // grid shows only the latest result.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), numberOfColumns));
            adapter = new GridRecyclerAdapter(getContext(), updatableAppsList);
            recyclerView.setAdapter(adapter);

            if (applicationList != null) {
                // Item clicks read the app name and id from the clicked row's TextViews and pass
                // them to AppDescriptionActivity as extras keyed by the Tags names.
                getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String appName = ((TextView) view.findViewById(R.id.single_app_name)).getText().toString();
                        String appId = ((TextView) view.findViewById(R.id.single_app_id)).getText().toString();
                        Intent intent = new Intent(getContext(), AppDescriptionActivity.class);
                        intent.putExtra(Tags.TAG_NAME.name(), appName);
                        intent.putExtra(Tags.TAG_APP_ID.name(), appId);
                        startActivity(intent);
                    }

                });
                isLoaded = true;
                dialog.dismiss();

            } else {
                // On failure the user sees the E5000 message and the retry panel; the retry button
                // starts a fresh task.
                dialog.dismiss();
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.E5000), Toast.LENGTH_SHORT).show();
                retryLayout.setVisibility(View.VISIBLE);
            }
            // The loading panel is hidden in both branches; onStart checks its visibility, so a
            // finished fetch is never sent again.
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {
            // Only the dialog is closed; the loading panel stays visible so that onStart knows to
            // send the fetch again.
            dialog.dismiss();
        }
    }

    private void loadSingleBanner(String url, ImageView imageSetter) {
        // Banner image paths are relative and are appended to the store's image base URL, then
        // loaded by Glide as a bitmap.
        String bannerUrl = ProfileProperty.APPSTORE_IMAGE_URL + url;
        Glide.with(getContext()).load(bannerUrl).asBitmap().into(imageSetter);
    }
    /**
     * Each map in bannerList holds one entry, and only that entry's value is used: its image URL
     * for the slide and its link for the slide's bundle.
     */
    private void setImageSlider(ArrayList<HashMap<String, LocationBanner>> bannerList) {
        for(HashMap<String, LocationBanner> entry:bannerList) {
            DefaultSliderView textSliderView = new DefaultSliderView(getContext());
            textSliderView.image(ProfileProperty.APPSTORE_IMAGE_URL.concat(entry.entrySet().iterator().next().getValue().getImage_url()))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // The link is stored under "extra", which onSliderClick reads back when the slide is
            // tapped.
            textSliderView.getBundle().putString("extra", entry.entrySet().iterator().next().getValue().getLink());

            slider.addSlider(textSliderView);
        }

        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        // Each slide is shown for 5000 ms before the slider moves on.
        slider.setDuration(5000);
        slider.addOnPageChangeListener(null);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // A link opens only when "extra" is present and not empty; if no activity can handle the
        // view intent, the exception is logged.
        if (slider.getBundle().get("extra") != null) {
            if (!slider.getBundle().get("extra").toString().equals("")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(slider.getBundle().get("extra").toString()));
                try {
                    startActivity(browserIntent);
                } catch (Exception e) {
                    hms.appstore.android.util.Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Fetches the banners for this screen and picks the display form by how many arrive.
     */
    public class DevBannersAsyncTask extends AsyncTask<String, Context, ArrayList<HashMap<String, LocationBanner>>> {
        /**
         * Filled in doInBackground and also returned; onPostExecute tests this field, which is the
         * same object as its result argument.
         */
        ArrayList<HashMap<String, LocationBanner>> myAppsBannerList = new ArrayList<>();

        @Override
        protected ArrayList<HashMap<String, LocationBanner>> doInBackground(String... param) {

            CategoriesBanner categoriesBannerResponse = null;
            String bannersUrl = Property.APP_MY_APPS_BANNERS;
            try {
                RestClient restClient = new RestClient();
                String jsonInput = restClient.get(bannersUrl);
                hms.appstore.android.util.Log.d("JSON",jsonInput);

                Gson gson = new Gson();
                categoriesBannerResponse = gson.fromJson(jsonInput, CategoriesBanner.class);

            } catch (ConnectionRefusedException cre) {
                // A refused connection here is only logged, unlike the update task; the list stays
                // empty and the banner area is hidden.
                hms.appstore.android.util.Log.d(LOG_TAG, "ConnectionRefusedException ", cre);
            } catch (RestException re) {
                hms.appstore.android.util.Log.d(LOG_TAG, "RestException ", re);
            } catch (Exception e) {
                hms.appstore.android.util.Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
            }

            if (categoriesBannerResponse != null) {//test error codes
                if (ErrorCodeMapping.isSuccess(categoriesBannerResponse.getStatusCode())) {
                    // Each banner is wrapped in its own one-entry map keyed by its description, so
                    // two banners with the same description still give two entries.
                    for (int i = 0; i < categoriesBannerResponse.getResults().length; i++) {
                        HashMap<String, LocationBanner> banners = new HashMap<>();
                        banners.put(categoriesBannerResponse.getResults()[i].getDescription(), categoriesBannerResponse.getResults()[i]);
                        myAppsBannerList.add(banners);
                    }
                }
            }
            return myAppsBannerList;
        }
        @Override
        protected void onPostExecute(ArrayList<HashMap<String, LocationBanner>> result) {
            super.onPostExecute(result);
            // Zero banners hide the whole banner area; exactly one shows the static image; two or
            // more fill the slider, e.g. three results give three slides.
            if(this.myAppsBannerList != null && this.myAppsBannerList.size() == 0) {
                imgBanner.setVisibility(View.GONE);
                slider.setVisibility(View.GONE);
                llSlider.setVisibility(View.GONE);
            } else {
                llSlider.setVisibility(View.VISIBLE);
                if(this.myAppsBannerList.size() < 2) {
                    slider.setVisibility(View.GONE);
                    imgBanner.setVisibility(View.VISIBLE);
                    // Only the single map's value is used; its key, the description, plays no part
                    // in display or click handling.
                    final LocationBanner oneBanner = this.myAppsBannerList.get(0).entrySet().iterator().next().getValue();

                    loadSingleBanner(oneBanner.getImage_url(), imgBanner);
                    imgBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (oneBanner != null) {
                                // A banner with a null or empty link ignores taps; a failure to
                                // start the browser intent is printed and ignored.
                                if (oneBanner.getLink() != null && !oneBanner.getLink().isEmpty()) {
                                    Intent browserIntent = null;
                                    try {
                                        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(oneBanner.getLink()));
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
                    setImageSlider(result);
                }
            }
        }
    }
}
