/*
 * Adapts a list of subscribed Application objects into list rows, building each row from a layout
 * resource that is single_app_my_apps unless the four-argument constructor passes another. getView
 * inflates a new row on every call and fills in its text fields, rating and icon. It then attaches
 * a click listener that opens AppDescriptionActivity. The click handler reads the app name and id
 * back from the row's own TextViews, so both views must stay in any layout used here, even if
 * hidden.
 */
package hms.appstore.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import hms.appstore.android.R;
import hms.appstore.android.activity.app.AppDescriptionActivity;
import hms.appstore.android.rest.response.Application;

import java.util.List;

public class MySubscriptionsBucketListAdapter extends BaseAdapter {
    Context ctx=null;
    List<Application> elements =null;
    /**
     * Holds the row built by the latest getView call; each call replaces it, so it is not tied to
     * any position.
     */
    View bucketelement=null;
    Typeface font=null;
    ImageView appIcon;
    /**
     * Row layout used by getView; only the four-argument constructor changes it from this default.
     */
    int singleAppLayout= R.layout.single_app_my_apps;

    public MySubscriptionsBucketListAdapter(Activity ctx, List<Application> elements, Integer 	bucketAppInstalled, Typeface font)
    {
        this.font=font;
        this.ctx=ctx;
        this.elements=elements;
    }

    public MySubscriptionsBucketListAdapter(Activity ctx, List<Application> elements, Typeface font, int singleAppLayout)
    {
        this.font=font;
        this.ctx=ctx;
        this.elements=elements;
        this.singleAppLayout = singleAppLayout;
    }

    public MySubscriptionsBucketListAdapter(Activity ctx, List<Application> elements, Typeface font) {
        this.font=font;
        this.ctx=ctx;
        this.elements=elements;
        singleAppLayout = R.layout.single_app_my_apps;
    }

    public int getCount() {
        // Throws NullPointerException when the list passed in was null; there is no empty-list
        // fallback here.
        return elements.size();
    }

    public Application getItem(int position) {
        return elements.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View oldView, ViewGroup parent) {
        final Application element=getItem(position);
        // The recycled oldView is not reused, so every call inflates and binds a fresh row.
        bucketelement = View.inflate(ctx, singleAppLayout, null);
        TextView appId=(TextView)bucketelement.findViewById(R.id.single_app_id);
        appId.setText(element.getId());

        TextView appName=(TextView)bucketelement.findViewById(R.id.single_app_name);
        appName.setText(element.getName());

        TextView status=(TextView)bucketelement.findViewById(R.id.single_app_status);
        status.setText(Commons.capitalizeFirstLtr(element.getSubscriptionStatus()));

        TextView devName=(TextView)bucketelement.findViewById(R.id.single_app_developer);
        // The layout's own text serves as the format pattern; for example a pattern "by %s" and
        // developer "X" give "by X".
        devName.setText(String.format(devName.getText().toString(), element.getDeveloper()));

        TextView reqDate=(TextView)bucketelement.findViewById(R.id.single_app_req_date);
        // The requested date is reformatted by Commons.convertDate and then inserted into the
        // string resource pattern.
        reqDate.setText(String.format(ctx.getString(R.string.my_apps_requested_date_subscription), Commons.convertDate(element.getRequestedDate())));


        RatingBar ratingBar= (RatingBar) bucketelement.findViewById(R.id.ratingBar1);
        ratingBar.setRating(element.getRating());
        appIcon = (ImageView)bucketelement.findViewById(R.id.icon);

            String appIconUrl= ProfileProperty.APPSTORE_IMAGE_URL + element.getAppIcon();

            ImageLoader imageLoader = ImageLoader.getInstance();
            // Reconfigures the shared ImageLoader singleton on every row bind, with five loader
            // threads and a 5242880-byte frequency-limited memory cache.
            imageLoader.init(new ImageLoaderConfiguration.Builder(ctx)
                    .threadPoolSize(5)
                    .memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024)) // 5 MB
                    .imageDownloader(new BaseImageDownloader(ctx))
                    .build());

            // Loaded icons are kept in both the memory and disc caches, so scrolling back to a row
            // can reuse the image.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();
            imageLoader.displayImage(appIconUrl, appIcon, options);




            bucketelement.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // click on single element
                String appName = ((TextView) v.findViewById(R.id.single_app_name)).getText().toString();
                String appId = ((TextView) v.findViewById(R.id.single_app_id)).getText().toString();

                // Name and id come from the clicked row's TextViews rather than from element, so
                // they match what the row displayed.
                Intent intent = new Intent(ctx, AppDescriptionActivity.class);


                intent.putExtra(Tags.TAG_NAME.name(), appName);
                intent.putExtra(Tags.TAG_APP_ID.name(), appId);


                ctx.startActivity(intent);


            }
        });
        return bucketelement;
    }






}
