/*
 * Feeds a ListView with the user's downloaded apps. Each getView call inflates a fresh row from
 * the chosen layout and ignores the recycled view. It fills in id, name, capitalised download
 * status, a developer line formatted into the layout's own text, the requested date and a rating
 * bar. The icon is fetched with Universal Image Loader, and a click listener opens
 * AppDescriptionActivity with the row's name and id. The two constructors differ only in which row
 * layout they use.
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

public class MyDownloadsBucketListAdapter extends BaseAdapter {

    /**
     * Reassigned on each getView, so after a pass it holds only the last row built.
     */
    View bucketElement = null;

    Typeface font = null;

    int singleAppLayout = R.layout.single_app_my_apps;

    Application app;
    ImageView appIcon;

    Context ctx;
    List<Application> elements;

    /**
     * Uses single_app_my_apps as the row layout.
     */
    public MyDownloadsBucketListAdapter(Activity ctx,
                                        List<Application> list, Typeface font) {
        this.font = font;
        this.ctx = ctx;
        this.elements = list;
        this.singleAppLayout = R.layout.single_app_my_apps;
    }

    /**
     * A caller-supplied layout must contain every view id used in getView; otherwise findViewById
     * returns null and the next setText throws.
     */
    public MyDownloadsBucketListAdapter(Activity ctx,
                                        List<Application> list, Typeface font, int layout) {
        this.font = font;
        this.ctx = ctx;
        this.elements = list;
        this.singleAppLayout = layout;
    }

    @Override
    public int getCount() {
        // There is no null check, so a null list throws NullPointerException here.
        return elements.size();
    }

    @Override
    public Application getItem(int i) {
        return elements.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Application application = getItem(i);
        // A new row is inflated on every call with a null root, and the passed-in view is never
        // reused.
        bucketElement = View.inflate(ctx, singleAppLayout, null);
        TextView currAppId = (TextView) bucketElement.findViewById(R.id.single_app_id);
        currAppId.setText(application.getId());
        TextView currAppName = (TextView) bucketElement.findViewById(R.id.single_app_name);
        currAppName.setText(application.getName());
        TextView status = (TextView) bucketElement.findViewById(R.id.single_app_status);
        // getDownloadStatus must be non-null for every element, or this line throws.
        status.setText(Commons.capitalizeFirstLtr(application.getDownloadStatus().getStatus()));
        TextView developer = (TextView) bucketElement.findViewById(R.id.single_app_developer);
        // The text already in the layout serves as the format string, e.g. "By %s" with developer
        // "Dev1" becomes "By Dev1".
        String dev = developer.getText().toString();
        developer.setText(String.format(dev, application.getDeveloper()));
        TextView requestedDate = (TextView) bucketElement.findViewById(R.id.single_app_req_date);
        // The requested date goes through Commons.convertDate and is then inserted into the
        // my_apps_requested_date_download string resource.
        requestedDate.setText(String.format(bucketElement.getContext().getString(R.string.my_apps_requested_date_download),Commons.convertDate(application.getDownloadStatus().getRequestedDate())));

        RatingBar appRating = ((RatingBar) bucketElement.findViewById(R.id.ratingBar1));
        appRating.setRating(application.getRating());

        appIcon = (ImageView) bucketElement.findViewById(R.id.icon);

        String imageUrl = ProfileProperty.APPSTORE_IMAGE_URL + application.getAppIcon();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // A new configuration is built and passed to init on every row: five threads and a
        // 5,242,880-byte memory cache.
        ImageLoaderConfiguration imgConfig = new ImageLoaderConfiguration.Builder(ctx)
                .threadPoolSize(5)
                .memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024)) // You can pass your own memory cache implementation
                .imageDownloader(new BaseImageDownloader(ctx)).build();
        imageLoader.init(imgConfig);
        // Memory and disc caching are on, with no loading delay.
        DisplayImageOptions displayImgOpts = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
        imageLoader.displayImage(imageUrl, appIcon, displayImgOpts);

        //Go to description page
        bucketElement.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Name and id come from the clicked row's own views, which were set from
                        // this row's Application.
                        String name = ((TextView) view.findViewById(R.id.single_app_name)).getText().toString();
                        String id = ((TextView) view.findViewById(R.id.single_app_id)).getText().toString();
                        // The intent carries only name and id, not the Application object; it is
                        // built from the application context but started from ctx.
                        Intent intent = new Intent(ctx.getApplicationContext(), AppDescriptionActivity.class);
                        intent.putExtra(Tags.TAG_NAME.name(), name);
                        intent.putExtra(Tags.TAG_APP_ID.name(), id);
                        ctx.startActivity(intent);
                    }
                }
        );
        return bucketElement;
    }
}
