package hms.appstore.android.util.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import hms.appstore.android.util.AppstoreLocale;

/**
 * Custom RadioButton with Localization support.
 *
 */
public class LocalizedRadioButton extends RadioButton {

    /**
     * Constructor.
     *
     * @param context Context of this activity.
     */
    public LocalizedRadioButton(Context context) {
        super(context);
    }

    /**
     * Constructor.
     *
     * @param context Context of this activity.
     * @param attrs Interface to a collection of attributes.
     */
    public LocalizedRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor.
     *
     * @param context Context of this activity.
     * @param attrs Interface to a collection of attributes.
     * @param defStyle possibly a style resource that defines default values for the view.
     */
    public LocalizedRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set typeface to RadioButton.
     *
     * @param tf Typeface.
     * @param style Style.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        // Both arguments are ignored. Every call applies the locale typeface through the
        // one-argument overload, so a typeface or bold and italic style passed here has no effect.
        setTypeface(AppstoreLocale.getLocaleTypeFace(getContext()));
    }
}
