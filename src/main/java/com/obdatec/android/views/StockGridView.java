/*
 * Ignores the height limit given by the parent and measures against an effectively unbounded
 * AT_MOST height.
 */
package com.obdatec.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 中的网格: 按全部内容的高度测量, 自身不滚动.
 */
public class StockGridView extends GridView {

    public StockGridView(Context context) {
        super(context);
    }

    public StockGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a
        // MeasureSpec, so every grid row is measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
