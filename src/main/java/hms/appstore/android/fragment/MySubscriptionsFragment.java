/*
 * Shows the signed-in user's subscribed applications in a grid, with a banner area above it, by
 * starting two background tasks when the view is created. GetSubscribedApps appends the session id
 * to the subscription URL, parses the reply with Gson and, on success, replaces the shared
 * subscribedAppsList, which its onPostExecute binds to the RecyclerView through a new
 * GridRecyclerAdapter; on failure it shows a retry panel whose button sends the request again.
 * DevBannersAsyncTask fetches the My Apps banners and shows none, one static image or a rotating
 * slider, depending on how many came back. onStop cancels the subscription fetch, onStart resends
 * it while the loading panel is still visible, and onDestroyView cancels the banner task.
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

/**
 * <p/>
 * A fragment that fetches and shows the user's subscribed applications and the My Apps banners from the server
 */

public class MySubscriptionsFragment extends ListFragment implements BaseSliderView.OnSliderClickListener {
    static final String LOG_TAG = MySubscriptionsFragment.class.getCanonicalName();
    /**
     * Panels switched by the subscription task: loadingLayout stays visible until a fetch
     * finishes, retryLayout appears only after a null response, and llAppList is hidden while the
     * list is empty.
     */
    LinearLayout loadingLayout, retryLayout, llAppList;
    LinearLayout llSlider;
    RecyclerView recyclerView;
    /**
     * Base address for the subscription request; doInBackground appends the session id to this
     * field and does not read the argument given to execute.
     */
    String url = Property.MY_SUBSCRIPTION_URL;
    int LIST_ITEM_WIDTH = Property.LIST_ITEM_WIDTH;
    /**
     * List bound to the grid; doInBackground assigns it on the background thread and onPostExecute
     * reads it on the main thread.
     */
    ArrayList<Application> subscribedAppsList = null;
    GridRecyclerAdapter adapter = null;
    MySubscriptionsFragment.GetSubscribedApps getSubscribedAppsAsyncTask;
    DevBannersAsyncTask devBannersAsyncTask;
    /**
     * Empty list that subscribedAppsList points to until a fetch succeeds; the subscription task
     * has its own field of the same name.
     */
    ArrayList<Application> appList = new ArrayList<>();
    int offset = 0;
    View footer;
    int lastPosition = 0;
    boolean isLoading = false;

    boolean isLoaded = false;
    boolean isFirstTime = false;
    int totalAppCount = 0;
    Typeface font = null;
    /**
     * Default of 3 columns, replaced in onCreateView by the count ApplicationLayoutHelper computes
     * for the device.
     */
    int numberOfColumns = 3;
    private SliderLayout slider;
    private ImageView imgBanner;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.featured_apps_fragment, container, false);
        String path = "SamsungSinhala.ttf";
        font = Typeface.createFromAsset(getActivity().getAssets(), path);
        Log.d("Status", "Subscription Fragment Called");
        LIST_ITEM_WIDTH = 400;
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        llSlider = (LinearLayout) rootView.findViewById(R.id.llSlider);
        slider = (SliderLayout) rootView.findViewById(R.id.sliderFeatured);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvApps);
        retryLayout = (LinearLayout) rootView.findViewById(R.id.retry_layout);
        llAppList = (LinearLayout) rootView.findViewById(R.id.llAppList);
        retryLayout.setVisibility(View.GONE);
        imgBanner = (ImageView) rootView.findViewById(R.id.imgBanner);

        // Inflated with no parent, so it is attached to no layout here.
        footer = View.inflate(getContext(), R.layout.loading_apps, null);

        numberOfColumns = ApplicationLayoutHelper.getNumberOfColumns(getContext());
        isFirstTime = true;
        // subscribedAppsList and appList are the same object until a successful fetch replaces
        // subscribedAppsList.
        subscribedAppsList = appList;
        // Both tasks use AsyncTask.execute, which on current Android runs tasks one after another
        // on a single background thread, so the subscription request starts only after the banner
        // request returns.
        devBannersAsyncTask = new DevBannersAsyncTask();
        devBannersAsyncTask.execute();
        getSubscribedAppsAsyncTask = new GetSubscribedApps();
        getSubscribedAppsAsyncTask.execute(url);
        Button btn_retry = (Button) retryLayout.findViewById(R.id.btn_no_connection);
        // Retry hides the error panel, shows the loading panel and runs a fresh task, because an
        // AsyncTask instance can be executed only once.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                getSubscribedAppsAsyncTask = new GetSubscribedApps();
                getSubscribedAppsAsyncTask.execute(url);
            }
        });
        Log.d("JSON", "JASON object received");
        // Adapter over the still empty list; onPostExecute builds a new one once the fetch ends.
        adapter = new GridRecyclerAdapter(getContext(), subscribedAppsList);

        // With no container the fragment supplies no view, although both tasks have already
        // started.
        return container == null ? null : rootView;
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
        if (getSubscribedAppsAsyncTask != null && getSubscribedAppsAsyncTask.isCancelled()
                && loadingLayout.getVisibility() == View.VISIBLE) {
            getSubscribedAppsAsyncTask = new GetSubscribedApps();
            getSubscribedAppsAsyncTask.execute(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // cancel(true) interrupts the request; a cancelled task calls onCancelled rather than
        // onPostExecute, so loadingLayout stays visible, which is the condition onStart checks to
        // resend.
        if (getSubscribedAppsAsyncTask != null && !getSubscribedAppsAsyncTask.isCancelled()) {
            getSubscribedAppsAsyncTask.cancel(true);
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


    /**
     * The image URL is the store image base followed directly by the banner's image id, and Glide
     * loads it as a bitmap into the given view.
     */
    private void loadSingleBanner(String imageId, ImageView imgBanner) {
        String url = ProfileProperty.APPSTORE_IMAGE_URL + imageId;
        Glide.with(getContext()).load(url).asBitmap().into(imgBanner);
    }

    /**
     * Each map holds exactly one banner, as DevBannersAsyncTask builds them, so iterator().next()
     * takes that banner; its link goes into the slide's bundle under "extra" for onSliderClick.
     */
    private void setImageSlider(ArrayList<HashMap<String, LocationBanner>> arrImageLink) {
        for (HashMap<String, LocationBanner> imgName : arrImageLink) {
            DefaultSliderView sliderView = new DefaultSliderView(getContext());
            sliderView
                    .image(ProfileProperty.APPSTORE_IMAGE_URL.concat(imgName.entrySet().iterator().next().getValue().getImage_url()))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            //add the banner link as extra information
            sliderView.bundle(new Bundle());
            sliderView.getBundle()
                    .putString("extra", imgName.entrySet().iterator().next().getValue().getLink());

            slider.addSlider(sliderView);
        }
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays up for 5000 ms, five seconds, before the next one.
        slider.setDuration(5000);
        slider.addOnPageChangeListener(null);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Opens the slide's link only when it is present and non-empty; if startActivity throws,
        // for example when no app can handle the VIEW intent, the error is logged and nothing else
        // happens.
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
    //Get Subscribed Apps
    public class GetSubscribedApps extends AsyncTask<String, Context, ApplicationListResponse> {
        /**
         * Holds the parsed results and is copied into the fragment's subscribedAppsList on
         * success.
         */
        ArrayList<Application> appList = new ArrayList<Application>();
        /**
         * The dialog is built when the task is constructed, so the fragment must be attached at
         * that point; onPostExecute or onCancelled dismisses it.
         */
        ProgressDialog dialog = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.loading_apps));
            dialog.setIndeterminate(true);
            // A cancelable dialog can be closed with Back, but closing it does not stop the
            // request.
            dialog.setCancelable(true);
            dialog.show();
        }

        protected void showDialog() {
        }


        // Sending Rest HTTP Request
        @Override
        protected ApplicationListResponse doInBackground(String... params) {
            // With no session id stored, requestUrl stays empty. Otherwise the id is appended to
            // url with no separator added.
            String requestUrl = "";
            if (SignInActivity.session.containsKey(SessionKeys.SESSION_ID.name()))
                requestUrl = url + SignInActivity.session.get(SessionKeys.SESSION_ID.name());
            ApplicationListResponse subscribedApps = null;
            try {
                String jsonString = new RestClient().get(requestUrl);
                Log.d("JSON", jsonString);
                // Gson maps the JSON reply onto ApplicationListResponse; a reply that fails to
                // parse is caught by the generic handler below and leaves the result null.
                subscribedApps = new Gson().fromJson(jsonString, ApplicationListResponse.class);
            } catch (ConnectionRefusedException e) {

                // A refused connection finishes the host activity and opens NoConnectionActivity
                // in its place, unless the task was cancelled with its fragment, and the method
                // still returns null.
                if (!isCancelled()) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), NoConnectionActivity.class);
                    getActivity().finish();
                    startActivity(intent);
                }
            } catch (RestException e) {
                // REST failures and any other exception are only logged, leaving subscribedApps
                // null for onPostExecute.
                Log.d(LOG_TAG, "RestException ", e.fillInStackTrace());
            } catch (Exception e) {
                Log.d(LOG_TAG, e.getMessage(), e.fillInStackTrace());
            }
            Log.d("JSON", "JASON object recieved in Async Task");

            //process subscribed apps
            if (subscribedApps != null && ErrorCodeMapping.isSuccess(subscribedApps.getStatusCode())) {
                // The results array is copied into a resizable list that the adapter then holds.
                appList = new ArrayList<>(Arrays.asList(subscribedApps.getResults()));

                subscribedAppsList = appList;

            }


            return subscribedApps;
        }

        @Override
        protected void onPostExecute(ApplicationListResponse subscribedApps) {
            super.onPostExecute(subscribedApps);
            // onPostExecute runs on the main thread after onCreateView has returned, so by then
            // subscribedAppsList holds at least the empty list assigned there.
            if(subscribedAppsList.size() == 0){
                llAppList.setVisibility(View.GONE);
            }else{
                llAppList.setVisibility(View.VISIBLE);
            }
            // Layout manager and adapter are rebuilt on every completion, so a retry shows the
            // newest list with the current column count.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), numberOfColumns));
            adapter = new GridRecyclerAdapter(getContext(), subscribedAppsList);
            recyclerView.setAdapter(adapter);

            if (subscribedApps != null) {
                // The listener is set on the ListFragment's own ListView. It reads the app name
                // and id from the clicked row's TextViews and passes both to
                // AppDescriptionActivity as extras keyed by the Tags names.
                getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long arg3) {

                        // getting values from selected ListItem
                        String name = ((TextView) view.findViewById(R.id.single_app_name))
                                .getText().toString();
                        String appId = ((TextView) view.findViewById(R.id.single_app_id))
                                .getText().toString();
                        Intent i = new Intent(getContext(), AppDescriptionActivity.class);
                        i.putExtra(Tags.TAG_NAME.name(), name);
                        i.putExtra(Tags.TAG_APP_ID.name(), appId);
                        startActivity(i);
                    }
                });
                isLoaded = true;

                dialog.dismiss();
            } else {
                // A null response, meaning a failed request or parse, closes the dialog, shows the
                // E5000 error toast and the retry panel; the grid is still rebuilt from the
                // previous list.
                dialog.dismiss();
                retryLayout.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.E5000), Toast.LENGTH_SHORT).show();
            }
            // Hidden in both branches, so onStart will not resend a fetch that has already
            // finished.
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onCancelled() {
            // Called instead of onPostExecute after cancel, so only the dialog is closed and the
            // panels are left as they were.
            dialog.dismiss();
        }

    }

    /**
     * Fetches the My Apps banners and wraps each one in a single-entry map keyed by its
     * description. Because every banner gets its own map, banners that share a description are all
     * kept.
     */
    public class DevBannersAsyncTask extends AsyncTask<String, Context, ArrayList<HashMap<String, LocationBanner>>> {
        ArrayList<HashMap<String, LocationBanner>> myAppsBannerList = new ArrayList<>();

        @Override
        protected ArrayList<HashMap<String, LocationBanner>> doInBackground(String... params) {
            CategoriesBanner banners = null;
            try {
                String jsonString = new RestClient().get(Property.APP_MY_APPS_BANNERS);
                Log.d("JSON", jsonString);
                banners = new Gson().fromJson(jsonString, CategoriesBanner.class);
            } catch (ConnectionRefusedException cre) {
                Log.d(LOG_TAG, "ConnectionRefusedException ", cre);
            } catch (RestException re) {
                Log.d(LOG_TAG, "RestException ", re);
            } catch (Exception ex) {

                Log.d(LOG_TAG, ex.getMessage(), ex.fillInStackTrace());
            }
            //process banners
            if (banners != null && ErrorCodeMapping.isSuccess(banners.getStatusCode())) {

                // Banners stay in server order; for example, three results give a list of three
                // one-entry maps.
                for (int i = 0; i < banners.getResults().length; i++) {
                    HashMap<String, LocationBanner> hmBanner = new HashMap<>();
                    hmBanner.put(banners.getResults()[i].getDescription(), banners.getResults()[i]);
                    myAppsBannerList.add(hmBanner);
                }
            }
            // Returns the task's own list field, which onPostExecute reads directly instead of the
            // result parameter.
            return myAppsBannerList;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, LocationBanner>> result) {
            super.onPostExecute(result);

            // A failed fetch or a non-success status also leaves the list empty, so the whole
            // banner area is hidden rather than left blank.
            if (myAppsBannerList != null && myAppsBannerList.size() == 0) {
                imgBanner.setVisibility(View.GONE);
                slider.setVisibility(View.GONE);
                llSlider.setVisibility(View.GONE);
            } else {
                llSlider.setVisibility(View.VISIBLE);
                // Exactly one banner is shown as a static clickable image; two or more go to the
                // slider. For example, three banners give three slides.
                if (myAppsBannerList.size() < 2) {
                    slider.setVisibility(View.GONE);
                    imgBanner.setVisibility(View.VISIBLE);

                    final LocationBanner value=myAppsBannerList.get(0).entrySet().iterator().next().getValue();
                    loadSingleBanner(value.getImage_url(),imgBanner);
                    imgBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The link opens only when it is non-empty; failures such as no app to
                            // handle it are printed and otherwise ignored.
                            if (value != null && value.getLink() != null && !value.getLink().isEmpty()) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value.getLink()));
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
                    setImageSlider(myAppsBannerList);
                }
            }
        }
    }

}
