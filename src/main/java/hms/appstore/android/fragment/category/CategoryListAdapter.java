/*
 * Binds a list of categories to rows that show each category's name and icon. Tapping a row opens
 * AppsForCategoryActivity for that category. The constructor configures the shared image loader.
 * getView reuses recycled rows through ViewHolder. getCount, getItem and getView all read
 * categoriesList, and setCategoriesList replaces that list.
 */
package hms.appstore.android.fragment.category;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import hms.appstore.android.R;
import hms.appstore.android.activity.app.AppsForCategoryActivity;
import hms.appstore.android.rest.response.Category;
import hms.appstore.android.util.ProfileProperty;
import hms.appstore.android.util.Tags;

import java.util.ArrayList;

public class CategoryListAdapter extends ArrayAdapter<Category> {

    Context context;

    private ArrayList<Category> categoriesList;
    private ImageLoader imageLoader;
    private ImageLoaderConfiguration config;
    private DisplayImageOptions options;

    private static class ViewHolder {
        TextView tvCategory;
        ImageView imgIcon;
    }

    public CategoryListAdapter(Context context, int textViewResourceId,
                               ArrayList<Category> categoriesList) {
        super(context, textViewResourceId, categoriesList);
        this.context = context;
        this.categoriesList = categoriesList;

        // The loader is a process-wide singleton, so this configuration belongs to it and not to
        // this adapter alone.
        imageLoader = ImageLoader.getInstance();
        config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(5)
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .build();

        imageLoader.init(config);
        options = new DisplayImageOptions.Builder().cacheInMemory().build();
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A row is inflated only when no recycled view is offered. Its ViewHolder rides in the
        // view's tag, which saves repeated findViewById lookups.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.list_item_category, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvCategory = (TextView) view
                    .findViewById(R.id.tvCategory);
            viewHolder.imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
            view.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        // Indexes categoriesList, not the list that ArrayAdapter was built with, so rows follow
        // whatever setCategoriesList last installed.
        final Category category = categoriesList.get(position);

        holder.tvCategory.setText(category.getName());
        // The icon address is the store image base URL followed by the category's own image path.
        imageLoader.displayImage(ProfileProperty.APPSTORE_IMAGE_URL + category.getImage_url(),
                holder.imgIcon, options);


        // The listener is replaced on every bind, so a recycled row opens the category it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),
                        AppsForCategoryActivity.class);
                // The receiving activity reads the category name under the Tags.TAG_CATEGORY name.
                intent.putExtra(Tags.TAG_CATEGORY.name(), category.getName());
                context.startActivity(intent);
            }
        });

        return view;
    }

    public int getCount() {
        return this.categoriesList.size();
    }

    @Nullable
    public Category getItem(int position) {
        return this.categoriesList.get(position);
    }

    public ArrayList<Category> getCategoriesList() {
        return categoriesList;
    }

    /**
     * Replaces the list without notifying observers, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setCategoriesList(ArrayList<Category> categoriesList) {
        this.categoriesList = categoriesList;
    }
}
