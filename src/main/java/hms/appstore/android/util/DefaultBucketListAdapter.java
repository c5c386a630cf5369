package hms.appstore.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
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

/**
 * <b> DefaultBucketListAdapter </b>
 * 
 * <p>This class is a customized list adapter used to list the apps.
 */
public class DefaultBucketListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<Application> elements;
	View bucketElement = null;
	Activity ctx;
	Typeface font = null;
	ImageView appIcon;
	/**
	 * This field is static and replaced by every constructor, so the most recently built adapter
	 * decides the configuration used in getView.
	 */
	private static ImageLoaderConfiguration imageConfig;
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by all adapters: images are cached in memory and on disk, and loading starts after a
	 * 500 ms delay.
	 */
	private static DisplayImageOptions displayImgOpts = 
			new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.delayBeforeLoading(500)
			.build();

	int singleAppLayout = R.layout.single_app;

	/**
	 * Initializes the Bucket List with the set of  
	 * APPs to be displayed
	 * 
	 * @param actContext
	 * 			Current activity context
	 * @param elemts
	 * 			Set of apps to be displayed
	 * @param ft
	 * 			{@link Typeface} to be applied for text formatting
	 */
	public DefaultBucketListAdapter(Activity actContext,
			List<Application> elemts, Typeface ft) {
		// Five download threads and a memory cache limited to 5*1024*1024 = 5,242,880 bytes (5
		// MB).
		imageConfig = new ImageLoaderConfiguration.Builder(actContext)
				.threadPoolSize(5).memoryCache(new UsingFreqLimitedMemoryCache(5*1024*1024)) 
				.imageDownloader(new BaseImageDownloader(actContext))
				.build();
		ctx = actContext;
		font = ft;
		// The list is kept by reference, not copied. It must not be null, and a caller that
		// changes it must call notifyDataSetChanged.
		elements = elemts;

		inflater = (LayoutInflater) actContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Initializes the Bucket List with the set of  
	 * APPs to be displayed for the specified layout
	 * 
	 * @param actContext
	 * 			Current activity context
	 * @param elemts
	 * 			Set of apps to be displayed
	 * @param ft
	 * 			{@link Typeface} to be applied for text formatting
	 * @param layout
	 * 			layout resource of the app 
	 */
	public DefaultBucketListAdapter(Activity actContext,
			List<Application> elemts, Typeface ft, int layout) {
		imageConfig = new ImageLoaderConfiguration.Builder(actContext)
				.threadPoolSize(5).memoryCache(new UsingFreqLimitedMemoryCache(5*1024*1024)) .imageDownloader(new BaseImageDownloader(actContext))
				.build();
		ctx = actContext;
		font = ft;
		singleAppLayout = layout;
		elements = elemts;
		inflater = (LayoutInflater) actContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Constructs the Bucket List and applies a {@link Typeface} formatting
	 * 
	 * @param actContext
	 * 			Current activity context
	 * @param elemts
	 * 			Set of apps to be displayed
	 * @param user
	 * 			not used
	 * @param font
	 * 			Font type to applied
	 */
	public DefaultBucketListAdapter(Activity actContext,
			List<Application> elemts, Integer user, Typeface font) {
		imageConfig = new ImageLoaderConfiguration.Builder(actContext)
				.threadPoolSize(5).memoryCache(new UsingFreqLimitedMemoryCache(5*1024*1024)) .imageDownloader(new BaseImageDownloader(actContext))
				.build();
		ctx = actContext;
		this.font = font;
		elements = elemts;
		inflater = (LayoutInflater) actContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Application getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		// convertView is ignored, so every call inflates a new row.
		view = inflater.inflate(singleAppLayout, null);
			final Application app = getItem(position);
			((TextView) view.findViewById(R.id.single_app_id)).setText(app
					.getId());
			((TextView) view.findViewById(R.id.single_app_name)).setText(app
					.getName());
			((TextView) view.findViewById(R.id.single_app_description))
					.setText(app.getDescription());
			((TextView) view.findViewById(R.id.single_app_cost)).setText("By : "+app
					.getDeveloper());
			((RatingBar) view.findViewById(R.id.ratingBar1)).setRating(app
					.getRating());
			// appIcon is a field overwritten for every row, so afterwards it refers only to the
			// most recent row's icon.
			appIcon = (ImageView) view.findViewById(R.id.icon);
			// The app's icon path is appended to APPSTORE_IMAGE_URL.
			String iconPath = ProfileProperty.APPSTORE_IMAGE_URL + app.getAppIcon();
			imageLoader.init(imageConfig);
			imageLoader.displayImage(iconPath, appIcon, displayImgOpts);

		// click listener for item click
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Name and id are read back from the clicked row's text views, which getView
				// filled from the same app.
				String name = ((TextView) v.findViewById(R.id.single_app_name))
						.getText().toString();
				String appId = ((TextView) v.findViewById(R.id.single_app_id))
						.getText().toString();
		
				Intent appDescriptionIntent = new Intent(ctx,
						AppDescriptionActivity.class);
				// The extra keys are the Tags constant names, so the receiving activity must read
				// them under the same names.
				appDescriptionIntent.putExtra(Tags.TAG_NAME.name(), name);
				appDescriptionIntent.putExtra(Tags.TAG_APP_ID.name(), appId);
				// The whole Application is passed in the intent under the key "app".
				appDescriptionIntent.putExtra("app", app);
				ctx.startActivity(appDescriptionIntent);
			}
		});
		return view;
	}
}
