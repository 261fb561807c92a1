/*
 * Slides the front child left over the back child by an offset kept in one field; onLayout places
 * both children from that offset. Every change goes through moveTo, which clamps the offset to the
 * back child's width, requests a layout and tells the listener. Touches are claimed in
 * onInterceptTouchEvent once a horizontal drag passes the touch slop; onTouchEvent then follows
 * the finger and settles open or closed on release.
 */
package com.obdatec.android.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑行: 第一个子视图是藏在后面的按钮区, 第二个是前面的内容. 向左滑动前面的内容露出按钮区,
 * 松手时滑过按钮区一半则打开, 否则关闭.
 */
public class SwipeLayout extends FrameLayout implements SwipeLayoutInterface {

    public enum Status {
        Open, Close, Swiping
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private SwipeListener swipeListener;
    /** 前面内容向左移开的距离, 0 为关闭, 等于按钮区宽度为打开. */
    private int offset;
    /**
     * Finger position and offset at the down event; moves are measured from these, so a drag that
     * starts on an open row continues from the open offset.
     */
    private float downX;
    private float downY;
    private int downOffset;
    private boolean dragging;
    /**
     * How far a finger must move, in pixels scaled for the screen, before the move counts as a
     * drag.
     */
    private final int touchSlop;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public Status getCurrentStatus() {
        if (offset == 0) {
            return Status.Close;
        }
        // Any offset between the two ends counts as Swiping, for example 40 with a 120 px back
        // view.
        return offset == getRange() ? Status.Open : Status.Swiping;
    }

    @Override
    public void open() {
        open(true, true);
    }

    @Override
    public void close() {
        close(true, true);
    }

    /**
     * 打开; isSmooth 在此直接移到位, isNotify 为 true 时通知监听者.
     */
    public void open(boolean isSmooth, boolean isNotify) {
        moveTo(getRange(), isNotify);
    }

    /**
     * 关闭; isSmooth 在此直接移到位, isNotify 为 true 时通知监听者.
     */
    public void close(boolean isSmooth, boolean isNotify) {
        moveTo(0, isNotify);
    }

    /**
     * The back child's laid-out width; it is 0 before the first layout or when there are no
     * children, and then open and close both land at 0.
     */
    private int getRange() {
        View back = getChildAt(0);
        return back == null ? 0 : back.getWidth();
    }

    private void moveTo(int newOffset, boolean isNotify) {
        int old = offset;
        // Clamping keeps the front child from moving right of its place or further left than the
        // back child is wide: with a 120 px range, -30 becomes 0 and 150 becomes 120.
        offset = Math.max(0, Math.min(newOffset, getRange()));
        requestLayout();
        // Listeners hear only real changes: a start event when the offset leaves an end and an end
        // event when it reaches one. A jump from 0 straight to the range fires onStartOpen and
        // then onOpen in one call, and moves between the ends fire nothing.
        if (isNotify && swipeListener != null && old != offset) {
            if (old == 0) {
                swipeListener.onStartOpen(this);
            } else if (old == getRange()) {
                swipeListener.onStartClose(this);
            }
            if (offset == 0) {
                swipeListener.onClose(this);
            } else if (offset == getRange()) {
                swipeListener.onOpen(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View back = getChildAt(0);
        View front = getChildAt(1);
        if (back != null && front != null) {
            int width = right - left;
            // The back child sits flush with the right edge, where the front child's shift
            // uncovers it.
            back.layout(width - back.getMeasuredWidth(), 0, width, back.getMeasuredHeight());
            // Shifting both edges left by offset keeps the front child exactly as wide as the
            // layout.
            front.layout(-offset, 0, width - offset, front.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag must pass the slop and be more horizontal than vertical, so a parent can
                // still scroll vertically.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Stops the parent from taking the rest of the gesture once this drag has
                    // begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true sends the gesture's later events to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down lets the moves come here when no child handled it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A leftward move makes the offset grow: down at x 300 on a closed row and a move
                // to 220 gives offset 80.
                moveTo(downOffset - (int) (ev.getX() - downX), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the range settles open, otherwise closed; with 120 px, 61 opens and 60
                // closes.
                if (offset > getRange() / 2) {
                    open(true, true);
                } else {
                    close(true, true);
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
