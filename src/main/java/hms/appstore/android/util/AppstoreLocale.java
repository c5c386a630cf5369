package hms.appstore.android.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * How the UI should appear is separated from the application specific constants
 * so any graphical changes can be done here without affecting the others
 *
 */

public class AppstoreLocale {
	/**
	 * A mutable global. Any value other than "en" makes getLocaleTypeFace load a font asset.
	 */
	public static String appLocale = "en";
	public static final String ENGLISH_LOCALE = "en";
	public static final String BENGALI_LOCALE = "bn";
	public static final String RUSSIAN_LOCALE = "ru";

	public static boolean isDefaultLocale() {
		if (appLocale.equals(ENGLISH_LOCALE))
			return true;
		else
			return false;
	}

	public static Typeface getLocaleTypeFace(Context context) {
		Typeface typeFace = null;
		if (!isDefaultLocale()) {
			// Locale "bn" loads the asset font_bn.ttf. If the asset is missing, createFromAsset
			// throws.
			String fileName = "font_" + appLocale + ".ttf";
			typeFace = Typeface.createFromAsset(context.getAssets(), fileName);
		} else {
			typeFace = Typeface.DEFAULT;
		}

		return typeFace;
	}
}
