/*
 * Adds a pull-down refresh header to a ListView: a header row with an arrow, a progress bar and
 * tip text, wrapped in a container whose top padding stretches as the user drags. Scroll callbacks
 * move a four-value state between idle, pulling, ready to release and refreshing. Touch events
 * stretch the header and act when the finger lifts, and startRefreshing switches the header to its
 * busy look. The list registers itself as its own scroll listener and passes each callback on to
 * the listener given to setOnScrollListener. In several places it selects the first adapter row so
 * the header sits just above the visible area.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

public class DropDownToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private boolean showManualHint = false;
    private RefreshState state;
    private ImageView arrowImage;
    private TextView headerText;
    private ProgressBar progressBar;
    private TextView lastUpdatedText;
    private AbsListView.OnScrollListener scrollListener;
    private InteractionListener listener;
    private LinearLayout headerContainer;
    private RelativeLayout headerView;
    private int headerPaddingTop;
    private int headerHeight;
    /**
     * Set when a fling reaches the top of the list; while set, later fling callbacks keep the
     * header scrolled away. It is cleared at the start of each touch event when canRefresh is
     * true, and when scrolling goes idle.
     */
    private boolean pulled;
    private boolean isShortcut;
    /**
     * When false, touch handling goes straight to ListView, and each scroll that shows the first
     * row hides the header again.
     */
    private boolean canRefresh;
    /**
     * Last value from onScrollStateChanged; onScroll reads it to tell a finger drag from a fling.
     */
    private int scrollState;
    /**
     * Y of the last ACTION_DOWN seen in onInterceptTouchEvent; the drag distance in onTouchEvent
     * is measured from here.
     */
    private float touchStartY;
    /**
     * Header clicks start a refresh only while this is true; startRefreshing clears it, and
     * nothing in this class sets it back, so only outside code can set this public field again.
     */
    public boolean refreshEnabled = true;
    /**
     * Half turn of the arrow about its centre, held at its end pose by setFillAfter, played when
     * the pull passes the release point; flipDown turns it back.
     */
    private RotateAnimation flipUp = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF,
            0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
    private RotateAnimation flipDown;

    public DropDownToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipUp.setInterpolator(new LinearInterpolator());
        flipUp.setDuration(250);
        flipUp.setFillAfter(true);
        flipDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDown.setInterpolator(new LinearInterpolator());
        flipDown.setDuration(250);
        flipDown.setFillAfter(true);
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is passed as parent only to build layout params; the view is not attached here
        // because it is added through the container below.
        headerView = (RelativeLayout) inflater.inflate(
                R.layout.drop_down_to_refresh_list_header, this, false);
        headerText = (TextView) headerView.findViewById(R.id.drop_down_to_refresh_list_text);
        arrowImage = (ImageView) headerView.findViewById(R.id.drop_down_to_refresh_list_image);
        progressBar = (ProgressBar) headerView.findViewById(R.id.drop_down_to_refresh_list_progress);
        lastUpdatedText = (TextView) headerView.findViewById(R.id.drop_down_to_refresh_list_last_updated_text);
        arrowImage.setMinimumHeight(50);
        headerView.setOnClickListener(new RefreshClickListener());
        headerText.setText(R.string.drop_down_to_refresh_list_refresh_view_tips);
        // container whose top padding is adjusted while the header is pulled
        headerContainer = new LinearLayout(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        headerContainer.addView(headerView, -1, -2);
        addHeaderView(headerContainer);
        // Calls super because the override below only stores an outside listener; this list must
        // get the callbacks itself to drive the header.
        super.setOnScrollListener(this);
        // Measured now, before any layout pass, so headerHeight is known for the pull thresholds
        // in onScroll and onTouchEvent.
        measureView(headerContainer);
        headerHeight = headerContainer.getMeasuredHeight();
        headerPaddingTop = headerContainer.getPaddingTop();
        state = RefreshState.CLICK_TO_REFRESH;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Hides the header once rows exist; with an empty adapter the header stays in view.
        selectHeaderRow();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Stored and called from this list's own callbacks, so it does not replace them.
        scrollListener = onScrollListener;
    }

    /** The listener told when a pull or a header click starts a refresh. */
    public void setInteractionListener(InteractionListener interactionListener) {
        listener = interactionListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canRefresh)
            return super.onInterceptTouchEvent(event);
        pulled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                break;
            default:
                break;
        }
        boolean intercept = super.onInterceptTouchEvent(event);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canRefresh)
            return super.onTouchEvent(event);
        pulled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // In RELEASE_TO_REFRESH each historical sample sets the top padding to a third of
                // the drag beyond the header height: for headerHeight 60 and a 210 px drag, (210 -
                // 60) / 3 = 50 px. A drag shorter than the header gives a negative padding, which
                // pulls the header up.
                int count = event.getHistorySize();
                for (int i = 0; i < count; i++) {
                    if (state == RefreshState.RELEASE_TO_REFRESH) {
                        float historicalY = event.getHistoricalY(i) - touchStartY;
                        int height = (int) ((historicalY - headerHeight) / 3.0f);
                        headerContainer.setPadding(
                                headerContainer.getPaddingLeft(),
                                height,
                                headerContainer.getPaddingRight(),
                                headerContainer.getPaddingBottom());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Undoes the scrollbar hiding done in onScroll once the finger lifts.
                if (!isVerticalScrollBarEnabled()) {
                    setVerticalScrollBarEnabled(true);
                }
                // Acts only when the header row is at the top and no refresh is running: a short
                // pull snaps back with the header scrolled away, and a pull past the threshold
                // starts the refresh.
                if (getFirstVisiblePosition() == 0 && state != RefreshState.REFRESHING) {
                    switch (state) {
                        case CLICK_TO_REFRESH:
                            resetHeader();
                            break;
                        case DROP_DOWN_TO_REFRESH:
                            resetHeader();
                            selectHeaderRow();
                            break;
                        case RELEASE_TO_REFRESH:
                            startRefreshing();
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        // ListView still receives every event, so normal scrolling goes on alongside the header
        // logic.
        boolean handled = super.onTouchEvent(event);
        return handled;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // During a finger drag with no refresh running, the header state follows how far the
        // header has been pulled into view.
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                && state != RefreshState.REFRESHING) {
            if (firstVisible == 0) {
                arrowImage.setVisibility(View.VISIBLE);
                // The state stays pulling while the header's top is above the list's top and its
                // bottom is under headerHeight + 30. Once the header is fully in view, or its
                // bottom reaches that mark, the state becomes RELEASE_TO_REFRESH. With
                // headerHeight 60, top -10 and bottom 50 count as pulling, while top 0 counts as
                // ready to release.
                if ((headerContainer.getBottom() < (headerHeight + 30))
                        && headerContainer.getTop() < 0) {
                    if (headerContainer.getBottom() < (headerHeight + 30)
                            && state != RefreshState.DROP_DOWN_TO_REFRESH) {
                        arrowImage.setVisibility(View.VISIBLE);
                        // Flips back only when coming from RELEASE_TO_REFRESH; from idle the arrow
                        // is shown unrotated.
                        if (state != RefreshState.CLICK_TO_REFRESH) {
                            arrowImage.clearAnimation();
                            arrowImage.startAnimation(flipDown);
                        }
                        progressBar.setVisibility(View.GONE);
                        headerText.setText(R.string.drop_down_to_refresh_list_pull_tips);
                        // The scrollbar is hidden while pulling, but only when the vertical fading
                        // edge is on; ACTION_UP shows it again.
                        if (isVerticalFadingEdgeEnabled()) {
                            setVerticalScrollBarEnabled(false);
                        }
                        state = RefreshState.DROP_DOWN_TO_REFRESH;
                    }
                } else if (state != RefreshState.RELEASE_TO_REFRESH) {
                    arrowImage.setVisibility(View.VISIBLE);
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipUp);
                    progressBar.setVisibility(View.GONE);
                    headerText.setText(R.string.drop_down_to_refresh_list_release_tips);
                    state = RefreshState.RELEASE_TO_REFRESH;
                }
            } else {
                // The header has scrolled out during a drag, so the state goes back to idle.
                resetHeader();
            }
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING &&
                firstVisible == 0 && state != RefreshState.REFRESHING) {
            selectHeaderRow();
            pulled = true;
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING && pulled) {
            selectHeaderRow();
        }
        // The outside listener runs after the header logic, with the same arguments.
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisible, visibleCount, totalCount);
        if (!canRefresh && firstVisible == 0)
            selectHeaderRow();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // 0 is SCROLL_STATE_IDLE: the fling has ended, so the header may show again.
        if (scrollState == 0)
            pulled = false;
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    /**
     * Shows the busy header and brings it into view. Beyond clearing refreshEnabled it does
     * nothing unless an InteractionListener is set and no refresh is running. The arrow drawable
     * is removed here, and resetHeader sets one again.
     */
    public final void startRefreshing() {
        refreshEnabled = false;
        showManualHint = false;
        if (listener != null && state != RefreshState.REFRESHING) {
            restorePadding();
            arrowImage.setVisibility(View.GONE);
            arrowImage.setImageDrawable(null);
            progressBar.setVisibility(View.VISIBLE);
            if (showManualHint) {
                headerText.setText("加载中(下拉可以手动刷新)...");
            } else {
                headerText.setText(R.string.drop_down_to_refresh_list_refreshing_tips);
            }
            state = RefreshState.REFRESHING;
            // Position 0 is the header, so selecting it keeps the header visible while refreshing.
            setSelection(0);
            refreshEnabled = false;
        }
    }

    /**
     * Position 1 is the first adapter row because the header takes position 0, so selecting it
     * scrolls the header out of view. This runs only when the header is at the top and the adapter
     * has at least one row.
     */
    private void selectHeaderRow() {
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            if (getFirstVisiblePosition() == 0) {
                setSelection(1);
                return;
            }
        }
    }

    /**
     * Returns the header to idle: padding, arrow image and text are restored, and the arrow and
     * progress bar are hidden. It does nothing if the header is already idle.
     */
    private void resetHeader() {
        if (state != RefreshState.CLICK_TO_REFRESH) {
            restorePadding();
            arrowImage.clearAnimation();
            if (isShortcut) {
                arrowImage.setImageResource(R.drawable.drop_down_to_refresh_list_arrow);
            } else {
                arrowImage.setImageResource(R.drawable.drop_down_to_refresh_list_arrow2);
            }
            arrowImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            headerText.setText(R.string.drop_down_to_refresh_list_refresh_view_tips);
            state = RefreshState.CLICK_TO_REFRESH;
        }
    }

    /**
     * Measures a view that has not been laid out: width against an unspecified parent spec, and
     * height exact when the params give a positive size, else unspecified, so a wrap-content
     * header reports its natural height.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams layout = view.getLayoutParams();
        if (layout == null)
            layout = new ViewGroup.LayoutParams(-1, -2);
        int width = ViewGroup.getChildMeasureSpec(0, 0, layout.width);
        int spec;
        int height = layout.height;
        if (height > 0) {
            spec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, spec);
    }

    /**
     * Restores the top padding recorded in the constructor, undoing the stretch from dragging.
     */
    private void restorePadding() {
        headerContainer.setPadding(headerContainer.getPaddingLeft(), headerPaddingTop,
                headerContainer.getPaddingRight(), headerContainer.getPaddingBottom());
    }

    public static interface InteractionListener {
        public void onRefreshStarted(View view);
    }

    /** Whether a refresh is running (for the header's click listener). */
    static boolean isRefreshing(DropDownToRefreshListView listView) {
        return listView.state == RefreshState.REFRESHING;
    }

    /**
     * Idle (tap to refresh), pulling, pulled far enough that release starts a refresh, and
     * refreshing.
     */
    private static enum RefreshState {
        CLICK_TO_REFRESH, DROP_DOWN_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING;
    }

    private class RefreshClickListener implements OnClickListener {
        public void onClick(View view) {
            // Only from idle and while refreshEnabled is true, so a click during a pull or a
            // refresh is ignored.
            if (state == RefreshState.CLICK_TO_REFRESH && refreshEnabled) {
                startRefreshing();
            }
        }

    }
}
