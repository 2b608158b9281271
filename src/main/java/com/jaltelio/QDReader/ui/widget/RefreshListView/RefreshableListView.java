/*
 * A ListView that turns a downward drag at the top into a pull-to-refresh gesture on a header
 * view, and an upward drag at the bottom into a load-more gesture on a footer. The int mState
 * drives everything from dispatchTouchEvent, with the states listed above mState. DOWN and MOVE
 * check whether a gesture can start. A move past the touch slop enters a pulling state and cancels
 * the list's own scrolling. Later moves resize the header padding or the footer margin. On UP the
 * header or footer either starts its task and the state becomes 3, or it resets. While the state
 * is 3, events go straight to ListView. setState and the static getters are package-visible hooks
 * for the helper classes.
 */
package com.jaltelio.QDReader.ui.widget.RefreshListView;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.jaltelio.QDReader_C128373.R;

public class RefreshableListView extends ListView{

	/**
	 * Added as a non-selectable list header in initView; its top padding grows as the user pulls
	 * down.
	 */
	protected RefreshHeaderView header;
	protected FooterView footer;
	
	/**
	 * Both flags start false; while a flag is false its readiness check never moves mState into a
	 * ready state.
	 */
	protected boolean pullDownEnabled = false;
	protected boolean pullUpEnabled = false;
	
	/**
	 * Y of the active pointer at the last point where a drag was measured. Pull distances are
	 * taken from it, and it is reset when the active pointer changes.
	 */
	private float lastY;
	Handler mHandler = new Handler();
	private int activePointerId;
	// 状态: 0 普通, 1 准备下拉, 2 下拉中, 3 刷新或加载中, 4 准备加载更多, 5 上拉中
	private int mState;
	/**
	 * Minimum movement in pixels, taken from the system configuration, before a drag counts as a
	 * pull.
	 */
	private int touchSlop;
	public RefreshableListView(Context context) {
		super(context);
		initView();
	}

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		Context context = this.getContext();
		header = new RefreshHeaderView(context, this);
		// Because the header is a real list header, getHeaderViewsCount includes it, and
		// checkLoadMoreReady subtracts it.
		this.addHeaderView(header, null, false);
		footer = new FooterView(this.getContext(), this);
		mState = 0;
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}
	
	private RefreshListener refreshListener;
	
	private LoadMoreController loadMoreController;
	
	public final void addRefreshHeader() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The view is inflated with attachToRoot false and then added by hand, so each call adds
		// one more copy to the header.
		View headerView = inflater.inflate(R.layout.pull_to_refresh, header,
				false);
		this.header.addView(headerView);
	}
	
	public final void setRefreshListener(RefreshListener rl) {
		this.refreshListener = rl;
		// One object serves both roles, so a RefreshListener must also be assignable to
		// LoadMoreController.
		this.loadMoreController = rl;
	}
	
	public final void refreshComplete() {
		if (mState != 3) {
			setSelectionFromTop(0, 0);
			header.refreshDone();
			onReleaseRefresh();
		}
	}
	
	public final void setHeaderStateListener(HeaderStateListener hsl) {
		this.header.stateListener = hsl;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		if (mState == 3) {// 如果正在刷新
			handled = super.dispatchTouchEvent(ev);
		} else {
			// Masking strips the pointer index, so secondary-pointer actions match the
			// POINTER_DOWN and POINTER_UP cases.
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:// 按下
				activePointerId = MotionEventCompat.getPointerId(ev, 0);
				lastY = ev.getY(); // 按下时的y坐标
				checkPullDownReady();
				// The load-more check runs second: if both checks pass, for example on a short
				// list whose last row ends at the bottom, the state ends at 4, not 1.
				checkLoadMoreReady();
				break;
			case MotionEvent.ACTION_CANCEL:// 落到了别人的手里
			case MotionEvent.ACTION_UP:// 抬起
				// Clearing the pointer makes later MOVE events ignored until the next DOWN.
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				if (mState == 2) {
					onReleaseRefresh();
				}
				if (mState == 5) {
					if (footer.isReadyToLoad()) {
						if (loadMoreController != null) {
							loadMoreController.onLoadMore();
						}
						// Item count taken when loading starts and handed to the load task.
						int count = this.getAdapter().getCount();
						footer.startLoad(new LoadMoreTask(this, count));
						mState = 3;
					} else {
						footer.reset();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
					if (mState == 0) {
						checkPullDownReady();
						checkLoadMoreReady();
					}

					if (mState == 1) {
						float tempY = MotionEventCompat.getY(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
						int diff = (int) (tempY - lastY); // 滑动距离

						// lastY only advances when a pull starts, so distance builds up from the
						// DOWN point. With a slop of 8, a move from y=100 to 105 drops back to
						// state 0; the next move to 110 reaches state 1 again through the check
						// above and gives diff 10, so the pull begins.
						if (diff > 0 && !(Math.abs(diff) < touchSlop)) { // 向下拉了
							lastY = tempY;
							mState = 2;
							// Dispatching this event as a CANCEL ends the list's own touch
							// handling. The same event then falls into the state-2 block with diff
							// 0 and is consumed there.
							ev.setAction(MotionEvent.ACTION_CANCEL);
							super.dispatchTouchEvent(ev);
						} else {
							mState = 0;
						}

					} else if (mState == 4) {
						float tempY = MotionEventCompat.getY(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
						int diff = (int) (tempY - lastY); // 滑动距离

						if (diff < 0 && !(Math.abs(diff) < touchSlop)) { // 向上拉了
							lastY = tempY;
							mState = 5;
							ev.setAction(MotionEvent.ACTION_CANCEL);
							super.dispatchTouchEvent(ev);
						} else {
							mState = 0;
						}
					}

					if (mState == 2) {
						float tempY = MotionEventCompat.getY(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
						int diff = (int) (tempY - lastY); // 滑动距离
						lastY = tempY;

						int space = header.getHeight();
						if(diff>0){
							// Downward moves are damped to a third. With a header height of 60, a
							// move of 30 gives padding 70; upward moves apply in full, so -20
							// gives 40.
							setHeaderPadding(space + (diff * 3 / 9));
							// Returning without calling super keeps the list from scrolling while
							// the header is pulled.
							return true;
						}else{
							setHeaderPadding(space + diff);
							return true;
						}
					} else if (mState == 5) {
						float tempY = MotionEventCompat.getY(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
						int diff = (int) (tempY - lastY); // 滑动距离
						lastY = tempY;
						// Upward moves give a negative diff, so the margin grows. With diff -18,
						// the margin becomes height + 10.
						footer.setBottomMargin(footer.getHeight() - diff * 5 / 9);
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN: {
				final int index = MotionEventCompat.getActionIndex(ev);
				// A new pointer takes over the gesture, and lastY moves to it so the next diff
				// doesn't jump.
				lastY = MotionEventCompat.getY(ev, index);
				activePointerId = MotionEventCompat.getPointerId(ev, index);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				final int newPointerIndex = MotionEventCompat.getActionIndex(ev);
				final int newPointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
				if (newPointerId == activePointerId) {
					// Only two pointers are considered: if the active one lifts, the gesture
					// passes to the other of index 0 and 1.
					final int index = newPointerIndex == 0 ? 1 : 0;
					lastY = MotionEventCompat.getY(ev, index);
					activePointerId = MotionEventCompat.getPointerId(ev, index);
				}
				break;
			}
			default:
				break;
			}
			handled = super.dispatchTouchEvent(ev);
		}
		return handled;
	}
	
	private void onReleaseRefresh() {
		if (header.isReadyToRefresh()) {
			if (refreshListener != null) {
				refreshListener.onRefreshStart();
			}
			header.startRefresh(new RefreshTask(this));
			mState = 3;
		} else {
			header.reset();
		}
	}
	
	final void setState(int newState) {
		this.mState = newState;
	}
	
	private void setHeaderPadding(int bottomMargin) {
		header.setTopPadding(bottomMargin);
	}
	
	private boolean checkLoadMoreReady() {
		boolean isReady = false;
		if (this.getChildCount() == 0 || !this.pullUpEnabled) {
			return isReady;
		}

		// Ready only when the last visible position equals the adapter count minus the headers,
		// and the last child's bottom sits exactly at the list's bottom edge. For example, with 21
		// items and 1 header, the last visible position must be 20.
		isReady = this.getLastVisiblePosition() == (this.getAdapter().getCount() -
				this.getHeaderViewsCount())
				&& this.getChildAt(this.getChildCount() - 1).getBottom() == this.getBottom() - this.getTop();

		if (isReady) {
			mState = 4;
		}

		return isReady;
	}
	
	private boolean checkPullDownReady() {
		boolean isReady = true;
		// An empty list reports ready without changing mState, so no pull can start from it.
		if (this.getChildCount() == 0) {
			return isReady;
		}
		if (!pullDownEnabled) {
			isReady = false;
			return isReady;
		}
		int firstVisibleItem = this.getFirstVisiblePosition();
		// True only when the list is scrolled fully to the top: first position 0, with its row
		// flush at y 0.
		isReady = this.getChildAt(0).getTop() == 0 && firstVisibleItem == 0;

		if (isReady) {
			mState = 1;
		}

		return isReady;
	}

	static LoadMoreController getLoadMoreListener(
			RefreshableListView listView) {
		return listView.loadMoreController;
	}
	
	static RefreshListener getRefreshListener(
			RefreshableListView listView) {
		return listView.refreshListener;
	}
	
}
