/*
 * Binds an ArrayList of Application objects to grid cells built from single_app, reusing recycled
 * cells through a ViewHolder stored in each cell's tag. Each bind fills in the id, name,
 * description, developer and rating text. It loads the icon with Glide into a rounded target and
 * sets a click listener that opens AppDescriptionActivity, passing the name, the id and the
 * Application itself as extras. setAppList replaces the backing list without calling
 * notifyDataSetChanged, so the caller must do that for the grid to redraw.
 */
package hms.appstore.android.util;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hms.appstore.android.R;
import hms.appstore.android.activity.app.AppDescriptionActivity;
import hms.appstore.android.rest.response.Application;

import java.util.ArrayList;

public class PaginGridAdapter extends BaseAdapter{

    Context context;
    ArrayList<Application> appList;
    /**
     * Scratch field overwritten on every getView call; it only holds the item currently being
     * bound.
     */
    private Application currentApp;

    public PaginGridAdapter(Context context, ArrayList<Application> applicationList)
    {
        this.context = context;
        this.appList = applicationList;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View gridView = convertView;
        LayoutInflater inflater = (LayoutInflater)(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        ViewHolder holder;
        // A new cell is inflated and its child views are looked up once; recycled cells get their
        // cached ViewHolder back from the tag instead.
        if (convertView == null) {
            gridView = inflater.inflate(R.layout.single_app, null);
            holder = new ViewHolder();
            holder.txtAppId = (TextView) gridView.findViewById(R.id.single_app_id);
            holder.txtAppName = (TextView) gridView.findViewById(R.id.single_app_name);
            holder.txtAppDescription = (TextView) gridView.findViewById(R.id.single_app_description);
            holder.txtAppCost = (TextView) gridView.findViewById(R.id.single_app_cost);
            holder.appRating =(TextView) gridView.findViewById(R.id.single_app_rating);
            holder.appIcon = (ImageView)gridView.findViewById(R.id.icon);
            gridView.setTag(holder);
        }
        else {
            holder = (ViewHolder) gridView.getTag();
        }
        currentApp = appList.get(position);
        holder.txtAppId.setText(currentApp.getId());
        holder.txtAppName.setText(currentApp.getName());
        holder.txtAppDescription.setText(currentApp.getDescription());
        // The view named for cost shows the developer name.
        holder.txtAppCost.setText(currentApp.getDeveloper());
        holder.appRating.setText(String.valueOf(currentApp.getRating()));
        String appIconUrl = ProfileProperty.APPSTORE_IMAGE_URL +currentApp.getAppIcon();

        // Glide decodes the icon as a Bitmap and hands it to the rounded-image target that
        // AppIconUtil builds with the value 20.
        Glide.with(context).load(appIconUrl).asBitmap().into(AppIconUtil.getRoundedImageTarget(context,holder.appIcon,20));

        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String appName = ((TextView) v.findViewById(R.id.single_app_name)).getText().toString();
                String appId = ((TextView) v.findViewById(R.id.single_app_id)).getText().toString();



                Intent intent = new Intent(context, AppDescriptionActivity.class);
                intent.putExtra(Tags.TAG_NAME.name(), appName);
                intent.putExtra(Tags.TAG_APP_ID.name(), appId);
                // Looked up at click time, so it reflects any list swapped in by setAppList.
                intent.putExtra("app", appList.get(position));
                context.startActivity(intent);
            }
        });

        return gridView;
    }

    @Override
    public int getCount() {
        // A null list reports zero items, while getItem would still fail on null.
        return appList !=null ? appList.size():0;
    }

    @Override
    public Application getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setAppList(ArrayList<Application> appList){
        this.appList=appList;
    }

    /**
     * Caches the six child views of a cell so recycled cells skip repeated findViewById lookups.
     */
    private static class ViewHolder{
        ImageView appIcon;
        TextView appRating;
        TextView txtAppId;
        TextView txtAppName;
        TextView txtAppDescription;
        TextView txtAppCost;

    }




}
