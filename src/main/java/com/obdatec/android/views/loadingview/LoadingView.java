/*
 * Centers a spinner above a fixed loading caption inside a frame, and shows or removes the whole
 * view through setLoading.
 */
package com.obdatec.android.views.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中视图: 创建时即显示, setLoading(false) 后隐藏.
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        box.addView(text);
        // WRAP_CONTENT with CENTER gravity keeps the box in the middle however large the frame is.
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE also frees the space the view took in its parent's layout.
        setVisibility(loading ? VISIBLE : GONE);
    }
}
