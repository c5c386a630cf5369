/*
 * Binds a list of Application records to RecyclerView rows inflated from the single_app layout.
 * onCreateViewHolder inflates a row and wraps it in a ViewHolder, which looks up the child views
 * once and registers itself as the row's click listener. onBindViewHolder fills those views from
 * the record at the given position and has Glide load the icon URL into a rounded target. A click
 * opens AppDescriptionActivity with the row's name, its id and the Application itself. The list is
 * kept by reference, so the row count and the record fetched on click follow what the list holds
 * at that moment.
 */
package hms.appstore.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import hms.appstore.android.R;
import hms.appstore.android.activity.app.AppDescriptionActivity;
import hms.appstore.android.rest.response.Application;

import java.util.ArrayList;

public class GridRecyclerAdapter extends RecyclerView.Adapter<GridRecyclerAdapter.ViewHolder> {

    private ArrayList<Application> appList;

    //Required to initialize of ImageLoader
    private static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Static, so every adapter instance shares it; each constructor call replaces it, and the most
     * recently built adapter's context is the one that stays in it.
     */
    private static ImageLoaderConfiguration imageConfig;
    private static DisplayImageOptions displayImgOpts = new DisplayImageOptions.Builder()
            .cacheInMemory()
            .cacheOnDisc()
            .delayBeforeLoading(500)
            .build();

    Typeface font = null;
    private Context context;
    private Application currentApp;
    private LayoutInflater mInflater;
    int singleAppLayout = R.layout.single_app;

    public GridRecyclerAdapter(Context context, ArrayList<Application> appList) {
        this.mInflater = LayoutInflater.from(context);
        this.appList = appList;
        this.context = context;
        // Five download threads and a frequency-limited memory cache of 5 * 1024 * 1024 =
        // 5,242,880 bytes.
        imageConfig = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(5)
                .memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024)) // You can pass your own memory cache implementation
                .imageDownloader(new BaseImageDownloader(context)).build();
       }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params are resolved.
        View view = mInflater.inflate(R.layout.single_app, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // currentApp is overwritten on every bind, so it holds only the last bound record, not the
        // record of any particular holder.
        currentApp = appList.get(position);
        holder.txtAppId.setText(currentApp.getId());
        holder.txtAppName.setText(currentApp.getName());
        holder.txtAppDescription.setText(currentApp.getDescription());
        holder.txtAppCost.setText(currentApp.getDeveloper());
        holder.appRating.setText(String.valueOf(currentApp.getRating()));

        String imageUrl = ProfileProperty.APPSTORE_IMAGE_URL + currentApp.getAppIcon();
        // The loader is initialised with the shared static config on every bind, before the icon
        // request.
        imageLoader.init(imageConfig);

        // The URL is loaded as a bitmap and delivered to a target from AppIconUtil that draws it
        // into this holder's ImageView with radius 20.
        Glide.with(context)
            .load(imageUrl)
            .asBitmap()
                .into(AppIconUtil.getRoundedImageTarget(context, holder.appIcon, 20.0F));

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (appList != null ? appList.size() : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtAppId, txtAppName, txtAppDescription, txtAppCost;
        ImageView appIcon;
        TextView appRating;

        ViewHolder(View itemView) {
            super(itemView);
            txtAppId = (TextView) itemView.findViewById(R.id.single_app_id);
            txtAppName = (TextView) itemView.findViewById(R.id.single_app_name);
            txtAppDescription = (TextView) itemView.findViewById(R.id.single_app_description);
            txtAppCost = (TextView) itemView.findViewById(R.id.single_app_cost);
            appRating = (TextView) itemView.findViewById(R.id.single_app_rating);
            appIcon = (ImageView) itemView.findViewById(R.id.icon);
            // The holder handles its own row's clicks, so onClick can use getAdapterPosition for
            // the current index.
            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {
            // Name and id are read back from the row's text views, i.e. whatever the last bind put
            // there.
            String name = ((TextView) view.findViewById(R.id.single_app_name)).getText().toString();
            String id = ((TextView) view.findViewById(R.id.single_app_id)).getText().toString();
            Intent intent = new Intent(context, AppDescriptionActivity.class);
            intent.putExtra(Tags.TAG_NAME.name(), name);
            intent.putExtra(Tags.TAG_APP_ID.name(), id);
            // The item is looked up by its position at click time.
            intent.putExtra("app", appList.get(getAdapterPosition()));
            context.startActivity(intent);

        }
    }
}
