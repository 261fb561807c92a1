/*
 * Lets list rows scroll left by rightViewWidth to show what lies past their right edge, with at
 * most one row left open. The down event finds the touched row and closes any other open row. A
 * horizontal move past the touch slop turns the gesture into a swipe, detected in
 * onInterceptTouchEvent or, when no child took the down, in onTouchEvent. onTouchEvent then
 * scrolls the row with the finger and on release leaves it fully open or closed.
 */
package com.obdatec.android.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可侧滑的列表: 行向左滑动露出右侧宽 getRightViewWidth() 的按钮区, 同一时间只有一行打开.
 * 行的内容比列表宽出按钮区, 滑动即横向滚动该行.
 */
public class SwipeListView extends ListView {

    private static final int RIGHT_VIEW_WIDTH_DP = 80;

    /**
     * 80 dp in pixels, rounded to the nearest whole pixel, for example 240 at density 3.
     */
    private final int rightViewWidth;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * touchedRow is the row under the current gesture; openRow is the row left scrolled open.
     */
    private View touchedRow;
    private View openRow;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightViewWidth = (int) (RIGHT_VIEW_WIDTH_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                // Child indexes count from the first visible row, so the adapter position is
                // shifted by getFirstVisiblePosition.
                touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                // Touching any other row, or outside all rows, snaps the open row shut before the
                // gesture goes on.
                if (openRow != null && openRow != touchedRow) {
                    openRow.scrollTo(0, 0);
                    openRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // Returning true makes the list take the rest of the gesture, and the child
                    // that had the down receives a cancel.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no child took the down (a row's views are not clickable), the moves come here
        // without passing onInterceptTouchEvent: the swipe is told apart here too, and the list
        // drops the touch it had begun.
        if (!swiping && touchedRow != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            swiping = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
            if (swiping) {
                // A copy of this move turned into a cancel ends the list's own handling of the
                // touch, such as a pending press or scroll; recycle then frees the copy.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (!swiping || touchedRow == null) {
            return super.onTouchEvent(ev);
        }
        // Moves are measured from where the row started: 0 if it was closed, rightViewWidth if it
        // was already open.
        int start = touchedRow == openRow ? rightViewWidth : 0;
        // Clamped to 0..rightViewWidth: with 240 px, a move 100 px left on a closed row scrolls
        // 100, and any move right scrolls 0.
        int scroll = Math.max(0, Math.min(rightViewWidth, start - (int) (ev.getX() - downX)));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchedRow.scrollTo(scroll, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half settles open; with 240 px, 121 opens and 120 closes.
                boolean open = scroll > rightViewWidth / 2;
                touchedRow.scrollTo(open ? rightViewWidth : 0, 0);
                openRow = open ? touchedRow : null;
                swiping = false;
                return true;
        }
        // Other actions during a swipe are consumed so that the list does not act on them.
        return true;
    }
}
