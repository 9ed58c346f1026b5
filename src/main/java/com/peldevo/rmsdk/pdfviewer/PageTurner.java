/*
 * A horizontally paged container that shows book screens as side-by-side child page views and
 * turns between them by swipe, fling or a tap near either side. populate asks the book adapter for
 * the screens just before and after the current location and keeps one child per location in
 * mItems, each with a horizontal offset that onLayout uses as its left edge, so the view's own
 * scrollX decides which child is on screen. onInterceptTouchEvent decides whether a gesture is a
 * page drag, onTouchEvent follows it, and on release setCurrentPageInternal moves the book
 * adapter, repopulates and scrolls to the current item, animated through Scroller and
 * computeScroll. Pages only appear once both adapters are set and the view is attached; saved
 * state waits until then.
 */
package com.peldevo.rmsdk.pdfviewer;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;

import com.peldevo.rmsdk.pdfviewer.jni.RMBook;
import com.peldevo.rmsdk.pdfviewer.jni.RMLog;

import crashreport.NativeBridge;

import java.util.ArrayList;

public class PageTurner extends ViewGroup implements PageViewEventListener {

	/**
	 * Fraction of the page width on each side that acts as a turn zone for taps; with a 1080-pixel
	 * page, x < 270 turns left and 1080 - x < 270 (x > 810) turns right.
	 */
	private final double mRelPageTapZonePercent = 0.25;

	private static final String TAG = null;

	private static final boolean USE_CACHE = false;

	/**
	 * Kept in location order from first to last; each entry pairs a location with its child view
	 * and the offset assigned by addNewItem.
	 */
	private final ArrayList<ItemInfo> mItems = new ArrayList<PageTurner.ItemInfo>();
	/**
	 * scrollX that brings the current location's item into view; populate recomputes it, and
	 * setCurrentPageInternal and onSizeChanged scroll to it.
	 */
	private int mCurScrollOffset = 0;
	/**
	 * Restored values held while an adapter is still missing; setPTAdapter or setBookAdapter
	 * applies them once both exist and then clears them.
	 */
	private String mRestoredCurItem = null;
	private Parcelable mRestoredAdapterState = null;
	private ClassLoader mRestoredClassLoader = null;
	private NavigationBar mNavigationBar = null;
	/**
	 * Location at which populate last completed; populate returns early when mCurLoc equals it, so
	 * clearing it forces the next call to rebuild.
	 */
	String mLastPopulateLoc = null;
	String mLastReleaseLoc = null;

	private static boolean mIsTurning = false;
	private boolean mNavigating;
	/**
	 * True while a Scroller animation started by smoothScrollTo runs; completeScroll checks it to
	 * finish the animation and repopulate.
	 */
	private boolean mScrolling;
	private boolean mScrollingCacheEnabled;

	/**
	 * Start location of the displayed screen; each turn jumps the book adapter here first so it
	 * steps from what the user sees.
	 */
	private String mCurLoc;

	private Scroller mScroller;
	private int mTouchSlop;
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	/**
	 * Exact specs from the last onMeasure, reused by addView to measure children added during
	 * layout.
	 */
	private int mChildWidthMeasureSpec;
	private int mChildHeightMeasureSpec;
	private boolean mInLayout;

	private PageTurnerAdapter mPageTurnerAdapter;

	private RMBookAdapter mBookAdapter;
	private boolean mTurningEnabled = true;
	/**
	 * Set by the current page view through the listener callbacks; a horizontal drag becomes a
	 * page turn only when the edge it moves away from is showing.
	 */
	private boolean mPageLeftEdgeVisible = false;
	private boolean mPageRightEdgeVisible = false;
	/**
	 * Set by setDisplaySize; changePagingMode and getDisplaySize read it, so setDisplaySize must
	 * run before them.
	 */
	private Point mDisplaySize;

	private OnPageChangeListener mOnPageChangeListener;

	private static final int INVALID_POINTER = 0;
	/**
	 * Extra pixels between neighbouring pages, added to the screen width when addNewItem spaces
	 * items.
	 */
	private int mGutterWidth = 0;
	private static final int PAGE_TURN_DELAY = 0;

	private float mLastMotionX;
	private float mLastMotionY;
	private float mInitialMotionX;
	/**
	 * -1 means no pointer is tracked, and move events are then ignored.
	 */
	private int mActivePointerId = -1;
	public static final int MAGIC_HEIGHT_FIX = 0;

	/**
	 * Width used for tap zones; starts as the screen width and follows setDisplaySize.
	 */
	private int mPageWidth;
	private final int SCREEN_WIDTH;

	private boolean mIsBeingDragged;
	private boolean mIsUnableToDrag;
	private VelocityTracker mVelocityTracker;
	/**
	 * Fetched from the book adapter on the first drag attempt and cached; -1 means not fetched
	 * yet, and reset sets it back.
	 */
	private int mPageCount = -1;

	/**
	 * Indicate that the pager is in an idle, settled state. The current page is
	 * fully in view and no animation is in progress.
	 */
	public static final int SCROLL_STATE_IDLE = 0;

	public static final int SCROLL_STATE_DRAGGING = 0;

	public static final int SCROLL_STATE_SETTLING = 0;

	/**
	 * Changed only through setScrollState, which notifies the listener once per actual change.
	 */
	private int mScrollState = SCROLL_STATE_IDLE;

	static {
		NativeBridge.register(PageTurner.class, 90);
	}

	/**
	 * Receives scroll progress from computeScroll and onTouchEvent, the new location after a page
	 * change, and scroll state changes.
	 */
	public interface OnPageChangeListener {

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(String loc);

		/**
		 * Called when the scroll state changes. Useful for discovering when the
		 * user begins dragging, when the pager is automatically settling to the
		 * current page, or when it is fully stopped/idle.
		 * 
		 * @param state
		 *            The new scroll state.
		 * @see PageTurner#SCROLL_STATE_IDLE
		 */
		public abstract void onPageScrollStateChanged(int state);
	}

	/**
	 * One page slot: its book location, the child view from the page adapter, its left offset in
	 * this view's scroll coordinates, and a flag set while a smooth scroll toward a new page runs.
	 */
	static class ItemInfo {

		String location;
		Object object;
		int scrollOffset = 0;
		boolean scrolling;
	}

	public PageTurner(Context context) {
		super(context);

		// Read once from display metrics; item spacing in addNewItem uses this fixed value, while
		// setDisplaySize only changes mPageWidth.
		SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
		mPageWidth = SCREEN_WIDTH;
		initPageTurner();
	}

	public PageTurner(Context context, AttributeSet attrs) {
		super(context, attrs);

		SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
		mPageWidth = SCREEN_WIDTH;
		initPageTurner();
	}

	/**
	 * Finishes any animation and repopulates when an animation was running or any item was flagged
	 * by a smooth setCurrentPageInternal. Touch down, size changes and non-animated page changes
	 * call it so the view never stays mid-scroll.
	 */
	private void completeScroll() {

		String LOG = NativeBridge.getString(3360);
		RMLog.d(LOG, NativeBridge.getString(3361));
		boolean needPopulate = mScrolling;
		if (needPopulate) {
			// Done with scroll, no longer want to cache view drawing.
			setScrollingCacheEnabled(false);
			// abortAnimation puts the Scroller at its final x and y, so the scrollTo below lands
			// on the target rather than partway.
			mScroller.abortAnimation();
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();
			if (oldX != x || oldY != y) {
				scrollTo(x, y);
			}
			setScrollState(0);
		}
		mScrolling = false;
		// Items are flagged by a smooth setCurrentPageInternal; clearing the flags here is what
		// triggers populate when that animation ends, even if mScrolling was already false.
		for (int i = 0; i < this.mItems.size(); i++) {
			ItemInfo ii = this.mItems.get(i);
			if (ii.scrolling) {
				needPopulate = true;
				ii.scrolling = false;
			}
		}
		if (needPopulate) {
			RMLog.d(LOG, NativeBridge.getString(3362));
			populate();
		}
	}

	/**
	 * Recycling the tracker makes onTouchEvent obtain a fresh one for the next gesture, so
	 * velocities from separate gestures never mix.
	 */
	private void endDrag() {
		mIsBeingDragged = false;
		mIsUnableToDrag = false;

		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		dismissNavigationBar();
	}

	private void setScrollState(int newState) {
		if (mScrollState == newState) {
			return;
		}

		mScrollState = newState;
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageScrollStateChanged(newState);
		}
	}

	/**
	 * Only records the flag; nothing else reads it here.
	 */
	private void setScrollingCacheEnabled(boolean enabled) {
		if (mScrollingCacheEnabled != enabled) {
			mScrollingCacheEnabled = enabled;
		}
	}

	/**
	 * Steps the book one screen toward the left side of the display: previous screen for
	 * left-to-right books, next screen for right-to-left ones. Returns the start of the resulting
	 * screen, which equals the current one when no page exists that way, so setCurrentPageInternal
	 * then just snaps back.
	 */
	private String turnPageToLeft() {
		String LOG = NativeBridge.getString(3363);

		RMLog.d(LOG, NativeBridge.getString(3364));
		// populate and other calls move the adapter while probing neighbours; jumping to mCurLoc
		// makes the step start from the displayed screen.
		mBookAdapter.jumpToLocation(mCurLoc);
		boolean okParam;
		if (mBookAdapter.isRightToLeft()) {
			okParam = mBookAdapter.laterPagesAvailable();
			if (okParam) {
				mBookAdapter.moveToNextLocation();
			}
		} else {
			okParam = mBookAdapter.earlierPagesAvailable();
			if (okParam) {
				mBookAdapter.moveToPreviousLocation();
			}
		}

		mNavigationBar.updateCurrentPosition();
		// After a real move, the matching prebuilt item, if populate created one, is told that it
		// has scrolled into view.
		if (okParam) {
			for (int i = 0; i < mItems.size(); i++) {
				ItemInfo ii = mItems.get(i);
				if (mBookAdapter.compareLocations(ii.location, mBookAdapter.getCurrentLocation()) == 0) {
					((PageView) ii.object).notifyScrollIn();
					break;
				}
			}
		}

		RMLog.d(LOG, NativeBridge.getString(3365));
		return mBookAdapter.getStartOfCurrentScreen();
	}

	/**
	 * Mirror of turnPageToLeft: next screen for left-to-right books, previous for right-to-left,
	 * and the same return and notify behaviour.
	 */
	private String turnPageToRight() {
		String LOG = NativeBridge.getString(3366);

		RMLog.d(LOG, NativeBridge.getString(3367));
		mBookAdapter.jumpToLocation(mCurLoc);
		boolean okParam;
		if (mBookAdapter.isRightToLeft()) {
			okParam = mBookAdapter.earlierPagesAvailable();
			if (okParam) {
				mBookAdapter.moveToPreviousLocation();
			}
		} else {
			okParam = mBookAdapter.laterPagesAvailable();
			if (okParam) {
				mBookAdapter.moveToNextLocation();
			}
		}

		mNavigationBar.updateCurrentPosition();
		if (okParam) {
			for (int i = 0; i < mItems.size(); i++) {
				ItemInfo ii = mItems.get(i);
				if (mBookAdapter.compareLocations(ii.location, mBookAdapter.getCurrentLocation()) == 0) {
					((PageView) ii.object).notifyScrollIn();
					break;
				}
			}
		}
		RMLog.d(LOG, NativeBridge.getString(3368));
		return mBookAdapter.getStartOfCurrentScreen();
	}

	/**
	 * Creates a page view through the page adapter and registers this turner for its pan, scale,
	 * edge and tap events. With index < 0 it appends one step (screen width plus gutter) past the
	 * last item; otherwise it inserts at index and re-spaces every item from index down to 0 one
	 * step before its successor. Example, 1080 wide with gutter 20, left-to-right: appended items
	 * get 0, 1100, 2200; inserting at 0 ahead of an item at 0 gives -1100.
	 */
	void addNewItem(String location, int index) {
		ItemInfo ii;
		ii = new ItemInfo();
		ii.location = location;
		ii.object = mPageTurnerAdapter.instantiateCurrentItem(this);
		((PageView) ii.object).setPageViewEventListener(this);
		// In right-to-left books later pages sit to the left, so the step is negative and offsets
		// decrease.
		int direction = mBookAdapter.isRightToLeft() ? -1 : 1;

		int computed_scroll = direction * (SCREEN_WIDTH + mGutterWidth);
		if (index < 0) {
			if (mItems.size() > 0) {
				ii.scrollOffset = mItems.get(mItems.size() - 1).scrollOffset + computed_scroll;
			} else {
				ii.scrollOffset = 0;
			}
			mItems.add(ii);
			addView((View) ii.object);
		} else {
			mItems.add(index, ii);
			addView((View) ii.object, index);

			// The item that was at index is now at index + 1, so index must be below the list size
			// before the insert.
			int new_scroll = mItems.get(index + 1).scrollOffset;
			for (int s = index; s >= 0; s--) {
				ItemInfo si = mItems.get(s);
				si.scrollOffset = new_scroll - computed_scroll;
				new_scroll = si.scrollOffset;
			}
		}
	}

	/**
	 * Children added during layout go in without requesting another layout and are measured at
	 * once with the last specs, because onMeasure will not run again before they are placed.
	 */
	@Override
	public void addView(View child, int index, LayoutParams params) {
		if (mInLayout) {
			addViewInLayout(child, index, params);
			child.measure(mChildWidthMeasureSpec, mChildHeightMeasureSpec);
		} else {
			super.addView(child, index, params);
		}
	}

	/**
	 * Discards every page view before the font change, since their rendering depends on it.
	 */
	public void changeFontSize(double percentage) {
		removeAllItems();
		mBookAdapter.setFontSize(percentage);
	}

	/**
	 * Discards page views, then reapplies the viewport from mDisplaySize so the new mode lays out
	 * at the current size.
	 */
	public void changePagingMode(RMBook.PagingMode mode) {
		removeAllItems();
		mBookAdapter.setPageMode(mode);
		mBookAdapter.setViewport(mDisplaySize.x, mDisplaySize.y);
	}

	public void clearLastPopulateLocation() {
		mLastPopulateLoc = null;
	}

	/**
	 * Called while drawing. While the Scroller runs it moves scrollX to the animated position,
	 * reports page index and fraction, and invalidates to get another frame; once finished it
	 * hands over to completeScroll. Example: width 1080, x 1620 gives position 1, offsetPixels
	 * 540, offset 0.5.
	 */
	@Override
	public void computeScroll() {

		final boolean isFinished = mScroller.isFinished();
		String LOG = NativeBridge.getString(3370);
		RMLog.i(LOG, NativeBridge.getString(3369) + isFinished);
		if (isFinished == false && mScroller.computeScrollOffset()) {
			RMLog.i(LOG, NativeBridge.getString(3371));
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();

			if (oldX != x || oldY != y) {
				scrollTo(x, y);
			}

			if (mOnPageChangeListener != null) {
				final int width = getWidth();
				// Java integer division truncates toward zero, so for negative x in right-to-left
				// books, -1620 gives position -1 and offsetPixels -540.
				final int position = x / width;
				final int offsetPixels = x % width;
				final float offset = (float) offsetPixels / width;

				mOnPageChangeListener.onPageScrolled(position, offset, offsetPixels);
			}

			invalidate();
			return;
		} else {
			completeScroll();
		}
	}

	public void disablePageTurning() {
		this.mTurningEnabled = false;
	}

	public void dismissNavigationBar() {

		if (mNavigationBar != null) {
			if (mNavigating) {
				mNavigationBar.setVisibility(View.INVISIBLE);
				mNavigating = false;
			}
		}
	}

	/**
	 * Logs every item with its location and offset, then each child with its matching item, then
	 * the current location, computed offset and actual scrollX; populate calls it after each
	 * rebuild.
	 */
	public void dumpPositionsToLog() {

		final String LINE = NativeBridge.getString(3372);
		String LOG = NativeBridge.getString(3373);

		RMLog.i(LOG, LINE);
		RMLog.i(LOG, NativeBridge.getString(3374));
		RMLog.i(LOG, NativeBridge.getString(3375));
		for (int i = 0; i < mItems.size(); i++) {
			RMLog.d(LOG, NativeBridge.getString(3376) + i + NativeBridge.getString(3377) + mItems.get(i).location + NativeBridge.getString(3378) + mItems.get(i).scrollOffset);
		}

		RMLog.i(LOG, NativeBridge.getString(3379));
		RMLog.i(LOG, NativeBridge.getString(3380));
		ItemInfo ii;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ii = infoForChild(child);
			if (ii != null) {
				RMLog.i(LOG, NativeBridge.getString(3376) + i + NativeBridge.getString(3381) + ii.location);
			} else {
				RMLog.i(LOG, NativeBridge.getString(3376) + i + NativeBridge.getString(3382));
			}
		}

		RMLog.i(LOG, NativeBridge.getString(3383));
		RMLog.i(LOG, NativeBridge.getString(3384) + mCurLoc);
		RMLog.i(LOG, NativeBridge.getString(3385) + mCurScrollOffset);
		RMLog.i(LOG, NativeBridge.getString(3386) + getScrollX());
		RMLog.i(LOG, LINE);
	}

	public void enablePageTurning() {
		this.mTurningEnabled = true;
	}

	/**
	 * Returns the offset of the last item whose location is at or before the given one. Before the
	 * first item it returns the first item's offset, and past the last it returns the last item's.
	 * Example: items A at 0, B at 1100, C at 2200; a location between B and C yields 1100. Expects
	 * mItems to be non-empty.
	 */
	int findScrollOffsetForItem(String location) {
		ItemInfo curItemInfo = mItems.get(0);
		int offset = 0;
		if (curItemInfo != null) {
			if (mBookAdapter.compareLocations(location, curItemInfo.location) < 0) {
				return curItemInfo.scrollOffset;
			}
			for (int i = 1; i < mItems.size(); i++) {
				ItemInfo prevItemInfo = curItemInfo;
				curItemInfo = mItems.get(i);
				if (mBookAdapter.compareLocations(location, curItemInfo.location) < 0 && mBookAdapter.compareLocations(location, prevItemInfo.location) >= 0) {
					return prevItemInfo.scrollOffset;
				}
				offset = curItemInfo.scrollOffset;
			}
		}
		return offset;
	}

	public RMBookAdapter getBookAdapter() {
		return mBookAdapter;
	}

	/**
	 * Matches by compareLocations rather than string equality; null when no item has been built
	 * for mCurLoc yet.
	 */
	public PageView getCurrentView() {
		int size = mItems.size();
		for (int i = 0; i < size; i++) {
			if (mBookAdapter.compareLocations(mItems.get(i).location, mCurLoc) == 0) {
				return (PageView) this.mItems.get(i).object;
			}
		}
		return null;
	}

	/**
	 * Returns a copy, so callers cannot change the stored size.
	 */
	public Point getDisplaySize() {
		return new Point(mDisplaySize);
	}

	public PageTurnerAdapter getPTAdapter() {
		return mPageTurnerAdapter;
	}

	/**
	 * Linear search using the page adapter's view-to-object test; null for children that mItems
	 * does not track.
	 */
	ItemInfo infoForChild(View child) {

		String LOG = NativeBridge.getString(3387);

		RMLog.d(LOG, NativeBridge.getString(3388));

		for (int i = 0; i < mItems.size(); i++) {
			ItemInfo ii = mItems.get(i);
			if (mPageTurnerAdapter.isViewFromObject(child, ii.object)) {
				RMLog.d(LOG, NativeBridge.getString(3389));
				return ii;
			}
		}

		RMLog.d(LOG, NativeBridge.getString(3390));
		return null;
	}

	/**
	 * Thresholds come from ViewConfiguration, so slop and fling velocities scale with screen
	 * density.
	 */
	void initPageTurner() {
		if (getResources().getBoolean(R.bool.turnerBackgroundTexturePresent)) {
			setBackgroundResource(R.drawable.texture);
		}
		setWillNotDraw(false);

		mScroller = new Scroller(getContext());
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledPagingTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public boolean isTurning() {
		return mIsTurning;
	}

	/**
	 * populate needs a window token and returns early before attachment, so pages are first built
	 * here.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mPageTurnerAdapter != null) {
			populate();
		}
	}

	/**
	 * Returning true takes the gesture away from the page view, which otherwise pans and zooms it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/*
		 * This method JUST determines whether we want to intercept the motion.
		 * If we return true, onTouchEvent will be called and we do the actual
		 * scrolling there.
		 */

		final int action = ev.getActionMasked();
		String LOG = NativeBridge.getString(3391);

		// Always take care of the touch gesture being complete.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			// Release the drag.
			RMLog.v(LOG, NativeBridge.getString(3402));
			mIsBeingDragged = false;
			mIsUnableToDrag = false;
			mActivePointerId = -1;
			return false;
		}

		// Nothing more to do here if we have decided whether or not we
		// are dragging.
		if (action != MotionEvent.ACTION_DOWN) {
			if (mIsBeingDragged) {
				// We're currently dragging, so we can return true now.
				RMLog.v(LOG, NativeBridge.getString(3392));
				return true;
			}

			if (mIsUnableToDrag) {
				RMLog.v(LOG, NativeBridge.getString(3393));
				return false;
			}
		}

		final String COMMA = NativeBridge.getString(3394);
		float x, dx, absDx;
		float y, dy;
		int xIndex;
		int activePointerId;
		switch (action) {
			// A drag starts only when the move passes the slop, is more horizontal than vertical,
			// turning is enabled, a single finger is down, the edge being pulled away from is
			// visible and the book has more than one page. dx is previous minus current x, so a
			// finger moving right gives dx < 0 and needs the left edge visible. Example: down at
			// 500, move to 520 gives dx -20; with slop 16 and little vertical motion, this drags
			// only if the left edge shows.
			case MotionEvent.ACTION_MOVE: {
				// Check whether the user has moved far enough from his original
				// down touch.

				/*
				 * Locally do absolute value. mLastMotionX is set to the x value
				 * of the down event.
				 */
				activePointerId = mActivePointerId;
				if (activePointerId == -1) {
					// If we don't have a valid id, the touch down wasn't on
					// content, and we just skip these moves.
					break;
				}

				xIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
				if (xIndex == -1) {
					// If we don't have a valid id, the touch down wasn't on
					// content, and we just skip these moves.
					break;
				}
				x = MotionEventCompat.getX(ev, xIndex);
				dx = mLastMotionX - x;
				absDx = Math.abs(dx);

				y = MotionEventCompat.getY(ev, xIndex);
				dy = mLastMotionY - y;
				float absDy = Math.abs(dy);
				RMLog.v(LOG, NativeBridge.getString(3395) + x + COMMA + y + NativeBridge.getString(3396) + absDx + COMMA + absDy);

				if (absDx > this.mTouchSlop && absDx > absDy && this.mTurningEnabled && ev.getPointerCount() == 1) {

					// Only start a page drag when the page is panned to the
					// edge it is being swiped away from.

					if ((mPageLeftEdgeVisible && dx < 0) || (mPageRightEdgeVisible && dx > 0)) {
						if (mPageCount < 0) {
							mPageCount = mBookAdapter.getPageCount();
						}

						if (mPageCount > 1) {
							RMLog.v(LOG, NativeBridge.getString(3397));
							PageView currentView = getCurrentView();
							if (currentView != null) {
								currentView.finishPanZoom();
							}
							mIsBeingDragged = true;
							setScrollState(1);
							mLastMotionX = x;
							setScrollingCacheEnabled(true);
						}
					} else {
						// Do nothing -- allow the page to be panned
					}

				} else if (absDy > mTouchSlop) {
					// The distance traveled in Y is really high,
					// so this really looks like a vertical scroll.
					RMLog.v(LOG, NativeBridge.getString(3398));
					// A clearly vertical move marks the gesture undraggable; later moves return
					// false at once until the next down resets it.
					mIsUnableToDrag = true;
				}
				break;
			}

			case MotionEvent.ACTION_DOWN: {
				/*
				 * Remember location of down touch. ACTION_DOWN always refers to
				 * pointer index 0.
				 */
				mLastMotionX = mInitialMotionX = ev.getX();
				mLastMotionY = ev.getY();
				mActivePointerId = MotionEventCompat.getPointerId(ev, 0);

				// Touching during an animation jumps it to its end before a new gesture starts.
				completeScroll();

				// Start with the assumption that we're not
				// dragging...
				mIsBeingDragged = false;
				mIsUnableToDrag = false;

				RMLog.v(LOG, NativeBridge.getString(3399) + mLastMotionX + COMMA + mLastMotionY + NativeBridge.getString(3400) + mIsBeingDragged + NativeBridge.getString(3401) + mIsUnableToDrag);
				break;
			}
		}

		return mIsBeingDragged;

	}

	/**
	 * Each tracked child is placed at paddingLeft plus its item offset, so pages lie side by side
	 * in content coordinates and scrollX selects the visible one; gone or untracked children are
	 * not laid out.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		String LOG = NativeBridge.getString(3403);
		RMLog.d(LOG, NativeBridge.getString(3404));
		final int count = getChildCount();

		int childLeft = 0;

		ItemInfo ii;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				ii = infoForChild(child);
				if (ii != null) {

					final int scroll = ii.scrollOffset;
					childLeft = getPaddingLeft() + scroll;
					int paddingTop = getPaddingTop();
					String CHILD = NativeBridge.getString(3405);
					String COMMA = NativeBridge.getString(3406);
					RMLog.v(LOG, CHILD + i + COMMA + child + NativeBridge.getString(3407) + ii.object + NativeBridge.getString(3408) + childLeft + NativeBridge.getString(3409)
							+ paddingTop + COMMA + child.getMeasuredWidth() + NativeBridge.getString(3410) + child.getMeasuredHeight());

					child.layout(childLeft, paddingTop, childLeft + child.getMeasuredWidth(), paddingTop + child.getMeasuredHeight());
				}
			}
		}
		RMLog.d(LOG, NativeBridge.getString(3411));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		String LOG = NativeBridge.getString(3412);
		RMLog.d(LOG, NativeBridge.getString(3413));

		// Takes the size the parent offers; each child is then measured to exactly the padded
		// content area, one page per screen.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

		// Children are just made to fill our space.
		mChildWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		mChildHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);

		// Make sure all visible children have been properly measured.
		final int size = getChildCount();
		for (int i = 0; i < size; ++i) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				RMLog.v(LOG, NativeBridge.getString(3414) + i + NativeBridge.getString(3415) + child + NativeBridge.getString(3416) + mChildWidthMeasureSpec);

				child.measure(mChildWidthMeasureSpec, mChildHeightMeasureSpec);

			}
		}

		RMLog.d(LOG, NativeBridge.getString(3417));
	}

	@Override
	public void onPageBottomEdgeVisible(boolean visible) {
		// Do nothing
	}

	@Override
	public void onPageLeftEdgeVisible(boolean visible) {
		mPageLeftEdgeVisible = visible;
	}

	@Override
	public void onPageRightEdgeVisible(boolean visible) {
		mPageRightEdgeVisible = visible;
	}

	@Override
	public void onPageTopEdgeVisible(boolean visible) {
		// Do nothing
	}

	/**
	 * A pan or zoom inside a page view redraws every page view, not just the current one.
	 */
	@Override
	public void onPanChanged(float x, float y) {
		refreshViews();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;
		// With both adapters present the state applies at once; otherwise it is stored for
		// setPTAdapter or setBookAdapter.
		super.onRestoreInstanceState(ss.getSuperState());

		// Without both adapters yet, saved state is kept until setPTAdapter or setBookAdapter
		// applies it.
		if (mPageTurnerAdapter != null && mBookAdapter != null) {
			mPageTurnerAdapter.restoreState(ss.adapterState, ss.loader);
			setCurrentPage(ss.location);
		} else {
			mRestoredCurItem = ss.location;
			mRestoredAdapterState = ss.adapterState;
			mRestoredClassLoader = ss.loader;
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		// Only the location and the page adapter's state are saved; scroll position is rebuilt
		// from the location on restore.
		ss.location = mCurLoc;
		if (mPageTurnerAdapter != null) {
			Parcelable state = mPageTurnerAdapter.saveState();
			ss.adapterState = state;
		}
		return ss;
	}

	@Override
	public void onScaleChanged(float scale) {
		refreshViews();
	}

	/**
	 * After a resize, scrollX is pinned back to the current item's offset; completeScroll runs
	 * first so a running animation cannot move it afterwards.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		/*
		 * Make sure scroll position is set correctly.
		 */
		int scrollPos = mCurScrollOffset;
		int newOffset = scrollPos;
		if (scrollPos != this.getScrollX()) {
			completeScroll();
			scrollTo(newOffset, this.getScrollY());
		}
	}

	/**
	 * Downs flagged on a screen edge are refused, and nothing is handled until a page adapter
	 * exists. Any exception while handling the event is logged and the event still counts as
	 * consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		String COMMA = NativeBridge.getString(3418);
		final int action = ev.getActionMasked();
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
			return false;
		}

		if (mPageTurnerAdapter == null) {
			return false;
		}

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		String LOG = NativeBridge.getString(3419);
		try {
			switch (action) {

				case MotionEvent.ACTION_DOWN:
					/*
					 * If being flinged and user touches, stop the fling.
					 */
					completeScroll();
					// Remember where the motion event started
					mLastMotionX = mInitialMotionX = ev.getX();
					mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
				break;
				case MotionEvent.ACTION_MOVE:
					if (mActivePointerId == -1) {
						break;
					}

					if (!mIsBeingDragged) {

						final int xIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
						final float x = MotionEventCompat.getX(ev, xIndex);
						final float xDiff = Math.abs(x - mLastMotionX);
						final float y = MotionEventCompat.getY(ev, xIndex);
						final float yDiff = Math.abs(y - mLastMotionY);
						RMLog.v(LOG, NativeBridge.getString(3420) + x + COMMA + y + NativeBridge.getString(3421) + xDiff + COMMA + yDiff);

						// Unlike onInterceptTouchEvent, this start check tests only slop and
						// direction; it applies when the gesture reaches this view directly.
						if (xDiff > mTouchSlop && xDiff > yDiff) {
							RMLog.v(LOG, NativeBridge.getString(3422));

							mIsBeingDragged = true;
							mLastMotionX = x;
							setScrollState(1);
							setScrollingCacheEnabled(true);

						}
					}
					if (mIsBeingDragged) {
						// Scroll to follow the motion event
						final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
						final float x = MotionEventCompat.getX(ev, activePointerIndex);
						final float deltaX = mLastMotionX - x;
						mLastMotionX = x;

						float oldScrollX = getScrollX();
						float scrollX = oldScrollX + deltaX;
						final int width = getWidth();

						// Don't lose the rounded component
						mLastMotionX += scrollX - (int) scrollX;
						scrollTo((int) scrollX, getScrollY());
						if (mOnPageChangeListener != null) {

							final int position = (int) scrollX / width;
							final int offsetPixels = (int) scrollX % width;
							final float offset = (float) offsetPixels / width;
							mOnPageChangeListener.onPageScrolled(position, offset, offsetPixels);
						}
					}
				break;

				case MotionEvent.ACTION_UP:
					if (!mIsBeingDragged) {
						break;
					}
					final VelocityTracker velocityTracker = mVelocityTracker;
					// Velocity is in pixels per second, capped at the maximum fling velocity.
					velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					if (mActivePointerId == -1) {
						setCurrentPageInternal(mCurLoc, false, true);

						endDrag();
						return true;
					}
					final int initialVelocity = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, mActivePointerId);

					final boolean mightWantToPage = Math.abs(initialVelocity) > mMinimumVelocity;
					// The distance threshold is one third of the width: with width 1080, a
					// 360-pixel drag turns the page even without a fling.
					final boolean dragPassesHalfway = Math.abs(mInitialMotionX - mLastMotionX) >= getWidth() / 3;

					if (mightWantToPage || dragPassesHalfway) {

						// A finger that ended right of where it started pulls in the page on the
						// left.
						if (this.mLastMotionX > mInitialMotionX) {

							setCurrentPageInternal(turnPageToLeft(), true, true);
						} else {
							setCurrentPageInternal(turnPageToRight(), true, true);
						}
					} else {
						// Too slow and too short: return to the current page; the true last
						// argument forces repopulating and scrolling even though the location is
						// unchanged.
						setCurrentPageInternal(mCurLoc, false, true);
					}
					mActivePointerId = -1;
					endDrag();
				break;

				case MotionEvent.ACTION_CANCEL:
					if (mIsBeingDragged) {
						setCurrentPageInternal(mCurLoc, false, true);
						mActivePointerId = -1;

						endDrag();
					}
				break;

			}
		} catch (Exception e) {
			RMLog.i(LOG, NativeBridge.getString(3423) + e.toString());
			return true;
		}

		return true;
	}

	/**
	 * Taps in the left zone turn left and those in the right zone turn right, both hiding the
	 * navigation bar; taps in the middle toggle it. The left zone is checked first.
	 */
	@Override
	public boolean onUnhandledSingleTap(MotionEvent event) {

		final int x = (int) event.getX();
		final int relativeDeltaX = (int) (mRelPageTapZonePercent * mPageWidth);
		boolean bLeftBoundMissed = x < relativeDeltaX;
		boolean bRightBoundMissed = mPageWidth - x < relativeDeltaX;
		if (bLeftBoundMissed) {

			setCurrentPageInternal(turnPageToLeft(), true, true);
			dismissNavigationBar();
		} else if (bRightBoundMissed) {

			setCurrentPageInternal(turnPageToRight(), true, true);
			dismissNavigationBar();
		} else {
			toggleNavigationBar();
		}
		return true;
	}

	/**
	 * Needs mCurLoc to be non-null. Probes the book adapter one screen back and forward from its
	 * current position to find the first and last locations to keep, drops items outside that
	 * range, then creates missing items: the whole range when none remain, otherwise ones in front
	 * of the first item and after the last. Ends by returning the adapter to mCurLoc, recomputing
	 * mCurScrollOffset and recording the populated location.
	 */
	void populate() {

		final String LOG = NativeBridge.getString(3424);
		RMLog.d(LOG, NativeBridge.getString(3425));

		if (mPageTurnerAdapter == null) {

			return;
		}

		if (mCurLoc.equals(mLastPopulateLoc)) {

			return;
		}

		// Nothing to populate until we are attached to a window.

		if (getWindowToken() == null) {
			return;
		}
		String firstLocation;
		String lastLocation;

		// if we aren't already on the first page
		if (mBookAdapter.earlierPagesAvailable()) {
			mBookAdapter.moveToPreviousLocation();
			firstLocation = mBookAdapter.getStartOfCurrentScreen();
			mBookAdapter.moveToNextLocation();
		} else {
			firstLocation = mBookAdapter.getStartOfCurrentScreen();
		}

		// if we aren't already on the last page
		if (mBookAdapter.laterPagesAvailable()) {
			mBookAdapter.moveToNextLocation();
			lastLocation = mBookAdapter.getStartOfCurrentScreen();
			mBookAdapter.moveToPreviousLocation();
		} else {
			lastLocation = mBookAdapter.getStartOfCurrentScreen();
		}

		// mCurLoc may point inside a screen; replacing it with the screen start lets later
		// compareLocations checks match item locations exactly.
		String newCurLocation = mBookAdapter.getStartOfCurrentScreen();

		if (!newCurLocation.contentEquals(mCurLoc)) {
			mCurLoc = newCurLocation;
		}

		RMLog.v(LOG, NativeBridge.getString(3426) + firstLocation + NativeBridge.getString(3427) + lastLocation);

		// Remove any views that are no longer needed. We are only adding a max
		// of 2 pages (left and right), so the largest collection we can ever
		// have at one time is 3 views.
		for (int i = 0; i < mItems.size(); i++) {
			ItemInfo ii = mItems.get(i);

			if (mBookAdapter.compareLocations(ii.location, firstLocation) < 0 || mBookAdapter.compareLocations(ii.location, lastLocation) > 0) {
				RMLog.i(LOG, NativeBridge.getString(3428) + ii.location + NativeBridge.getString(3429) + i);
				removeItem(i, ii.location, (View) ii.object);
				// Removing shifts the next item into index i, so the index steps back to examine
				// it.
				i -= 1;
			}
		}

		// No items? Make some then!
		if (mItems.size() == 0) {
			// Builds items forward from the first location, moving the adapter one screen each
			// time until it reaches the last location.
			mBookAdapter.jumpToLocation(firstLocation);

			addNewItem(firstLocation, -1);
			while (mBookAdapter.compareLocations(firstLocation, lastLocation) != 0) {
				mBookAdapter.moveToNextLocation();
				firstLocation = mBookAdapter.getStartOfCurrentScreen();
				addNewItem(firstLocation, -1);
			}
		}
		// More than the first page was already here.
		else {
			ItemInfo curItem = mItems.get(0);
			ItemInfo lastItem = mItems.get(mItems.size() - 1);
			int originalCount = mItems.size();

			mBookAdapter.jumpToLocation(firstLocation);
			int index = 0;

			// Locations earlier than the first existing item are inserted at increasing indexes so
			// they stay in order, each placed one step before the item behind it.
			while (mBookAdapter.compareLocations(firstLocation, curItem.location) < 0) {
				addNewItem(firstLocation, index);
				index++;
				mBookAdapter.moveToNextLocation();
				firstLocation = mBookAdapter.getStartOfCurrentScreen();
			}
			// Walks backward from lastLocation until it reaches the last existing item; the first
			// missing location is appended at the end.
			mBookAdapter.jumpToLocation(lastLocation);
			while (mBookAdapter.compareLocations(lastItem.location, lastLocation) < 0) {
				if (mItems.size() <= originalCount) {
					addNewItem(lastLocation, -1);
				} else {
					addNewItem(lastLocation, originalCount);
				}

				mBookAdapter.moveToPreviousLocation();
				lastLocation = mBookAdapter.getStartOfCurrentScreen();
			}
		}

		dumpPositionsToLog();

		mBookAdapter.jumpToLocation(mCurLoc);

		mCurScrollOffset = findScrollOffsetForItem(mCurLoc);

		mLastPopulateLoc = mCurLoc;

		RMLog.d(LOG, NativeBridge.getString(3430));
	}

	public void redrawCurrentView() {
		// Only the current page is invalidated; neighbours keep their drawing.
		FrameLayout currentView = getCurrentView();
		if (currentView != null) {
			currentView.invalidate();
		}
	}

	public void refreshViews() {
		for (int i = 0, size = mItems.size(); i < size; i++) {
			String msg = NativeBridge.getString(3431) + Integer.toString(i) + NativeBridge.getString(3432) + mCurLoc;
			RMLog.v(NativeBridge.getString(3433), msg);
			((PageView) mItems.get(i).object).invalidateWithRedraw();
		}
	}

	/**
	 * Removes from the front until empty, each through removeItem so the page adapter gets to
	 * destroy every item.
	 */
	void removeAllItems() {
		while (mItems.size() > 0) {
			ItemInfo ii = mItems.get(0);
			removeItem(0, ii.location, (View) ii.object);
		}
	}

	/**
	 * Drops the slot first, then lets the page adapter release the item, then detaches the view.
	 */
	void removeItem(int position, String location, View object) {

		mItems.remove(position);
		mPageTurnerAdapter.destroyItem(this, location, object);
		removeView(object);
	}

	/**
	 * After reset both adapters must be set again; populate and setCurrentPageInternal return
	 * early while the page adapter is null.
	 */
	public void reset() {
		removeAllItems();
		mBookAdapter = null;
		mPageCount = -1;
		mPageTurnerAdapter = null;
		clearLastPopulateLocation();
		dismissNavigationBar();
	}

	/**
	 * When the page adapter is already set, picks the start location: pending restored state first
	 * (also restoring adapter state), otherwise the book's beginning. setPTAdapter does the same,
	 * so either may be called last.
	 */
	public void setBookAdapter(RMBookAdapter bookAdapter) {
		mBookAdapter = bookAdapter;

		if (mPageTurnerAdapter != null) {
			if (mBookAdapter != null) {
				if (mRestoredCurItem != null) {
					mPageTurnerAdapter.restoreState(mRestoredAdapterState, mRestoredClassLoader);
					mCurLoc = mRestoredCurItem;
					mRestoredCurItem = null;
					mRestoredAdapterState = null;
					mRestoredClassLoader = null;
				} else {
					mCurLoc = mBookAdapter.getBeginningLocation();
				}
			}
		}
	}

	/**
	 * Jumps without animation, and only when the location differs from mCurLoc or no items exist
	 * yet.
	 */
	public void setCurrentPage(String loc) {
		setCurrentPageInternal(loc, false, false);
	}

	/**
	 * Returns early for a null location, a missing page adapter, or an unchanged location unless
	 * always is set. Otherwise it moves the book adapter, repopulates and either animates or jumps
	 * to the new offset. The listener hears onPageSelected only when the location actually changed
	 * from a previous one.
	 */
	void setCurrentPageInternal(String loc, boolean smoothScroll, boolean always) {

		final String MSG = NativeBridge.getString(3434);
		final String LOG = NativeBridge.getString(3435);

		RMLog.d(LOG, MSG);
		if (loc == null) {
			return;
		}

		if (mPageTurnerAdapter == null) {
			setScrollingCacheEnabled(false);
			return;
		}

		if (always || mCurLoc == null || !mCurLoc.contentEquals(loc) || mItems.size() == 0) {
			// Flagged items make completeScroll repopulate when the animation finishes.
			if (smoothScroll) {
				for (int i = 0; i < mItems.size(); i++) {
					mItems.get(i).scrolling = true;
				}
			}

			// Computed before mCurLoc is overwritten; afterwards the comparison would always
			// match.
			final boolean dispatchSelected = mCurLoc != null && !mCurLoc.contentEquals(loc);

			mBookAdapter.jumpToLocation(loc);
			mCurLoc = loc;

			populate();

			if (smoothScroll) {

				// Pages move only horizontally, so the target y is always 0.
				smoothScrollTo(mCurScrollOffset, 0);
				if (dispatchSelected && mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageSelected(loc);
				}
			} else {
				if (dispatchSelected && mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageSelected(loc);
				}
				completeScroll();
				scrollTo(mCurScrollOffset, 0);

			}

		} else {
			setScrollingCacheEnabled(false);
			return;
		}

		RMLog.d(LOG, MSG);
	}

	/**
	 * Needs a book adapter; the viewport and the tap-zone width both follow the given size.
	 */
	public void setDisplaySize(Point size) {
		mBookAdapter.setViewport(size.x, size.y);

		mPageWidth = size.x;

		mDisplaySize = new Point(size);
	}

	public void setNavigationBar(NavigationBar navigationBar) {
		mNavigationBar = navigationBar;
		mNavigating = false;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	/**
	 * See setBookAdapter; same start-location choice when the book adapter is already present.
	 */
	public void setPTAdapter(PageTurnerAdapter adapter) {
		mPageTurnerAdapter = adapter;

		if (this.mPageTurnerAdapter != null) {
			if (mBookAdapter != null) {
				if (mRestoredCurItem != null) {
					mPageTurnerAdapter.restoreState(mRestoredAdapterState, mRestoredClassLoader);
					mCurLoc = mRestoredCurItem;
					mRestoredCurItem = null;
					mRestoredAdapterState = null;
					mRestoredClassLoader = null;
				} else {
					mCurLoc = mBookAdapter.getBeginningLocation();
				}
			}
		}
	}

	public void setSpacing(int spacing) {
		// Zero or negative spacing becomes 0; only items created after this call use the new
		// gutter.
		if (spacing > 0) {
			mGutterWidth = spacing;
		} else {
			mGutterWidth = 0;
		}
	}

	/**
	 * The bar's position is refreshed before it becomes visible, so it never shows a stale page.
	 */
	public void showNavigationBar() {
		if (mNavigationBar != null) {
			if (!mNavigating) {
				mNavigationBar.updateCurrentPosition();
				mNavigationBar.setVisibility(View.VISIBLE);
				mNavigating = true;
			}
		}
	}

	/**
	 * Does nothing without children; a zero distance just finishes through completeScroll, which
	 * still repopulates flagged items. Otherwise it starts a 1000 ms Scroller run, and the
	 * invalidate makes computeScroll drive it frame by frame. Example: from 0 to 1100 scrolls dx
	 * 1100 over one second.
	 */
	void smoothScrollTo(int x, int y) {
		if (getChildCount() == 0) {

			setScrollingCacheEnabled(false);
			return;
		}
		int sx = getScrollX();
		int sy = getScrollY();
		final int dx = x - sx;
		final int dy = y - sy;
		if (dx == 0 && dy == 0) {
			completeScroll();
			return;
		}

		setScrollingCacheEnabled(true);
		mScrolling = true;
		setScrollState(2);

		final int SCROLL_DURATION = 1000;
		mScroller.startScroll(sx, sy, dx, dy, SCROLL_DURATION);
		invalidate();
	}

	public void toggleNavigationBar() {
		if (mNavigating) {
			dismissNavigationBar();
		} else {
			showNavigationBar();
		}
	}

	public void updatePageScrolls() {
		PageView view = getCurrentView();
		if (view != null) {
			view.notifyScrollIn();
		}
	}

	/**
	 * Parcel form of the turner's state: current location and page adapter state. The class loader
	 * is never written; it is remembered in memory when reading, for restoring the adapter state
	 * later.
	 */
	public static class SavedState extends BaseSavedState {

		String location;
		Parcelable adapterState;
		ClassLoader loader;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeString(location);
			// Write order must match the read order in the Parcel constructor: location, then
			// adapter state.
			out.writeParcelable(adapterState, flags);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in);
			// With no loader supplied, this class's own loader is used to read the adapter state.
			if (loader == null) {
				loader = SavedState.class.getClassLoader();
			}
			this.location = in.readString();
			this.adapterState = in.readParcelable(loader);
			this.loader = loader;
		}

		@Override
		public String toString() {
			return NativeBridge.getString(90) + Integer.toHexString(System.identityHashCode(this)) + NativeBridge.getString(91) + location + NativeBridge.getString(92);
		}

		/**
		 * Creator that passes the class loader supplied by the framework through to the Parcel
		 * constructor.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<SavedState>() {

			@Override
			public SavedState createFromParcel(Parcel in, ClassLoader loader) {
				return new SavedState(in, loader);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		});
	}

}
