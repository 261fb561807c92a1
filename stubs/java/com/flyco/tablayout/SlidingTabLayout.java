/*
 * Stand-in for FlycoTabLayout's SlidingTabLayout (not served by any registry): a tab strip bound
 * to a ViewPager, titles from its adapter, a tap selects the page. The app's own
 * PagerSlidingTabStrip does that work, so this is that strip under the library's name.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.obdatec.android.views.PagerSlidingTabStrip;

public class SlidingTabLayout extends PagerSlidingTabStrip {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
