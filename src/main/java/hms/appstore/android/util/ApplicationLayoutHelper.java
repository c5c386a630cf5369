package hms.appstore.android.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Layout helper for application.
 * 
 * <p>ApplicationLayoutHelper returns number of columns which depends on screen orientations and layout.
 */
public class ApplicationLayoutHelper {
	/**
	 * This value is shared by all callers and overwritten on every call. It is also the fallback
	 * of 3 when the configuration cannot be read.
	 */
	private static int numberOfColumns = 3;
	/**
	 * Get number of columns.
	 * 
	 * @param context Context of the activty.
	 * @return number of column.
	 */
	public static int getNumberOfColumns(Context context) {
		try {
			// Columns as portrait/landscape: large screens 4/6, xlarge screens 5/8, all other
			// sizes 3/5.
			if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					numberOfColumns = 4;
				} else {
					numberOfColumns = 6;
				}
			} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					numberOfColumns = 5;
				} else {
					numberOfColumns = 8;
				}
			} else {
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					numberOfColumns = 3;
				} else {
					numberOfColumns = 5;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			numberOfColumns = 3;
		}
		return numberOfColumns;
	}
}
