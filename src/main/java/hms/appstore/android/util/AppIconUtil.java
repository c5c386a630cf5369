package hms.appstore.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Utility for applying rounded-corners to app icons
 */
public class AppIconUtil {

    /**
     * Returns a BitmapImageViewTarget having the rounded corners
     * @param context application context
     * @param ivHost ImageView where this icon will be added
     * @param radius radius of corner
     * @return rounded bitmap target
     */
    public static BitmapImageViewTarget getRoundedImageTarget(@NonNull final Context context, @NonNull final ImageView ivHost, final float radius) {
        // Glide passes each loaded bitmap to setResource. The bitmap is wrapped in a drawable with
        // the given corner radius before it is shown. For a square icon, a radius of half its side
        // draws a circle.
        return new BitmapImageViewTarget(ivHost) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable roundedBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                roundedBitmapDrawable.setCornerRadius(radius);
                ivHost.setImageDrawable(roundedBitmapDrawable);
            }
        };
    }


}
