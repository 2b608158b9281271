/*
 * A two-child vertical layout whose first child can be slid out of view. toggle animates the
 * scroll offset by the first child's height over 500 ms with a Scroller, and computeScroll applies
 * each step. onLayout stacks the children top to bottom, and onMeasure gives the second child
 * either the whole height or what the first child leaves. open and close call toggle only when the
 * closed flag says a change is needed, and toggle ignores calls while an animation runs.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.jaltelio.QDReader.ui.BaseActivity;

public class ExtendView extends LinearLayout {
    BaseActivity activity;

    private Scroller scroller;

    public ExtendView(Context context) {
        super(context);
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
        scroller = new Scroller(activity);
    }

    public ExtendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
        scroller = new Scroller(activity);
    }

    /**
     * True at scroll offset 0, with the first child in view.
     */
    boolean closed = true;

    /**
     * Tells onMeasure to give the second child the full height; toggle sets it when opening.
     */
    boolean expanded;

    /**
     * Posted by toggle 500 ms after a close starts, matching the scroll duration.
     */
    Runnable hideRunnable = new HideRunnable(this);

    public final boolean isClosed() {
        return closed;
    }

    public final boolean isScrollerFinished() {
        return scroller.isFinished();
    }

    public final boolean isOpen() {
        return !closed;
    }

    public final void open() {
        if (closed)
            toggle();
    }

    public final void close() {
        if (!closed)
            toggle();
    }

    /** True while the panel is open and still: a touch on the body may close it. */
    public final boolean canExpand() {
        return !closed && scroller.isFinished();
    }

    public final void collapse() {
        close();
    }


    public final void toggle() {
        if (scroller.isFinished()) {
            // Measured with 0, 0 (unspecified both ways) to get the first child's natural height
            // h, which is the scroll distance. With h = 120, opening scrolls from 0 to 120 and
            // closing scrolls from 120 back to 0.
            getChildAt(0).measure(0, 0);
            final int h = getChildAt(0).getMeasuredHeight();
            if (closed) {
                scroller.startScroll(0, 0, 0, h, 500);
                invalidate();
                closed = false;
                // expanded and requestLayout make onMeasure give the second child full height,
                // filling the space the first child leaves as it scrolls out above.
                expanded = true;
                requestLayout();
            } else {
                closed = true;
                scroller.startScroll(0, h, 0, 0 - h, 500);
                invalidate();
                postDelayed(hideRunnable, 500);
            }
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top,
            final int right, final int bottom) {
        final int count = getChildCount();
        int y = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int height = child.getMeasuredHeight();
                child.layout(0, y, child.getMeasuredWidth(), y + height);
                y += height;
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both specs must be EXACTLY because the second child's height is taken from the given
        // size.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY)
            throw new IllegalStateException("error mode.");
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
            throw new IllegalStateException("error mode.");
        if (expanded) {
            getChildAt(1).measure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // super.onMeasure has already measured the first child, so its height is known here:
            // for 800 px and a 120 px first child, the second child gets 680 px.
            final int h = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec)
                            - getChildAt(0).getMeasuredHeight(),
                    MeasureSpec.EXACTLY);
            getChildAt(1).measure(widthMeasureSpec, h);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves the content to the Scroller's current offset and asks for another
            // frame until the scroll finishes.
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }
}
