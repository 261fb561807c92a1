/*
 * Shows a ViewPager's pages as a row of equal-width text tabs inside a horizontal scroller.
 * setViewPager has to come first: it registers an observer on the adapter and a page listener on
 * the pager, then builds the tabs. notifyDataSetChanged rebuilds all tabs from the adapter's count
 * and titles, and selectTab recolors them; page swipes, tab clicks and adapter changes all end up
 * in those two methods.
 */
package com.obdatec.android.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签条: 每页一个标签, 标题取自适配器; 点击标签切换到该页, 当前页的标签高亮.
 * 适配器的数据变化时标签随之重建.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.parseColor("#C62828");
    private static final int NORMAL_COLOR = Color.parseColor("#424242");

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * The adapter the observer is registered with, kept so that the next setViewPager can
     * unregister it and the old adapter stops notifying this strip.
     */
    private PagerAdapter observedAdapter;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets the weight-1 tabs stretch across the whole width when they
        // fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        observedAdapter = pager.getAdapter();
        // The pager needs its adapter before this call, because the tab count and titles come from
        // it.
        if (observedAdapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        observedAdapter.registerDataSetObserver(adapterObserver);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * 按适配器当前的页重建标签.
     */
    public void notifyDataSetChanged() {
        // Clearing first keeps each child's index equal to its page position, which selectTab and
        // the click listeners rely on.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // 12 dp converted to pixels for the current density, for example 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so that each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Highlights the current page again, because the new tabs start in the default text color.
        selectTab(pager.getCurrentItem());
    }

    /**
     * A position outside the tab range leaves every tab in the normal color.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setSelected(i == position);
        }
    }
}
