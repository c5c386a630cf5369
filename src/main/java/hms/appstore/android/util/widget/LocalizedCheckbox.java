package hms.appstore.android.util.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import hms.appstore.android.util.AppstoreLocale;

/**
 * * Custom Checkbox with Localization support.
 *
 */
public class LocalizedCheckbox extends CheckBox {


    /**
     * Constructor.
     *
     * @param context Context of this activity.
     */
    public LocalizedCheckbox (Context context) {
        super(context);
    }

    /**
     * Constructor.
     *
     * @param context Context of this activity.
     * @param attrs Interface to a collection of attributes.
     */
    public LocalizedCheckbox (Context context, AttributeSet attrs) {
        super (context, attrs);
    }

    /**
     * Constructor.
     *
     * @param context Context of this activity.
     * @param attrs Interface to a collection of attributes.
     * @param defStyle possibly a style resource that defines default values for the view.
     */
    public LocalizedCheckbox (Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
    }

    /**
     * Both arguments are ignored. Every call applies the locale typeface through the one-argument
     * overload, so a requested typeface or style never takes effect.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        setTypeface(AppstoreLocale.getLocaleTypeFace(getContext()));
    }

}
