package hms.appstore.android.util.widget;

import android.content.Context;
import android.support.v4.view.PagerTabStrip;
import android.util.AttributeSet;
import android.widget.TextView;

import hms.appstore.android.R;
import hms.appstore.android.util.AppstoreLocale;

/**
 * Custom TabStrip with Localization support.
 *
 */
public class LocalizedPagerTabStrip extends PagerTabStrip {

    /**
     * Constructor.
     *
     * @param context Context of this activity.
     */
    public LocalizedPagerTabStrip (Context context) {
        super(context);
    }

    /**
     * Constructor.
     *
     * @param context Context of this activity.
     * @param atts Attributes.
     */
    public LocalizedPagerTabStrip (Context context, AttributeSet atts) {
        // Only this constructor, which layout inflation uses, draws the full underline and sets
        // the indicator color. The one-argument constructor keeps the strip's defaults.
        super (context, atts);
        setDrawFullUnderline(true);
        setTabIndicatorColor(context.getResources().getColor(R.color.home_frag_highlighter));
    }

    /**
     * Called from layout when this view should assign a size and position to each of its children
     *
     * @param changed true if this is a new size allocation
     * @param l left position, relative to parent
     * @param t top position, relative to parent
     * @param r right position, relative to parent
     * @param b bottom position, relative to parent
     */
    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
        // After the superclass has laid out the tab titles, the locale typeface is set on every
        // TextView child on each layout pass. Titles added later therefore get it too.
        super.onLayout (changed, l, t, r, b);
        for ( int i = 0; i < getChildCount(); i++ ) {
            if ( getChildAt (i) instanceof TextView ) {
                ((TextView) getChildAt (i)).setTypeface(AppstoreLocale.getLocaleTypeFace(getContext()));
            }
        }
    }

}
